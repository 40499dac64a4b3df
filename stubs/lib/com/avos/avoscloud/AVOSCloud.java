// Stand-in for LeanCloud's SDK entry point (not served on a registry): keeps the app's id and key
// and talks to no service.
package com.avos.avoscloud;

import android.content.Context;

public final class AVOSCloud {

    static Context applicationContext;

    private AVOSCloud() {
    }

    /**
     * Ignores applicationId and clientKey.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
