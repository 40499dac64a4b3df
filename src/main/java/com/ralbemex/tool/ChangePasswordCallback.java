/*
 * Finishes a password-change request for ChangePasswordActivity; every outcome first dismisses the
 * loading indicator, and failures and errors only show a toast. On success the stored user info is
 * cleared, LoginActivity is started and this activity finishes, so the user has to sign in again.
 */
package com.ralbemex.tool;

import android.content.Intent;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

class ChangePasswordCallback
	extends HttpCallback<XmlHelperData> {

	final ChangePasswordActivity activity;
	ChangePasswordCallback(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	public void onFailure(Request request, Exception exception)
	{
		activity.dismissLoading();
		activity.showToast("修改失败, 网络出现异常");
	}

	public void onSuccess(XmlHelperData data)
	{
		activity.dismissLoading();
		activity.showToast("修改成功,请重新登录");
		UserPrefs.getInstance(activity).clearUserInfo();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	public void onError(String msg)
	{
		activity.dismissLoading();
		activity.showToast("修改失败:" + msg);
	}
}
