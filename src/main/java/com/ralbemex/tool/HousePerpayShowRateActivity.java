/*
 * Shows the commercial and provident-fund rate tables, each read from the JSON string in the
 * intent extra "housePerPayRate". onCreate parses the "BuzzRate" and "CounRate" tables into maps
 * from name to "short,long" and sorts each map's keys with its own comparator. It then binds the
 * two tab titles to a RateTabAdapterListener that is given this activity. RateAdapter draws one
 * row per sorted key and looks up that key's rates in the map it was built with.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.BaseDataAdapter;
import com.ralbemex.adapter.ItemViewHolder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 利率表：商业贷款、公积金贷款的基准利率，新的在前
 */
public class HousePerpayShowRateActivity extends BaseActivity implements View.OnClickListener {

	private final static String[] loanTypes = { "商业贷款", "公积金贷款" };

	ListView listView;
	RateAdapter adapter, countryAdapter;
	List<String> buzzKeys, countryKeys;
	Map<String, String> buzzRateMap, countryRateMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_perpay_show_rate);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("利率表");
		String rateJson = getIntent().getStringExtra("housePerPayRate");
		buzzRateMap = parseRates(rateJson, "BuzzRate");
		countryRateMap = parseRates(rateJson, "CounRate");
		buzzKeys = new ArrayList<String>(buzzRateMap.keySet());
		Collections.sort(buzzKeys, new ShowCommercialRatePeriodComparator(this));
		countryKeys = new ArrayList<String>(countryRateMap.keySet());
		Collections.sort(countryKeys, new ShowProvidentRatePeriodComparator(this));
		listView = (ListView) findViewById(R.id.show_rate_list);
		RateTabAdapterListener tabListener = new RateTabAdapterListener(this);
		((CaiyiSwitchTitle) findViewById(R.id.show_rate_tab)).bindTitles(Arrays.asList(loanTypes), tabListener);
		// Fills the list for the first tab at start by calling the listener a tab click uses.
		tabListener.onTabClick(0);
	}

	/**
	 * The table as the early-repayment screen reads it: data → type → one "name":"short,long" pair
	 * per entry. A broken table leaves the entries read so far.
	 */
	private Map<String, String> parseRates(String rateJson, String type) {
		Map<String, String> rates = new HashMap<String, String>();
		try {
			// The "data" value is read as a string and then parsed again, so it can be either a
			// nested object or JSON text.
			JSONObject data = new JSONObject(new JSONObject(rateJson).getString("data"));
			JSONObject table = new JSONObject(data.getString(type));
			Iterator<String> it = table.keys();
			while (it.hasNext()) {
				// Each entry's value is itself a one-pair object. Stripping quotes and braces
				// turns {"N":"S,L"} into N:S,L. The split then gives the name N and the rates
				// "S,L". The outer key from it.next() is dropped and the inner name becomes the
				// map key, so a repeated name keeps the last value read.
				String value = table.getString(it.next()).replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "");
				String[] pair = value.split(":");
				rates.put(pair[0], pair[1]);
			}
		} catch (Exception e) {
			// A failure is only printed, and the caller gets whatever was read before it. An empty
			// map gives an empty, sorted key list and a tab with no rows.
			e.printStackTrace();
		}
		return rates;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	/**
	 * items is the sorted key list passed to the base adapter, so row position follows the
	 * comparator's order.
	 */
	class RateAdapter extends BaseDataAdapter<String> {

		private final Map<String, String> rates;

		RateAdapter(List<String> keys, Map<String, String> rates) {
			super(HousePerpayShowRateActivity.this, keys);
			this.rates = rates;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = ItemViewHolder.obtain(context, convertView, R.layout.house_perpay_rate_item, parent, position);
			String name = items.get(position);
			// The text before the comma is shown as the short-term rate and the text after it as
			// the long-term rate: "S,L" becomes S% and L%.
			String[] shortLong = rates.get(name).split(",");
			holder.setText(R.id.rate_item_name, name);
			holder.setText(R.id.rate_item_short, shortLong[0] + "%");
			holder.setText(R.id.rate_item_long, shortLong[1] + "%");
			return holder.getRootView();
		}
	}
}
