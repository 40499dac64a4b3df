/*
 * Shows the checked state of the tax fragment's first-home toggle as its left icon: the yes
 * drawable while checked, the no drawable otherwise. Only the icon changes.
 */
package com.ralbemex.tool;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.ralbemex.grzxbgcx.R;

class FirstYesNoCheckListener
	implements CompoundButton.OnCheckedChangeListener {

	final FragmentTax fragment;
	
	FirstYesNoCheckListener(FragmentTax outer)
	{
		fragment = outer;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Drawable drawable;
		if(isChecked)
		{
			drawable = fragment.getResources().getDrawable(R.drawable.yes);
			// Only the left slot is filled; passing null for the other slots clears any top, right
			// or bottom drawable the button had.
			fragment.firstHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else
		{
			drawable = fragment.getResources().getDrawable(R.drawable.no);
			fragment.firstHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}
}
