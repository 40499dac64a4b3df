/*
 * Reacts to the affordable-housing toggle on the tax fragment. It keeps the ordinary-housing
 * button in the opposite state and swaps this toggle's top icon between its selected and
 * unselected drawables. It hides the ordinary-housing options while affordable housing is chosen
 * and shows them again when it is cleared.
 */
package com.ralbemex.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.ralbemex.grzxbgcx.R;

class AffordableHousingCheckListener implements CompoundButton.OnCheckedChangeListener {

	final FragmentTax fragment;
	
	AffordableHousingCheckListener(FragmentTax fragment)
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// setChecked calls the other button's change listener when the state actually changes, so
		// the two toggles act as a mutually exclusive pair.
		fragment.ordinaryHousingButton.setChecked(!isChecked);
		Drawable drawable;
		if(isChecked)
		{
			drawable = fragment.getResources().getDrawable(R.drawable.jinshif_xz);
			fragment.affordableHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			fragment.ordinaryHousingLayout.setVisibility(View.GONE);
		} else
		{
			drawable = fragment.getResources().getDrawable(R.drawable.jingshifangw);
			fragment.affordableHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			fragment.ordinaryHousingLayout.setVisibility(View.VISIBLE);
		}
	}
}
