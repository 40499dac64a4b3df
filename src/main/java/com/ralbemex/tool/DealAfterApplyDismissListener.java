/*
 * Dialog button handler that closes its dialog, whichever button was pressed, and does nothing
 * else.
 */
package com.ralbemex.tool;

import android.content.DialogInterface;

class DealAfterApplyDismissListener implements DialogInterface.OnClickListener {

    final FragmentCIDealAfterApply fragment;

    DealAfterApplyDismissListener(FragmentCIDealAfterApply fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
