/*
 * Shows a fixed title and the app's version name, read once at creation, and closes on the back
 * button.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.header_title)).setText("关于我们");
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + CommonUtils.getVersionName(this));
	}

	/**
	 * Only the back button has this listener, so any click finishes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
