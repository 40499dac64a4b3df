/*
 * A year-and-month picker shown as a full-screen popup window. The constructor inflates the
 * layout, fills one wheel with years and the other with months 1 to 12, and preselects the current
 * year and month. It then wires the cancel, confirm and outside-touch listeners, which read the
 * popupView and wheel fields. Confirm reports each wheel's index and text to the caller's
 * listener.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbemex.util.CommonUtils;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;

// 年月选择弹窗
public class DatePickerPopup extends PopupWindow {
    /**
     * Package-visible so the touch listener can find pop_layout inside it.
     */
    View popupView;
    private TextView okButton;
    /**
     * Read by the confirm listener when OK is tapped.
     */
    final WheelView yearWheel;
    final WheelView monthWheel;
    public interface OnDateSelectListener {
        public void onDateSelected(int yearIndex, String year, int monthIndex, String month);
    }

    public DatePickerPopup(Context ctx, ArrayList list, final OnDateSelectListener listener, WheelView.WheelSelectListener l) {
        ArrayList<String> yearList = new ArrayList<String>();
        // The upper bound is exclusive, so the years run from 1997 to 2098, giving 102 entries.
        for (int i=1997; i<2099; i++) {
            yearList.add(i+"");
        }
        ArrayList<String> monthList = new ArrayList<String>();
        for (int i=1; i<=12; i++) {
            monthList.add(i+"");
        }
        popupView = LayoutInflater.from(ctx).inflate(
                R.layout.bottom_data_pop, null);
        okButton = (TextView) popupView.findViewById(R.id.ok);
        View cancelButton = popupView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DatePopupCancelListener(this));
        yearWheel = (WheelView) popupView.findViewById(R.id.wheel_view);
        yearWheel.setData(yearList);
        yearWheel.setOnSelectListener(l);
        // 设置默认值
        yearWheel.setDefault(yearList.indexOf(CommonUtils.getCurrentYear()+""));
        monthWheel = (WheelView) popupView.findViewById(R.id.wheel_view_two);
        monthWheel.setData(monthList);
        monthWheel.setOnSelectListener(l);
        // Months are stored without leading zeros, so the current month's plain text, such as "7",
        // matches index 6.
        monthWheel.setDefault(monthList.indexOf(CommonUtils.getCurrentMonth()+""));
        okButton.setOnClickListener(new DatePopupConfirmListener(this, listener));
        // With outside touches and focus enabled, the window takes the touch events. The touch
        // listener dismisses it on a release above the content.
        setOutsideTouchable(true);
        popupView.setOnTouchListener(new DatePopupTouchListener(this));
        setContentView(popupView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xfff));
        setAnimationStyle(R.style.dialog_animation);
    }
}
