/*
 * Reports the outcome of a login request to FragmentCILogin. Transport failures and server errors
 * show a message in errorText and call onLoginFailed. A successful reply branches on its code, and
 * onFinish closes the progress dialog.
 */
package com.ralbemex.tool;

import android.view.View;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

class LoginRequestCallback extends HttpCallback<XmlHelperData> {
    final FragmentCILogin login;

    LoginRequestCallback(FragmentCILogin outer) {
        login = outer;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        login.errorText.setVisibility(View.VISIBLE);
        login.errorText.setText("请求失败");
        login.onLoginFailed();
    }

    @Override
    public void onSuccess(XmlHelperData data) {
        String result = data.getCode();
        // Code "1" calls onLoginSuccess and "2" calls onLoginPending. Any other code changes
        // nothing and shows no error.
        if ("1".equals(result)) {
            login.onLoginSuccess();
        } else if ("2".equals(result)) {
            login.onLoginPending();
        }
    }

    @Override
    public void onError(String s) {
        // Warn about the account lock unless the message is about the verification code
        if (s.indexOf("验证码") < 0) {
            // s must not be null, or indexOf throws before any message is shown.
            s = s + "连续5次错误，账号将锁定10分钟";
        }
        login.errorText.setVisibility(View.VISIBLE);
        login.errorText.setText(s);
        login.onLoginFailed();
    }

    @Override
    public void onFinish() {
        if (login.progressDialog != null)
            login.progressDialog.dismiss();
    }
}
