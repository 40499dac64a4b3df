/*
 * Gson type token for the same List<WuXainCityRate> type, holding a reference to FragmentWuXian
 * instead of a loader.
 */
package com.ralbemex.tool;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.WuXainCityRate;

import java.util.List;

class CityRateTypeToken extends TypeToken<List<WuXainCityRate>> {

	final FragmentWuXian fragment;

	CityRateTypeToken(FragmentWuXian fragment)
	{
		this.fragment = fragment;
	}
}
