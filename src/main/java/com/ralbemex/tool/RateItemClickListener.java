/*
 * Handles a tap in the rate-picker list. When the static rateSelectListener is set, it receives
 * the position, the shown labels and the value for the current tab. The dialog activity finishes
 * either way.
 */
package com.ralbemex.tool;

import android.view.View;
import android.widget.AdapterView;

class RateItemClickListener
	implements AdapterView.OnItemClickListener {

	final HousePerpayRateDialogActicity activity;
	
	RateItemClickListener(HousePerpayRateDialogActicity perpayRatedialog)
	{
		activity = perpayRatedialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(HousePerpayRateDialogActicity.rateSelectListener != null)
		{
			// Tab 0 reads buzzRateValues and any other tab reads countRateValues, both at the
			// tapped position, so each value list must be ordered like dialogItems, including
			// index 0.
			if(activity.selectedTab == 0)
				HousePerpayRateDialogActicity.rateSelectListener.onRateSelected(position, activity.dialogItems, activity.buzzRateValues.get(position));
			else
				HousePerpayRateDialogActicity.rateSelectListener.onRateSelected(position, activity.dialogItems, activity.countRateValues.get(position));
		}
		activity.finish();
	}
}
