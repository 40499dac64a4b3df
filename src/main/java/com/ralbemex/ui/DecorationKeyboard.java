/*
 * Bottom panel holding a numeric keypad, a remark EditText, a value TextView and an OK key. It
 * slides in and out by animating its own translationY between 0 and its measured height, and the
 * keypad row's height can be animated open or shut. Each key click is turned into a KeyAction and
 * a string and passed to one OnKeyClickListener.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

public class DecorationKeyboard extends LinearLayout implements
		View.OnClickListener {

	private OnKeyClickListener keyClickListener;

	LinearLayout keyboardLayout;

	private EditText remarkEdit;

	private TextView valueEdit;

	private TextView okButton;

	private String keyValue;

	private KeyAction keyAction;

	/**
	 * The listener receives one of these with each key; digit and point keys report num.
	 */
	public enum KeyAction {
		num, ok, del, operator, clear;
	}

	private final int keyColumns = 4;

	LinearLayout contentView;

	private int screenWidth;

	public DecorationKeyboard(Context context) {
		this(context, null);
	}

	public DecorationKeyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(11)
	public DecorationKeyboard(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		screenWidth = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.decoration_keyboard, this, true);
		okButton = (TextView) contentView.findViewById(R.id.key_ok);
		keyboardLayout = (LinearLayout) contentView.findViewById(R.id.keyboard);
		remarkEdit = (EditText) contentView.findViewById(R.id.remark_edit);
		valueEdit = (TextView) contentView.findViewById(R.id.value_edit);

		// The keypad's layout-param height from the inflated layout is kept as the target that
		// expandKeyboard returns to after a collapse.
		keyboardWidth = keyboardLayout.getLayoutParams().width;
		keyboardHeight = keyboardLayout.getLayoutParams().height;
		bindKeyListeners();

	}

	private int keyboardWidth;

	private int keyboardHeight;

	private boolean defaultVisible = true;

	/**
	 * Animates from the current offset to height minus that offset: with a measured height of 400,
	 * a shown panel (0) goes to 400 and a hidden one (400) comes back to 0.
	 */
	@TargetApi(11)
	public void toggle() {
		float translationY = this.getTranslationY();
		animateTranslation(translationY, this.getMeasuredHeight()
				- translationY);
	}

	/**
	 * Always starts from 0, so calling it on an already hidden panel first jumps it back to fully
	 * shown.
	 */
	@TargetApi(11)
	public void hide() {
		animateTranslation(0, this.getMeasuredHeight());

	}


	/**
	 * While true, animateTranslation ignores every slide request.
	 */
	boolean animationLocked = false;

	@TargetApi(11)
	private void animateTranslation(float from, float to) {
		if (animationLocked) {
			return;
		}
		// A new animator is built per call, with this view as target and its own update and state
		// listeners.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
		valueAnimator.setTarget(this);
		valueAnimator.setInterpolator(new AccelerateInterpolator());
		valueAnimator.addUpdateListener(new KeyboardSlideListener(this));
		valueAnimator.addListener(new KeyboardAnimationStateListener(this));
		valueAnimator.setDuration(300).start();
	}

	/**
	 * Fully shown at offset 0 and hidden at offset equal to the measured height; any offset in
	 * between, such as mid-slide, returns defaultVisible, which stays true.
	 */
	@TargetApi(11)
	public boolean isPanelVisible() {
		if (this.getTranslationY() == 0) {
			return true;
		} else if (this.getTranslationY() == this.getMeasuredHeight()) {
			return false;
		} else {
			return defaultVisible;
		}

	}

	/**
	 * Grows the keypad from its current height back to the height read at start-up over 300 ms.
	 */
	@TargetApi(11)
	public void expandKeyboard() {
		LinearLayout.LayoutParams lp = (LayoutParams) keyboardLayout
				.getLayoutParams();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.height, keyboardHeight);
		valueAnimator.setTarget(keyboardLayout);
		valueAnimator.addUpdateListener(new ContentHeightUpdateListener(
				this, lp));
		valueAnimator.setDuration(300).start();
	}

	/**
	 * Shrinks the keypad to zero height over 100 ms, faster than it expands.
	 */
	@TargetApi(11)
	public void collapseKeyboard() {
		LinearLayout.LayoutParams lp = (LayoutParams) keyboardLayout
				.getLayoutParams();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.height, 0);
		valueAnimator.setTarget(keyboardLayout);
		valueAnimator.addUpdateListener(new PanelHeightUpdateListener(this,
				lp));
		valueAnimator.setDuration(100).start();
	}

	public void clearInput() {
		remarkEdit.setText("");
		valueEdit.setText("");
	}

	/**
	 * Children still get the event through the base class, but returning true claims every touch
	 * so none reach views behind the panel.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}

	public void setOnKeyClickListener(OnKeyClickListener listener) {
		keyClickListener = listener;
	}

	private void bindKeyListeners() {
		findViewById(R.id.key_0).setOnClickListener(this);
		findViewById(R.id.key_1).setOnClickListener(this);
		findViewById(R.id.key_2).setOnClickListener(this);
		findViewById(R.id.key_3).setOnClickListener(this);
		findViewById(R.id.key_4).setOnClickListener(this);
		findViewById(R.id.key_5).setOnClickListener(this);
		findViewById(R.id.key_6).setOnClickListener(this);
		findViewById(R.id.key_7).setOnClickListener(this);
		findViewById(R.id.key_8).setOnClickListener(this);
		findViewById(R.id.key_9).setOnClickListener(this);
		findViewById(R.id.key_point).setOnClickListener(this);
		findViewById(R.id.key_del).setOnClickListener(this);
		findViewById(R.id.key_clear).setOnClickListener(this);
		findViewById(R.id.key_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reset on every click, so only del, clear and OK change the action; an unlisted id keeps
		// the previous keyValue with action num.
		keyAction = KeyAction.num;
		switch (v.getId()) {
		case R.id.key_7:
			keyValue = "7";
			break;
		case R.id.key_8:
			keyValue = "8";
			break;
		case R.id.key_9:
			keyValue = "9";
			break;
		case R.id.key_4:
			keyValue = "4";
			break;
		case R.id.key_5:
			keyValue = "5";
			break;
		case R.id.key_6:
			keyValue = "6";
			break;
		case R.id.key_del:
			keyValue = "del";
			keyAction = KeyAction.del;
			break;
		case R.id.key_1:
			keyValue = "1";
			break;
		case R.id.key_2:
			keyValue = "2";
			break;
		case R.id.key_3:
			keyValue = "3";
			break;
		// The decimal point is reported as a num action, so the listener tells it apart only by
		// its value.
		case R.id.key_point:
			keyValue = ".";
			break;
		case R.id.key_0:
			keyValue = "0";
			break;
		case R.id.key_clear:
			keyValue = "clear";
			keyAction = KeyAction.clear;
			break;
		// The OK key reports whatever text the button currently shows rather than a fixed value.
		case R.id.key_ok:
			keyValue = okButton.getText().toString();
			keyAction = KeyAction.ok;
			break;
		default:
			break;
		}
		if (keyClickListener != null) {
			keyClickListener.onKeyClick(keyAction, keyValue);
		}
	}

	public static interface OnKeyClickListener {
		public void onKeyClick(KeyAction keyAction, String keyValue);
	}
}
