/*
 * Collects a verification code and a password for one of two flows chosen by the KEY_PROCEDURE
 * extra: 1 uses the register URL and 2 the forget-password URL, both for the phone number in
 * KEY_PHONENUMBER. onCreate labels the header and steps, starts the resend countdown and requests
 * a code at once. The redo button requests another code, and the finish button submits the code
 * and password. Both requests go through RequestBuilder to URLs from UserPrefs, with
 * SendCodeCallback and SubmitCallback receiving the replies, and they share one lazily created
 * progress dialog that dismissProgress hides.
 */
package com.ralbemex.tool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.HashMap;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

	EditText codeInput;
	EditText passwordInput;
	ProgressDialog progressDialog;
	TextView step2Text, step3Text;
	Button redoButton, finishButton;
	/**
	 * Seconds left in the countdown; startCountdown resets it to 60.
	 */
	int countdown = 60;
	/**
	 * Set to 1 or 2 from the intent, this value picks the header and step texts, the URLs and the
	 * request fields.
	 */
	int procedure = 1;
	String phoneNumber;
	private Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationcode);
		procedure = getIntent().getIntExtra("KEY_PROCEDURE", 1);
		phoneNumber = getIntent().getStringExtra("KEY_PHONENUMBER");
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		if (procedure == 1) {
			headerTitle.setText("注册");
		} else {
			headerTitle.setText("忘记密码");
		}
		codeInput = (EditText) findViewById(R.id.codeinput);
		passwordInput = (EditText) findViewById(R.id.passwordinput);
		// The 6 put into the hint matches the minimum password length that submit enforces.
		passwordInput.setHint(String.format(getResources().getString(R.string.hint_setpassword), 6));
		redoButton = (Button) findViewById(R.id.redo);
		finishButton = (Button) findViewById(R.id.finish);
		step2Text = (TextView) findViewById(R.id.step2text);
		step3Text = (TextView) findViewById(R.id.step3text);
		if (procedure == 2) {
			step2Text.setText("填写验证码设置新密码");
			step3Text.setText("成功");
		}
		finishButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		startCountdown(); // 一进来先启动计时
		// The first code request goes out as soon as the screen opens, using the number from the
		// intent.
		sendCode(phoneNumber);
	}

	final void startCountdown() {
		countdown = 60;
		redoButton.setClickable(false);
		// Removing any pending run before posting keeps a single countdown chain when this method
		// is called again.
		redoButton.removeCallbacks(countdownRunnable);
		redoButton.post(countdownRunnable);
	}

	final void sendCode(String phoneNumber) {
		// Without a network, no request is made and no dialog is shown.
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		// Code requests start from the common parameters and add the fields for the chosen flow.
		HashMap<String, String> params = CommonParams.getCommonParams(this);
		String url = "";
		if (procedure == 1) {
			url = UserPrefs.getInstance(this).getSendCodeUrl();
			String timeStamp = "" + System.currentTimeMillis();
			params.put("uid", phoneNumber);
			params.put("timeStamp", timeStamp);
			// The key signs the number together with the same timestamp string sent beside it. For
			// example, number 123 and timeStamp 456 digest the text "123456" followed by the fixed
			// suffix.
			String key = CommonUtils.digest(phoneNumber + timeStamp + "YOUR_SIGN_SALT", false);
			params.put("key", key);
		} else if (procedure == 2) {
			url = UserPrefs.getInstance(this).getForgetPasswordUrl();
			String timeStamp = "" + System.currentTimeMillis();
			params.put("mobileNo", phoneNumber);
			params.put("actionName", "sendYzm");
			params.put("timeStamp", timeStamp);
			String key = CommonUtils.digest(phoneNumber + timeStamp + "YOUR_SIGN_SALT", false);
			params.put("key", key);
		}
		new RequestBuilder().setUrl(url).setParams(params).execute(new SendCodeCallback(this));
		// The dialog is created once and reused by later requests. Because it is cancelable, the
		// user can dismiss it while waiting.
		if (progressDialog == null) {
			progressDialog = CommonUtils.createProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	private void submit() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToast(R.string.toast_verificationcodeempty);
			return;
		}
		String password = passwordInput.getText().toString().trim();
		// Length is checked after trimming, so "  12345 " counts as 5 characters and is rejected.
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			showToast("密码长度至少为6位");
			return;
		}

		// Unlike in sendCode, this map starts empty, so only the fields added below are sent.
		HashMap<String, String> params = new HashMap<>();
		String url = "";
		if (procedure == 1) {
			url = UserPrefs.getInstance(this).getRegisterUrl();
			params.put("uid", phoneNumber);
			params.put("source", "" + CommonUtils.getMetaValue(this, "SOURCE"));
			params.put("pwd", password);
			params.put("yzm", code);
			params.put("userType", "1");
			params.put("imei", CommonUtils.getDeviceId(this));
		} else if (procedure == 2) {
			url = UserPrefs.getInstance(this).getForgetPasswordUrl();
			params.put("mobileNo", phoneNumber);
			params.put("yzm", code);
			params.put("newPwd", password);
			params.put("actionName", "reSetPwd");
		}
		// SubmitCallback also receives the URL that was used for this request.
		new RequestBuilder().setUrl(url).setParams(params).execute(new SubmitCallback(this, url));
		if (progressDialog == null) {
			progressDialog = CommonUtils.createProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish:
				submit();
				break;
			case R.id.redo:
				sendCode(phoneNumber);
				break;
			case R.id.header_back:
				finish();
				break;
			default:
				break;
		}
	}

	final void dismissProgress() {
		// This guard means a call does nothing when no dialog was ever created or the dialog is
		// already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
