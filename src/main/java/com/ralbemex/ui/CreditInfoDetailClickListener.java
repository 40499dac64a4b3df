/*
 * Opens the detail-record screen for one credit-info record view. It passes the view's title with
 * a fixed suffix appended and the view's detail list as intent extras.
 */
package com.ralbemex.ui;

import android.content.Intent;
import android.view.View;

import com.ralbemex.tool.CreditInfoDetailRecordActivity;

import java.util.ArrayList;

class CreditInfoDetailClickListener implements View.OnClickListener {

    final CreditInfoRecordView recordView;

    CreditInfoDetailClickListener(CreditInfoRecordView view) {
        this.recordView = view;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(recordView.context, CreditInfoDetailRecordActivity.class);
        it.putExtra("title", recordView.titleText.getText() + "明细");
        // The raw ArrayList cast needs detailList to be an ArrayList of Parcelable items at run
        // time. Any other List type throws ClassCastException here.
        it.putParcelableArrayListExtra("detailList", (ArrayList) recordView.detailList);
        recordView.context.startActivity(it);
    }
}
