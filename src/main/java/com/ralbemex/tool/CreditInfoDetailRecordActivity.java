/*
 * Shows a list handed over by the starting intent. The "title" extra becomes the header text, and
 * the "detailList" parcelable list goes to RecordDetailAdapter unchanged.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.RecordDetailAdapter;
import com.ralbemex.grzxbgcx.R;

/**
 * The detail parts of one report section, with a numbered line per item.
 */
public class CreditInfoDetailRecordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_detail_record);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
        ((ListView) findViewById(R.id.detail_record_list)).setAdapter(
                new RecordDetailAdapter(this, getIntent().getParcelableArrayListExtra("detailList")));
    }

    /**
     * Only the header back view has this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
