package com.ralbemex.tool;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.squareup.okhttp.Request;

/**
 * Handles the reply to a verification code request: once the code is on its way the countdown
 * starts over.
 */
class SendCodeCallback extends HttpCallback<XmlHelperData> {

	final VerificationCodeActivity activity;

	SendCodeCallback(VerificationCodeActivity verificationCodeActivity) {
		activity = verificationCodeActivity;
	}

	@Override
	public void onSuccess(XmlHelperData data) {
		// Every outcome closes the progress dialog first.
		activity.dismissProgress();
		activity.showToast("验证码已发送");
		// The countdown restarts only when the server accepted the request. Errors and failed
		// requests leave it untouched.
		activity.startCountdown();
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
