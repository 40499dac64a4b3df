package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.PopDialog;

/**
 * After a report application (or a login while one is under way): the report is not ready yet;
 * a dialog offers to log in again.
 */
public class FragmentCIDealAfterApply extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ci_deal_after_apply, null);
        view.findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.header_title)).setText("申请报告");
        // The dialog opens each time the view is created, including after recreation. Both
        // buttons' listeners get this fragment.
        new PopDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("最新报告申请中，征信中心生成报告后请重新登录查看")
                .setPositiveButton("重新登录", new DealAfterApplyLoginClickListener(this))
                .setNegativeButton("知道了", new DealAfterApplyDismissListener(this))
                .create().show();
        return view;
    }

    /**
     * Only the back button uses this listener. It closes the whole activity, not just this screen.
     */
    @Override
    public void onClick(View view) {
        getActivity().finish();
    }
}
