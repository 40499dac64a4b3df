/*
 * Inflates a row layout once and stores the holder in the root view's tag, so that a recycled
 * convertView yields the same holder again; child views are looked up through ViewFinder on each
 * call.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.util.ViewFinder;

/**
 * One row of a GenericListAdapter: its view, inflated once and kept in the row's tag.
 */
public class ItemViewHolder {

    private final View rootView;

    private ItemViewHolder(View rootView) {
        this.rootView = rootView;
        // obtain reads the holder back from this tag, so a recycled view must be one this class
        // created.
        rootView.setTag(this);
    }

    public static ItemViewHolder obtain(Context context, View convertView, int layoutId,
                                       ViewGroup parent, int position) {
        // For a recycled view, layoutId is not inflated again: the holder comes from the tag,
        // whatever layout it was built for.
        return convertView == null
                ? new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ItemViewHolder) convertView.getTag();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * T is chosen by the caller, as setText and setImageResource fix it to TextView and ImageView.
     */
    public <T extends View> T getView(int id) {
        return ViewFinder.find(rootView, id);
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
    }
}
