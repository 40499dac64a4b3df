package com.ralbemex.tool;

import android.content.DialogInterface;

import com.ralbemex.util.CommonUtils;

/**
 * Dismisses the dialog, then passes the stored text to CommonUtils.performAction.
 */
class DialogActionClickListener
	implements android.content.DialogInterface.OnClickListener {

	final String text;
	final FragmentUsercenter usercenter;
	
	DialogActionClickListener( FragmentUsercenter fragmentusercenter, String value)
	{
		super();
		usercenter = fragmentusercenter;
		text=value;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// Needs the fragment still attached, or getActivity may be null.
		CommonUtils.performAction(usercenter.getActivity(), text);
	}
}
