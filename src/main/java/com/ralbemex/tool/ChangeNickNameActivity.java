/*
 * Prefills the saved nickname, checks the trimmed entry and the network, then posts the name as
 * nickid with the common parameters. A progress dialog opens after sending, and hideLoading closes
 * it.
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
 * Sets a new nickname on the server; ChangeNickNameCallback keeps it once the server has it.
 */
public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

	EditText nickNameInput;
	ProgressDialog progressDialog;
	String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		((TextView) findViewById(R.id.header_title)).setText("修改昵称");
		findViewById(R.id.header_back).setOnClickListener(this);
		nickNameInput = (EditText) findViewById(R.id.nickname_input);
		nickNameInput.setText(UserPrefs.getInstance(this).getNickname());
		findViewById(R.id.nickname_submit).setOnClickListener(this);
	}

	private void submit() {
		// Trimmed first, so an entry of only spaces counts as empty and is refused.
		String name = nickNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入昵称");
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_not_connected);
			return;
		}
		// Stored only after the checks pass, just before sending, so it holds the name of the
		// latest request.
		nickName = name;
		HashMap<String, String> params = CommonParams.getCommonParams(this);
		params.put("nickid", name);
		new RequestBuilder().setUrl(UserPrefs.getInstance(this).getChangeNickNameUrl()).setParams(params)
				.execute(new ChangeNickNameCallback(this));
		// Opening it after execute still works: replies are posted to the main thread, so no
		// callback can run before submit returns.
		progressDialog = CommonUtils.showProgressDialog(this, null);
	}

	/**
	 * Does nothing when no dialog exists yet or it is already closed, so it may be called more
	 * than once.
	 */
	final void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nickname_submit:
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
