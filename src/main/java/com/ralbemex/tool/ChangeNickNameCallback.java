/*
 * Reports the nickname-change request on the screen that sent it, and every outcome hides the
 * loading indicator and shows a toast. Only success saves the activity's nickName to UserPrefs,
 * returns RESULT_OK and closes the screen.
 */
package com.ralbemex.tool;

import android.app.Activity;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

class ChangeNickNameCallback extends HttpCallback<XmlHelperData> {
    final ChangeNickNameActivity activity;

    ChangeNickNameCallback(ChangeNickNameActivity act) {
        activity = act;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        activity.hideLoading();
        activity.showToast("网络出现异常");
    }

    @Override
    public void onSuccess(XmlHelperData result) {
        activity.hideLoading();
        activity.showToast("设置成功");
        // The local nickname is stored only after the server reply succeeded, so a failed or
        // rejected request leaves the saved name unchanged.
        UserPrefs.getInstance(activity).setNickName(activity.nickName);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(String msg) {
        activity.hideLoading();
        activity.showToast("设置失败:" + msg);
    }
}
