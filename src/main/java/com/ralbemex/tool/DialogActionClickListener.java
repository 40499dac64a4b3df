/*
 * Dialog button handler created by FragmentUsercenter with the url that button should act on; the
 * fragment's current activity supplies the context for the action.
 */
package com.ralbemex.tool;

import android.content.DialogInterface;

import com.ralbemex.util.CommonUtils;

/**
 * Dismisses the dialog, then passes the stored url to CommonUtils.performAction.
 */
class DialogActionClickListener
	implements DialogInterface.OnClickListener {

	final String url;
	final FragmentUsercenter usercenter;
	
	DialogActionClickListener( FragmentUsercenter usercenter, String url)
	{
		this.usercenter = usercenter;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		CommonUtils.performAction(usercenter.getActivity(), url);
	}
}
