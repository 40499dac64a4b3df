package com.ralbemex.tool;

import android.view.View;

import com.ralbemex.ui.CaiyiSwitchTitle;

/**
 * Tab 0 (保险) shows the detail table and tab 1 (个税) the income tax block.
 */
class ResultTabListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final WuXianResultActivity activity;

	ResultTabListener(WuXianResultActivity resultActivity)
	{
		activity = resultActivity;
	}

	public void onTabClick(int index)
	{
		// Each tab shows one view and hides the other. Any other index changes nothing.
		switch(index)
		{
		case 0:
			activity.ilvDetail.setVisibility(View.VISIBLE);
			activity.llPersonData.setVisibility(View.GONE);
			break;

		case 1:
			activity.ilvDetail.setVisibility(View.GONE);
			activity.llPersonData.setVisibility(View.VISIBLE);
			break;
		}
	}
}
