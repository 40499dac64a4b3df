/*
 * HTTP callback for the account list. On success it hands the XML to fragment.parseAccountData.
 * Network failure and server error both send message 65539 to fragment.handler, so both paths end
 * in the same error handling.
 */
package com.ralbemex.tool;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

class FragmentCIAccountListCallback extends HttpCallback<XmlHelperData> {

    final FragmentCIAccountList fragment;

    FragmentCIAccountListCallback(FragmentCIAccountList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(XmlHelperData data) {
        // 解析数据
        fragment.parseAccountData(data);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        fragment.handler.sendEmptyMessage(65539);
    }

    @Override
    public void onError(String errString) {
        fragment.handler.sendEmptyMessage(65539);
    }
}
