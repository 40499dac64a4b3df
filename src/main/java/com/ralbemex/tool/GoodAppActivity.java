/*
 * Shows a pull-to-refresh list of recommended apps, with a back button in the header. The list's
 * refresh calls back into onRefresh, which runs loadGoodApps. With a network, loadGoodApps sends
 * the common parameters to the good-app URL held in UserPrefs and passes the reply to
 * AppListCallback with this activity; without one, it ends the refresh.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.GoodAppAdapter;
import com.ralbemex.data.QuickItemData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodAppActivity extends BaseActivity implements View.OnClickListener, XListView.LoadListener {
	GoodAppAdapter adapter;
	ArrayList<QuickItemData> items;
	XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_goodapp);
		items = new ArrayList<QuickItemData>();
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("精品推荐");
		
		listView = (XListView)findViewById(R.id.goodapp_list);
		listView.setXListViewListener(this);
		adapter = new GoodAppAdapter(this);
		listView.setAdapter(adapter);
		// Puts the list into its refreshing state as the screen opens; loads arrive through the
		// XListView listener set above.
		listView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadGoodApps();
	}

	private void loadGoodApps() {
		// Without a network connection a toast is shown, the refresh ends and no request is made.
		if (CommonUtils.isNetworkAvailable(this)) {
			String url_list = UserPrefs.getInstance(this).getGoodAppUrl();
			HashMap<String, String> params = CommonParams.getCommonParams(this);
			// The adapter is not passed to the request; AppListCallback receives the activity
			// instead.
			new RequestBuilder().setUrl(url_list).setParams(params)
					.execute(new AppListCallback(this));
		} else {
			Toast.makeText(this, R.string.network_not_connected,
					Toast.LENGTH_SHORT).show();
			listView.stopRefresh();
		}
	}

}
