/*
 * Shows a home screen for house-loan tools: a grid of four quick-entry items and two image entries
 * that each log an analytics event and open ToolSingleActivity with a tool id. The quick list is
 * built once in onCreate because onCreateView hands it to the grid's adapter and needs it filled
 * by then.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.QuickItemAdapter;
import com.ralbemex.data.CommonQuickData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.InnerGridView;

import java.util.ArrayList;

public class FragmentHouseLoanTotal extends Fragment implements View.OnClickListener {
    private InnerGridView quickGrid;
    private ArrayList<CommonQuickData> quickList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initQuickData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from XML are not resolved
        // against container; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_houseloantotal,null);

        // The shared header's back button is hidden and its title replaced, since this screen has
        // no back action of its own.
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("首页");

        quickGrid = (InnerGridView) view.findViewById(R.id.houseloantotal_quick);

        ((ImageView) view.findViewById(R.id.houseloantotal_zhengxin)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.houseloantotal_zhuangxiu)).setOnClickListener(this);

        // quickList was filled in onCreate, so the grid shows all four items as soon as the data
        // is set.
        QuickItemAdapter adapter = new QuickItemAdapter(getActivity());
        quickGrid.setAdapter(adapter);
        adapter.setData(quickList);

        return view;
    }

    @Override
    public void onClick(View view) {
        // A fresh intent is built per click, and the new-task flag is set before the switch so
        // both branches launch with it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()){
            case R.id.houseloantotal_zhengxin:{
                // Both entries log the same event name and differ only in the tool id, which is
                // also passed to ToolSingleActivity under TOOLID_KEY.
                AVAnalytics.onEvent(getActivity(),"房贷首页入口统计","1004");
                intent.setClass(getActivity(), ToolSingleActivity.class);
                intent.putExtra("TOOLID_KEY","1004");
                getActivity().startActivity(intent);
            }
            break;
            case R.id.houseloantotal_zhuangxiu:{
                AVAnalytics.onEvent(getActivity(),"房贷首页入口统计","1012");
                intent.setClass(getActivity(), ToolSingleActivity.class);
                intent.putExtra("TOOLID_KEY","1012");
                getActivity().startActivity(intent);
            }
            break;

        }
    }

    private void initQuickData(){
        quickList = new ArrayList<CommonQuickData>();
        String[] titles = {"购房力","算房贷","房产税","早还贷"};
        String[] subTitles = {"能买多大house","合理方案减轻压力","购房成本之一","早日告别房奴"};
        // drawable resource ids stored as strings
        String[] pics = {"2130837689","2130837692","2130837694","2130837693"};

        String[] values = {"1011","1001","1008","1007"};

        // The four arrays are parallel, so index i in each forms one item and they must keep the
        // same order and length; the loop runs over titles, so a shorter array would throw.
        for (int i = 0; i < titles.length; i++ ){
            CommonQuickData data = new CommonQuickData();
            data.setTitle(titles[i]);
            data.setSubTitle(subTitles[i]);
            data.setPic(pics[i]);
            data.setValue(values[i]);
            quickList.add(data);
        }
    }
}
