/*
 * Rebuilds the rate picker when its tab changes. dialogItems is refilled from buzzRateKeys for tab
 * 0 or countRateKeys otherwise, and a new ArrayAdapter replaces the list's adapter. selectedTab
 * tells RateItemClickListener which value list to read.
 */
package com.ralbemex.tool;

import android.widget.ArrayAdapter;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;

class RateTypeTabListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final HousePerpayRateDialogActicity activity;
	
	RateTypeTabListener(HousePerpayRateDialogActicity perpayRatedialog)
	{
		activity = perpayRatedialog;
	}

	public void onTabClick(int index)
	{
		activity.selectedTab = index;
		if(index == 0)
		{
			activity.dialogItems.clear();
			activity.dialogItems.addAll(activity.buzzRateKeys);
			// Inserting a fixed label at index 0 shifts every key down one row, so list position n
			// shows key n-1.
			activity.dialogItems.add(0, "自定义");
		} else
		{
			activity.dialogItems.clear();
			activity.dialogItems.addAll(activity.countRateKeys);
			activity.dialogItems.add(0, "自定义");
		}
		activity.adapter = new ArrayAdapter(activity, R.layout.list_dialog_item, activity.dialogItems);
		activity.listView.setAdapter(activity.adapter);
	}
}
