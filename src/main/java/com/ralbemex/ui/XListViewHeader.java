/*
 * Pull-to-refresh header whose visible height the list sets while the user drags. initView must be
 * called after construction, and after setFirstShowHeader if the header should start visible,
 * because it creates the views the other methods use. setState switches between a progress view
 * and a hint view backed by a loading drawable. setVisiableHeight resizes the inner layout and
 * passes the height to that drawable as progress against a trigger height.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbemex.util.CommonUtils;
import com.ralbemex.grzxbgcx.R;

public class XListViewHeader extends LinearLayout {
    private View progressView;
    private View hintView;
    private LinearLayout headerLayout;
     
    private int state = STATE_NORMAL; 

    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 2;

    // 下拉进度的参考高度
    private float triggerHeight;
    private SaleLoadingDrawable headerDrawable;

    private boolean firstShowHeader = false;

    public void setFirstShowHeader(boolean flag) {
        firstShowHeader = flag;
    }

    public XListViewHeader(Context context) {
        super(context);
    }
     
    public void initView() {
        // In the layout editor's preview nothing is inflated, and the header stays empty.
        if (isInEditMode()) return;

        // 初始情况，设置为底部隐藏
        int initialHeight = 0;
        // WRAP_CONTENT starts the header at its natural height; otherwise height 0 keeps it
        // hidden.
        if (firstShowHeader) initialHeight = LayoutParams.WRAP_CONTENT;
        // The trigger height is what CommonUtils.dpToPx returns for 80, and it is used as the
        // drawable's full-progress reference.
        triggerHeight = CommonUtils.dpToPx(getContext(), 80.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, initialHeight); 
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(  
                R.layout.xlistview_header, null);
        addView(headerLayout, lp);
        hintView = headerLayout.findViewById(R.id.xlistview_header_hint);
        progressView = headerLayout.findViewById(R.id.xlistview_header_progressbar);
        headerDrawable = new SaleLoadingDrawable(getContext());
        hintView.setBackgroundDrawable(headerDrawable);
    }

    public void setState(int state) {  
        // Any state other than STATE_REFRESHING shows the hint and hides the progress view.
        if (state == STATE_REFRESHING) {
            progressView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        }

        this.state = state; 
    }

    // 设置header的高度
    public void setVisiableHeight(int height) {
        // Heights of 0 or less clamp to 0 and reset the state to normal; for example, -20 gives
        // height 0 with the hint showing.
        if (height <= 0) {
            setState(STATE_NORMAL);
            height = 0;
        }
        LayoutParams realParams = (LayoutParams)headerLayout.getLayoutParams();
        realParams.height = height;
        headerLayout.setLayoutParams(realParams);
        // For example, a height of 120 against a trigger height of 240 hands the drawable 120 out
        // of 240.
        headerDrawable.setProgress(height, triggerHeight);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, which can lag a height just set through setVisiableHeight
        // until the next layout pass.
        return headerLayout.getHeight();
    }
}
