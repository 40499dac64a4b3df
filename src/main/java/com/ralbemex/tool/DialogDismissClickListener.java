/*
 * Dialog button handler for FragmentUsercenter that only closes the dialog, whichever button was
 * pressed.
 */
package com.ralbemex.tool;

import android.content.DialogInterface;

class DialogDismissClickListener
	implements DialogInterface.OnClickListener {

	final FragmentUsercenter usercenter;
	
	DialogDismissClickListener(FragmentUsercenter usercenter)
	{
		this.usercenter = usercenter;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
