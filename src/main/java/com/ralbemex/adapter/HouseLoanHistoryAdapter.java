/*
 * Renders saved loan calculations as rows, reusing recycled views through ItemViewHolder and
 * filling each text from one HouseLoanHistoryData. Values are joined with their unit texts (年, 万元,
 * 元) as the getters return them, with no further formatting.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.HouseLoanHistoryData;
import com.ralbemex.grzxbgcx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 房贷计算历史: one saved calculation a row, as the calculator stored its texts.
 */
public class HouseLoanHistoryAdapter extends BaseDataAdapter<HouseLoanHistoryData> {
    /**
     * One formatter for all rows, precise to the minute.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public HouseLoanHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.obtain(context, convertView, R.layout.houseloan_history_item, parent, position);
        HouseLoanHistoryData item = items.get(position);
        // The create time goes through new Date(long), so it is taken as milliseconds since the
        // epoch.
        holder.setText(R.id.houseloan_history_time, timeFormat.format(new Date(item.getCreateTime())));
        holder.setText(R.id.houseloan_history_year, item.getYear() + "年");
        holder.setText(R.id.houseloan_history_loan, item.getSdValue() + "万元    " + item.getGjjValue() + "万元");
        // The two repayment rows differ: this one shows total interest and a monthly payment; the
        // next shows total interest, a first-month payment and getDebjDesc's text.
        holder.setText(R.id.houseloan_history_debx, item.getDebxtotalIntst() + "万元利息    月供" + item.getDebxPay() + "元");
        holder.setText(R.id.houseloan_history_debj, item.getDebjtotalIntst() + "万元利息    首月" + item.getDebjPay()
                + "元    " + item.getDebjDesc() + "元");
        return holder.getRootView();
    }
}
