/*
 * Lists financial products in a pull-to-refresh list, and lets the user sort them or open a
 * comparison screen. A refresh reaches loadData through onRefresh; loadData checks the network and
 * sends a request whose callback is given this fragment. The products field is the shared list
 * that sorting reorders in place and that the compare button serializes to JSON. The list, a
 * no-data view and a network-error view take turns being visible, and tapping either of the last
 * two starts a new refresh.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.adapter.P2PListAdapter;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.net.bean.FinancialProductBean;
import com.ralbemex.ui.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FragmentP2PCompare extends Fragment implements View.OnClickListener,XListView.LoadListener{
    XListView listView;
    ArrayList<FinancialProductBean> products;

    /**
     * The last applied order: 1 is year rate, 2 is day profit, 3 is priority. It starts at 3,
     * matching the default tab.
     */
    int sortType = 3;

    private P2PListAdapter adapter;

    private View noDataView,netErrorView;

    private TextView yearRateTab,dayRateTab,defaultTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the list outlives view recreation.
        products = new ArrayList<FinancialProductBean>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p2pcompare,null);
        view.findViewById(R.id.p2p_comparein).setOnClickListener(this);

        yearRateTab = (TextView) view.findViewById(R.id.p2p_yearrate_first);
        yearRateTab.setOnClickListener(this);

        dayRateTab = (TextView) view.findViewById(R.id.p2p_dayrate_first);
        dayRateTab.setOnClickListener(this);

        defaultTab = (TextView) view.findViewById(R.id.p2p_default_first);
        defaultTab.setOnClickListener(this);

        listView = (XListView) view.findViewById(R.id.p2p_list);
        // Registers this fragment for the list's refresh callbacks; onRefresh below leads into
        // loadData.
        listView.setXListViewListener(this);

        adapter = new P2PListAdapter(getActivity());
        listView.setAdapter(adapter);

        noDataView = view.findViewById(R.id.p2p_nodata);
        noDataView.setVisibility(View.GONE);
        noDataView.setOnClickListener(this);

        netErrorView = view.findViewById(R.id.p2p_neterror);
        netErrorView.setOnClickListener(this);
        netErrorView.setVisibility(View.GONE);

        // Starts the list's refresh for every newly created view.
        listView.startRefresh();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.p2p_comparein: {
                // A comparison needs at least two products.
                if (products == null || products.size() < 2) {
                    Toast.makeText(getActivity(), "暂无理财产品数据,请刷新产品列表", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), P2PCompareActivity.class);
                Gson gson = new Gson();
                // The whole list goes as one JSON string under ALL_PRODUCT_KEY, in its current
                // sorted order.
                intent.putExtra("ALL_PRODUCT_KEY",gson.toJson(products));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case R.id.p2p_yearrate_first: {
                sortBy(1);
            }
            break;
            case R.id.p2p_dayrate_first: {
                sortBy(2);
            }
            break;
            case R.id.p2p_default_first: {
                sortBy(3);
            }
            break;
            case R.id.p2p_nodata:
                listView.startRefresh();
                break;
            case R.id.p2p_neterror: {
                listView.startRefresh();
            }
            break;
        }
    }

    /**
     * Sorts products in place, highlights only the chosen tab, hands the list to the adapter and
     * stops the refresh indicator. An unknown type leaves the order unchanged and no tab
     * highlighted, but still updates the adapter. Declared package-private, so other classes in
     * this package can call it.
     */
    final void sortBy(int type){
        if (products == null || products.size()<1){
            Toast.makeText(getActivity(),"暂未获取到数据",Toast.LENGTH_LONG).show();
            return ;
        }
        // Every tab is reset to grey first, so the chosen case only has to highlight its own tab.
        yearRateTab.setTextColor(Color.parseColor("#535353"));
        dayRateTab.setTextColor(Color.parseColor("#535353"));
        defaultTab.setTextColor(Color.parseColor("#535353"));
        switch (type){
            case 3:{
                Collections.sort(products, new PriorityComparator());
                defaultTab.setTextColor(Color.parseColor("#4282cc"));
                sortType = 3;
            }
            break;
            case 1:{
                Collections.sort(products,new YearRateComparator());
                yearRateTab.setTextColor(Color.parseColor("#4282cc"));
                sortType = 1;
            }
            break;
            case 2:{
                Collections.sort(products,new DayProfitComparator());
                dayRateTab.setTextColor(Color.parseColor("#4282cc"));
                sortType = 2;
            }
            break;
        }
        // The same list object is passed each time, already reordered in place.
        adapter.setData(products);
        listView.stopRefresh();
    }

    private void loadData(){
        // Visibility is reset before the network check so that an earlier error or empty state is
        // cleared; when offline, showNetError hides the list again.
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            showNetError();
            return;
        }
        String url = UserPrefs.getInstance(getActivity()).getProductListUrl();
        HashMap<String, String> params = CommonParams
                .getCommonParams(getActivity());
        // The callback holds this fragment, and the request's result is handled there.
        new RequestBuilder().setUrl(url).setParams(params).execute(new FinancialProductCallback(this));
    }

    private void showNetError(){
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private, so other classes in the package can switch the screen to the empty state.
     */
    final void showNoData(){
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Ascending by priority: the smaller getPPriority value sorts first.
     */
    class PriorityComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPriority((FinancialProductBean)o1,(FinancialProductBean)o2);
        }

        public int compareByPriority(FinancialProductBean p1,FinancialProductBean p2){
            if (p1.getPPriority() == p2.getPPriority()){
                return 0;
            }
            if (p1.getPPriority()<p2.getPPriority()){
                return -1;
            }
            return 1;
        }
    }

    /**
     * Descending by year rate. A value that does not parse counts as zero.
     */
    class YearRateComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareByYearRate((FinancialProductBean)o1,(FinancialProductBean)o2);
        }

        /**
         * For example, rates "12.5" and "8" compare as 12.5 > 8, so this returns -1 and the 12.5
         * product comes first. A null rate makes Float.valueOf throw, so it also counts as zero.
         */
        public int compareByYearRate(FinancialProductBean p1,FinancialProductBean p2){
            float yearRate1 = 0f,yearRate2 = 0f;
            try{
                yearRate1 = Float.valueOf(p1.getYearRate());
            }catch (Exception e){

            }
            try{
                yearRate2 = Float.valueOf(p2.getYearRate());
            }catch (Exception e){

            }
            if (yearRate1 == yearRate2){
                return 0;
            }
            if (yearRate1 > yearRate2){
                return -1;
            }
            return 1;
        }
    }

    /**
     * Descending by day profit. A value that does not parse counts as zero, as in the year-rate
     * comparator.
     */
    class DayProfitComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDayProfit((FinancialProductBean)o1,(FinancialProductBean)o2);
        }

        /**
         * For example, profits "0.8" and "abc" compare as 0.8 against 0, so this returns -1 and
         * the 0.8 product sorts ahead.
         */
        public int compareByDayProfit(FinancialProductBean p1,FinancialProductBean p2){
            float profit1 = 0f,profit2 = 0f;
            try{
                profit1 = Float.valueOf(p1.getDayProfit());
            }catch (Exception e){

            }
            try{
                profit2 = Float.valueOf(p2.getDayProfit());
            }catch (Exception e){

            }
            if (profit1 == profit2){
                return 0;
            }
            if (profit1 > profit2){
                return -1;
            }
            return 1;
        }
    }
}
