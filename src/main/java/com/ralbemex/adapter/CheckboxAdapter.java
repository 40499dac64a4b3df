/*
 * Shows strings as check boxes and records each toggle in a position-keyed map read through
 * getSelections; getItemView rebuilds every box's state from that map, so the checks survive row
 * recycling.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid of check boxes; getSelections() holds "1" for a checked position and "0" for one
 * unchecked again.
 */
public class CheckboxAdapter extends BaseDataAdapter<String> {

    private HashMap<Integer, String> selections = new HashMap<Integer, String>();

    public CheckboxAdapter(Context context) {
        super(context);
    }

    /** New items start unchecked. */
    public void setItems(ArrayList<String> list) {
        // Cleared before setData because setData redraws at once; in the other order the new rows
        // would first show the old list's checks.
        selections.clear();
        setData(list);
    }

    public void reset() {
        selections.clear();
        notifyDataSetChanged();
    }

    public HashMap<Integer, String> getSelections() {
        return selections;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView == null
                ? inflater.inflate(R.layout.checkbox_item, parent, false) : convertView);
        // Detached first so that restoring a recycled box's state does not fire the previous row's
        // listener, which would write under that row's position.
        box.setOnCheckedChangeListener(null);
        box.setText(items.get(position));
        box.setChecked("1".equals(selections.get(position)));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                selections.put(position, checked ? "1" : "0");
            }
        });
        return box;
    }
}
