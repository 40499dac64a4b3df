/*
 * Handler for MainActivity's version check. A message with what 65541 carries an AppVersion, which
 * is passed to handleNewVersion before afterVersionCheck is called. Other codes are ignored.
 */
package com.ralbemex.tool;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.AppVersion;

class MainVersionHandler
	extends Handler {

	MainVersionHandler(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	final MainActivity activity;
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 65541:
			AppVersion data = (AppVersion)msg.obj;
			MainActivity.handleNewVersion(activity, data);
			activity.afterVersionCheck();
			break;
		}
	}
}
