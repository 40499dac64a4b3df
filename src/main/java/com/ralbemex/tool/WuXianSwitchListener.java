/*
 * Maps FragmentWuXian's two tabs to its mode flag. Tab 0 sets firstTabSelected true and tab 1 sets
 * it false, and switchMode then gets the new value. Other indexes change nothing.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.CaiyiSwitchTitle;

class WuXianSwitchListener
	implements CaiyiSwitchTitle.OnTabClickListener {

	final FragmentWuXian fragment;
	
	WuXianSwitchListener(FragmentWuXian wuxian)
	{
		fragment = wuxian;
	}

	public void onTabClick(int index)
	{
		switch(index)
		{
		case 0:
			fragment.firstTabSelected = true;
			fragment.switchMode(fragment.firstTabSelected);
			break;
			
		case 1:
			fragment.firstTabSelected = false;
			fragment.switchMode(fragment.firstTabSelected);
			break;
		}
	}
}
