/*
 * A pull-to-refresh list whose header holds a recommendation grid and a category grid. The
 * inflated root view is kept across view recreations and detached from any earlier parent before
 * it is returned. Each view creation starts a refresh, and the refresh runs loadData. loadData
 * checks the network, then sends a request to a URL read from user preferences, with the common
 * parameters plus a version field, and passes FindCallback a reference to this fragment. The
 * needRefresh flag lets the list reload when a hidden fragment is shown again.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.ClassGridAdapter;
import com.ralbemex.adapter.FindListAdapter;
import com.ralbemex.adapter.RecommendGridAdapter;
import com.ralbemex.data.QuickItemData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentFind extends Fragment implements XListView.LoadListener {
	
	XListView listView;
	View headerView;
	ClassGridAdapter classAdapter;
	FindListAdapter listAdapter;
	RecommendGridAdapter recommendAdapter;
	ArrayList<QuickItemData> classItems;
	ArrayList<QuickItemData> listItems;
	ArrayList<QuickItemData> recommendItems;
	View recommendMain;
	private InnerGridView recommendGrid;
	private InnerGridView classGrid;
	private View rootView;
	/**
	 * When true, showing this fragment again after it was hidden starts a refresh; onRefresh
	 * resets it to false.
	 */
	boolean needRefresh=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three lists are created once per fragment instance, before any view exists, so they
		// outlive view recreation.
		classItems=new ArrayList<QuickItemData>();
		listItems=new ArrayList<QuickItemData>();
		recommendItems=new ArrayList<QuickItemData>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is cached in a field, so later onCreateView calls return the same view tree
		// instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find, null);
			// Only a fresh root gets its header, adapters and footer; a reused one keeps those it has.
			initViews(rootView, inflater);
			listView.initFooter();
		}
		// A reused root can still be attached to the container of the earlier view, and a view
		// that has a parent cannot be added to another, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// This runs on every view creation, fresh or reused, so the list reloads each time the
		// view comes back.
		listView.startRefresh();
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// listView is null until the first onCreateView, and a hide or show change can arrive
		// before that.
		if(!hidden&&needRefresh&&listView!=null){
			listView.startRefresh();
		}
	}

	private void initViews(View parent, LayoutInflater inflater ) {
		View header_back = parent.findViewById(R.id.header_back);
		header_back.setVisibility(View.GONE);
		TextView title = (TextView) parent.findViewById(R.id.header_title);	
		title.setText("发现");	
		listView=(XListView)parent.findViewById(R.id.find_list);
		headerView=inflater.inflate(R.layout.find_header, null);
		// The header starts out GONE.
		headerView.setVisibility(View.GONE);
		recommendMain=headerView.findViewById(R.id.find_recommend_main);
		recommendGrid=(InnerGridView) headerView.findViewById(R.id.find_recommend_gridview);
		recommendAdapter=new RecommendGridAdapter(getActivity());
		recommendGrid.setAdapter(recommendAdapter);
		classGrid=(InnerGridView) headerView.findViewById(R.id.find_class_gridview);
		classAdapter=new ClassGridAdapter(getActivity());
		classGrid.setAdapter(classAdapter);
		listView.addHeaderView(headerView);
		listAdapter=new FindListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		// This fragment receives the list's refresh callbacks.
		listView.setXListViewListener(this);
	}
	
	
	@Override
	public void onRefresh() {
		// Clearing the flag first means a later show skips the refresh unless the flag is set
		// again.
		needRefresh=false;
		loadData();
	}
	
	private void loadData(){
		// getActivity() returns null once the fragment is detached, and a refresh can end after
		// that.
		if(!isAdded())
			return;
		if(!CommonUtils.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), R.string.network_not_connected, Toast.LENGTH_SHORT).show();
			// No request goes out here, so the refresh indicator is stopped at once rather than
			// left spinning.
			listView.stopRefresh();
		}else{
			String url= UserPrefs.getInstance(getActivity()).getFindUrl();
			HashMap<String,String> params= CommonParams.getCommonParams(getActivity());
			params.put("bversion", "1");
			// FindCallback receives this fragment and handles the response.
			new RequestBuilder().setUrl(url).setParams(params).execute(new FindCallback(this));
		}
	}	
	
}
