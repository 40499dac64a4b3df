package com.ralbemex.tool;

import com.ralbemex.util.UserPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Stores the raw rate data that the server returns.
 */
class PrepayRateCallback extends RequestCallBack<String> {
    /**
     * Held so a late reply can check whether the fragment is still attached.
     */
    final FragmentHousePrepay prepay;

    PrepayRateCallback(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onFailure(HttpException e, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        String result = info.result;
        // An empty or null body keeps the rate data stored earlier, and so does a reply that comes
        // after the screen has gone. A failed request also changes nothing.
        if (null != result && !result.equals("") && prepay.getActivity() != null) {
            // The body is stored as it came, unparsed.
            UserPrefs.getInstance(prepay.getActivity()).setHousePerPayRate(result);
        }
    }
}
