package com.ralbemex.tool;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

/**
 * Handles the reply to a registration or a password reset (the url says which); on success the
 * screen closes, back to the login screen.
 */
class SubmitCallback extends HttpCallback<XmlHelperData> {

	final VerificationCodeActivity activity;
	final String url;

	SubmitCallback(VerificationCodeActivity verificationCodeActivity, String url) {
		activity = verificationCodeActivity;
		this.url = url;
	}

	@Override
	public void onSuccess(XmlHelperData data) {
		activity.dismissProgress();
		// Any url other than the stored register url counts as a password reset.
		if (url.equals(UserPrefs.getInstance(activity).getRegisterUrl())) {
			activity.showToast("注册成功");
		} else {
			activity.showToast("密码重置成功");
		}
		// Only success closes the screen; on an error or a failed request it stays open.
		activity.finish();
	}

	@Override
	public void onError(String msg) {
		activity.dismissProgress();
		activity.showToast(msg);
	}

	@Override
	public void onFailure(Request request, Exception e) {
		activity.dismissProgress();
		activity.showToast(R.string.request_exception);
	}
}
