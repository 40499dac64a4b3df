/*
 * Recomputes the fragment's tax whenever the attached view gains or loses focus, then logs the
 * change.
 */
package com.ralbemex.tool;

import android.util.Log;
import android.view.View;

class AreaFocusChangeListener
	implements View.OnFocusChangeListener {

	final FragmentTax fragment;
	
	AreaFocusChangeListener(FragmentTax fragment)
	{
		this.fragment = fragment;
	}

	public void onFocusChange(View view, boolean hasFocus)
	{
		fragment.updateTax();
		Log.i("mHousetaxMianji", "change");
	}
}
