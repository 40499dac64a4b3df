/*
 * Checks the account and password locally and stores the account in UserPrefs as either a phone
 * number or a user name. It then posts both, with the common parameters, to the login URL, and
 * LoginCallback handles the reply. The receiver registered in onCreate is removed in onDestroy, so
 * those two calls must stay paired. The account field suggests e-mail domains in the order
 * RalbemexMap numbers them.
 */
package com.ralbemex.tool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.adapter.EmailAutoCompleteAdapter;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a phone number or an e-mail address and a password. A successful login sends the
 * refresh broadcast, on which LoginRefreshReceiver closes this screen with RESULT_OK. The phone
 * number typed here also leads to registration and to the password reset.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	AutoCompleteTextView accountInput;
	EditText passwordInput;
	ProgressDialog progressDialog;
	private LoginRefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.header_title)).setText("登录");
		findViewById(R.id.header_back).setOnClickListener(this);
		accountInput = (AutoCompleteTextView) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_password);
		// The map's values give the order of the domains, 1 first.
		HashMap<String, Integer> emails = RalbemexMap.getAllSupportEmailMap();
		// The map's values must be exactly 1 to size, each used once. For example, {"a":2,"b":1}
		// gives ["b","a"]. A value outside that range throws, and a repeated value leaves another
		// slot null.
		String[] domains = new String[emails.size()];
		for (Map.Entry<String, Integer> email : emails.entrySet()) {
			domains[email.getValue() - 1] = email.getKey();
		}
		accountInput.setAdapter(new EmailAutoCompleteAdapter(this, Arrays.asList(domains)));
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);

		refreshReceiver = new LoginRefreshReceiver(this);
		// This action string must match the one broadcast after a successful login, or this screen
		// never closes on its own.
		registerReceiver(refreshReceiver, new IntentFilter("com.ralbemex.tool.Action.BC_REFRESH_USERINFO"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the receiver here matches the registration in onCreate; a receiver left
		// registered outlives the activity.
		unregisterReceiver(refreshReceiver);
	}

	private void login() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(account)) {
			showToast("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		// The network check comes after the field checks, so missing input is reported before a
		// missing connection.
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		// LoginCallback keeps the session only for the saved login name or phone.
		if (isPhoneNumber(account)) {
			UserPrefs.getInstance(this).setPhone(account);
		} else {
			UserPrefs.getInstance(this).setUserName(account);
		}
		HashMap<String, String> params = CommonParams.getCommonParams(this);
		// "uid" carries the account exactly as typed, whether it is a phone number or a name.
		params.put("uid", account);
		params.put("pwd", password);
		new RequestBuilder().setUrl(UserPrefs.getInstance(this).getLoginUrl()).setParams(params)
				.execute(new LoginCallback(this, account));
		// The dialog is created on the first attempt and reused after that. Being cancelable, it
		// can be closed with back.
		if (progressDialog == null) {
			progressDialog = CommonUtils.createProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	/** Registration (1) and password reset (2) start from the phone number in the account field. */
	private void startVerification(int procedure) {
		// Takes the number from the account field, because this screen has no separate phone
		// field.
		String phone = accountInput.getText().toString().trim();
		if (!isPhoneNumber(phone)) {
			showToast("请在账号栏输入11位手机号");
			return;
		}
		Intent intent = new Intent(this, VerificationCodeActivity.class);
		intent.putExtra("KEY_PROCEDURE", procedure);
		intent.putExtra("KEY_PHONENUMBER", phone);
		startActivity(intent);
	}

	private static boolean isPhoneNumber(String text) {
		// The whole string must match: a 1 followed by ten digits. For example, 13800000000
		// passes, while 12345 or a number with a +86 prefix fails.
		return text.matches("1\\d{10}");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_submit:
				login();
				break;
			case R.id.login_register:
				startVerification(1);
				break;
			case R.id.login_forget:
				startVerification(2);
				break;
			case R.id.header_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
