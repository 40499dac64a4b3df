package com.ralbemex.tool;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the fragment reference is kept but never used.
 */
class DialogDismissClickListener
	implements android.content.DialogInterface.OnClickListener {

	final FragmentUsercenter usercenter;
	
	DialogDismissClickListener(FragmentUsercenter fragmentusercenter)
	{
		super();
		usercenter = fragmentusercenter;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
