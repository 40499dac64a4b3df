/*
 * Binds book tiles for a list of DecorationBookData. A tile whose id is -1 is drawn as the add
 * tile with a blank name. Every other tile shows its name on a background tinted with the book's
 * colour, a mark when it is selected and, while FragmentDecorationTallyBook.editMode is on, a
 * check or uncheck icon. Each bind attaches a DecorationBookClickListener for that item, which
 * reports taps through the listener given to setListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.DecorationBookData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.tool.FragmentDecorationTallyBook;

public class DecorationBookAdapter extends GenericListAdapter<DecorationBookData>{
	
	/**
	 * Package-visible so DecorationBookClickListener can read it; while it is null, taps change
	 * the checked flag but report nothing.
	 */
	DecorationBookListener listener;
	
	public DecorationBookAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
    protected void bindView(ItemViewHolder viewHolder, DecorationBookData item, int position) {
		ImageView addImage = viewHolder.getView(R.id.add_img);
		ImageView markImage = viewHolder.getView(R.id.book_mark);
		ImageView checkImage = viewHolder.getView(R.id.check_img);
		TextView bookName = viewHolder.getView(R.id.book_name);
		
		// Id -1 marks the add tile; it gets no tint, mark or check icon.
		if (item.getBookId() == -1){
			addImage.setVisibility(View.VISIBLE);
			markImage.setVisibility(View.GONE);
			checkImage.setVisibility(View.GONE);
			bookName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decoration_book_add_bg));
			viewHolder.setText(R.id.book_name, "");
			
		}else {
			addImage.setVisibility(View.GONE);
			bookName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decoration_book_bg));
			viewHolder.setText(R.id.book_name, item.getBookName());

			// The background set just above is cast to GradientDrawable, so the decoration_book_bg
			// resource has to be a shape drawable.
			GradientDrawable grad = (GradientDrawable) viewHolder.getView(R.id.book_name).getBackground();
            if (grad != null) {
           		// 更改纯色; mutate() gives this tile its own state, so other tiles keep their colours
          		grad.mutate();
          		// Color.parseColor accepts forms such as "#FF8800" and throws
          		// IllegalArgumentException on a string it cannot parse.
          		grad.setColor(Color.parseColor(item.getBookColor()));
            }
			if (item.isSelected()){
				markImage.setVisibility(View.VISIBLE);
			}else {
				markImage.setVisibility(View.GONE);
			}
			if (FragmentDecorationTallyBook.editMode){
				checkImage.setVisibility(View.VISIBLE);
			}else {
				checkImage.setVisibility(View.GONE);
			}
			
			// The icon is chosen from the item's checked flag, which DecorationBookClickListener
			// flips on each tap in edit mode.
			if (FragmentDecorationTallyBook.editMode){
				checkImage.setVisibility(View.VISIBLE);
				if (item.isChecked()){
					checkImage.setImageResource(R.drawable.icon_check);
				}else {
					checkImage.setImageResource(R.drawable.icon_uncheck);
				}
                
			}else {
				checkImage.setVisibility(View.GONE);
			}
		}
		// This runs after the base getView has set an ItemClickListener on the same root, so it
		// replaces that listener and startDetail is not reached from these tiles.
		viewHolder.getRootView().setOnClickListener(new DecorationBookClickListener(this, item));
	}

    public void setListener(DecorationBookListener listener) {
		this.listener = listener;
	}


	/**
	 * onBookClick gets plain taps, including taps on the add tile; onBookCheck gets edit-mode
	 * taps, after the checked flag has already been toggled.
	 */
	public interface DecorationBookListener{
        void onBookClick(DecorationBookData book);

        void onBookCheck(DecorationBookData book);
	}
}
