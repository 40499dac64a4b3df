/*
 * Completion callback for saving the AVOS Cloud installation record; after a successful save it
 * reads the current installation's id, and on failure it does nothing.
 */
package com.ralbemex.tool;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class InstallationSaveCallback
	extends SaveCallback {

	final Ralbemex ralbemex;
	InstallationSaveCallback(Ralbemex app)
	{
		ralbemex = app;
	}

	public void done(AVException avexception)
	{
		if(avexception == null)
		{
			AVInstallation installation = AVInstallation.getCurrentInstallation();
			installation.getInstallationId();
		}
	}
}
