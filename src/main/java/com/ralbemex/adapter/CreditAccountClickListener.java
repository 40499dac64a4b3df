/*
 * Handles a tap on a credit account row by starting CreditInfoLoginActivity through the adapter's
 * context, with the row's account in the "account" extra.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.tool.CreditInfoLoginActivity;

/**
 * Opens the credit login with the row's account filled in.
 */
class CreditAccountClickListener implements View.OnClickListener {
    final CreditAccountAdapter adapter;
    /**
     * Fixed at construction, so each row needs its own listener to send its own account.
     */
    final CreditInfoAccountData data;

    CreditAccountClickListener(CreditAccountAdapter adapter, CreditInfoAccountData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CreditInfoLoginActivity.class);
        intent.putExtra("account", data.getAccount());
        adapter.context.startActivity(intent);
    }
}
