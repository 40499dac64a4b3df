/*
 * Adjusts the tax fragment's form when its top tab changes. Tab 1 hides every housing section, and
 * tab 0 shows the type, ordinary-housing, detail and yes/no sections and selects ordinary housing.
 */
package com.ralbemex.tool;

import android.view.View;

import com.ralbemex.ui.CaiyiSwitchTitle;

class TaxTabListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final FragmentTax fragment;
	
	TaxTabListener(FragmentTax fragmenttax)
	{
		fragment = fragmenttax;
	}

	public void onTabClick(int position)
	{
		// updateTax runs while selectedTab still holds the previous tab.
		fragment.updateTax();
		fragment.selectedTab = position;
		switch(position)
		{
		case 1:
			fragment.housingTypeLayout.setVisibility(View.GONE);
			fragment.ordinaryHousingLayout.setVisibility(View.GONE);
			fragment.housingDetailLayout.setVisibility(View.GONE);
			fragment.yesNoLayout.setVisibility(View.GONE);
			fragment.extraInfoLayout.setVisibility(View.GONE);
			fragment.nonOrdinaryHousingLayout.setVisibility(View.GONE);
			break;
		case 0:
			fragment.housingTypeLayout.setVisibility(View.VISIBLE);
			fragment.ordinaryHousingLayout.setVisibility(View.VISIBLE);
			fragment.housingDetailLayout.setVisibility(View.VISIBLE);
			// The button's change listener runs only if the button was unchecked; if it was
			// already checked, nonOrdinaryHousingLayout and extraInfoLayout keep the visibility
			// they had.
			fragment.ordinaryHousingButton.setChecked(true);
			fragment.yesNoLayout.setVisibility(View.VISIBLE);
			break;	
		}
	}
}
