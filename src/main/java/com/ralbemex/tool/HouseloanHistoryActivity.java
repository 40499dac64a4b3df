/*
 * Lists the saved house-loan calculations that HouseLoanHistoryDao returns, through a
 * HouseLoanHistoryAdapter. When there are no records, the list shows its empty view instead.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.HouseLoanHistoryAdapter;
import com.ralbemex.database.HouseLoanHistoryDao;
import com.ralbemex.grzxbgcx.R;

/**
 * 房贷计算历史记录: the newest 20 saved calculations (older ones are pruned as they are read).
 */
public class HouseloanHistoryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseloan_history);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("历史记录");
        ListView listView = (ListView) findViewById(R.id.houseloan_history_list);
        // The empty view is set before the data arrives, so an empty history shows the placeholder
        // straight away.
        listView.setEmptyView(findViewById(R.id.houseloan_history_empty));
        HouseLoanHistoryAdapter adapter = new HouseLoanHistoryAdapter(this);
        listView.setAdapter(adapter);
        // The history is read once, in onCreate. Records saved while this screen stays open appear
        // only after it is opened again.
        adapter.setData(HouseLoanHistoryDao.getInstance(this).getHistoryList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
