/*
 * Full-screen popup with one wheel of text choices plus OK and cancel buttons. The constructor
 * inflates the layout, loads the given list into the wheel with the first item selected, and wires
 * the cancel, confirm and outside-touch listeners. Confirm reports the chosen index and text to
 * the caller. The public methods change the items, the selection and the visible row count after
 * construction.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;

// 单列选择弹窗
public class SingleWheelPopupWindow extends PopupWindow {
    /**
     * Read by the touch listener to find pop_layout.
     */
    View popupView;
    private TextView okButton;
    /**
     * Read by the confirm listener for the chosen index and text.
     */
    final WheelView wheelView;
    public interface OnSingleSelectListener {
        public void onSingleSelected(int index, String text);
    }

    public SingleWheelPopupWindow(Context ctx, ArrayList list, final OnSingleSelectListener listener, WheelView.WheelSelectListener l) {
        popupView = LayoutInflater.from(ctx).inflate(
                R.layout.tax_nianxian, null);
        okButton = (TextView) popupView.findViewById(R.id.ok);
        View cancelButton = popupView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new SingleWheelPopupCancelListener(this));
        wheelView = (WheelView) popupView.findViewById(R.id.wheel_view);
        wheelView.setData(list);
        wheelView.setDefault(0);
        wheelView.setOnSelectListener(l);
        okButton.setOnClickListener(new SingleWheelPopupConfirmListener(this, listener));
        setOutsideTouchable(true);
        popupView.setOnTouchListener(new SingleWheelPopupTouchListener(this));
        setContentView(popupView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xfff));
        setAnimationStyle(R.style.dialog_animation);
    }

    public void resetSelection() {
        wheelView.setDefault(0);
    }

    public void setSelectedIndex(int index) {
        // An index at or past the end of the list is ignored, keeping the current selection; for
        // example, with 5 items, index 5 does nothing.
        if (index < wheelView.getListSize()) {
            wheelView.setDefault(index);
        }
    }

    public void setItems(ArrayList<String> titles) {
        wheelView.setData(titles);
    }

    public void setVisibleItemCount(int counts) {
        wheelView.setItemNumberShow(counts);
    }
}
