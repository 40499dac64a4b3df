/*
 * Handles result messages for FragmentCIAccountList. Every message first closes loadingDialog if
 * one exists. Message 65537 then goes to onAccountDataLoaded and 65539 to showLoadError.
 */
package com.ralbemex.tool;

import android.os.Handler;
import android.os.Message;

class FragmentCIAccountListHandler extends Handler {

    final FragmentCIAccountList fragment;

    FragmentCIAccountListHandler(FragmentCIAccountList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is closed before the switch, so it also closes for a message code the switch
        // does not handle.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }

        switch (msg.what) {
            case 65537:
                fragment.onAccountDataLoaded(msg);
                break;
            case 65539:
                fragment.showLoadError();
                break;
        }
    }
}
