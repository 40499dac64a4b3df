/*
 * Lists promoted apps with title, subtitle and image. Each row's click goes to a
 * GoodAppClickListener holding the row's item.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.QuickItemData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;

public class GoodAppAdapter extends BaseAdapter {
	Context context;
	private ArrayList<QuickItemData> items;
	
	public GoodAppAdapter(Context context){
		this.context = context;
		items=new ArrayList<QuickItemData>();
	}	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position rather than the item.
		return arg0;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		if (view==null){
			LayoutInflater inflate= LayoutInflater.from(context);
			view = inflate.inflate(R.layout.goodapp_item, null);
		}
		QuickItemData data=items.get(i);
		TextView title=(TextView)ViewFinder.find(view, R.id.goodapp_title);
		TextView subTitle=(TextView)ViewFinder.find(view, R.id.goodapp_subtitle);
		ImageView img = (ImageView)ViewFinder.find(view, R.id.goodapp_img);
		title.setText(data.getTitle());
		subTitle.setText(data.getSubTitle());
		CommonUtils.loadImage(img, data.getPic(), R.drawable.rect_default, null);
		// The item is captured at bind time, so the listener is unaffected by later setData calls.
		view.setOnClickListener(new GoodAppClickListener(this, data));
		return view;
	}
	
	/**
	 * Replaces the contents in place. The view refreshes only after notifyDataSetChanged.
	 */
	public void setData(ArrayList<QuickItemData> list){
		items.clear();
		items.addAll(list);
	}
}
