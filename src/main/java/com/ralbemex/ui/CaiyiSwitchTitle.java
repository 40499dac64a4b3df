/*
 * Builds a horizontally scrolling tab strip: each title becomes a TabView inside a TabContainer
 * row, and a filled bar of height lineHeight is drawn under the selected tab between indicatorLeft
 * and indicatorRight. Titles come from bindViewPager, where clicks and selectTab go through the
 * ViewPager and its page-selected callback moves the indicator, or from bindTitles, where clicks
 * move the indicator directly and report to an OnTabClickListener. moveIndicator is the shared
 * step that recolours labels, sets selectedIndex, centres the chosen tab and starts the two edge
 * animators. Tabs narrower than the strip are widened evenly, and the indicator inset grows to
 * match.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

public class CaiyiSwitchTitle extends HorizontalScrollView implements View.OnClickListener {
	private int activeTextColor;
	private int disabledTextColor;
	private int textSize;
	int lineHeight;
	private int lineColor;
	private int tabPadding;
	private boolean showDivider;
	private int dividerColor;
	/**
	 * Pixel edges of the indicator bar in TabContainer coordinates; indicatorRight of 0 makes
	 * TabContainer.onDraw compute both edges from the selected tab on the next draw.
	 */
	int indicatorLeft = 0;
	int indicatorRight = 0;
	private int selectedIndex = 0;// 当前页面
	private int indicatorInset = 0;// 指示器横向左右偏移
	private List<String> titles = new ArrayList<String>();
	Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator leftEdgeAnimator;
	private ValueAnimator rightEdgeAnimator;
	
	private OnTabChangeListener changeListener;
	private OnTabClickListener clickListener;
	private ViewPager viewPager;
	
	TabContainer tabContainer;

	private void init(Context context, AttributeSet attrs, int defStyle) {

		// The container is the scroll view's only child; onMeasure checks getChildCount() against
		// it.
		tabContainer = new TabContainer(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		addView(tabContainer, lp);
		setDrawingCacheBackgroundColor(0);

		Resources r = context.getResources();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.switchTitle, defStyle, 0);
		activeTextColor = a.getColor(
				R.styleable.switchTitle_st0ActiveColor,
				r.getColor(R.color.switchTitleTxtActive));
		disabledTextColor = a.getColor(
				R.styleable.switchTitle_st1DisabledColor,
				r.getColor(R.color.switchTitleTxtDisable));
		lineHeight = a.getDimensionPixelSize(
				R.styleable.switchTitle_st4LineHeight, r
						.getDimensionPixelSize(R.dimen.switchTitleLineHeight));
		lineColor = a.getColor(R.styleable.switchTitle_st2LineColor,
				r.getColor(R.color.switchTitleline));
		textSize = a
				.getDimensionPixelSize(
						R.styleable.switchTitle_st3TextSize,
						r.getDimensionPixelSize(R.dimen.switchTitleTxtSize));
		tabPadding = a
				.getDimensionPixelSize(
						R.styleable.switchTitle_st5TabPadding, r.getDimensionPixelSize(R.dimen.switchTitleTabPadding));
		// Each label is padded by tabPadding on both sides, so half that padding keeps the bar
		// narrower than the tab; TabContainer.onMeasure widens it when tabs are stretched.
		indicatorInset = tabPadding / 2;
		showDivider = a.getBoolean(R.styleable.switchTitle_st6ShowDivider, false);
		dividerColor = a.getColor(R.styleable.switchTitle_st7DividerColor, Color.parseColor("#cfcfcf"));
		a.recycle();

		indicatorPaint.setColor(lineColor);
		indicatorPaint.setStyle(Paint.Style.FILL);

		setupAnimators();
	}

	public CaiyiSwitchTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public CaiyiSwitchTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CaiyiSwitchTitle(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no tabs the view takes the full size of both specs and skips the scroll view
		// measure.
		if (getChildCount() > 0 && tabContainer.getChildCount() > 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	        // When the tabs are narrower than the strip, the container is re-measured EXACTLY at
	        // that width so TabContainer spreads the spare space over the tabs.
	        final int parentWidth = getMeasuredWidth();
	        if(tabContainer.getMeasuredWidth()<parentWidth){
				final int scrollViewChildHeightMeasureSpec = getChildMeasureSpec(
						heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
						tabContainer.getLayoutParams().height);
				final int scrollViewChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						parentWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);

				tabContainer.measure(scrollViewChildWidthMeasureSpec, scrollViewChildHeightMeasureSpec);
	        }
		}else{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Snaps the indicator to the full left and right edges of the selected tab, without the
		// inset, then redraws the container.
		if (tabContainer != null && tabContainer.getChildCount() > 0) {
			View v = tabContainer.getChildAt(selectedIndex);
			indicatorLeft = v.getLeft();
			indicatorRight = v.getRight();
			
			tabContainer.invalidate();
		}
	}

	/**
	 * Rebuilds every tab from scratch; the inset goes back to half the padding because any stretch
	 * is recomputed in the next measure. Only the tab at selectedIndex starts in the active
	 * colour.
	 */
	private void populateTabs(List<String> titles){
		indicatorInset = tabPadding / 2;
		tabContainer.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final TabView tabView = new TabView(getContext(), i);
			tabView.setTitle(titles.get(i));
			if (selectedIndex == i) {
				tabView.setLabelColor(activeTextColor);
			} else {
				tabView.setLabelColor(disabledTextColor);
			}
			tabView.setOnClickListener(this);
			tabContainer.addView(tabView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
	}
	
	public int getNowPageId(){
		return selectedIndex;
	}
	
	/**
	 * Titles must already be bound, since an empty list makes this lookup throw.
	 */
	public CharSequence getNowPageTitle(){
		return titles.get(selectedIndex);
	}

	/**
	 * Selecting with no titles only stores the index; the bind methods clamp it later.
	 */
	public void selectTab(int id) {
		if(titles.size() == 0){
			selectedIndex = id;
			return;
		}
		// Out-of-range ids are clamped: with 4 titles, -2 becomes 0 and 9 becomes 3.
		id = Math.max(0, Math.min(id, titles.size() - 1));
		if (selectedIndex == id) {
			return;
		}
		// With a pager, the change is left to onPageSelected so the indicator moves once the page
		// is actually selected.
		if (viewPager != null) {
			viewPager.setCurrentItem(id);
		}else{
			moveIndicator((TabView) tabContainer.getChildAt(selectedIndex),
					(TabView) tabContainer.getChildAt(id));
			// moveIndicator has already set selectedIndex to id, so the listener gets the new
			// index.
			if(clickListener != null){
				clickListener.onTabClick(selectedIndex);
			}
		}
	}
	
	/**
	 * A null titles list falls back to six built-in titles; a null pager throws
	 * IllegalArgumentException after the title list has already been replaced.
	 */
	public void bindViewPager(ViewPager viewPager, List<String> titles, OnTabChangeListener listener) {
		this.titles.clear();
		if(titles == null){
			this.titles.add("投注");
			this.titles.add("合买");
			this.titles.add("开奖");
			this.titles.add("排行");
			this.titles.add("预测");
			this.titles.add("玩法");
		}else{
			this.titles.addAll(titles);
		}
		if (viewPager == null || this.titles.size() == 0) {
			throw new IllegalArgumentException();
		}
		this.viewPager = viewPager;
		// The stored index, possibly set by selectTab before any titles existed, is clamped to the
		// new list before tabs are built.
		selectedIndex = Math.max(0, Math.min(selectedIndex, this.titles.size() - 1));
		populateTabs(this.titles);
		changeListener = listener;
		clickListener = null;
		// The pager is moved before the page listener is attached, so this initial selection is
		// not reported through PageChangeListener.
		this.viewPager.setCurrentItem(selectedIndex);
		this.viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * A null or empty list is ignored and leaves the previous tabs, mode and listeners in place;
	 * otherwise the pager link is dropped and clicks switch tabs directly.
	 */
	public void bindTitles(List<String> titles, OnTabClickListener listener) {
		if(titles == null || titles.size() == 0){
			return;
		}
		this.titles.clear();
		this.titles.addAll(titles);
		selectedIndex = Math.max(0, Math.min(selectedIndex, this.titles.size() - 1));
		populateTabs(this.titles);
		viewPager = null;
		changeListener = null;
		clickListener = listener;
	}

	private class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (changeListener != null) {
				changeListener.onTabChanged(arg0);
			}
			TabView lastTab = (TabView) tabContainer.getChildAt(selectedIndex);
			TabView chosenTab = (TabView) tabContainer.getChildAt(arg0);
			moveIndicator(lastTab, chosenTab);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Clicks on the already selected tab do nothing; other clicks either page the ViewPager or, in
	 * title mode, notify the listener and then call selectTab.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof TabView) {
			int tabId = ((TabView) v).getIndex();
			if (tabId == selectedIndex) {// 选中当前tab
				return;
			}
			if (viewPager != null) {
				viewPager.setCurrentItem(tabId);
			} else {
				if(clickListener != null){
					clickListener.onTabClick(tabId);
					this.selectTab(tabId);
				}else{
					this.selectTab(tabId);
				}
			}
		}
	}

	/**
	 * Before the first layout getWidth() is 0, so only the colours and index change and the bar is
	 * placed by onDraw or onSizeChanged. The same tab passed twice also skips the animation.
	 */
	private void moveIndicator(final TabView lastTab, final TabView chosenTab) {
		// Scroll and animate only once laid out
		if (lastTab != chosenTab && getWidth() != 0) {
			// Scrolls so the chosen tab is centred: a tab at left 400 and 120 wide in a 720 wide
			// strip gives 400 - (720 - 120) / 2 = 100.
			smoothScrollTo(chosenTab.getLeft() - (getWidth() - chosenTab.getWidth()) / 2, 0);
			animateIndicator(lastTab.getLeft() + indicatorInset,
					lastTab.getRight() - indicatorInset,
					chosenTab.getLeft() + indicatorInset,
					chosenTab.getRight() - indicatorInset);
		}
		selectedIndex = chosenTab.getIndex();
		lastTab.setLabelColor(disabledTextColor);
		chosenTab.setLabelColor(activeTextColor);
	}

	/**
	 * Both animators share one duration and interpolator and differ only in their update listener;
	 * animateIndicator reuses them for every move.
	 */
	private void setupAnimators() {
		leftEdgeAnimator = new ValueAnimator();
		leftEdgeAnimator.setDuration(300L);
		leftEdgeAnimator
				.setInterpolator(new AccelerateDecelerateInterpolator());
		leftEdgeAnimator
				.addUpdateListener(new IndicatorLeftUpdateListener(this));

		rightEdgeAnimator = new ValueAnimator();
		rightEdgeAnimator.setDuration(300L);
		rightEdgeAnimator
				.setInterpolator(new AccelerateDecelerateInterpolator());
		rightEdgeAnimator.addUpdateListener(new IndicatorRightUpdateListener(this));
	}

	/**
	 * Running animations are cancelled first, so a rapid second move restarts from the given start
	 * edges rather than where the bar was drawn.
	 */
	private void animateIndicator(int initLeft, int initRight, int growLeft,
			int growRight) {
		if (leftEdgeAnimator.isRunning()) {
			leftEdgeAnimator.cancel();
		}
		if (rightEdgeAnimator.isRunning()) {
			rightEdgeAnimator.cancel();
		}

		leftEdgeAnimator.setIntValues(new int[]{initLeft, growLeft});
		rightEdgeAnimator.setIntValues(new int[]{initRight, growRight});
		// The edge on the side of travel starts first and the trailing edge 100 ms later, so the
		// bar stretches toward the new tab before it shrinks.
		if (initLeft < growLeft) {
			leftEdgeAnimator.setStartDelay(100L);
			rightEdgeAnimator.setStartDelay(0L);
		} else {
			leftEdgeAnimator.setStartDelay(0L);
			rightEdgeAnimator.setStartDelay(100L);
		}
		leftEdgeAnimator.start();
		rightEdgeAnimator.start();
	}
	
	/**
	 * Horizontal row of TabView children that also draws the indicator bar along its bottom edge.
	 */
	class TabContainer extends LinearLayout{
		
		public TabContainer(Context context) {
			super(context);
			setOrientation(HORIZONTAL);	
			// Resolves to the enclosing CaiyiSwitchTitle, since LinearLayout has no such method,
			// so the scroll view stretches the row to its own width.
			setFillViewport(true);
			// A LinearLayout skips onDraw by default, which would leave the indicator undrawn.
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Guards the draw until the selected tab exists, for example right after
			// removeAllViews.
			if (getChildCount() > selectedIndex) {
				if (indicatorLeft <= indicatorRight) {
					// First draw after layout: the edges are taken from the selected tab with the
					// inset and the strip scrolls to centre it, using the same formula as
					// moveIndicator.
					if (indicatorRight == 0) {
						View v = getChildAt(selectedIndex);
						indicatorLeft = v.getLeft() + indicatorInset;
						indicatorRight = v.getRight() - indicatorInset;
						
						int offset = v.getLeft() - (CaiyiSwitchTitle.this.getWidth() - v.getWidth()) / 2;
						smoothScrollTo(offset, 0);
					}
					canvas.drawRect(indicatorLeft, getHeight()
							- lineHeight, indicatorRight, getHeight(), indicatorPaint);
				}
			}
		}
		
		/**
		 * HorizontalScrollView first measures this row without a width limit, giving its natural
		 * width; the EXACTLY pass from CaiyiSwitchTitle.onMeasure then hands out the spare width.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			if (widthMode == MeasureSpec.UNSPECIFIED 
				|| widthMode == MeasureSpec.AT_MOST) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else if (widthMode == MeasureSpec.EXACTLY) {
				if (getChildCount() > 0 ) {
					final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
					final int childCount = getChildCount();
					// Uses the width from the previous natural pass: a 720 strip over 600 of tabs
					// with 3 tabs gives 40 extra each; integer division drops any remainder, so 7
					// tabs get 17 each and 1 px stays unused.
					final int extraPerChild = (parentWidth - getMeasuredWidth()) / childCount;
					for (int i= 0; i< childCount; i++){
						View child = getChildAt(i);									
						int childHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
						int childWidth = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extraPerChild, MeasureSpec.EXACTLY); 
						child.measure(childWidth, childHeight);
					}
					setMeasuredDimension(parentWidth, MeasureSpec.getSize(heightMeasureSpec));
					// The inset is left alone while either edge animator runs, so a measure
					// mid-animation does not jump the bar.
					if (extraPerChild != 0 && !leftEdgeAnimator.isRunning() && !rightEdgeAnimator.isRunning()) {
						// Half the added width is added to the inset so the bar keeps its
						// unstretched width: tabPadding 20 and 40 extra gives an inset of 30.
						indicatorInset = tabPadding / 2 + extraPerChild / 2;
						View v = getChildAt(selectedIndex);
						int newIndicatorLeft = v.getLeft() + indicatorInset;
						if (newIndicatorLeft != indicatorLeft) {
							indicatorLeft = newIndicatorLeft;
							indicatorRight = v.getRight() - indicatorInset;
							postInvalidate(v.getLeft(), getHeight() - lineHeight, v.getRight(), getHeight());
						}
					}
				}
			}
		}
	}

	/**
	 * One tab: a centred label whose index is its position in the title list, plus an optional 1
	 * px divider on its right edge.
	 */
	private class TabView extends RelativeLayout {
		private int index;
		private TextView label;
		private View divider;

		public TabView(Context context, int index) {
			super(context);
			this.index = index;
			initViews(context);
		}

		private int getIndex() {
			return index;
		}

		private void initViews(Context context) {
			label = new TextView(context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			label.setGravity(Gravity.CENTER);
			label.setBackgroundResource(R.drawable.common_btn_selector);
			label.setPadding(tabPadding, 0, tabPadding, 0);
			RelativeLayout.LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(CENTER_HORIZONTAL);
			lp.addRule(CENTER_VERTICAL);
			addView(label, lp);
			
			// The divider follows the showDivider attribute read in init, so it applies to every
			// tab built after construction.
			if(showDivider){
				divider = new View(context);
				divider.setBackgroundColor(dividerColor);
				RelativeLayout.LayoutParams lp2 = new LayoutParams(1, LayoutParams.MATCH_PARENT);
				lp2.addRule(ALIGN_PARENT_RIGHT);
				lp2.addRule(CENTER_VERTICAL);
				lp2.setMargins(0, 0, 0, 0);
				addView(divider, lp2);
			}
		}

		private void setTitle(String title) {
			label.setText(title);
		}

		private void setLabelColor(int color) {
			label.setTextColor(color);
		}


	}

	public interface OnTabChangeListener {
		public void onTabChanged(int index);
	}
	
	public interface OnTabClickListener {
		public void onTabClick(int index);
	}
}
