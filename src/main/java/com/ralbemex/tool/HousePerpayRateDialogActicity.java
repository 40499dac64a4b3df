/*
 * Presents a list dialog for choosing a house loan rate, with tabs for commercial and
 * provident-fund loans and a cancel button that closes it. The rate tables under data.BuzzRate and
 * data.CounRate are read into name-to-value maps, from housePerPayRate.json in assets or from the
 * rate string stored in UserPrefs. onCreate sorts each table's names with its own period
 * comparator and builds value lists in the same order, with an empty value at index 0. It then
 * fills the list with the commercial names after a leading 自定义 entry. Item clicks go to
 * RateItemClickListener and tab switches go to RateTypeTabListener, both given this activity.
 */
package com.ralbemex.tool;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 选择商贷、公积金贷款利率
 * 
 */
public class HousePerpayRateDialogActicity extends Activity implements View.OnClickListener {

	private final static String[] loanTypes = { "商业贷款", "公积金贷款" };
	private CaiyiSwitchTitle tabTitle;

	private static final String[] commercialRateNames = { "自定义输入利率", "15年10月基准利率", "15年8月基准利率", "15年6月基准利率", "15年5月基准利率",
			"15年3月基准利率", "14年11月基准利率", "12年7月基准利率" };

	/**
	 * Eight rates paired by index with commercialRateNames; index 0 is the custom-input entry,
	 * with rate 0.
	 */
	private static final Float[] commercialRates = { 0f, 4.9f, 5.15f, 5.4f, 5.56f, 5.59f, 6.15f, 6.55f };

	private static final String[] providentRateNames = { "自定义输入利率", "15年8月公积金贷款利率", "15年6月公积金贷款利率", "15年5月公积金贷款利率",
			"15年3月公积金贷款利率", "14年11月公积金贷款利率", "12年7月公积金贷款利率" };

	/**
	 * Seven rates paired by index with providentRateNames; index 0 is the custom-input entry, with
	 * rate 0.
	 */
	private static final Float[] providentRates = { 0f, 3.35f, 3.5f, 3.75f, 4f, 4.25f, 4.5f };

	ListView listView;
	ArrayAdapter<String> adapter;
	List<String> dialogItems;
	int selectedTab;

	private HashMap countRates;

	private HashMap buzzRates;

	/**
	 * Static, so shared by every instance of this activity; onCreate replaces both lists with
	 * empty ones each time the activity opens.
	 */
	private static ArrayList<String> selectedCommercial;

	private static ArrayList<String> selectedProvident;

	/**
	 * Static: one listener is shared by all instances of this dialog.
	 */
	static RateSelectListener rateSelectListener;

	List<String> countRateKeys;

	List<String> buzzRateKeys;

	List<String> countRateValues;

	List<String> buzzRateValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.activity_rate_dialog, null));

		loadBuzzRates();
		loadCountRates();
		// The keys are copied into a list so they can be sorted, since HashMap order is arbitrary.
		Set countRateKeySet = countRates.keySet();
		countRateKeys = new ArrayList<String>(countRateKeySet);
		Collections.sort(countRateKeys, new ProvidentRatePeriodComparator(this));
		countRateValues = new ArrayList<String>();
		for (int i = 0; i < countRateKeys.size(); i++) {
			// Values follow the sorted key order, so index i of countRateKeys matches index i of
			// countRateValues before the shift below.
			countRateValues.add((String) countRates.get(countRateKeys.get(i)));
		}
		// The empty value at index 0 lines values up with list positions once 自定义 is put first:
		// position 0 is custom, and position 1 is the first sorted key.
		countRateValues.add(0, "");
		Set buzzRateKeySet = buzzRates.keySet();
		buzzRateKeys = new ArrayList<String>(buzzRateKeySet);
		Collections.sort(buzzRateKeys, new CommercialRatePeriodComparator(this));
		buzzRateValues = new ArrayList<String>();
		for (int i = 0; i < buzzRateKeys.size(); i++) {
			buzzRateValues.add((String) buzzRates.get(buzzRateKeys.get(i)));
		}
		buzzRateValues.add(0, "");

		selectedCommercial = new ArrayList<String>();
		selectedProvident = new ArrayList<String>();

		listView = (ListView) findViewById(R.id.list_dialog_list);
		dialogItems = new ArrayList<String>();
		// The list opens on the commercial names, matching the first tab.
		dialogItems.addAll(buzzRateKeys);
		dialogItems.add(0, "自定义");
		adapter = new ArrayAdapter<String>(this, R.layout.list_dialog_item, dialogItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RateItemClickListener(this));
		tabTitle = (CaiyiSwitchTitle) findViewById(R.id.house_dialog_tab);
		tabTitle.bindTitles(Arrays.asList(loanTypes), new RateTypeTabListener(this));
		findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
	}

	/**
	 * 读取BuzzRate利率表
	 */
	private void loadBuzzRates() {
		buzzRates = new HashMap();
		String assetsRate;
		try {
			assetsRate = CommonUtils.readStreamToString(getAssets().open("housePerPayRate.json", AssetManager.ACCESS_BUFFER));
			String storeRate = UserPrefs.getInstance(this).getHousePerPayRate();
			// 已保存的利率数据含“月”时优先使用，否则使用assets中的数据
			if (storeRate.contains("月")) {
				assetsRate = storeRate;
			}
			JSONObject jsRate = new JSONObject(assetsRate);
			String data = jsRate.getString("data");
			data = new JSONObject(data).getString("BuzzRate");
			JSONObject rates = new JSONObject(data);
			Iterator<String> it = rates.keys();
			// 遍历jsonObject数据，添加到Map对象
			while (it.hasNext()) {
				String key = String.valueOf(it.next());

				String value = rates.getString(key);
				// Each value is expected to be an inner object holding one pair; stripping quotes
				// and braces turns {"a":"b"} into a:b, and the split makes a the map key and b its
				// value.
				value = value.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "");

				// Only the first two parts are used; a value with no colon throws, which ends the
				// loop through the catch.
				String[] address = value.split(":");
				buzzRates.put(address[0], address[1]);
			}
		} catch (Exception e) {
			// On any failure the map keeps whatever pairs were added before it, possibly none, and
			// onCreate continues with that map.
			e.printStackTrace();
			Log.i("tag", "buzzRate==rates.toString===" + buzzRates.toString());
		}
	}

	/**
	 * 读取CounRate利率表
	 */
	private void loadCountRates() {
		countRates = new HashMap();
		String assetsRate;
		try {
			assetsRate = CommonUtils.readStreamToString(getAssets().open("housePerPayRate.json", AssetManager.ACCESS_BUFFER));
			String storeRate = UserPrefs.getInstance(this).getHousePerPayRate();
			// 已保存的利率数据含“月”时优先使用，否则使用assets中的数据
			if (storeRate.contains("月")) {
				assetsRate = storeRate;
			}
			JSONObject jsRate = new JSONObject(assetsRate);
			String data = jsRate.getString("data");
			data = new JSONObject(data).getString("CounRate");
			JSONObject rates = new JSONObject(data);
			Iterator<String> it = rates.keys();
			// 遍历jsonObject数据，添加到Map对象
			while (it.hasNext()) {
				String key = String.valueOf(it.next());

				String value = rates.getString(key);
				value = value.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "");

				String[] address = value.split(":");
				// Same parsing as loadBuzzRates, applied to the CounRate object.
				countRates.put(address[0], address[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tag", "countRate==countRate.toString===" + countRates.toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_dialog_cancle:
			finish();
			break;
		}
	}

	public interface RateSelectListener {

		/**
		 * Receives the loan type, the list of rate names and the chosen rate value as a string.
		 */
		public void onRateSelected(int rateType, List<String> rateNames, String rateValue);
	}

}
