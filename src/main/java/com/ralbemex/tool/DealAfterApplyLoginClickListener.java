/*
 * Dialog button handler that closes the dialog and opens CreditInfoLoginActivity from the
 * fragment, passing 300 as a requestCode extra.
 */
package com.ralbemex.tool;

import android.content.DialogInterface;
import android.content.Intent;

class DealAfterApplyLoginClickListener implements DialogInterface.OnClickListener {

    final FragmentCIDealAfterApply fragment;

    DealAfterApplyLoginClickListener(FragmentCIDealAfterApply fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // getActivity() is used as the context, so the fragment must be attached to an activity
        // when the button is pressed.
        intent.setClass(fragment.getActivity(), CreditInfoLoginActivity.class);
        // The 300 travels only as an intent extra; startActivity does not deliver a result back.
        intent.putExtra("requestCode", 300);
        dialog.dismiss();
        fragment.startActivity(intent);
    }
}
