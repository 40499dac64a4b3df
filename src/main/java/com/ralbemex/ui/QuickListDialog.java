/*
 * Shows a fixed-width pop-up whose rows show a title and subtitle from each MainQuickData. The
 * first toggle builds the dialog with a close button and an adapter over the shared quickItems
 * list. Later toggles either dismiss it or refresh the adapter and show it again. setItems only
 * refills that list, so its changes appear when the dialog is next shown.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.BaseDataAdapter;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗列表
 */
public class QuickListDialog implements View.OnClickListener {

    private Context context;
    /**
     * The adapter is built over this same instance, which setItems refills in place.
     */
    private List<MainQuickData> quickItems;
    private List<SpannableString> spanItems;
    private ListView listView;
    private Dialog dialog;

    private QuickItemAdapter adapter;

    public QuickListDialog(Context context) {
        this.context = context;
        this.spanItems = new ArrayList<>();
        this.quickItems = new ArrayList<>();
    }

    /**
     * 设置弹框列表
     */
    public void setItems(List<MainQuickData> items) {
        // No notify happens here; toggle calls notifyDataSetChanged when it shows the dialog
        // again.
        this.quickItems.clear();
        this.quickItems.addAll(items);
    }

    public void toggle() {
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A throwaway LinearLayout as parent lets the root's layout attributes be applied
            // without attaching the view to it.
            View view = inflater.inflate(R.layout.list_text_dialog, new LinearLayout(context), false);
            listView = (ListView) view.findViewById(R.id.list_dialog_list);
            view.findViewById(R.id.close_btn).setOnClickListener(this);
            adapter = new QuickItemAdapter(context, quickItems);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            dialog = new Dialog(context, R.style.list_tip_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is 300 dp converted to pixels for the device and the height follows the
            // content; these are set after setContentView and before show.
            layoutParams.width = CommonUtils.dpToPx(context, 300.0F);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                // This brings in items set through setItems while the dialog was hidden.
                adapter.notifyDataSetChanged();
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Each row shows the title and subtitle of one MainQuickData.
     */
    class QuickItemAdapter extends BaseDataAdapter<MainQuickData> {

        public QuickItemAdapter(Context context, List<MainQuickData> items) {
            super(context, items);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows passed back for reuse are kept, and only a missing row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.oc_dialog_item, parent, false);
            }

            // Both text views are looked up and overwritten on every call, so a reused row never
            // keeps an earlier entry's text.
            TextView tv = (TextView) ViewFinder.find(convertView, R.id.title);
            TextView subTitleTv = (TextView) ViewFinder.find(convertView, R.id.content);
            MainQuickData data = items.get(position);
            tv.setText(data.getTitle());
            subTitleTv.setText(data.getSubTitle());
            return convertView;
        }

    }

}
