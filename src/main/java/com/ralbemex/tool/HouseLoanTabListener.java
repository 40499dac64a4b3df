/*
 * Switches the loan-result detail list between the two schedules held by HouseLoanResultActivity:
 * tab 0 shows equalPaymentItems and tab 1 shows equalPrincipalItems.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.CaiyiSwitchTitle;

class HouseLoanTabListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final HouseLoanResultActivity activity;
	
	HouseLoanTabListener(HouseLoanResultActivity resultActivity)
	{
		activity = resultActivity;
	}

	public void onTabClick(int index)
	{
		// The index is recorded for any value, but an index other than 0 or 1 leaves the list as
		// it was.
		activity.selectedTab = index;
		switch(index)
		{
		case 0:
			activity.detailAdapter.setData(activity.equalPaymentItems);
			activity.detailAdapter.notifyDataSetChanged();
			break;
		
		case 1:
			activity.detailAdapter.setData(activity.equalPrincipalItems);
			activity.detailAdapter.notifyDataSetChanged();
			break;
		}
	}
}
