/*
 * Shows one comparison row per HouseLoanCPResultData. Two progress bars are scaled against each
 * other, and each has a money label built from the item's values.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbemex.data.HouseLoanCPResultData;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

public class CompareResultAdapter extends BaseDataAdapter<HouseLoanCPResultData> {
    public CompareResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.houseloancp_item, parent, false);
        }
        TextView title = (TextView) ViewFinder.find(convertView, R.id.houseloancp_item_title);
        ProgressBar debxProgress = (ProgressBar) ViewFinder.find(convertView, R.id.houseloancp_item_debx_process);
        ProgressBar debjProgress = (ProgressBar) ViewFinder.find(convertView, R.id.houseloancp_item_debj_process);
        TextView debxValue = (TextView) ViewFinder.find(convertView, R.id.houseloancp_item_debx_value);
        TextView debjValue = (TextView) ViewFinder.find(convertView, R.id.houseloancp_item_debj_value);

        HouseLoanCPResultData item = items.get(position);

        title.setText(item.getTitle());
        try {
            double debx = Double.valueOf(item.getDebxValue());
            double debj = Double.valueOf(item.getDebjValue());
            // The larger value fills its bar to 100 and the smaller one is proportional. For
            // example, debx 3000 and debj 2000 give 100 and (int)(200000/3000) = 66. If both are
            // 0, both equal max and both show 100.
            double max = Math.max(debx, debj);
            if(debx == max) {
                debxProgress.setProgress(100);
            }else{
                debxProgress.setProgress((int)(debx*100/max));
            }
            if(debj == max) {
                debjProgress.setProgress(100);
            }else{
                debjProgress.setProgress((int)(debj*100/max));
            }

        }catch (Exception e) {
            // If either value fails to parse, both bars fall back to half full, while the labels
            // below still show the raw strings.
            debxProgress.setProgress(50);
            debjProgress.setProgress(50);
        }
        debxValue.setText("¥"+item.getDebxValue()+item.getPayUnit());
        // The second label also appends the item's other value after two spaces.
        debjValue.setText("¥"+item.getDebjValue()+item.getPayUnit()+"  "+item.getOtherValue());
        return convertView;
    }
}
