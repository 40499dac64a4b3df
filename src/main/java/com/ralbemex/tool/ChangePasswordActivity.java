/*
 * Reads the old password, a new one and its confirmation, checks them and the network, and then
 * posts pwd and newPwd with the common parameters. A progress dialog opens after sending, and
 * dismissLoading closes it. Each check that fails shows a toast and sends nothing.
 */
package com.ralbemex.tool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.HashMap;

/**
 * Changes the password (the old one, then the new one twice); after the change the user logs in
 * again (ChangePasswordCallback).
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		((TextView) findViewById(R.id.header_title)).setText("修改密码");
		findViewById(R.id.header_back).setOnClickListener(this);
		oldPasswordInput = (EditText) findViewById(R.id.password_old);
		newPasswordInput = (EditText) findViewById(R.id.password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.password_confirm);
		// The hint shows 6, the same minimum length submit enforces; the two must change together.
		newPasswordInput.setHint(String.format(getResources().getString(R.string.hint_setpassword), 6));
		findViewById(R.id.password_submit).setOnClickListener(this);
	}

	private void submit() {
		// All three entries are trimmed, so spaces around a password are never sent and do not
		// count toward the minimum, e.g. " abc12 " has five characters and is refused.
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String password = newPasswordInput.getText().toString().trim();
		// Checks run in this order and the first failure stops submit: old password present, new
		// one at least six characters, confirmation equal, network up. The old password is only
		// checked for being non-empty.
		if (TextUtils.isEmpty(oldPassword)) {
			showToast("请输入原密码");
			return;
		}
		if (password.length() < 6) {
			showToast("密码长度至少为6位");
			return;
		}
		if (!password.equals(confirmPasswordInput.getText().toString().trim())) {
			showToast("两次输入的密码不一致");
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		HashMap<String, String> params = CommonParams.getCommonParams(this);
		params.put("pwd", oldPassword);
		params.put("newPwd", password);
		new RequestBuilder().setUrl(UserPrefs.getInstance(this).getChangePasswordUrl()).setParams(params)
				.execute(new ChangePasswordCallback(this));
		// Opening it after execute still works: replies are posted to the main thread, so no
		// callback can run before submit returns.
		progressDialog = CommonUtils.showProgressDialog(this, null);
	}

	/**
	 * Does nothing when no dialog exists yet or it is already closed, so it may be called more
	 * than once.
	 */
	final void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.password_submit:
				submit();
				break;
			case R.id.header_back:
				finish();
				break;
			default:
				break;
		}
	}
}
