/*
 * Lists spending records in a dialog with an optional title, built on the first toggle and
 * afterwards only shown or hidden. updateRecords may be called before or after that build: it
 * refills the held list and title, and passes the new data to the adapter once the adapter exists.
 * The context, dialog and recordManager fields are package-visible so each row's click handler can
 * start the record screen, load categories and close the dialog.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.GenericListAdapter;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.database.DecorationTallyDao;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

public class DecorationRecordDialog {

    Context context;
    /**
     * This list is handed to the adapter at build time; updateRecords refills it in place rather
     * than replacing it.
     */
    private List<DecorationItemRecordData> records;
    private ListView listView;
    Dialog dialog;
    private String title;
    private TextView titleView;
    private GenericListAdapter adapter;
    DecorationTallyDao recordManager;

    public DecorationRecordDialog(Context context, String title) {
        this.context = context;
        this.records = new ArrayList<>();
        this.title = title;

        // The DAO is looked up with the application context, not the dialog's context.
        recordManager = DecorationTallyDao.getInstance(context.getApplicationContext());
    }

    public void updateRecords(List<DecorationItemRecordData> listData, String title) {
        records.clear();
        records.addAll(listData);
        this.title = title;
        // Before the first toggle titleView is null, and the stored title is applied when the view
        // is built.
        if (titleView != null) {
            titleView.setText(this.title);
        }

        if (adapter != null) {
            adapter.setItems(listData);
        }
    }

    public void toggle() {
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.decoration_list_dialog, null);
            listView = (ListView) view.findViewById(R.id.list_dialog_list);
            titleView = (TextView) view.findViewById(R.id.list_dialog_title);
            titleView.setText(title);
            // Title visibility is decided only here; a title set later through updateRecords
            // changes the text but does not show a title hidden at build time.
            if (TextUtils.isEmpty(this.title)) {
                titleView.setVisibility(View.GONE);
                view.findViewById(R.id.divider_line).setVisibility(View.GONE);
            }

            adapter = new DecorationRecordAdapter(this, context, R.layout.decoration_dialog_list_item, records);
            listView.setAdapter(adapter);

            dialog = new Dialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        }
    }

}
