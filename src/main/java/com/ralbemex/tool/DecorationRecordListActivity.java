/*
 * Shows a decoration book's budget and lists its records by month through DecorationMonthAdapter.
 * The book comes from the "decoration_current_book" extra, and rows are loaded by a
 * DecorationRecordLoadTask posted to uiHandler. The screen is registered on the EventBus between
 * onCreate and onDestroy, and each DecorationItemRecordData event triggers a full reload.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.DecorationMonthAdapter;
import com.ralbemex.data.DecorationBookData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationMonthData;
import com.ralbemex.database.DecorationTallyDao;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DecorationRecordListActivity extends BaseActivity implements View.OnClickListener {
    DecorationTallyDao decorationDb;
    TextView flowCountView, expenditureView;
    DecorationMonthAdapter recordAdapter;
    List<DecorationMonthData> monthList;
    /**
     * Created with the activity on the main thread, so the posted load tasks run there after
     * onCreate has returned.
     */
    Handler uiHandler = new DecorationRecordHandler(this);
    DecorationBookData currentBook;
    private ListView recordList;
    private TextView budgetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist; an event that arrives early only posts a load task,
        // which runs after onCreate.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_decoration_recordlist);
        decorationDb = DecorationTallyDao.getInstance(getApplicationContext());
        currentBook = getIntent().getParcelableExtra("decoration_current_book");
        initViews();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        recordList = (ListView) findViewById(R.id.record_list);
        findViewById(R.id.back).setOnClickListener(this);
        budgetView = (TextView) findViewById(R.id.budget);
        expenditureView = (TextView) findViewById(R.id.expenditure);
        flowCountView = (TextView) findViewById(R.id.flow_count);
        // Without a book the budget view keeps its layout text.
        if (currentBook != null) {
            budgetView.setText(CommonUtils.formatDecimal(currentBook.getBudget()));
        }
        recordAdapter = new DecorationMonthAdapter(this);
        recordList.setAdapter(recordAdapter);
        // Row clicks and deletions go to separate handler objects that each receive this activity.
        recordAdapter.setRecordClickListener(new DecorationRecordItemClickHandler(this));
        recordAdapter.setDeleteListener(new DecorationRecordChangeHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadRecords() {
        uiHandler.post(new DecorationRecordLoadTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * EventBus delivers this method on the main thread because of its name; the event's data is
     * ignored and the whole list is reloaded.
     */
    public void onEventMainThread(DecorationItemRecordData data) {
        loadRecords();
    }
}
