package com.ralbemex.tool;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.ralbemex.grzxbgcx.R;

/**
 * Keeps the affordable and ordinary housing buttons mutually exclusive and swaps the affordable
 * button's top icon to match its checked state.
 */
class AffordableHousingCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FragmentTax fragment;
	
	AffordableHousingCheckListener(FragmentTax fragmenttax)
	{
		super();
		fragment = fragmenttax;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// Unchecking the ordinary button fires its own listener, which recalculates the tax and
		// toggles the layouts.
		fragment.ordinaryHousingButton.setChecked(!flag);
		Drawable drawable;
		if(flag)
		{
			drawable = fragment.getResources().getDrawable(R.drawable.jinshif_xz);
			fragment.affordableHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			// Runs after the ordinary button's listener, so this visibility is the one that
			// sticks.
			fragment.ordinaryHousingLayout.setVisibility(android.view.View.GONE);
		} else
		{
			drawable = fragment.getResources().getDrawable(R.drawable.jingshifangw);
			fragment.affordableHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			fragment.ordinaryHousingLayout.setVisibility(android.view.View.VISIBLE);
		}
	}
}
