/*
 * Rate screen with two pages in a ViewPager, a FragmentTaxComm and a FragmentTaxJingJi. Their tabs
 * are drawn by a CaiyiSwitchTitle bound to the pager, with the two titles given in the same order
 * as the fragments. The inner adapter serves pages straight from the activity's fragments list.
 * The header back button closes the screen.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaxShowActivity extends BaseActivity implements View.OnClickListener, CaiyiSwitchTitle.OnTabChangeListener {

	private ViewPager viewPager;
	private List<Fragment> fragments;
	/**
	 * The title at index i labels fragments.get(i), so both lists must keep the same length and
	 * order.
	 */
	private final String[] titles = {"家庭住房", "经济适用房"};
	private CaiyiSwitchTitle switchTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tax);

		initViews();
	}

	private void initViews() {
		switchTitle = (CaiyiSwitchTitle) findViewById(R.id.tax_show_tab);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		fragments = new ArrayList<>();
		// The list is filled before the adapter is created, because getItem and getCount read it
		// directly.
		fragments.add(new FragmentTaxComm());
		fragments.add(new FragmentTaxJingJi());
		viewPager.setAdapter(new TaxPagerAdapter(getSupportFragmentManager()));
		switchTitle.bindViewPager(viewPager, Arrays.asList(titles), this);
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("费率");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back: {
				finish();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * As a FragmentPagerAdapter it lets the FragmentManager keep each page once created, so
	 * getItem is asked only for a position that has no fragment yet.
	 */
	class TaxPagerAdapter extends FragmentPagerAdapter {

		public TaxPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onTabChanged(int switchState) {

	}
}
