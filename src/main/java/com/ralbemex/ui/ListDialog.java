/*
 * Pops up either a list of strings or a block of text, with an optional title and a cancel button.
 * toggle and showText each build the dialog on first use and afterwards only show or dismiss it.
 * So whichever runs first fixes the layout, and a later call of either one only toggles that
 * dialog; a new showText string is not shown then. The items sit in one list shared with the
 * ArrayAdapter and are refilled in place. A row tap reports its position through
 * ItemSelectListener and closes the dialog.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗列表
 */
public class ListDialog implements View.OnClickListener {

    private Context context;
    /**
     * The adapter reads this same instance, so it is cleared and refilled rather than replaced.
     */
    private List<String> items;
    private ListView listView;
    /**
     * Package-visible so ItemClickListener can dismiss it after a selection.
     */
    Dialog dialog;
    ItemSelectListener listener;
    private String title;
    private TextView titleView;
    private TextView cancelView;

    private ArrayAdapter adapter;

    public ListDialog(Context context, String title, ItemSelectListener listener) {
        this.context = context;
        this.items = new ArrayList<>();

        this.listener = listener;
        this.title = title;
    }

    /**
     * 设置弹框列表
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // A built dialog's list shows the new items at once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemsWithTitle(List<String> items, String title) {
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.title = title;
        // Only the text changes here; a title hidden at build time stays hidden.
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void toggle() {
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_dialog, null);
            listView = (ListView) view.findViewById(R.id.list_dialog_list);
            titleView = (TextView) view.findViewById(R.id.list_dialog_title);
            titleView.setText(title);
            // An empty or null title hides both the title and its divider line.
            if (TextUtils.isEmpty(this.title)) {
                titleView.setVisibility(View.GONE);
                view.findViewById(R.id.divider_line).setVisibility(View.GONE);
            }
            cancelView = (TextView) view.findViewById(R.id.list_dialog_cancle);
            view.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
            listView.setOnItemClickListener(new ItemClickListener(this));
            adapter = new ArrayAdapter(context, R.layout.list_dialog_item, items);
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

    public void showText(String showText) {
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // This layout has no list, so setItems has no visible effect on a dialog built here.
            View view = inflater.inflate(R.layout.list_dialog_show_txt, null);
            titleView = (TextView) view.findViewById(R.id.list_dialog_title);
            titleView.setText(title);
            if (TextUtils.isEmpty(this.title)) {
                // Unlike toggle, this path hides no divider for an empty title.
                titleView.setVisibility(View.GONE);
            }
            cancelView = (TextView) view.findViewById(R.id.list_dialog_cancle);
            view.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
            TextView showTxt = (TextView) view.findViewById(R.id.show_txt);
            showTxt.setText(showText);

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

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.list_dialog_cancle:
                dialog.dismiss();
                break;
        }
    }

    public void setCancelColor(int color) {
        // cancelView is found only by toggle or showText, so one of them must run first; a color
        // of 0 leaves the current color.
        if (color != 0) {
            cancelView.setTextColor(color);
        }
    }

    /**
     * The position indexes the list last given to setItems or setItemsWithTitle.
     */
    public interface ItemSelectListener {
        // 选中的位置
        void onSelect(int position);
    }
}
