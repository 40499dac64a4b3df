/*
 * Backs a grid of article categories. Each cell shows an item's picture and title, and each cell
 * gets an ArticleClassClickListener bound to its position. The context and items fields are
 * package-visible because that listener reads them directly when clicked.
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

public class ClassGridAdapter extends BaseAdapter {
	Context context;
	ArrayList<QuickItemData> items;
	
	public ClassGridAdapter(Context context){
		this.context = context;
		items=new ArrayList<QuickItemData>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, the same value getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused; only a null view is inflated, with no parent attached.
		if (view==null){
			LayoutInflater inflate= LayoutInflater.from(context);
			view = inflate.inflate(R.layout.find_article_class_item, null);
		}
		ImageView icon=(ImageView)ViewFinder.find(view, R.id.find_articlclass_item_img);
		TextView title=(TextView)ViewFinder.find(view, R.id.find_articlclass_item_title);
		CommonUtils.loadImage(icon, items.get(position).getPic(), R.drawable.round_default, null);
		title.setText(items.get(position).getTitle());
		// A new listener is set on every bind, so a recycled cell always opens the item at its
		// current position.
		view.setOnClickListener(new ArticleClassClickListener(this, position));
		return view;			
	}

	/**
	 * Copies the list's contents into the adapter's own list. Nothing here notifies the view, so
	 * the grid refreshes only once notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<QuickItemData> list) {
		items.clear();
		items.addAll(list);
	}
}
