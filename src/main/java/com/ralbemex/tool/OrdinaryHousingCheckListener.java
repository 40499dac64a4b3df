/*
 * Reacts to the ordinary-housing toggle on the tax fragment. It forces the affordable-housing
 * button to the opposite state, recomputes the tax, and swaps this button's top icon. It then
 * shows either the ordinary or the non-ordinary housing options.
 */
package com.ralbemex.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.ralbemex.grzxbgcx.R;

class OrdinaryHousingCheckListener
	implements CompoundButton.OnCheckedChangeListener {

	final FragmentTax fragment;
	
	OrdinaryHousingCheckListener(FragmentTax fragmenttax)
	{
		fragment = fragmenttax;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// setChecked runs the other button's listener synchronously, so anything that listener
		// changes is done before the visibility settings below, which therefore have the last
		// word.
		fragment.affordableHousingButton.setChecked(!isChecked);
		fragment.updateTax();
		Drawable drawable;
		if(isChecked)
		{
			drawable = fragment.getResources().getDrawable(R.drawable.pitong_xz);
			fragment.ordinaryHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			fragment.ordinaryHousingLayout.setVisibility(View.VISIBLE);
			fragment.nonOrdinaryHousingLayout.setVisibility(View.GONE);
		} else
		{
			drawable = fragment.getResources().getDrawable(R.drawable.putong_wxz);
			fragment.ordinaryHousingButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			fragment.ordinaryHousingLayout.setVisibility(View.GONE);
			fragment.nonOrdinaryHousingLayout.setVisibility(View.VISIBLE);
		}
	}
}
