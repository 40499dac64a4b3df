/*
 * Gson type token capturing List<WuXainCityRate>, so a JSON array can be deserialized into a typed
 * list; it holds a reference to its CityRateLoader.
 */
package com.ralbemex.tool;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.WuXainCityRate;

import java.util.List;

class CityRateListTypeToken
	extends TypeToken<List<WuXainCityRate>> {

	final FragmentWuXian.CityRateLoader loader;
	
	CityRateListTypeToken(FragmentWuXian.CityRateLoader loader)
	{
		this.loader = loader;
	}
}
