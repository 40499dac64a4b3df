/*
 * Base class for list adapters. Rows come from ItemViewHolder.obtain and are filled by the
 * subclass's bindView. When itemClickable is set, getView gives each row an ItemClickListener that
 * calls startDetail, which starts targetClass only if a subclass has set it and lets prepareIntent
 * add the extras. setItems replaces the contents in place and addItems appends; both end with
 * notifyDataSetChanged.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛型抽象类，集成了 点击跳转Intent 设置
 */
public abstract class GenericListAdapter<T> extends BaseAdapter {

    Context context;
    /**
     * Never null after construction. A list passed to the constructor is kept by reference, so
     * setItems later clears and refills the caller's own list.
     */
    public List<T> items;
    private int layoutId;
    /**
     * Starts true; when false, getView attaches no click listener, and only a subclass's own
     * bindView can add one.
     */
    private boolean itemClickable = true;
    // Set by a subclass whose rows open a detail screen; prepareIntent fills its intent.
    protected Class targetClass;

    public GenericListAdapter(Context context, int layoutId, List<T> items) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;

        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
    }

    public GenericListAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /**
     * A null argument leaves the current items untouched. Otherwise clear and addAll are followed
     * by a single notify through addItems.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        addItems(items);
    }

    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = ItemViewHolder.obtain(context, convertView, layoutId, parent, position);
        if (itemClickable) {
            // bindView runs after this line, so a subclass may replace this listener for its own
            // rows.
            viewHolder.getRootView().setOnClickListener(new ItemClickListener(this, position));
        }
        // 调用子类实现的方法
        bindView(viewHolder, getItem(position), position);
        return viewHolder.getRootView();
    }

    /**
     * Without targetClass a row tap does nothing.
     */
    public void startDetail(T item, int position) {
        if (targetClass != null) {
            Intent intent = new Intent();
            intent.setClass(context, targetClass);
            prepareIntent(intent, item, position);
            context.startActivity(intent);
        }
    }

    public void prepareIntent(Intent intent, T itemData, int position) { //准备intent信息，由子类实现

    }

    protected abstract void bindView(ItemViewHolder viewHolder, T item, int position);

}
