/*
 * Grid adapter for the book colour choices. Each cell's background is recoloured from the item's
 * colour string, a mark shows on selected items, and each cell gets a click listener that moves
 * the selection to its colour.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralbemex.adapter.GenericListAdapter;
import com.ralbemex.adapter.ItemViewHolder;
import com.ralbemex.data.DecorationBookData;
import com.ralbemex.grzxbgcx.R;

import java.util.List;

class DecorationBookColorAdapter extends GenericListAdapter<DecorationBookData> {

    final DecorationBookEditDialog.DecorationBookDialogBuilder builder;

    DecorationBookColorAdapter(DecorationBookEditDialog.DecorationBookDialogBuilder builder, Context context, int res, List<DecorationBookData> list) {
        super(context, res, list);
        this.builder = builder;
    }

    @Override
    protected void bindView(ItemViewHolder holder, DecorationBookData item, int pos) {
        // The background is null when the item layout sets none, and the colour step is then
        // skipped.
        Drawable drawable = holder.getRootView().getBackground();
        GradientDrawable shape = null;
        if (drawable != null) {
            // mutate() gives this cell its own state, so other cells keep their colours.
            shape = (GradientDrawable)drawable.mutate();
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a
            // string it cannot parse.
            shape.setColor(Color.parseColor(item.getBookColor()));
        }
        ImageView bookMark = (ImageView)holder.getView(R.id.book_mark);
        if (item.isSelected()) {
            bookMark.setVisibility(View.VISIBLE);
        } else {
            bookMark.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, because a recycled cell may now show a different
        // item.
        holder.getRootView().setOnClickListener(new DecorationBookColorClickListener(this, item));
    }

}
