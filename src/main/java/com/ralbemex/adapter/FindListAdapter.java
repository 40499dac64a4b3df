/*
 * Backs the article list. Each row shows an item's picture, title and subtitle. Tapping a row
 * hands that item to an ArticleClickListener, which opens the article page.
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

public class FindListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<QuickItemData> items;
	
	public FindListAdapter(Context context){
		this.context = context;
		items=new ArrayList<QuickItemData>();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		// Only a null view is inflated. Recycled rows are refilled by the lines below.
		if (view==null){
			LayoutInflater inflate= LayoutInflater.from(context);
			view = inflate.inflate(R.layout.article_item, null);
		}
		ImageView img=(ImageView)ViewFinder.find(view, R.id.article_img);
		TextView title=(TextView)ViewFinder.find(view, R.id.article_title);
		TextView subTitle=(TextView)ViewFinder.find(view, R.id.article_subtitle);
		QuickItemData data = items.get(i);
		// rect_default is passed as the fallback image to CommonUtils.loadImage.
		CommonUtils.loadImage(img, data.getPic(), R.drawable.rect_default, null);
		title.setText(data.getTitle());
		subTitle.setText(data.getSubTitle());
		view.setOnClickListener(new ArticleClickListener(this, data));
		return view;
	}

	/**
	 * Copies the list's contents into the adapter's own list without notifying the view; the list
	 * shows them after notifyDataSetChanged.
	 */
	public void setData(ArrayList<QuickItemData> list) {
		items.clear();
		items.addAll(list);
	}

}
