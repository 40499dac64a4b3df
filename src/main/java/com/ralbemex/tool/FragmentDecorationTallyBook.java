/*
 * Shows a decoration spending ledger: a drawer grid of account books, a header with budget and
 * spending progress, and an expandable list of spending categories for the current book. Static
 * tables, built once per class load, supply the preset book colours, the default book, the five
 * categories with their icons and the sub-categories keyed by category id. Loading runs through
 * runnables posted to the fragment's handler, each started by showProgressAndLoad or
 * showProgressAndRefresh after a progress dialog is shown. EventBus events, click handlers and
 * helper listeners built with the fragment itself drive reloads, edits and dialogs. The book list,
 * current book, category list and static edit flag are shared state that these paths read and
 * rewrite, so currentBook must be set before the budget header or budget dialog uses it.
 */
package com.ralbemex.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.DecorationBookAdapter;
import com.ralbemex.adapter.DecorationSummaryListAdapter;
import com.ralbemex.data.DecorationBookData;
import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.DecorationSummaryData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.database.DecorationTallyDao;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.AnimatedExpandableListView;
import com.ralbemex.ui.DecorationBookEditDialog;
import com.ralbemex.ui.DecorationBudgetDialog;
import com.ralbemex.ui.DecorationRecordDialog;
import com.ralbemex.ui.DecorationTallyBookHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper listeners, runnables and the handler are all constructed with this fragment as their
 * argument and live in the same package, so the fields and methods left package-private here are
 * reachable from them.
 */
public class FragmentDecorationTallyBook extends Fragment implements View.OnClickListener, DecorationBookAdapter.DecorationBookListener {
    /**
     * Created together with the fragment; every runnable and keyboard request in this class goes
     * through it, and loadCategories also receives it.
     */
    Handler handler = new DecorationTallyHandler(this);
    /**
     * Each progress-showing method reassigns this, so it refers only to the most recent dialog.
     */
    ProgressDialog progressDialog;
    AnimatedExpandableListView categoryList;
    DecorationSummaryListAdapter expandAdapter;
    DecorationTallyDao dataStore;
    DecorationTallyBookHeader header;
    private View addImageView;
    private GridView bookGrid;
    private DecorationBookAdapter bookAdapter;
    private DrawerLayout drawerLayout;
    private View bottomBar;


    //需要重新从数据库取值
    boolean needsRefresh = false;
    private TextView editText;
    /**
     * editMode is static, so the book adapter and listeners can read it; onCreateView starts every
     * new view in normal mode.
     */
    public static boolean editMode = false;

    //category
    List<DecorationCategoryData> categoryDataList;
    //book
    private long currentBookId;
    /**
     * Public and static, so one value is shared by every instance. updateBudgetViews and
     * showBudgetDialog dereference it without a null check, so restoreCurrentBook or onBookClick
     * must have set it first.
     */
    public static DecorationBookData currentBook;
    /**
     * Full list shown in the drawer grid, including the add entry that onBookClick recognises by
     * id -1; the delete check subtracts one for that entry.
     */
    List<DecorationBookData> books;

    DecorationBookEditDialog bookDialog;
    private DecorationRecordDialog recordDialog;
    DecorationBudgetDialog budgetDialog;
    private View addBudgetView;
    private View budgetView;
    private TextView budgetText;
    /**
     * Copied from currentBook in updateBudgetViews and sent, together with totalExpenditure, to
     * the header's progress display.
     */
    float budget;
    TextView totalExpenditureText;
    float totalExpenditure;
    /**
     * The book the edit dialog works on: the add entry when creating a book, or the single checked
     * book when modifying one.
     */
    public DecorationBookData editingBook;

    /**
     * Ids 0 to 4 here are the keys used by categoryOnIcons, categoryOffIcons and
     * subCategoriesByCategory.
     */
    public static List<DecorationCategoryData> categories;
    //账本颜色预设数据
    public static List<DecorationBookData> presetBooks;
    public static List<DecorationBookData> defaultBookList;
    public static HashMap<Integer, List<DecorationSubCategoryData>> subCategoriesByCategory;
    public static HashMap<Integer, Integer> categoryOnIcons, categoryOffIcons;

    static {
        // Six colour choices; showBookDialog builds one dialog entry per preset in this order and
        // falls back to the first one.
        presetBooks = new ArrayList<>();
        presetBooks.add(new DecorationBookData("#708CD3"));
        presetBooks.add(new DecorationBookData("#FFB72E"));
        presetBooks.add(new DecorationBookData("#E87285"));
        presetBooks.add(new DecorationBookData("#3FCDAD"));
        presetBooks.add(new DecorationBookData("#9D6550"));
        presetBooks.add(new DecorationBookData("#565F66"));

        defaultBookList = new ArrayList<>();
        // The single default book. The same long constant appears in onClick as the book id that
        // may not be deleted, and in onEventMainThread as the book id used when no book is
        // current.
        defaultBookList.add(new DecorationBookData("装修账本", "#708CD3", 1467857115581L, 1467857115581L));

        categories = new ArrayList<>();
        categories.add(new DecorationCategoryData(0, "建材", R.drawable.icon_building_materials));
        categories.add(new DecorationCategoryData(1, "人工", R.drawable.icon_worker));
        categories.add(new DecorationCategoryData(2, "软装", R.drawable.icon_soft_outfit));
        categories.add(new DecorationCategoryData(3, "家电", R.drawable.icon_tv));
        categories.add(new DecorationCategoryData(4, "其它", R.drawable.icon_more));

        // All five categories share one off icon; only the on icons differ per category.
        categoryOffIcons = new HashMap<>();
        categoryOffIcons.put(0, R.drawable.dec_custom_off);
        categoryOffIcons.put(1, R.drawable.dec_custom_off);
        categoryOffIcons.put(2, R.drawable.dec_custom_off);
        categoryOffIcons.put(3, R.drawable.dec_custom_off);
        categoryOffIcons.put(4, R.drawable.dec_custom_off);

        categoryOnIcons = new HashMap<>();
        categoryOnIcons.put(0, R.drawable.dec_jc_custom_on);
        categoryOnIcons.put(1, R.drawable.dec_gr_custom_on);
        categoryOnIcons.put(2, R.drawable.dec_rz_custom_on);
        categoryOnIcons.put(3, R.drawable.dec_jd_custom_on);
        categoryOnIcons.put(4, R.drawable.dec_qt_custom_on);

        // Every entry's first argument equals the key its list is stored under. Category 4 gets an
        // empty list, so a lookup for any of the five ids returns a list and never null.
        subCategoriesByCategory = new HashMap<>();
//建材
        List<DecorationSubCategoryData> categoryData = new ArrayList<>();
        categoryData.add(new DecorationSubCategoryData(0, "地砖", R.drawable.dec_jc_dizhuang_off,
                R.drawable.dec_jc_dizhuang_on, 1467857116101L, 1467857116101L));
        categoryData.add(new DecorationSubCategoryData(0, "墙砖", R.drawable.dec_jc_qiangzhuan_off,
                R.drawable.dec_jc_qiangzhuan_on, 1467857116111L, 1467857116111L));
        categoryData.add(new DecorationSubCategoryData(0, "地板", R.drawable.dec_jc_diban_off,
                R.drawable.dec_jc_diban_on, 1467857116121L, 1467857116121L));
        categoryData.add(new DecorationSubCategoryData(0, "厨柜", R.drawable.dec_jc_chugui_off,
                R.drawable.dec_jc_chugui_on, 1467857116131L, 1467857116131L));
        categoryData.add(new DecorationSubCategoryData(0, "卫浴", R.drawable.dec_jc_weiyu_off,
                R.drawable.dec_jc_weiyu_on, 1467857116141L, 1467857116141L));
        categoryData.add(new DecorationSubCategoryData(0, "灯具", R.drawable.dec_jc_dengju_off,
                R.drawable.dec_jc_dengju_on, 1467857116151L, 1467857116151L));
        categoryData.add(new DecorationSubCategoryData(0, "开关", R.drawable.dec_jc_kaiguang_off,
                R.drawable.dec_jc_kaiguang_on, 1467857116161L, 1467857116161L));
        categoryData.add(new DecorationSubCategoryData(0, "插座", R.drawable.dec_jc_chazuo_off,
                R.drawable.dec_jc_chazuo_on, 1467857116171L, 1467857116171L));
        categoryData.add(new DecorationSubCategoryData(0, "龙头", R.drawable.dec_jc_longtou_off,
                R.drawable.dec_jc_longtou_on, 1467857116181L, 1467857116181L));
        categoryData.add(new DecorationSubCategoryData(0, "地漏", R.drawable.dec_jc_dilou_off,
                R.drawable.dec_jc_dilou_on, 1467857116191L, 1467857116191L));
        categoryData.add(new DecorationSubCategoryData(0, "水管", R.drawable.dec_jc_shuiguan_off,
                R.drawable.dec_jc_shuiguan_on, 1467857116201L, 1467857116201L));
        categoryData.add(new DecorationSubCategoryData(0, "角阀", R.drawable.dec_jc_jiaofa_off,
                R.drawable.dec_jc_jiaofa_on, 1467857116211L, 1467857116211L));
        categoryData.add(new DecorationSubCategoryData(0, "五金", R.drawable.dec_jc_wujin_off,
                R.drawable.dec_jc_wujin_on, 1467857116221L, 1467857116221L));
        categoryData.add(new DecorationSubCategoryData(0, "油漆", R.drawable.dec_jc_youqi_off,
                R.drawable.dec_jc_youqi_on, 1467857116231L, 1467857116231L));
        categoryData.add(new DecorationSubCategoryData(0, "涂料", R.drawable.dec_jc_tuliao_off,
                R.drawable.dec_jc_tuliao_on, 1467857116241L, 1467857116241L));
        categoryData.add(new DecorationSubCategoryData(0, "门", R.drawable.dec_jc_men_off,
                R.drawable.dec_jc_men_on, 1467857116251L, 1467857116251L));
        categoryData.add(new DecorationSubCategoryData(0, "门套", R.drawable.dec_jc_mentao_off,
                R.drawable.dec_jc_mentao_on, 1467857116261L, 1467857116261L));
        categoryData.add(new DecorationSubCategoryData(0, "锁", R.drawable.dec_jc_suo_off,
                R.drawable.dec_jc_suo_on, 1467857116271L, 1467857116271L));
        // Each non-empty list ends with a catch-all entry that uses the shared dec_other_off icon.
        categoryData.add(new DecorationSubCategoryData(0, "其它", R.drawable.dec_other_off,
                R.drawable.dec_other_on, 1467857116281L, 1467857116281L));
        subCategoriesByCategory.put(0, categoryData);
//人工
        categoryData = new ArrayList<>();
        categoryData.add(new DecorationSubCategoryData(1, "设计费", R.drawable.dec_gr_shejifei_off,
                R.drawable.dec_gr_shejifei_on, 1467857117101L, 1467857117101L));
        categoryData.add(new DecorationSubCategoryData(1, "水电工", R.drawable.dec_gr_shuidiangong_off,
                R.drawable.dec_gr_shuidiangong_on, 1467857117121L, 1467857117121L));
        categoryData.add(new DecorationSubCategoryData(1, "瓦工", R.drawable.dec_gr_wagong_off,
                R.drawable.dec_gr_wagong_on, 1467857117111L, 1467857117111L));
        categoryData.add(new DecorationSubCategoryData(1, "木工", R.drawable.dec_gr_mugong_off,
                R.drawable.dec_gr_mugong_on, 1467857117131L, 1467857117131L));
        categoryData.add(new DecorationSubCategoryData(1, "油漆工", R.drawable.dec_gr_youqi_off,
                R.drawable.dec_gr_youqi_on, 1467857117141L, 1467857117141L));
        categoryData.add(new DecorationSubCategoryData(1, "改造费", R.drawable.dec_gr_gaizaofei_off,
                R.drawable.dec_gr_gaizaofei_on, 1467857117151L, 1467857117151L));
        categoryData.add(new DecorationSubCategoryData(1, "吊顶费", R.drawable.dec_gr_diaodingfei_off,
                R.drawable.dec_gr_diaodingfei_on, 1467857117161L, 1467857117161L));
        categoryData.add(new DecorationSubCategoryData(1, "验房费", R.drawable.dec_gr_yanfangfei_off,
                R.drawable.dec_gr_yanfangfei_on, 1467857117171L, 1467857117171L));
        categoryData.add(new DecorationSubCategoryData(1, "其它", R.drawable.dec_other_off,
                R.drawable.dec_gr_other_on, 1467857117181L, 1467857117181L));
        subCategoriesByCategory.put(1, categoryData);
//软装
        categoryData = new ArrayList<>();
        categoryData.add(new DecorationSubCategoryData(2, "沙发", R.drawable.dec_rz_shafa_off,
                R.drawable.dec_rz_shafa_on, 1467857118101L, 1467857118101L));
        categoryData.add(new DecorationSubCategoryData(2, "茶几", R.drawable.dec_rz_chaji_off,
                R.drawable.dec_rz_chaji_on, 1467857118111L, 1467857118111L));
        categoryData.add(new DecorationSubCategoryData(2, "电视柜", R.drawable.dec_rz_dianshigui_off,
                R.drawable.dec_rz_dianshigui_on, 1467857118121L, 1467857118121L));
        categoryData.add(new DecorationSubCategoryData(2, "餐桌椅", R.drawable.dec_rz_canzhuoyi_off,
                R.drawable.dec_rz_canzhuoyi_on, 1467857118131L, 1467857118131L));
        categoryData.add(new DecorationSubCategoryData(2, "衣柜", R.drawable.dec_rz_yigui_off,
                R.drawable.dec_rz_yigui_on, 1467857118141L, 1467857118141L));
        categoryData.add(new DecorationSubCategoryData(2, "书桌", R.drawable.dec_rz_shuzhuo_off,
                R.drawable.dec_rz_shuzhuo_on, 1467857118151L, 1467857118151L));
        categoryData.add(new DecorationSubCategoryData(2, "鞋柜", R.drawable.dec_rz_xiegui_off,
                R.drawable.dec_rz_xiegui_on, 1467857118161L, 1467857118161L));
        categoryData.add(new DecorationSubCategoryData(2, "窗帘", R.drawable.dec_rz_chuanglian_off,
                R.drawable.dec_rz_chuanglian_on, 1467857118171L, 1467857118171L));
        categoryData.add(new DecorationSubCategoryData(2, "床品", R.drawable.dec_rz_chuangpin_off,
                R.drawable.dec_rz_chuangpin_on, 1467857118181L, 1467857118181L));
        categoryData.add(new DecorationSubCategoryData(2, "布艺", R.drawable.dec_rz_buyi_off,
                R.drawable.dec_rz_buyi_on, 1467857118191L, 1467857118191L));
        categoryData.add(new DecorationSubCategoryData(2, "餐具", R.drawable.dec_rz_canju_off,
                R.drawable.dec_rz_canju_on, 1467857118201L, 1467857118201L));
        categoryData.add(new DecorationSubCategoryData(2, "床垫", R.drawable.dec_rz_chuangdian_off,
                R.drawable.dec_rz_chuangdian_on, 1467857118211L, 1467857118211L));
        categoryData.add(new DecorationSubCategoryData(2, "其它", R.drawable.dec_other_off,
                R.drawable.dec_rz_other_on, 1467857118221L, 1467857118221L));
        subCategoriesByCategory.put(2, categoryData);
//家电
        categoryData = new ArrayList<>();
        categoryData.add(new DecorationSubCategoryData(3, "电视", R.drawable.dec_jd_dianshiji_off,
                R.drawable.dec_jd_dianshiji_on, 1467857119101L, 1467857119101L));
        categoryData.add(new DecorationSubCategoryData(3, "冰箱", R.drawable.dec_jd_bingxiang_off,
                R.drawable.dec_jd_bingxiang_on, 1467857119111L, 1467857119111L));
        categoryData.add(new DecorationSubCategoryData(3, "洗衣机", R.drawable.dec_jd_xiyiji_off,
                R.drawable.dec_jd_xiyiji_on, 1467857119121L, 1467857119121L));
        categoryData.add(new DecorationSubCategoryData(3, "油烟机", R.drawable.dec_jd_youyanji_off,
                R.drawable.dec_jd_youyanji_on, 1467857119131L, 1467857119131L));
        categoryData.add(new DecorationSubCategoryData(3, "热水器", R.drawable.dec_jd_reshuiqi_off,
                R.drawable.dec_jd_reshuiqi_on, 1467857119141L, 1467857119141L));
        categoryData.add(new DecorationSubCategoryData(3, "浴霸", R.drawable.dec_jd_yuba_off,
                R.drawable.dec_jd_yuba_on, 1467857119151L, 1467857119151L));
        categoryData.add(new DecorationSubCategoryData(3, "微波炉", R.drawable.dec_jd_weibolu_off,
                R.drawable.dec_jd_weibolu_on, 1467857119161L, 1467857119161L));
        categoryData.add(new DecorationSubCategoryData(3, "烤箱", R.drawable.dec_jd_kaoxiang_off,
                R.drawable.dec_jd_kaoxiang_on, 1467857119171L, 1467857119171L));
        categoryData.add(new DecorationSubCategoryData(3, "空调", R.drawable.dec_jd_kongtiao_off,
                R.drawable.dec_jd_kongtiao_on, 1467857119181L, 1467857119181L));
        categoryData.add(new DecorationSubCategoryData(3, "饮水机", R.drawable.dec_jd_yinshuiji_off,
                R.drawable.dec_jd_yinshuiji_on, 1467857119191L, 1467857119191L));
        categoryData.add(new DecorationSubCategoryData(3, "燃气灶", R.drawable.dec_jd_ranqizao_off,
                R.drawable.dec_jd_ranqizao_on, 1467857119201L, 1467857119201L));
        categoryData.add(new DecorationSubCategoryData(3, "健身器", R.drawable.dec_jd_jianshenqi_off,
                R.drawable.dec_jd_jianshenqi_on, 1467857119211L, 1467857119211L));
        categoryData.add(new DecorationSubCategoryData(3, "其它", R.drawable.dec_other_off,
                R.drawable.dec_jd_other_on, 1467857119221L, 1467857119221L));
        subCategoriesByCategory.put(3, categoryData);
//其它,空数据
        subCategoriesByCategory.put(4, new ArrayList<DecorationSubCategoryData>());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the whole span from onCreate to onDestroy.
        EventBus.getDefault().register(this);
        dataStore = DecorationTallyDao.getInstance(getActivity().getApplicationContext());
        // On first use, when no local data exists yet, the default data is seeded first; the
        // handler then syncs with the server when logged in, or loads the local data.
        // Otherwise onCreateView loads from the database.
        boolean hasLocalData = UserPrefs.getInstance(getActivity()).hasDecorationLocalData();
        if (!hasLocalData) {
            loadLocalIfNotLoggedIn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers each posted event of the parameter type to methods named
     * onEventMainThread, on the main thread. A record event triggers a category reload through
     * showProgressAndRefresh.
     */
    public void onEventMainThread(DecorationItemRecordData data) {
        showProgressAndRefresh();
    }

    /**
     * A sub-category change takes the same category reload path as a record change.
     */
    public void onEventMainThread(DecorationSubCategoryData data) {
        showProgressAndRefresh();
    }

    /**
     * Reloads the categories from the store, recomputes the totals, then narrows the matching
     * group to its first record and the posted summary, and expands that group alone. An event
     * whose category id is not in the list is ignored.
     */
    public void onEventMainThread(DecorationSummaryData recordData) {
        int index = findCategoryIndex(recordData.getCategoryId());
        if (index != -1) {
            // The old list object is emptied before the reference is replaced, so anything still
            // holding it sees an empty list.
            categoryDataList.clear();
            categoryDataList = dataStore.loadCategories(currentBook != null ? currentBook.getBookId() : 1467857115581L, handler);
            //更新合计数据
            updateCategoryTotals();
            //更新列表
            DecorationItemRecordData childData = categoryDataList.get(index).getRecordDataList().get(0);
            categoryDataList.get(index).getRecordDataList().clear();
            categoryDataList.get(index).getRecordDataList().add(childData);
            categoryDataList.get(index).getSummaryDataList().clear();
            categoryDataList.get(index).getSummaryDataList().add(recordData);
            expandAdapter.updateData(categoryDataList);
            //展开
            collapseOtherGroups(index);
            if (!categoryList.isGroupExpanded(index)) {
                categoryList.expandGroup(index);
            }
            // Set because the group now shows a trimmed view instead of the stored data.
            needsRefresh = true;
        }
    }

    /**
     * Linear scan that returns the position of the first category with this id, or -1 if none
     * matches; categoryDataList must be non-null.
     */
    private int findCategoryIndex(int categoryId) {
        int index = -1;
        for (int i = 0; i < categoryDataList.size(); i++) {
            if (categoryDataList.get(i).getCategoryId() == categoryId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_tally_book, container, false);
        // The new views show normal mode, whatever an earlier screen left.
        editMode = false;
        bindViews(view);

        if (UserPrefs.getInstance(getActivity()).hasDecorationLocalData()) {
            showProgressAndLoad();
        }

        return view;
    }

    private void bindViews(View view) {
        categoryList = (AnimatedExpandableListView) view.findViewById(R.id.decoration_list);
        header = (DecorationTallyBookHeader) view.findViewById(R.id.decoration_header);
        addImageView = header.getAddImg();
        header.findViewById(R.id.book).setOnClickListener(this);
        header.findViewById(R.id.record).setOnClickListener(this);
        header.findViewById(R.id.back).setOnClickListener(this);


        addBudgetView = header.findViewById(R.id.add_budget);
        budgetView = header.findViewById(R.id.budget_view);
        budgetText = (TextView) header.findViewById(R.id.budget);
        totalExpenditureText = (TextView) header.findViewById(R.id.total_expenditure);
        addBudgetView.setOnClickListener(this);
        budgetView.setOnClickListener(this);

        // The back button is hidden when the entry tool id equals the id RalbemexMap gives this
        // class. equals is called on getEntryToolId's result, so that result must not be null.
        String fragmentId = CommonUtils.getEntryToolId(getActivity());
        if (fragmentId.equals(RalbemexMap.getToolIdByFragment(FragmentDecorationTallyBook.class))) {
            header.findViewById(R.id.back).setVisibility(View.GONE);
        }

        // The header may provide no add image, so the listener is attached only when one exists.
        if (addImageView != null) {
            addImageView.setOnClickListener(new DecorationTallyClickListener(this));
        }
        //左侧账本列表
        bookGrid = (GridView) view.findViewById(R.id.book_grid);
        //侧滑菜单
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        //底部编辑功能操作栏
        bottomBar = view.findViewById(R.id.bottom_bar);
        View closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.modify).setOnClickListener(this);
        view.findViewById(R.id.sync).setOnClickListener(this);
        editText = (TextView) view.findViewById(R.id.edit);

        //账本编辑相关功能绑定
        editText.setOnClickListener(this);
        bookAdapter = new DecorationBookAdapter(getActivity(), R.layout.decoration_book_item);
        bookGrid.setAdapter(bookAdapter);
        bookAdapter.setListener(this);
        //装修分类列表
        expandAdapter = new DecorationSummaryListAdapter(getActivity(), categoryDataList);
        categoryList.setAdapter(expandAdapter);
        // A null indicator removes the default expand arrow from every group row.
        categoryList.setGroupIndicator(null);
        categoryList.setOnGroupExpandListener(new DecorationGroupExpandListener(this));
        categoryList.setOnGroupClickListener(new DecorationGroupClickListener(this));
        categoryList.setOnRefreshListener(new DecorationAnimationEndListener(this));
        expandAdapter.setRecordListener(new RecordResultCallback(this));
    }


    /**
     * Collapses every group except groupPosition and leaves that group in its current state, so
     * the caller decides whether to expand it. The count comes from the adapter, not from
     * categoryDataList.
     */
    void collapseOtherGroups(int groupPosition) {
        //收起其他的分类
        int groupCount = categoryList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (groupPosition != i) {
                categoryList.collapseGroup(i);
            }
        }
    }

    /**
     * Hands the whole category list to the record entry screen with the first category
     * preselected. The raw cast requires categoryDataList to be an ArrayList of Parcelable items.
     */
    final void startTakeRecord() {
        Intent intent = new Intent(getActivity(), DecorationTakeRecordActivity.class);
        intent.putParcelableArrayListExtra("decoration_category_list", (ArrayList) categoryDataList);
        intent.putExtra("decoration_category_index", 0);
        startActivity(intent);
        // Called right after startActivity so the new screen slides in from the bottom.
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_none);
    }

    /**
     * Full reload of books and categories: the dialog is shown first, and LoadBooksRunnable then
     * runs later from the handler's queue, not inside this call.
     */
    final void showProgressAndLoad() {
        progressDialog = CommonUtils.showProgressDialog(getActivity(), null);
        //加载数据库数据
        handler.post(new LoadBooksRunnable(this));

    }

    /**
     * Lighter path than showProgressAndLoad. It posts LoadCategoriesRunnable for the categories
     * only and is used after a book switch or a record event.
     */
    final void showProgressAndRefresh() {
        progressDialog = CommonUtils.showProgressDialog(getActivity(), null);
        //加载数据库数据
        handler.post(new LoadCategoriesRunnable(this));
    }

    /**
     * The local backup is uploaded as the data parameter only when local data exists; a first-time
     * user sends just the common parameters. The response goes to SyncCallback, and the progress
     * dialog is up before the request starts.
     */
    void syncFromServer() {
        progressDialog = CommonUtils.showProgressDialog(getActivity(), null);
        String url = UserPrefs.getInstance(getActivity()).getDecorationSyncUrl();
        HashMap<String, String> params = CommonParams.getCommonParams(getActivity());
        boolean hasLocalData = UserPrefs.getInstance(getActivity()).hasDecorationLocalData();
        if (hasLocalData) {
            params.put("data", dataStore.exportBackup().toJSONString());
        }
        new RequestBuilder()
                .setUrl(url)
                .setParams(params)
                .execute(new SyncCallback(this));
    }

    /**
     * Re-reads the local-data flag, so a call made after data was stored does nothing.
     * DecorationCheckRunnable is posted only while no local data exists.
     */
    final void loadLocalIfNotLoggedIn() {
        boolean hasLocalData = UserPrefs.getInstance(getActivity()).hasDecorationLocalData();
        if (!hasLocalData) {
            handler.post(new DecorationCheckRunnable(this));
        }
    }

    /**
     * Works in two passes. The first sums each category's summaries into its record count and
     * total and also adds them to the grand total; the second sets each category's share of that
     * grand total.
     */
    final void updateCategoryTotals() {
        if (categoryDataList != null) {
            int recordNum;
            float total = 0, categoryTotal;

            for (DecorationCategoryData categoryData : categoryDataList) {
                // Categories with a null summary list are skipped here, so their count and total
                // keep their earlier values and add nothing to total.
                if (categoryData.getSummaryDataList() != null) {
                    categoryTotal = 0;
                    recordNum = 0;
                    //设置分类计数和分类合计金额
                    for (DecorationSummaryData data : categoryData.getSummaryDataList()) {
                        // Example: summaries of 120.5 and 79.5 with record sizes 3 and 1 give the
                        // category a total of 200 and a count of 4.
                        total += data.getTotalExpenditure();
                        recordNum += data.getRecordSize();
                        categoryTotal += data.getTotalExpenditure();
                    }
                    categoryData.setRecordNum(recordNum);
                    categoryData.setTotal(categoryTotal);
                }
            }
            //设置分类百分比
            for (DecorationCategoryData categoryData : categoryDataList) {
                float p = categoryData.getTotal();
                // total is the sum over every category's summaries, so the percentages add up to
                // about 100. Example: category totals of 300 and 100 give a total of 400, so the
                // categories get 75 and 25. When nothing has been recorded, total is 0 and the
                // float division gives NaN, which roundFloat turns into 0.
                float percent = 100 * p / total;
                percent = CommonUtils.roundFloat(percent);
                categoryData.setPercent(percent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.close:
                toggleEditMode();
                break;
            case R.id.sync:
                // Without a login, LoginActivity is started with request code 1000, and
                // onActivityResult runs the sync once the login returns RESULT_OK.
                boolean isLogin = UserPrefs.getInstance(getActivity()).isLoggedIn();
                if (!isLogin) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent, 1000);
                } else {
                    syncFromServer();
                }
                break;
            case R.id.edit:
                //编辑状态
                toggleEditMode();
                break;
            case R.id.delete:
                //删除
                List<DecorationBookData> books = getCheckedBooks();
                if (books.size() < 1) {
                    Toast.makeText(getActivity(), "请选择要删除的账本", Toast.LENGTH_SHORT).show();
                } else if (this.books.size() - 1 - books.size() < 1) { // 至少要有一个账本（不计添加项）
                    Toast.makeText(getActivity(), "至少要保留一个账本", Toast.LENGTH_SHORT).show();
                } else {
                    // 禁止删除默认账本
                    boolean hasDefaultBook = false;
                    // Stops at the first checked book with the protected id and names it in the
                    // toast; nothing is deleted if any checked book has that id.
                    for (DecorationBookData bookData : books) {
                        if (1467857115581L == bookData.getBookId()) {
                            hasDefaultBook = true;
                            Toast.makeText(getActivity(), bookData.getBookName() + "不能删除", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if (!hasDefaultBook) {
                        // A full reload follows, because the book list itself changed, not only
                        // the categories.
                        dataStore.deleteBooks(books);
                        showProgressAndLoad();
                    }
                }
                break;
            case R.id.modify:
                //编辑
                if (getCheckedBooks().size() != 1) {
                    Toast.makeText(getActivity(), "请选择一个账本", Toast.LENGTH_SHORT).show();
                } else {
                    editingBook = getCheckedBooks().get(0);
                    showBookDialog();
                }
                break;
            case R.id.book:
                //显示账本列表
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.record:
                //显示记录列表
                Intent intent = new Intent(getActivity(), DecorationRecordListActivity.class);
                // Passing currentBook through this putExtra overload requires DecorationBookData
                // to be Parcelable or Serializable.
                intent.putExtra("decoration_current_book", currentBook);
                startActivity(intent);
                break;
            case R.id.budget_view:
            // Both the add-budget prompt and the budget amount open the same dialog.
            case R.id.add_budget:
                showBudgetDialog();
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000, the login started from the sync button, is handled; a cancelled login
        // does nothing.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    syncFromServer();
                }
                break;
        }
    }

    /**
     * Flips the static flag shared by all instances. Leaving edit mode also unchecks every book,
     * so a later delete or modify starts from an empty selection.
     */
    final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            editText.setText("完成");
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            editText.setText("编辑");
            bottomBar.setVisibility(View.GONE);
            // 清空选中
            clearCheckedBooks();
        }
        // Notified in both directions so the grid redraws with the new mode and any cleared
        // checks.
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Marks as selected only the book whose id matches currentBook, comparing ids rather than
     * references, then refreshes the grid and the budget header. Does nothing until both
     * currentBook and books are set.
     */
    final void selectCurrentBookInList() {
        if (currentBook != null && books != null) {
            for (DecorationBookData book : books) {
                if (book.getBookId() == currentBook.getBookId()) {
                    book.setSelected(true);
                } else {
                    book.setSelected(false);
                }
            }
            bookAdapter.setItems(books);
            updateBudgetViews();
        }
    }

    /**
     * Needs a non-null currentBook. A budget of 0 or less counts as no budget and shows the add
     * prompt. The header gets totalExpenditure as it was last stored in that field.
     */
    final void updateBudgetViews() {
        if (currentBook.getBudget() > 0) {
            addBudgetView.setVisibility(View.GONE);
            budgetView.setVisibility(View.VISIBLE);
            budgetText.setText(CommonUtils.formatAmount(currentBook.getBudget()));
        } else {
            addBudgetView.setVisibility(View.VISIBLE);
            budgetView.setVisibility(View.GONE);
        }
        budget = currentBook.getBudget();
        header.setProgressValues(totalExpenditure, budget);
    }

    @Override
    public void onBookClick(DecorationBookData data) {
        // Id -1 marks the add entry, which opens the book dialog for a new book even in edit mode.
        // Other clicks are ignored in edit mode, where rows are checked through onBookCheck
        // instead.
        if (data.getBookId() == -1) {
            editingBook = data;
            showBookDialog();
        } else if (!editMode) {
            currentBook = data;
            currentBookId = currentBook.getBookId();
            // Saved so that restoreCurrentBook picks this book again on the next load.
            UserPrefs.getInstance(getActivity()).setDecorationBookId(currentBookId);
            selectCurrentBookInList();
            showProgressAndRefresh();
            //关闭左侧账本列表
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onBookCheck(DecorationBookData data) {
        for (DecorationBookData book : books) {
            if (data.getBookId() == book.getBookId()) {
                book.setChecked(data.isChecked());
            }
        }
        bookAdapter.setItems(books);
    }

    /**
     * Prefers the book id saved in UserPrefs. If no loaded book has that id, for example after
     * that book was deleted, the first list entry becomes current. With a null or empty list,
     * currentBook is left unchanged.
     */
    final void restoreCurrentBook() {
        long bookId = UserPrefs.getInstance(getActivity()).getDecorationBookId();
        if (CommonUtils.isNotEmpty(books)) {
            for (DecorationBookData book : books) {
                if (book.getBookId() == bookId) {
                    currentBook = book;
                    currentBookId = book.getBookId();
                    return;
                }
            }
            currentBook = books.get(0);
            currentBookId = currentBook.getBookId();
        }
    }

    /**
     * Requires books to be loaded, unlike getCheckedBooks. Entries are only unchecked here; the
     * adapter is not notified.
     */
    public void clearCheckedBooks() {
        for (DecorationBookData data : books) {
            data.setChecked(false);
        }
    }

    /**
     * Returns a new list in drawer order that is empty when nothing is checked or books is unset,
     * so callers can test its size directly.
     */
    public List<DecorationBookData> getCheckedBooks() {
        List<DecorationBookData> bookDataList = new ArrayList<>();
        if (books != null) {
            for (DecorationBookData book : books) {
                if (book.isChecked()) {
                    bookDataList.add(book);
                }
            }
        }
        return bookDataList;
    }

    /**
     * Builds a fresh list of colour choices for the dialog, with one entry per preset colour.
     */
    private void showBookDialog() {
        List<DecorationBookData> books = new ArrayList<>();
        boolean colorMatched = false;
        for (DecorationBookData book : presetBooks) {
            // Where the edited book's colour equals a preset, that slot holds a selected
            // simpleClone of the book, so the dialog works on a copy. The other slots are blank
            // entries carrying only the preset colour. Example: a book coloured #FFB72E fills the
            // second slot. The edited book's colour must be non-null.
            if (editingBook.getBookColor().equals(book.getBookColor())) {
                DecorationBookData simpleClone = editingBook.simpleClone();
                simpleClone.setSelected(true);
                books.add(simpleClone);
                colorMatched = true;
            } else {
                books.add(new DecorationBookData("", book.getBookColor(), 0L, 0L));
            }
        }
        // A new book, or one whose colour is no preset, has no colour match to select, so the
        // first preset colour is preselected.
        if (!colorMatched) {
            books.get(0).setSelected(true);
        }

        // The dialog is built once and reused; later calls swap in the new colour list and name,
        // and show it only if it is hidden.
        if (bookDialog == null) {
            bookDialog = new DecorationBookEditDialog.DecorationBookDialogBuilder(getActivity())
                    .setBookName(editingBook.getBookName())
                    .setBooks(books)
                    .setListener(new DecorationBookDialogListener(this))
                    .build();
            bookDialog.show();
        } else {
            bookDialog.showBooks(books, editingBook.getBookName());
            if (!bookDialog.isShowing())
                bookDialog.show();
        }
        // Runs on both paths, so the keyboard request follows every show.
        bookDialog.showKeyboardDelayed(handler);
    }

    /**
     * Same build-once pattern as showBookDialog. Each call loads currentBook's budget into the
     * dialog, so currentBook must be set.
     */
    private void showBudgetDialog() {
        if (budgetDialog == null) {
            budgetDialog = new DecorationBudgetDialog.DecorationBudgetDialogBuilder(getActivity())
                    .setBudget(currentBook.getBudget())
                    .setListener(new BudgetDialogListener(this))
                    .build();
            budgetDialog.show();
        } else {
            budgetDialog.setBudget(currentBook.getBudget());
            if (!budgetDialog.isShowing())
                budgetDialog.show();
        }
        budgetDialog.showKeyboardDelayed(handler);
    }

    /**
     * The dialog is created with the first title only. Every call therefore passes both records
     * and title to updateRecords, so a reused dialog shows current content before toggle is
     * called.
     */
    final void showRecordDialog(List<DecorationItemRecordData> recordDataList, String title) {
        if (recordDialog == null) {
            recordDialog = new DecorationRecordDialog(getActivity(), title);
        }
        recordDialog.updateRecords(recordDataList, title);
        recordDialog.toggle();
    }
}
