/*
 * Binds credit accounts into list rows. Each row shows the account name, the last update date, and
 * a report count, and gets a CreditAccountClickListener for the account.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.text.SimpleDateFormat;

public class CreditAccountAdapter extends BaseDataAdapter<CreditInfoAccountData> {
    /**
     * These fields are overwritten on every getItemView call, so they only ever point at the views
     * of the most recently bound row.
     */
    private TextView nameView;
    private TextView dateView;
    private TextView rightView;
    /**
     * One formatter is shared by every row and gives year-month-day text.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CreditAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View contentView, ViewGroup viewGroup) {
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.account_list_item, viewGroup, false);
        }
        CreditInfoAccountData account = items.get(position);
        nameView = (TextView) ViewFinder.find(contentView, R.id.name);
        dateView = (TextView) ViewFinder.find(contentView, R.id.date);
        rightView = (TextView) ViewFinder.find(contentView, R.id.right);
        nameView.setText(account.getAccount());
        // When the time is null, the date view is left empty.
        if (account.getLastUpdateTime() != null) {
            dateView.setText(dateFormat.format(account.getLastUpdateTime()));
        } else {
            dateView.setText("");
        }
        // Rows are recycled, so each branch, including the empty one, must set the text. Otherwise
        // a reused row would keep another account's count.
        if (account.getReportNum() > 0) {
            // State 500 adds a suffix to the count; any other state shows the count alone.
            if(account.getState() == 500) {
                rightView.setText(account.getReportNum()+"份(最新报告申请中)");
            }else{
                rightView.setText(account.getReportNum()+"份");
            }
        } else {
            rightView.setText("");
        }
        contentView.setOnClickListener(new CreditAccountClickListener(this, account));
        return contentView;
    }

}
