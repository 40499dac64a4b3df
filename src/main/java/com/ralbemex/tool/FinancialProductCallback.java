/*
 * Handles the product-list request for the P2P compare screen. Each outcome first returns if the
 * fragment is no longer added, then stops the pull-to-refresh. Failures and errors show a toast,
 * and show the empty view only when no products are held. Success parses the JSON array with Gson,
 * replaces the product list and re-sorts it by the current sortType.
 */
package com.ralbemex.tool;

import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.net.bean.FinancialProductBean;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class FinancialProductCallback extends HttpCallback<String> {
    final FragmentP2PCompare compare;

    FinancialProductCallback(FragmentP2PCompare outer) {
        compare = outer;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        if (!compare.isAdded()) return;
        compare.listView.stopRefresh();
        Toast.makeText(compare.getActivity(), "请求出错", Toast.LENGTH_LONG).show();
        if (compare.products == null || compare.products.isEmpty()) {
            compare.showNoData();
        }
    }

    @Override
    public void onSuccess(String result) throws XmlPullParserException, IOException {
        if (!compare.isAdded()) return;
        compare.listView.stopRefresh();
        try {
            Gson gson = new Gson();

            // The type token gives Gson the generic List<FinancialProductBean> type, which a plain
            // class literal cannot express.
            List<FinancialProductBean> list = gson.fromJson(result, new FinancialProductTypeToken(this).getType());
            // The empty view appears when products is null, or when both the held list and the
            // reply are empty. An empty reply on a filled list takes the else branch and clears
            // it. A null parse result throws inside the try and only shows the parse toast.
            if (compare.products == null || (compare.products.isEmpty() && list.isEmpty())) {
                compare.showNoData();
            } else {
                compare.products.clear();
                compare.products.addAll(list);
                compare.sortBy(compare.sortType);
            }
        } catch (Exception e) {
            Toast.makeText(compare.getActivity(), "数据解析异常", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String s) {
        if (!compare.isAdded()) return;
        compare.listView.stopRefresh();
        Toast.makeText(compare.getActivity(), s, Toast.LENGTH_LONG).show();
        if (compare.products == null || compare.products.isEmpty()) {
            compare.showNoData();
        }
    }
}
