/*
 * Builds a checkbox dialog lazily on the first show() and reuses it afterwards. Later calls act as
 * a toggle: they dismiss the dialog if it is showing, or else reset the CheckboxAdapter and show
 * it again. The title and selectedId can change between showings. On submit, the adapter's
 * selections are matched to keys by position, and the listener receives selectedId and the
 * resulting map before the dialog is dismissed.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.CheckboxAdapter;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Checkbox popup whose submit maps each key to "0" or its selection and reports that map.
 */
public class SupportPopDialog implements View.OnClickListener {

    private Context context;
    private OnSupportSubmitListener listener;

    private String title;
    private ArrayList<String> keys;
    private ArrayList<String> items;

    private TextView titleView;
    private CheckboxAdapter adapter;

    private Dialog dialog;

    /**
     * Passed unchanged to onSubmit; it stays "0" until setSelectedId is called.
     */
    private String selectedId = "0";

    /**
     * Both lists are copied, so later changes to the caller's lists are not seen. The keys and
     * items are paired by index.
     */
    public SupportPopDialog(Context context, String title, List<String> data, List<String> keyList, OnSupportSubmitListener listener) {
        this.context = context;
        this.title = title;
        this.items = new ArrayList<String>();
        this.items.addAll(data);
        this.keys = new ArrayList<String>();
        this.keys.addAll(keyList);
        this.adapter = new CheckboxAdapter(context);
        this.listener = listener;
    }

    public void show()
    {
        if(dialog == null)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.p2p_supportpop_layout, null);
            titleView = view.findViewById(R.id.p2p_supportpop_title);
            titleView.setText(title);
            InnerGridView checklist = view.findViewById(R.id.p2p_supportpop_checklist);
            checklist.setAdapter(adapter);
            adapter.setItems(items);
            view.findViewById(R.id.p2p_supportpop_submit).setOnClickListener(this);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
        }
        else if(dialog.isShowing())
        {
            dialog.dismiss();
        }
        else {
            // Reopening clears earlier checkbox state and applies any title set through setTitle.
            // Items are not reloaded.
            adapter.reset();
            titleView.setText(title);
            dialog.show();
        }
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSelectedId(String id)
    {
        selectedId = id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.p2p_supportpop_submit:
                HashMap<Integer, String> selections = adapter.getSelections();
                HashMap<String, String> values = new HashMap<String, String>();
                // Iterates over keys, not selections, so every key gets an entry. A position
                // missing from selections returns null, which is stored as "0". For example, keys
                // [a, b] with selections {1: "x"} give {a: "0", b: "x"}.
                for(int i=0;i<keys.size();i++)
                {
                    String select = selections.get(i);
                    if(TextUtils.isEmpty(select))
                    {
                        values.put(keys.get(i), "0");
                    }
                    else {
                        values.put(keys.get(i), select);
                    }
                }
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback.
                listener.onSubmit(selectedId, values);
                dialog.dismiss();
                break;
        }
    }

    public interface OnSupportSubmitListener
    {
        void onSubmit(String id, HashMap<String,String> items);
    }
}
