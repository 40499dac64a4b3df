/*
 * Fills product rows from FinancialProductBean items, one holder per recycled row, adding "%"
 * after the year rate and "元" after the day profit.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.bean.FinancialProductBean;

/**
 * The product list of the wealth tool: one row a product with its platform, year rate and day
 * profit.
 */
public class P2PListAdapter extends BaseDataAdapter<FinancialProductBean> {

    public P2PListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row returns with its old texts, so every field below is rewritten for this
        // position.
        ItemViewHolder holder = ItemViewHolder.obtain(context, convertView, R.layout.p2p_list_item, parent, position);
        FinancialProductBean product = items.get(position);
        holder.setText(R.id.p2p_item_name, product.getPName());
        holder.setText(R.id.p2p_item_platform, product.getPPlatform());
        holder.setText(R.id.p2p_item_yearrate, product.getYearRate() + "%");
        holder.setText(R.id.p2p_item_dayprofit, product.getDayProfit() + "元");
        return holder.getRootView();
    }
}
