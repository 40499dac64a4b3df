/*
 * Drives three calculator tools and the wealth-product comparison through their real screens under
 * Robolectric, with a local server started before each test and stopped after it. Each test opens
 * a tool, either from the main tools grid or by giving ToolSingleActivity a tool id, then types,
 * taps and picks through list dialogs and wheel pickers. It checks the toasts, texts and view
 * states that result. The private helpers find the newest showing dialog and read or tap its
 * entries, so a test must open a dialog before asking for its items.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbemex.TestSupport;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.bean.FinancialProductBean;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.ui.WheelView;
import com.ralbemex.ui.XListViewHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;

/** Late fee (1005), instalments (1006) and wealth products (1010). */
@RunWith(RobolectricTestRunner.class)
public class FeeStageWealthTest {

    /**
     * Fresh for each test; the wealth-product tool loads its list from it, which is why those
     * tests wait on the list count.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next one starts its own server.
        server.stop();
    }

    /** Taps the tool's cell of the tools grid and opens the tool as the tap does. */
    private static Fragment openFromGrid(String name) {
        // setup() runs the whole lifecycle, and tapping the tools tab shows the grid before it is
        // searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        GridView grid = (GridView) main.findViewById(R.id.main_tools);
        List<ToolInfo> tools = RalbemexMap.getToolList();
        // The grid position is taken to be the tool's index in RalbemexMap.getToolList(), so the
        // grid must list tools in that order.
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).getName().equals(name)) {
                grid.performItemClick(null, i, i);
            }
        }
        // Robolectric records the started intent without launching it, so it is replayed here to
        // host the tool's fragment in R.id.tool_content.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        return single.getSupportFragmentManager().findFragmentById(R.id.tool_content);
    }

    /** The showing dialog (the latest, if several) that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, and isShowing() skips dismissed dialogs that the
        // shadow still lists as shown.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Joins each entry of the showing list dialog with single spaces, for example "3期 6期 9期", so
     * one assertEquals checks both the entries and their order.
     */
    private static String items() {
        ListAdapter adapter = ((ListView) dialogWith(R.id.list_dialog_list).findViewById(R.id.list_dialog_list)).getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.append(adapter.getItem(i)).append(' ');
        }
        return all.toString().trim();
    }

    /** Taps the field, then the entry of the list dialog it opens. */
    private static void pick(View root, int field, String text) {
        root.findViewById(field).performClick();
        choose(text);
    }

    /** Taps the entry of the showing list dialog. */
    private static void choose(String text) {
        ListView list = (ListView) dialogWith(R.id.list_dialog_list).findViewById(R.id.list_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched with equals, so the adapter items must be strings equal to the
            // text; if none matches, the test fails with that text.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(text);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is read, so the click must raise the expected toast itself.
     */
    private static void assertToast(View root, int click, String toast) {
        root.findViewById(click).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lateFeeOfTheUnpaidMinimum() {
        View v = openFromGrid("滞纳金").getView();
        assertEquals("滞纳金计算器", text(v, R.id.header_title));
        assertToast(v, R.id.overduetax_calculate, "请选择银行");
        pick(v, R.id.overduetax_selectbank, "招商银行");
        // Choosing the bank fills in its minimum-repayment rate of 10 percent, so 5000 below gives
        // a minimum of 500.
        assertEquals("10", text(v, R.id.overduetax_minpersent));
        assertToast(v, R.id.overduetax_calculate, "本月账单余额必须大于0");
        type(v, R.id.overduetax_total, "5000");
        // minimum 500, 200 paid: 5% of the 300 left unpaid
        type(v, R.id.overduetax_realpay, "200");
        v.findViewById(R.id.overduetax_calculate).performClick();
        // That is 300 times 5%, shown with two decimals and "元".
        assertEquals("15.00元", text(v, R.id.overduetax_value));
        // 5% of 10 is 0.50, raised to the bank's least fee of 10
        type(v, R.id.overduetax_realpay, "490");
        v.findViewById(R.id.overduetax_calculate).performClick();
        // 500 minus 490 leaves 10 unpaid.
        assertEquals("10.00元", text(v, R.id.overduetax_value));
        // exactly the minimum paid: no fee
        type(v, R.id.overduetax_realpay, "500");
        v.findViewById(R.id.overduetax_calculate).performClick();
        // A zero fee is shown as "0 元", not in the two-decimal form.
        assertEquals("0 元", text(v, R.id.overduetax_value));
        // A rate of zero is refused even though choosing the bank had filled in a rate.
        type(v, R.id.overduetax_minpersent, "0");
        assertToast(v, R.id.overduetax_calculate, "最低还款比例必须大于0");
    }

    @Test
    public void instalmentFeeOfTheBanksRate() {
        View v = openFromGrid("算分期").getView();
        assertEquals("分期计算器", text(v, R.id.header_title));
        type(v, R.id.bystage_total, "12000");
        pick(v, R.id.bystage_selectbank, "工商银行");
        v.findViewById(R.id.bystage_num).performClick();
        // The periods offered depend on the bank; this bank offers six of them.
        assertEquals("3期 6期 9期 12期 18期 24期", items());
        choose("12期");
        v.findViewById(R.id.bystage_calculate).performClick();
        // 7.2% of 12000 over 12 periods
        assertEquals("864.00元", text(v, R.id.bystage_totalpoundage));
        // 864 over 12 periods is 72 per period.
        assertEquals("72.00元", text(v, R.id.bystage_stagepoundage));
        // 12000 over 12 periods is 1000 principal, plus the 72 fee gives 1072.
        assertEquals("1072.00元", text(v, R.id.bystage_needpay));
    }

    @Test
    public void instalmentRefusals() {
        // Opening by tool id skips the grid; the container view serves as the root for lookups.
        Intent intent = new Intent().putExtra("TOOLID_KEY", "1006");
        View v = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get().findViewById(R.id.tool_content);
        assertToast(v, R.id.bystage_calculate, "请选择银行");
        // The period field refuses to open until a bank is chosen.
        assertToast(v, R.id.bystage_num, "请先选择银行");
        pick(v, R.id.bystage_selectbank, "工商银行");
        assertToast(v, R.id.bystage_calculate, "请选择期数");
        pick(v, R.id.bystage_num, "3期");
        // The checks run in the order bank, period, then total, so each toast shows only after the
        // earlier fields are filled.
        assertToast(v, R.id.bystage_calculate, "请输入分期总额");
        // another bank drops the period picked and lists its own
        pick(v, R.id.bystage_selectbank, "建设银行");
        assertEquals("请选择", text(v, R.id.bystage_num));
        type(v, R.id.bystage_total, "1000");
        assertToast(v, R.id.bystage_calculate, "请选择期数");
        v.findViewById(R.id.bystage_num).performClick();
        // This bank has no 9期, and the count below confirms the dialog holds only these five
        // entries.
        assertEquals("3期 6期 12期 18期 24期", items());
        assertEquals(5, ((ListView) dialogWith(R.id.list_dialog_list).findViewById(R.id.list_dialog_list)).getCount());
    }

    private static String names(ListView list) {
        // The list carries a header row, so the product beans are read from the wrapped adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.append(((FinancialProductBean) adapter.getItem(i)).getPName()).append(' ');
        }
        return all.toString().trim();
    }

    /** Drags the wheel of the showing picker by whole rows (up is positive). */
    private static void drag(int wheelId, int rows) {
        WheelView wheel = (WheelView) dialogWith(wheelId).findViewById(wheelId);
        // One row is taken as 40dp converted to pixels. At density 1 and rows 1, the finger moves
        // from y 100 to y 60.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        // All three events share one timestamp, so only the distance moved matters to the wheel.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - rows * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - rows * step, 0));
    }

    @Test
    public void productsSortedAndTwoComparedByEarnings() throws Exception {
        Fragment tool = openFromGrid("理财收益");
        View v = tool.getView();
        ListView list = (ListView) v.findViewById(R.id.p2p_list);
        // The outer adapter counts the header row too, so 5 means all four products have arrived.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("稳盈宝 聚财宝 天天盈 活利通", names(list));
        v.findViewById(R.id.p2p_dayrate_first).performClick();
        assertEquals("天天盈 聚财宝 稳盈宝 活利通", names(list));
        v.findViewById(R.id.p2p_yearrate_first).performClick();
        assertEquals("聚财宝 天天盈 稳盈宝 活利通", names(list));
        // Position 0 of the outer adapter is the header, so position 1 is the first product, 聚财宝.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2.62%", text(row, R.id.p2p_item_yearrate));
        // Daily profit is shown with four decimals, while the rate has two.
        assertEquals("0.7010元", text(row, R.id.p2p_item_dayprofit));
        // A rate or profit that does not parse counts as zero, on either side of the comparison.
        FragmentP2PCompare p2p = (FragmentP2PCompare) tool;
        Gson gson = new Gson();
        FinancialProductBean unread = gson.fromJson("{\"yearRate\":\"--\",\"dayProfit\":\"--\"}", FinancialProductBean.class);
        FinancialProductBean read = gson.fromJson("{\"yearRate\":\"2.2\",\"dayProfit\":\"0.6\"}", FinancialProductBean.class);
        // Both orders put higher values first, and a value that does not parse sorts after any
        // value that does.
        for (Comparator<Object> order : new Comparator[]{p2p.new YearRateComparator(), p2p.new DayProfitComparator()}) {
            assertEquals(1, order.compare(unread, read));
            assertEquals(-1, order.compare(read, unread));
        }

        v.findViewById(R.id.p2p_comparein).performClick();
        // The fragment starts the activity through the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PCompareActivity.class.getName(), intent.getComponent().getClassName());
        P2PCompareActivity compare = Robolectric.buildActivity(P2PCompareActivity.class, intent).setup().get();
        View c = compare.getWindow().getDecorView();
        // The pair starts as the first two products in the current sort order.
        assertEquals("聚财宝 VS 天天盈", text(c, R.id.p2pcompare_select));
        c.findViewById(R.id.p2pcompare_select).performClick();
        drag(R.id.p2pcompare_pop_right, 1);
        // Closing instead of submitting discards the wheel move.
        dialogWith(R.id.p2pcompare_pop_close).findViewById(R.id.p2pcompare_pop_close).performClick();
        // reopened, the picker shows and submits the pair in use
        c.findViewById(R.id.p2pcompare_select).performClick();
        dialogWith(R.id.p2pcompare_pop_submit).findViewById(R.id.p2pcompare_pop_submit).performClick();
        assertEquals("聚财宝 VS 天天盈", text(c, R.id.p2pcompare_select));
        c.findViewById(R.id.p2pcompare_select).performClick();
        // One row up moves the right wheel from 天天盈 to the next product in the list, 稳盈宝.
        drag(R.id.p2pcompare_pop_right, 1);
        dialogWith(R.id.p2pcompare_pop_submit).findViewById(R.id.p2pcompare_pop_submit).performClick();
        assertEquals("聚财宝 VS 稳盈宝", text(c, R.id.p2pcompare_select));
        type(c, R.id.p2pcompare_amount, "10000");
        type(c, R.id.p2pcompare_days, "73");
        c.findViewById(R.id.p2pcompare_calculate).performClick();
        // 10000 * 2.62% * 73 / 365 and 10000 * 2.35% * 73 / 365
        assertEquals("52.40元", text(c, R.id.p2pcompare_left_income));
        assertEquals("47.00元", text(c, R.id.p2pcompare_right_income));
    }

    @Test
    public void compareRefusalsAndFeatureFilter() throws Exception {
        // Here the activity gets the product data directly in the intent, with no list screen
        // before it.
        Intent intent = new Intent().putExtra("ALL_PRODUCT_KEY", StandInServer.dataFile("products.json"));
        View c = Robolectric.buildActivity(P2PCompareActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("活利通 VS 聚财宝", text(c, R.id.p2pcompare_select));
        // Amount and then days are required, in that order.
        assertToast(c, R.id.p2pcompare_calculate, "请输入投资金额");
        type(c, R.id.p2pcompare_amount, "10000");
        assertToast(c, R.id.p2pcompare_calculate, "请输入投资天数");
        c.findViewById(R.id.p2pcompare_select).performClick();
        // One row down brings the right wheel onto the same product as the left. Submitting is
        // refused, and the pair shown stays unchanged.
        drag(R.id.p2pcompare_pop_right, -1);
        assertToast(dialogWith(R.id.p2pcompare_pop_submit).getWindow().getDecorView(), R.id.p2pcompare_pop_submit, "请选择两个不同的产品");
        assertEquals("活利通 VS 聚财宝", text(c, R.id.p2pcompare_select));

        // 筛选: the products that offer every feature ticked
        c.findViewById(R.id.header_right).performClick();
        GridView boxes = (GridView) dialogWith(R.id.p2p_supportpop_checklist).findViewById(R.id.p2p_supportpop_checklist);
        assertEquals("消费支付", boxes.getAdapter().getItem(0));
        // Clicking the box's view toggles that feature; with only that feature, 聚财宝 and 稳盈宝
        // remain.
        boxes.getAdapter().getView(2, null, boxes).performClick();
        dialogWith(R.id.p2p_supportpop_submit).findViewById(R.id.p2p_supportpop_submit).performClick();
        assertEquals("聚财宝 VS 稳盈宝", text(c, R.id.p2pcompare_select));
        c.findViewById(R.id.header_right).performClick();
        // These two toggles leave a feature set that fewer than two products offer. The filter is
        // refused, and the previous pair stays.
        boxes.getAdapter().getView(0, null, boxes).performClick();
        boxes.getAdapter().getView(2, null, boxes).performClick();
        assertToast(dialogWith(R.id.p2p_supportpop_submit).getWindow().getDecorView(), R.id.p2p_supportpop_submit, "符合条件的产品不足两个");
        assertEquals("聚财宝 VS 稳盈宝", text(c, R.id.p2pcompare_select));
        // 确定 with no box ticked lifts the filter
        c.findViewById(R.id.header_right).performClick();
        dialogWith(R.id.p2p_supportpop_submit).findViewById(R.id.p2p_supportpop_submit).performClick();
        assertEquals("活利通 VS 聚财宝", text(c, R.id.p2pcompare_select));
    }

    @Test
    public void refusedRequestAndNoNetworkShowTheirViews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With an empty version name the product request is refused, which the "请求出错" toast below
        // confirms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "";
        Intent intent = new Intent().putExtra("TOOLID_KEY", "1010");
        View v = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get().findViewById(R.id.tool_content);
        waitFor(() -> "请求出错".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) v.findViewById(R.id.p2p_list);
        assertEquals(View.GONE, list.getVisibility());
        // The list is hidden, so it is not laid out again: read the height the header was given.
        assertEquals(0, ((XListViewHeader) list.getAdapter().getView(0, null, list)).getChildAt(0).getLayoutParams().height);
        assertEquals(View.VISIBLE, v.findViewById(R.id.p2p_nodata).getVisibility());
        // With no data loaded, sorting and comparing both refuse with their own toasts.
        assertToast(v, R.id.p2p_yearrate_first, "暂未获取到数据");
        assertToast(v, R.id.p2p_comparein, "暂无理财产品数据,请刷新产品列表");

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, tapping the no-data view swaps it for the network-error view
        // instead of requesting again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        v.findViewById(R.id.p2p_nodata).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.p2p_neterror).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.p2p_nodata).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network and the version name lets the retry from the error view load all
        // products and show the list again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        v.findViewById(R.id.p2p_neterror).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.p2p_neterror).getVisibility());
    }
}
