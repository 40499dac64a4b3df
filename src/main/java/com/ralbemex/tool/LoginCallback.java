/*
 * Handles the login reply for LoginActivity. Response headers are saved to UserPrefs only when the
 * submitted name matches the stored login name or login phone. On success the logged-in flag is
 * set and a BC_REFRESH_USERINFO broadcast is sent, which is the action LoginRefreshReceiver closes
 * the screen on. Failures and errors dismiss the progress indicator and show a toast.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

class LoginCallback
	extends HttpCallback<XmlHelperData> {

	final LoginActivity activity;
	final String username;
	
	LoginCallback(LoginActivity loginActivity, String name)
	{
		activity = loginActivity;
		username=name;
	}

	public void onHeader(String key, String value)
	{
		// With an empty username no header is saved.
		if(!TextUtils.isEmpty(username))
		{
			if(username.equals(UserPrefs.getInstance(activity).getLoginName()) || username.equals(UserPrefs.getInstance(activity).getLoginPhone()))
				UserPrefs.getInstance(activity).saveHeader(key, value);
		}
	}

	public void onFailure(Request request, Exception exception)
	{
		activity.dismissProgress();
		activity.showToast(R.string.request_exception);
	}

	public void onSuccess(XmlHelperData data)
	{
		activity.dismissProgress();
		activity.showToast("登录成功");
		UserPrefs.getInstance(activity).setLoggedIn(true);
		Intent intent = new Intent("com.ralbemex.tool.Action.BC_REFRESH_USERINFO");
		// setPackage restricts delivery to receivers inside this app.
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	public void onError(String msg)
	{
		activity.dismissProgress();
		activity.showToast("登录失败:" + msg);
	}
}
