package com.ralbemex.tool;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * The base of the app's screens: a support FragmentActivity with toasts.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Shows msg as a short toast. The int overload takes a string resource id instead.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
