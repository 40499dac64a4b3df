package com.ralbemex.tool;

/**
 * Counts the resend button down once a second; at zero the button can be tapped again.
 */
class CountdownRunnable implements Runnable {

	final VerificationCodeActivity activity;

	CountdownRunnable(VerificationCodeActivity verificationCodeActivity) {
		activity = verificationCodeActivity;
	}

	@Override
	public void run() {
		if (activity.countdown > 0) {
			activity.redoButton.setText(activity.countdown + "秒后重新获取");
			activity.countdown--;
			// Reposts itself once a second. The value shows before the decrement, so a start of 60
			// shows 60 down to 1.
			activity.redoButton.postDelayed(this, 1000);
		} else {
			activity.redoButton.setText("重新获取");
			activity.redoButton.setClickable(true);
		}
	}
}
