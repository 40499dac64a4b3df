/*
 * Shows decoration records in three nested levels. Each month row holds an inner list of day rows,
 * and each day row holds a swipe list of record rows bound by DecorationRecordAdapter. The month
 * adapter owns the state every record row shares: one slide animation and the click and delete
 * listeners. Record rows reach this state through the day adapter's monthAdapter field. Callers
 * register listeners with the setters. Until then the listeners are null, and record clicks do
 * nothing.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ralbemex.data.DecorationDayData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationMonthData;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.InnerSwipeListView;

import java.util.List;

public class DecorationMonthAdapter extends BaseDataAdapter<DecorationMonthData> {

    public interface RecordClickListener {
        void onRecordClicked(DecorationItemRecordData item);
    }

    public interface RecordDeleteListener {
        void onRecordDeleted(DecorationItemRecordData item);
    }

    /**
     * Inner class, so each day adapter is tied to the month adapter that created it and can expose
     * it to record rows.
     */
    class DecorationDayAdapter extends BaseDataAdapter<DecorationDayData> {

        // Outer adapter holding the listeners and the delete animation
        final DecorationMonthAdapter monthAdapter = DecorationMonthAdapter.this;

        public DecorationDayAdapter(Context context, List<DecorationDayData> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View itemView, ViewGroup parent) {
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.decoration_record_day_item, parent, false);
            }

            InnerSwipeListView innerSwipeListView = ViewFinder.find(itemView, R.id.summary_list);
            DecorationDayData itemData = items.get(position);
            // A new record adapter is built on every bind, recycled views included, so the inner
            // list always shows the current day's records and never those of a previous row.
            GenericListAdapter recordAdapter = new DecorationRecordAdapter(this, context, R.layout.swipe_decoration_record_item, itemData.getRecordDataList());
            innerSwipeListView.setAdapter(recordAdapter);

            return itemView;
        }
    }

    /**
     * A single instance shared by all record rows. A delete click attaches its own listener just
     * before starting it.
     */
    Animation slideAnimation;

    /**
     * Null until setRecordClickListener is called. RecordItemClickListener checks it before each
     * call.
     */
    RecordClickListener recordClickListener;

    /**
     * Null until setDeleteListener is called. In that case DeleteAnimationListener plays the slide
     * but removes nothing.
     */
    RecordDeleteListener deleteListener;

    public DecorationMonthAdapter(Context context) {
        super(context);
        initAnimation();
    }

    private void initAnimation() {
        // Moves the view right by its own full width (x offset 0 to 1.0 of its width) and leaves y
        // unchanged.
        slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideAnimation.setDuration(200L);
    }

    @Override
    public View getItemView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.decoration_record_list_item, parent, false);
        }

        InnerListView innerListView = ViewFinder.find(itemView, R.id.list);
        TextView dateTv = ViewFinder.find(itemView, R.id.date);
        DecorationMonthData itemData = items.get(position);
        // Pads the month to two digits: 5 becomes "05", 11 stays "11", followed by the year and
        // month suffix characters.
        dateTv.setText(itemData.getYear() + "年" + (itemData.getMonth() < 10 ? ("0" + itemData.getMonth()) : itemData.getMonth()) + "月");

        innerListView.setAdapter(new DecorationDayAdapter(context, itemData.getDayDatas()));

        return itemView;
    }

    public void setRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    public void setDeleteListener(RecordDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
