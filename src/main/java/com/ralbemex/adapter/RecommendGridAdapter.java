/*
 * Backs a grid of recommendation images. Each cell only loads its item's picture and attaches a
 * RecommendClickListener keyed by position. Context and items stay package-visible because that
 * listener reads them.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralbemex.data.QuickItemData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;

public class RecommendGridAdapter extends BaseAdapter {
    Context context;
    ArrayList<QuickItemData> items;

    public RecommendGridAdapter(Context context){
        this.context = context;
        items=new ArrayList<QuickItemData>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position index, the same value as getItemId.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflate = LayoutInflater.from(context);
            convertView = inflate.inflate(R.layout.recommend_item, null);
        }
        ImageView img = (ImageView)ViewFinder.find(convertView, R.id.recomment_item_img);
        final QuickItemData data = items.get(i);
        CommonUtils.loadImage(img, data.getPic(), R.drawable.rect_mid_default, null);
        // The listener stores only the index, so it reports and opens whatever item sits there
        // when tapped.
        convertView.setOnClickListener(new RecommendClickListener(this, i));
        return convertView;
    }

    /**
     * Copies the list in place. The grid shows it after notifyDataSetChanged.
     */
    public void setData(ArrayList<QuickItemData> list) {
        items.clear();
        items.addAll(list);
    }

}
