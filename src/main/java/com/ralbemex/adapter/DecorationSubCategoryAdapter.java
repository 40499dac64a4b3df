/*
 * Grid adapter for sub-categories. Each cell shows a name and a logo, and shows a delete icon only
 * when the item is in delete mode and is not a system item. Taps, long presses and delete taps go
 * to small listener classes. These forward to actionListener, which may be null and is checked by
 * each listener. notifyDataSetChanged also reports each refresh to actionListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

public class DecorationSubCategoryAdapter extends BaseDataAdapter<DecorationSubCategoryData> {

    public interface SubCategoryActionListener {
        void onSubCategoryDelete(DecorationSubCategoryData data);
        void onSubCategoryClicked(DecorationSubCategoryData item);
        void onSubCategoryLongClick(DecorationSubCategoryData item);
        void onDataChanged();
    }

    SubCategoryActionListener actionListener;

    public DecorationSubCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View itemView, ViewGroup parent) {
        // Recycles the cell view when one is given, so every field must be reset below.
        if(itemView==null){
            itemView = LayoutInflater.from(context).inflate(R.layout.decoration_subcategory_grid_item, parent, false);
        }

        TextView nameTv = ViewFinder.find(itemView, R.id.sub_category_name);
        ImageView logoImg = ViewFinder.find(itemView, R.id.logo);
        ImageView deleteImg = ViewFinder.find(itemView, R.id.delete);

        DecorationSubCategoryData itemData = items.get(position);

        // System sub-categories never get a delete icon, even in delete mode. When hidden, the
        // icon is GONE, so any listener left on a recycled view cannot be tapped.
        if (itemData.isShowDelete() && !itemData.isSystem()) {
            deleteImg.setVisibility(View.VISIBLE);
            deleteImg.setOnClickListener(new SubCategoryDeleteClickListener(this, itemData));
        } else {
            deleteImg.setVisibility(View.GONE);
        }

        nameTv.setText(itemData.getName());
        logoImg.setImageResource(RalbemexMap.getSubCategoryLogo(itemData));
        // New listeners are attached on each bind so a recycled cell acts on its current item, not
        // on the one it showed before.
        itemView.setOnClickListener(new SubCategoryClickListener(this, itemData));
        itemView.setOnLongClickListener(new SubCategoryLongClickListener(this, itemData));

        return itemView;
    }

    public void setActionListener(SubCategoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Runs the normal refresh first, then tells actionListener if one is set. Without a listener
     * it is just a plain refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (actionListener != null) {
            actionListener.onDataChanged();
        }
    }
}
