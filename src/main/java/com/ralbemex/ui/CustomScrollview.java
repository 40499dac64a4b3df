/*
 * ScrollView that calls a single registered OnScrollListener after each scroll position change,
 * carrying no offsets.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，主要监听滚动状态
 *
 */
public class CustomScrollview  extends ScrollView{
	
	private OnScrollListener scrollListener;

	public CustomScrollview(Context context) {
		super(context);
	}

	public CustomScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called after the base class has handled the change, and nothing happens
		// while none is set.
		if(scrollListener != null){
			scrollListener.onScroll();
		}
	}
	
	public void setOnScrollLisener(OnScrollListener l){
		scrollListener = l;
	}

	public static interface OnScrollListener{
		void onScroll();
	}
}
