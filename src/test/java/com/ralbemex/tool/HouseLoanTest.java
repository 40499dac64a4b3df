/*
 * Robolectric tests for tool 1001, a house loan calculator with commercial, fund and combined
 * tabs, together with its repayment schedule and its history. Inputs are typed into EditTexts, and
 * terms, discounts and rate levels are chosen by dragging the wheel in the popup that a tap opens.
 * Results are read from the compare list, the schedule activity and the history activity that the
 * tool starts. The static helpers openFromHome, openTool, pick and text are shared with
 * HouseAbilityTest, and forgetTheDatabase clears the static database singletons before and after
 * each test.
 */
package com.ralbemex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbemex.data.HouseLoanHistoryData;
import com.ralbemex.database.AbstractDatabase;
import com.ralbemex.database.HouseLoanHistoryDao;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.PinnedHeaderExpandableListView;
import com.ralbemex.ui.WheelView;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** House loan (1001) with its schedule and history. */
@RunWith(RobolectricTestRunner.class)
public class HouseLoanTest {

    private View root;

    /** The DAO and its open helper are process-wide, but each test has a new Application. */
    @Before
    @After
    public void forgetTheDatabase() {
        // The helper from the last test's Application is closed and both static singletons are
        // cleared, so the next getInstance builds them again on the current Application.
        AbstractDatabase.DatabaseOpenHelper helper =
                ReflectionHelpers.getStaticField(AbstractDatabase.DatabaseOpenHelper.class, "instance");
        if (helper != null) {
            helper.close();
        }
        ReflectionHelpers.setStaticField(HouseLoanHistoryDao.class, "dao", null);
        ReflectionHelpers.setStaticField(AbstractDatabase.DatabaseOpenHelper.class, "instance", null);
    }

    /** Taps a home-page quick entry and opens the tool it starts, as ToolSingleActivity does. */
    static Fragment openFromHome(int index, String toolId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView quick = (GridView) main.findViewById(R.id.houseloantotal_quick);
        quick.getAdapter().getView(index, null, quick).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A start made through the application context is recorded on the application's shadow,
        // not the activity's.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Checks that the entry tapped is the expected tool before opening it.
        assertEquals(toolId, intent.getStringExtra("TOOLID_KEY"));
        return openTool(intent);
    }

    static Fragment openTool(Intent intent) {
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        // The tool's fragment sits in tool_content of the ToolSingleActivity built from the
        // intent.
        return single.getSupportFragmentManager().findFragmentById(R.id.tool_content);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSingleActivity.class);
        root = openTool(intent.putExtra("TOOLID_KEY", "1001")).getView();
    }

    /** Drags the wheel of the popup a tap opened to the row and confirms. */
    static void pick(View opener, int row) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.wheel_view);
        // dy is the distance from the selected row to the target row at 40dp per row; with
        // selected 3 and row 1 it is 2 × 40dp, positive when the target lies above the selected
        // row.
        float dy = (wheel.getSelected() - row) * CommonUtils.dpToPx(wheel.getContext(), 40);
        long t = SystemClock.uptimeMillis();
        // The three events make one drag from y 500 to 500 + dy, all with the same time stamp.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
        // The pick only takes effect once ok is tapped.
        popup.getContentView().findViewById(R.id.ok).performClick();
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private void tab(int index) {
        // The tab views are the children of the tab bar's first child: 0 commercial, 1 fund, 2
        // combined.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.houseloan_tab)).getChildAt(0);
        tabs.getChildAt(index).performClick();
    }

    /** The compare list's rows as shown: title, 等额本息 text, 等额本金 text. */
    private String results() {
        ListView list = (ListView) root.findViewById(R.id.houseloan_comparelist);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            all.append(text(row, R.id.houseloancp_item_title)).append('|')
                    .append(text(row, R.id.houseloancp_item_debx_value)).append('|')
                    .append(text(row, R.id.houseloancp_item_debj_value)).append('\n');
        }
        return all.toString();
    }

    /**
     * Also used by HouseAbilityTest, through a static import.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Only the activity's shadow is checked; null means the tap started nothing.
        return shadowOf((Activity) root.getContext()).getNextStartedActivity();
    }

    @Test
    public void commercialLoanFromTheHomePage() {
        root = openFromHome(1, "1001").getView();
        assertEquals("房贷计算器", text(root, R.id.header_title));
        type(R.id.houseloan_shangdai, "100");
        root.findViewById(R.id.houseloan_calculate).performClick();
        // 100万 at the built-in 4.9% over 20 years: 等额本金 starts at 4166.67 principal + 4083.33
        // interest = 8250.00 and drops 4166.67 × 0.049 / 12 = 17.01 each month.
        assertEquals("每月月供|¥6544.44元|¥8250.00元  每月递减¥17.01元\n"
                + "利息总计|¥57.07万元|¥49.20万元  \n"
                + "本息共计|¥157.07万元|¥149.20万元  \n", results());
        root.findViewById(R.id.houseloan_tip_debj).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The rate info line opens the rate table in WebActivity.
        root.findViewById(R.id.houseloan_shangdai_lilvinfo).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("贷款利率表", web.getStringExtra("WEBPAGE_TITLE"));
        assertEquals("http://www.rates-site.example/5/lilvbiao.html", web.getStringExtra("WEBPAGE_URL"));

        // No rates saved: a term picked shows the built-in rate in use.
        pick(root.findViewById(R.id.houseloan_stage), 25);
        // Wheel row 25 picks a term, and the rate line shows the built-in 4.90.
        assertEquals("基准利率4.90", text(root, R.id.houseloan_shangdai_lilv));
    }

    @Test
    public void combinedAndFundLoansUseTheStoredRatesAndTheWheels() {
        // Stored as LoanRateCallback stores them, and unlike the built-in defaults.
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSdDesc("基准利率");
        prefs.setSdRate("5.15");
        prefs.setSdRateLv2("4.75");
        prefs.setGjjDesc("公积金利率");
        prefs.setGjjRate("3.50");
        prefs.setGjjRateLv2("3.00");
        open();
        // The stored description and rate replace the built-in ones in both rate lines.
        assertEquals("基准利率5.15%", text(root, R.id.houseloan_shangdai_lilvinfo));
        assertEquals("基准利率5.15", text(root, R.id.houseloan_shangdai_lilv));

        tab(2);
        assertTrue(root.findViewById(R.id.houseloan_gongjijin_main).isShown());
        type(R.id.houseloan_shangdai, "60");
        type(R.id.houseloan_gongjijin, "40");
        // Row 25 is 30 years, row 4 on the discount wheel is 8.5折, and row 1 on the fund wheel is
        // the second-home level, 3.50 × 1.1 = 3.85%.
        pick(root.findViewById(R.id.houseloan_stage), 25);
        assertEquals("30年", text(root, R.id.houseloan_stage));
        pick(root.findViewById(R.id.houseloan_shangdai_sale), 4);
        assertEquals("8.5折", text(root, R.id.houseloan_shangdai_sale));
        pick(root.findViewById(R.id.houseloan_gongjijin_lilv), 1);
        assertEquals("二套1.1倍:3.85%", text(root, R.id.houseloan_gongjijin_lilv));
        root.findViewById(R.id.houseloan_calculate).performClick();
        assertEquals("每月月供|¥4871.83元|¥6249.86元  每月递减¥9.64元\n"
                + "利息总计|¥75.39万元|¥62.67万元  \n"
                + "本息共计|¥175.39万元|¥162.67万元  \n", results());

        // Five years and less take the short-term rates; the fund wheel goes back to 首套.
        tab(1);
        assertTrue(!root.findViewById(R.id.houseloan_shangdai_main).isShown());
        type(R.id.houseloan_gongjijin, "30");
        // Row 0 is the five-year term, so the commercial line switches to the short-term rate
        // 4.75, and the fund wheel resets to 首套 at 3.00%.
        pick(root.findViewById(R.id.houseloan_stage), 0);
        assertEquals("基准利率4.75", text(root, R.id.houseloan_shangdai_lilv));
        assertEquals("首套3.00%", text(root, R.id.houseloan_gongjijin_lilv));
        root.findViewById(R.id.houseloan_calculate).performClick();
        // 30万 over 60 months at 3%: 5000 principal + 750 interest = 5750.00, falling by 5000 ×
        // 0.0025 = 12.50.
        assertTrue(results(), results().startsWith("每月月供|¥5390.61元|¥5750.00元  每月递减¥12.50元\n"));
    }

    @Test
    public void eachMissingInputGetsItsPrompt() {
        open();
        // Asking for details before any result is refused with a toast.
        root.findViewById(R.id.houseloan_result_detail).performClick();
        assertEquals("请先计算结果", ShadowToast.getTextOfLatestToast());
        String[][] cases = {
                // tab, commercial, fund, prompt
                {"0", "", "", "请输入商贷金额"},
                {"0", "0", "", "请输入商贷金额"},
                {"1", "", "", "请输入公积金贷款金额"},
                {"2", "", "40", "请输入商贷金额"},
                {"2", "60", "", "请输入公积金贷款金额"},
        };
        // Each row sets its tab and both amounts, then expects that prompt; an amount of "0"
        // counts as missing.
        for (String[] c : cases) {
            tab(Integer.parseInt(c[0]));
            type(R.id.houseloan_shangdai, c[1]);
            type(R.id.houseloan_gongjijin, c[2]);
            root.findViewById(R.id.houseloan_calculate).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After only refused inputs, the results stay at zero, no details open and nothing is
        // saved to the history.
        assertTrue(results().startsWith("每月月供|¥0.00元|"));
        root.findViewById(R.id.houseloan_result_detail).performClick();
        assertNull(nextStarted());
        assertEquals(0, HouseLoanHistoryDao.getInstance(root.getContext()).getHistoryList().size());
    }

    @Test
    public void zeroRatesAreRefused() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSdDesc("基准利率");
        prefs.setSdRate("0");
        prefs.setGjjDesc("公积金利率");
        prefs.setGjjRate("0");
        open();
        type(R.id.houseloan_shangdai, "100");
        root.findViewById(R.id.houseloan_calculate).performClick();
        // A zero rate is refused for each loan type, each with its own toast.
        assertEquals("商贷利率必须大于0", ShadowToast.getTextOfLatestToast());
        tab(1);
        type(R.id.houseloan_gongjijin, "100");
        root.findViewById(R.id.houseloan_calculate).performClick();
        assertEquals("公积金利率必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleHasAYearGroupOfMonthsForBothMethods() {
        open();
        type(R.id.houseloan_shangdai, "100");
        root.findViewById(R.id.houseloan_calculate).performClick();
        root.findViewById(R.id.houseloan_result_detail).performClick();
        Intent intent = nextStarted();
        assertEquals(HouseLoanResultActivity.class.getName(), intent.getComponent().getClassName());
        // Across processes the extra goes through its parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back checks that the extra survives the
        // trip, as it must when sent across processes.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);

        HouseLoanResultActivity result = Robolectric.buildActivity(HouseLoanResultActivity.class, intent).setup().get();
        assertEquals("还款明细", text(result.getWindow().getDecorView(), R.id.header_title));
        PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) result.findViewById(R.id.houseloanresult_result);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // 20 years give 20 year groups of 12 months.
        assertEquals(20, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(19));
        // The pinned header is a private field, read by reflection; it shows the first year.
        View pinned = ReflectionHelpers.getField(list, "headerView");
        assertEquals("第1年", text(pinned, R.id.houseloan_detail_item_title));
        // month, payment, principal, interest, balance
        assertEquals("1 6544.44 2461.11 4083.33 997538.89", month(list, 0, 0));
        assertEquals("12 6544.44 2573.94 3970.50 969794.33", month(list, 0, 11));
        // The last month pays off the rest, leaving a balance of 0.00.
        assertEquals("12 6544.44 6517.83 26.61 0.00", month(list, 19, 11));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) result.findViewById(R.id.houseloanresult_tab)).getChildAt(0);
        // The second tab switches the same adapter to 等额本金 with the same 20 groups.
        tabs.getChildAt(1).performClick();
        assertEquals(20, adapter.getGroupCount());
        assertEquals("1 8250.00 4166.67 4083.33 995833.33", month(list, 0, 0));
        // Month 2 interest is 995,833.33 × 0.049 / 12 = 4066.32; the principal stays at 4166.67.
        assertEquals("2 8232.99 4166.67 4066.32 991666.67", month(list, 0, 1));
        assertEquals("12 4183.68 4166.67 17.01 0.00", month(list, 19, 11));
        assertEquals("第20年", ((TextView) adapter.getGroupView(19, true, null, list)
                .findViewById(R.id.houseloan_detail_item_title)).getText().toString());
    }

    private static String month(PinnedHeaderExpandableListView list, int group, int child) {
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return text(row, R.id.houseloan_detail_item_child_stage) + " "
                + text(row, R.id.houseloan_detail_item_child_monthrepay) + " "
                + text(row, R.id.houseloan_detail_item_child_monthbenjin) + " "
                + text(row, R.id.houseloan_detail_item_child_monthlixi) + " "
                + text(row, R.id.houseloan_detail_item_child_leftbenjin);
    }

    @Test
    public void historyListsTheSavedCalculationsNewestFirst() {
        open();
        type(R.id.houseloan_shangdai, "100");
        root.findViewById(R.id.houseloan_calculate).performClick();
        // Moves the main looper's clock on two minutes between the two saves, so the two records
        // have different times and a fixed order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The combined tab keeps the commercial 100 typed earlier, so the newer record holds 100 +
        // 50.
        tab(2);
        type(R.id.houseloan_gongjijin, "50");
        root.findViewById(R.id.houseloan_calculate).performClick();

        TextView right = (TextView) root.findViewById(R.id.header_right);
        assertEquals("历史记录", right.getText().toString());
        right.performClick();
        Intent intent = nextStarted();
        HouseloanHistoryActivity history = Robolectric.buildActivity(HouseloanHistoryActivity.class, intent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.houseloan_history_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View newest = adapter.getView(0, null, list);
        // Newest first: the combined loan comes before the commercial-only one.
        assertEquals("商    贷100.00万元    公积金50.00万元", text(newest, R.id.houseloan_history_loan));
        View oldest = adapter.getView(1, null, list);
        assertEquals("商    贷100.00万元    公积金0.00万元", text(oldest, R.id.houseloan_history_loan));
        assertEquals("20年", text(oldest, R.id.houseloan_history_year));
        assertEquals("等额本息57.07万元利息    月供6544.44元", text(oldest, R.id.houseloan_history_debx));
        assertEquals("等额本金49.20万元利息    首月8250.00元    每月递减17.01元",
                text(oldest, R.id.houseloan_history_debj));
    }

    @Test
    public void readingTheHistoryKeepsOnlyTheNewestTwenty() {
        HouseLoanHistoryDao dao = HouseLoanHistoryDao.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 25; i++) {
            HouseLoanHistoryData data = new HouseLoanHistoryData();
            // Record i gets time i × 1000 and year i, so record 25 is the newest.
            data.setCreateTime(i * 1000L);
            data.setYear("" + i);
            dao.insert(data);
        }
        List<HouseLoanHistoryData> kept = dao.getHistoryList();
        assertEquals(20, kept.size());
        assertEquals("25", kept.get(0).getYear());
        // The 20 kept records run from i = 25 down to i = 6, so the oldest kept time is 6000.
        assertEquals(6000L, kept.get(19).getCreateTime());
        // Counting the table itself shows that the five older rows, with times 1000 to 5000, are
        // deleted, not just left out of the list.
        Cursor count = AbstractDatabase.DatabaseOpenHelper.getInstance(null, null, 0, null)
                .getReadableDatabase().rawQuery("select min(createtime), count(*) from HouseloanHistory", null);
        count.moveToFirst();
        assertEquals(6000L, count.getLong(0));
        assertEquals(20, count.getInt(1));
        count.close();
    }
}
