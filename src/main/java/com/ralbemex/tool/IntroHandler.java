/*
 * Handler for the intro screen. A message with what 0 starts MainActivity with
 * FLAG_ACTIVITY_NEW_TASK and finishes IntroActivity so the intro leaves the back stack. Other
 * message codes are ignored.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class IntroHandler
	extends Handler {

	final IntroActivity activity;
	
	IntroHandler(IntroActivity introactivity)
	{
		activity = introactivity;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
		case 0:
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
