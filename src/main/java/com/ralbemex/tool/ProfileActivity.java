/*
 * Shows the nickname, phone, login name and avatar stored in UserPrefs. The nickname row opens
 * ChangeNickNameActivity for a result, and this screen refreshes on RESULT_OK. The password row
 * opens ChangePasswordActivity. Logout clears the user info and closes the screen. onResume also
 * closes it whenever UserPrefs no longer reports a login.
 */
package com.ralbemex.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

/**
 * The logged-in user's details as the user-info call stored them, with the ways to change the
 * nickname and the password, and to log out (locally: the server keeps no logout).
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This request code ties the result handled in onActivityResult to the nickname screen.
	 */
	private static final int REQUEST_NICKNAME = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		((TextView) findViewById(R.id.header_title)).setText("个人资料");
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.profile_nickname_row).setOnClickListener(this);
		findViewById(R.id.profile_password_row).setOnClickListener(this);
		findViewById(R.id.profile_logout).setOnClickListener(this);
		showProfile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A password change logs the user out and leaves this screen below the login screen.
		if (!UserPrefs.getInstance(this).isLoggedIn()) {
			finish();
		}
	}

	private void showProfile() {
		UserPrefs prefs = UserPrefs.getInstance(this);
		((TextView) findViewById(R.id.profile_nickname)).setText(prefs.getNickname());
		((TextView) findViewById(R.id.profile_phone)).setText(prefs.getLoginPhone());
		((TextView) findViewById(R.id.profile_username)).setText(prefs.getLoginName());
		CommonUtils.loadImage((RoundImageView) findViewById(R.id.profile_avatar), prefs.getAvatarUrl(),
				R.drawable.default_avatar, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, or a cancelled result, leaves the shown fields as they are.
		if (requestCode == REQUEST_NICKNAME && resultCode == Activity.RESULT_OK) {
			showProfile();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.profile_nickname_row:
				startActivityForResult(new Intent(this, ChangeNickNameActivity.class), REQUEST_NICKNAME);
				break;
			case R.id.profile_password_row:
				startActivity(new Intent(this, ChangePasswordActivity.class));
				break;
			case R.id.profile_logout:
				// The info is cleared before finish, so any check of isLoggedIn made after this
				// returns false.
				UserPrefs.getInstance(this).clearUserInfo();
				finish();
				break;
			case R.id.header_back:
				finish();
				break;
			default:
				break;
		}
	}
}
