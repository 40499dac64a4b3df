/*
 * Closes LoginActivity with RESULT_OK when the BC_REFRESH_USERINFO broadcast arrives, which is the
 * action LoginCallback sends after a successful login; intents with any other action are ignored.
 */
package com.ralbemex.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginRefreshReceiver
	extends BroadcastReceiver {

	final LoginActivity activity;
	
	LoginRefreshReceiver(LoginActivity loginActivity)
	{
		activity = loginActivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		if("com.ralbemex.tool.Action.BC_REFRESH_USERINFO".equals(intent.getAction()))
		{
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
