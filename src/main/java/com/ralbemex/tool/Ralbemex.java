/*
 * On process start, initialises AVOSCloud with the id and key from string resources, then saves
 * the current installation in the background with InstallationSaveCallback.
 */
package com.ralbemex.tool;

import android.app.Application;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.ralbemex.grzxbgcx.R;

/**
 * The application: sets up analytics and saves this installation.
 */
public class Ralbemex extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initialize must run before the installation is used on the next line.
        AVOSCloud.initialize(this, getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key));
        AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));
    }
}
