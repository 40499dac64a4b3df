/*
 * Switches the show-rate list between two RateAdapters: tab 0 uses buzzKeys and buzzRateMap, and
 * any other index uses the country keys and map. Each adapter is built on its first selection and
 * reused afterward.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.CaiyiSwitchTitle;

class RateTabAdapterListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final HousePerpayShowRateActivity activity;
	
	RateTabAdapterListener(HousePerpayShowRateActivity showRateActivity)
	{
		activity = showRateActivity;
	}

	public void onTabClick(int index)
	{
		if(index == 0)
		{
			if(activity.adapter == null)
				activity.adapter = activity.new RateAdapter(activity.buzzKeys, activity.buzzRateMap);
			activity.listView.setAdapter(activity.adapter);
		} else
		{
			if(activity.countryAdapter == null)
				activity.countryAdapter = activity.new RateAdapter(activity.countryKeys, activity.countryRateMap);
			activity.listView.setAdapter(activity.countryAdapter);
		}
	}
}
