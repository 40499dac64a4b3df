/*
 * Shows the user centre tab: login state with nickname and avatar, the app version, and entries to
 * the profile or login screen, recommended apps, about and an upgrade check. On each resume, a
 * logged-in user triggers a user-info request whose reply goes to UserInfoCallback with this
 * fragment. A logged-out user gets the default name and avatar at once through refreshLoginState.
 * A broadcast receiver is registered on the host activity in onCreate and unregistered in
 * onDestroy; it re-requests user info whenever the refresh action arrives. Upgrade state is read
 * from the shared preferences opened in onCreate.
 */
package com.ralbemex.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.CommonDialog;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.HashMap;

public class FragmentUsercenter extends Fragment implements View.OnClickListener {
	private TextView nicknameView;
	private RoundImageView avatarView;
	private TextView versionView;
	private View loginView;

	/**
	 * Registered on the host activity rather than the fragment, so it receives broadcasts while
	 * the fragment is off screen, until onDestroy removes it.
	 */
	private RefreshUserInfoReceiver refreshReceiver;
	/**
	 * The AppStartInfo preferences; checkUpgrade reads the APP_UPGRADE_* keys from them.
	 */
	SharedPreferences preferences;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("AppStartInfo",
				Context.MODE_PRIVATE);
		refreshReceiver = new RefreshUserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralbemex.tool.Action.BC_REFRESH_USERINFO");
		// This registration must pair with the unregister in onDestroy; the activity holds the
		// receiver until then.
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_usercenter, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the login or profile screen reloads the header.
		if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
			requestUserInfo();
		} else {
			// Without a login no request is made; the header shows the logged-out text and the
			// default avatar.
			refreshLoginState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}

	private void initViews(View view) {
		loginView = view.findViewById(R.id.usercenter_login);
		loginView.setOnClickListener(this);
		avatarView = (RoundImageView) view
				.findViewById(R.id.usercenter_avatarimage);
		nicknameView = (TextView) view.findViewById(R.id.usercenter_nickname);
		versionView = (TextView) view.findViewById(R.id.version_name);
		versionView.setText(CommonUtils.getVersionName(getActivity()));

		view.findViewById(R.id.usercenter_recommend).setOnClickListener(this);
		view.findViewById(R.id.usercenter_aboutus).setOnClickListener(this);
		view.findViewById(R.id.usercenter_version).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// A fresh intent is built per click; only three of the four cases start an activity, and
		// the version case leaves it unused.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.usercenter_login:
			// Login state is checked at click time: logged-in users open ProfileActivity, others
			// open LoginActivity.
			if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
				intent.setClass(getActivity(), ProfileActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.usercenter_recommend:
			intent.setClass(getActivity(), GoodAppActivity.class);
			startActivity(intent);
			break;
		case R.id.usercenter_version:
			checkUpgrade(preferences);
			break;
		case R.id.usercenter_aboutus:
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void checkUpgrade(SharedPreferences preferences) {
		String url;
		String content;
		// Only the exact string "1" means an upgrade is pending; a missing key reads as "-1", and
		// any value other than "1" shows the up-to-date toast.
		String isUpgrade = preferences.getString("APP_UPGRADE_ISUP", "-1");
		if (isUpgrade.equals("1")) {
			url = preferences.getString("APP_UPGRADE_URL", "");
			content = preferences.getString("APP_UPGRADE_CONTENT", "");
			// With the flag set but no URL, nothing is shown at all, neither a dialog nor a toast.
			if (!TextUtils.isEmpty(url)) {
				showUpgradeDialog(content, url);
			}
		} else {
			Toast.makeText(getActivity(), "当前版本已是最新版", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built on first use and then kept; later calls only show it again, so its message and URL are
	 * those of the first call.
	 */
	CommonDialog upgradeDialog;

	private void showUpgradeDialog(final String content, final String url) {
		if (upgradeDialog == null) {
			CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
			builder.setTitle("版本更新");
			// An empty description shows no message; the buttons are wired either way.
			if (!TextUtils.isEmpty(content)) {
				// 更新说明以分号分隔，逐条换行显示
				String[] contents = content.split(";");
				StringBuilder contentBuilder = new StringBuilder();
				// For "a;b;c" the loop appends a, newline, b, newline, c, with no newline after
				// the last part; split drops trailing empties, so "a;b;" yields just a and b.
				for (int i = 0; i < contents.length; i++) {
					contentBuilder.append(contents[i]);
					if (i != contents.length - 1) {
						contentBuilder.append("\n");
					}
				}
				builder.setMessage(contentBuilder.toString());
			}
			builder.setPositiveListener(new DialogActionClickListener(this, url));
			builder.setNegativeListener(new DialogDismissClickListener(this));
			// After create() the message TextView is looked up by R.id.content and set to left
			// gravity, so the multi-line notes sit flush left.
			upgradeDialog = builder.create();
			((TextView) upgradeDialog.findViewById(R.id.content))
					.setGravity(Gravity.LEFT);
			upgradeDialog.setCanceledOnTouchOutside(true);
		}
		upgradeDialog.show();
	}

	private void requestUserInfo() {
		String url = UserPrefs.getInstance(getActivity()).getUserInfoUrl();
		HashMap<String, String> params = CommonParams.getCommonParams(getActivity());
		// Asynchronous: the reply is handled by UserInfoCallback, which is given this fragment.
		new RequestBuilder().setUrl(url).setParams(params).execute(new UserInfoCallback(this));
	}

	class RefreshUserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; this check also ignores a null
			// intent.
			if (intent != null
					&& "com.ralbemex.tool.Action.BC_REFRESH_USERINFO".equals(intent.getAction())) {
				requestUserInfo();
			}
		}
	}

	final void refreshLoginState() {
		// Skips all view work when the fragment is not attached, since getActivity() returns null
		// then.
		if (isAdded()) {
			if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
				nicknameView.setText(UserPrefs.getInstance(getActivity()).getNickname());
				String avatar = UserPrefs.getInstance(getActivity()).getAvatarUrl();
				CommonUtils.loadImage(avatarView, avatar, R.drawable.default_avatar,
						null);
			} else {
				nicknameView.setText("待君登鹿");
				avatarView.setImageResource(R.drawable.default_avatar);
			}
		}
	}
}
