/*
 * Two-wheel picker dialog that is built on the first show() and reused afterwards. show() acts as
 * a toggle: it dismisses a visible dialog, or else reapplies the defaults and shows it again.
 * LeftWheelListener and RightWheelListener write the settled positions into leftIndex and
 * rightIndex. Submit passes that pair to OnConfirmListener and then dismisses. setDefault sets the
 * wheels' starting positions for the next showing and also the pair reported if no wheel moves.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;

public class WheelPickerDialog implements View.OnClickListener {

    private Context context;
    private OnConfirmListener listener;

    private String title;
    private ArrayList<String> leftData;
    private ArrayList<String> rightData;

    private TextView titleView;
    private WheelView leftWheel;
    private WheelView rightWheel;

    private Dialog dialog;

    /**
     * Package-private so the wheel listeners can write them; submit reads them.
     */
    int leftIndex = 0;
    int rightIndex = 0;
    private int defaultLeft = 0;
    /**
     * By default the right wheel starts on its second entry.
     */
    private int defaultRight = 1;

    /**
     * Both lists are copied, so later changes by the caller do not reach the wheels.
     */
    public WheelPickerDialog(Context context, String title, ArrayList<String> leftData,
                             ArrayList<String> rightData, OnConfirmListener listener) {
        this.context = context;
        this.title = title;
        this.leftData = new ArrayList<String>();
        this.leftData.addAll(leftData);
        this.rightData = new ArrayList<String>();
        this.rightData.addAll(rightData);
        this.listener = listener;
    }

    public void show()
    {
        if(dialog == null)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.p2pcompare_pop_layout, null);
            view.findViewById(R.id.p2pcompare_pop_close).setOnClickListener(this);
            view.findViewById(R.id.p2pcompare_pop_submit).setOnClickListener(this);
            titleView = view.findViewById(R.id.p2pcompare_pop_title);
            leftWheel = view.findViewById(R.id.p2pcompare_pop_left);
            rightWheel = view.findViewById(R.id.p2pcompare_pop_right);
            titleView.setText(title);
            leftWheel.setData(leftData);
            leftWheel.setOnSelectListener(new LeftWheelListener(this));
            leftWheel.setDefault(defaultLeft);
            rightWheel.setOnSelectListener(new RightWheelListener(this));
            rightWheel.setData(rightData);
            rightWheel.setDefault(defaultRight);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
        }
        else if(dialog.isShowing())
        {
            dialog.dismiss();
        }
        else {
            // Reopening re-applies the defaults, to the wheels and to the submitted pair.
            setDefault(defaultLeft, defaultRight);
            leftWheel.setDefault(defaultLeft);
            rightWheel.setDefault(defaultRight);
            dialog.show();
        }
    }

    /**
     * Does not move wheels that are already on screen; the new positions apply on the next show().
     */
    public void setDefault(int left, int right)
    {
        defaultLeft = left;
        leftIndex = left;
        defaultRight = right;
        rightIndex = right;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.p2pcompare_pop_close:
                // Close dismisses without notifying the listener.
                if(dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                break;
            case R.id.p2pcompare_pop_submit:
                // Reports the last positions the wheels settled on, or the defaults if neither
                // wheel has moved since they were applied.
                listener.onConfirm(leftIndex, rightIndex);
                dialog.dismiss();
                break;
        }
    }

    public interface OnConfirmListener
    {
        void onConfirm(int left, int right);
    }
}
