// Stand-in for LeanCloud's installation record (not served on a registry): one id per process,
// saved nowhere.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {

    private static final AVInstallation CURRENT = new AVInstallation();

    private final String installationId = UUID.randomUUID().toString();

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public String getInstallationId() {
        return installationId;
    }

    /** There is no service to save to, so the save succeeds at once. */
    public void saveInBackground(SaveCallback callback) {
        callback.done(null);
    }
}
