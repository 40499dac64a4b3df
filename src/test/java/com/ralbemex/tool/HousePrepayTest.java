/*
 * Drives the early-repayment tool under Robolectric the way a user would. open() hosts tool 1007
 * in ToolSingleActivity, and the helpers type into fields, turn popup wheels and tap radios on the
 * fragment's root view. calculate() follows the started intent into HousePrepayResultActivity,
 * whose rows are compared with hand-worked figures. Each test builds its own activity, but within
 * a test the screen keeps its inputs, so later steps change one option at a time on top of the
 * earlier ones. A refused calculation shows as a toast with no activity started, and the rate-sync
 * test relies on a server started through TestSupport and on UserPrefs keeping the fetched table.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbemex.TestSupport;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.ui.WheelView;
import com.ralbemex.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Early repayment (tool 1007). Figures: ¥1,000,000 over 240 months at the newest commercial rate
 * (4.90 %), first payment 2016-1, prepayment in 2020-1 (48 paid), partial prepayment ¥200,000;
 * checked by hand with a month-by-month schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class HousePrepayTest {

    /**
     * Activity and fragment root of the latest open(); every helper below clicks or reads through
     * root, so open() must run first.
     */
    private ToolSingleActivity host;
    private View root;

    /** Opens the tool as the tools grid does. */
    private void open() {
        // The tool id travels in the TOOLID_KEY extra, which is what ToolSingleActivity uses to
        // choose the fragment it places in tool_content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSingleActivity.class)
                .putExtra("TOOLID_KEY", "1007");
        // setup() takes the activity through create, start and resume, so the fragment's view
        // exists by the time root is read on the next line.
        host = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        root = host.getSupportFragmentManager().findFragmentById(R.id.tool_content).getView();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view, turns the popup's wheels to the rows and confirms. */
    private void pick(int id, int... rows) {
        click(id);
        // The popup is taken as the latest one the application shadow recorded, so it must be the
        // one this click just showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row values go to the first and second wheel in order; more than two rows would index
        // past this array.
        int[] wheels = {R.id.wheel_view, R.id.wheel_view_two};
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) popup.getContentView().findViewById(wheels[i])).setDefault(rows[i]);
        }
        // Setting the wheels alone does not change the screen; the tap on ok is what carries the
        // chosen rows back to the field.
        popup.getContentView().findViewById(R.id.ok).performClick();
    }

    private void pickMonth(int id, int year, int month) {
        // Wheel rows are zero-based, counting years from 1997 and months from the first, so month
        // 12 becomes row 11 and year 1997 + n becomes row n.
        pick(id, year - 1997, month - 1);
    }

    /** The loan of the class comment, with the commercial rate the screen starts with. */
    private void enterLoan() {
        open();
        // The amount field takes units of 10,000 yuan, so "100" is the loan of the class comment.
        type(R.id.house_prepay_money, "100");
        // The two chosen months are 48 months apart, which is where the 48 payments already made
        // come from.
        pickMonth(R.id.house_perpay_time_first, 2016, 1);
        pickMonth(R.id.house_perpay_time_perpay, 2020, 1);
    }

    private Activity calculate() {
        click(R.id.houseloan_calculate);
        // getNextStartedActivity removes the intent it returns, so each calculation sees only the
        // start its own click caused.
        Intent next = shadowOf(host).getNextStartedActivity();
        // The latest toast is passed as the failure message, so a refused calculation reports the
        // screen's reason rather than a bare null.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return Robolectric.buildActivity(HousePrepayResultActivity.class, next).setup().get();
    }

    private void assertToast(String expected) {
        click(R.id.houseloan_calculate);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // Checking that nothing was started proves the validation stops the calculation, not
        // merely warns.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Row values in yuan ("6,544.44元"), to a cent or two (the code's rate is a float); null = hidden. */
    private static void assertRows(Activity result, int[] ids, double... expected) {
        for (int i = 0; i < ids.length; i++) {
            View value = result.findViewById(ids[i]);
            // Visibility is read from the value's parent, the whole row, because the result screen
            // shows and hides rows as a unit.
            boolean shown = ((View) value.getParent()).getVisibility() == View.VISIBLE;
            // NaN marks a row the case must hide; it is tested with isNaN since NaN never equals
            // itself.
            if (Double.isNaN(expected[i])) {
                assertTrue(!shown);
            } else {
                assertTrue(shown);
                String money = ((TextView) value).getText().toString();
                assertTrue(money.endsWith("元"));
                // Commas and the 元 suffix are stripped before parsing, so "6,544.44元" becomes
                // 6544.44; 0.025 is the cent-or-two margin.
                assertEquals(expected[i], Double.parseDouble(money.replace(",", "").replace("元", "")), 0.025);
            }
        }
    }

    /**
     * NaN lets a hidden row sit among the plain doubles passed to assertRows' varargs.
     */
    private static final double NONE = Double.NaN;
    /**
     * This order fixes what each of the seven expected values in the cases below refers to, from
     * the monthly payment through to the interest row.
     */
    private static final int[] ROWS = {R.id.prepay_result_month_pay, R.id.prepay_result_old_reduce,
            R.id.prepay_result_once_pay, R.id.prepay_result_next_pay, R.id.prepay_result_new_reduce,
            R.id.prepay_result_left, R.id.prepay_result_interest};

    private static void assertDays(Activity result, String type, String newLastMonth) {
        assertEquals(type, text(result.getWindow().getDecorView(), R.id.prepay_result_type));
        // The original last month is the same in every case because the loan and its 240-month
        // term never change; only the new last month depends on the case.
        assertEquals("2035年12月", text(result.getWindow().getDecorView(), R.id.prepay_result_old_day));
        assertEquals(newLastMonth, text(result.getWindow().getDecorView(), R.id.prepay_result_new_day));
    }

    @Test
    public void sixCasesShowTheirResults() {
        enterLoan();
        // Before any choice the rate and term selectors already show their defaults, and the
        // expected figures below assume exactly these.
        assertEquals("15年10月基准利率", text(root, R.id.house_perpay_rate_click));
        assertEquals("20年(240期)", text(root, R.id.house_perpay_stage_click));

        // 等额本息: M = 6544.44; after 48 payments the balance is 865,805.44.
        Activity result = calculate();
        assertDays(result, "等额本息 · 一次性还清", "2020年1月");
        // Amount paid so far is 48 × 6544.44 = 314,133.12, within tolerance; minus 183,920.58
        // interest, that leaves 130,212.56 of principal repaid.
        assertRows(result, new int[]{R.id.prepay_result_have_pay, R.id.prepay_result_have_interest}, 314133.14, 183920.58);
        assertRows(result, ROWS, 6544.44, NONE, 873339.07, NONE, NONE, NONE, 383193.51);

        // Switching to partial keeps the amortisation type and both months from above; only the
        // style and a prepayment of 20 (200,000 yuan) are added.
        click(R.id.rb_part);
        type(R.id.advance_money, "20");
        result = calculate();
        // 133 more payments of 6507.47 instead of 191.
        assertDays(result, "等额本息 · 部分提前还款", "2031年2月");
        // The lump sum is the 200,000 prepayment plus that month's regular 6544.44 payment.
        assertRows(result, ROWS, 6544.44, NONE, 206544.44, 6507.47, NONE, 865493.39, 184494.74);

        // With this option the new last month stays at the original one, and the next payment
        // falls to 5034.41 instead of the term shortening.
        click(R.id.rb_small_money);
        result = calculate();
        assertDays(result, "等额本息 · 部分提前还款", "2035年12月");
        assertRows(result, ROWS, 6544.44, NONE, 206544.44, 5034.41, NONE, 961571.92, 88416.22);

        // 等额本金: 4166.67 principal a month; the first payment 8250.00 falls by 17.01.
        click(R.id.rb_benjin);
        // 8250.00 is 4166.67 principal plus 1,000,000 × 4.90 % ÷ 12 = 4083.33 interest, and the
        // monthly fall of 17.01 is one month's interest on 4166.67.
        result = calculate();
        assertDays(result, "等额本金 · 部分提前还款", "2035年12月");
        // The lump sum is 200,000 plus the 7433.33 due that month: 4166.67 principal and 3266.67
        // interest on the 800,000 left after 48 principal payments.
        assertRows(result, ROWS, 8250.00, 17.01, 207433.33, 5552.53, 12.74, 829400.00, 78400.00);

        click(R.id.rb_small_time);
        result = calculate();
        // The prepayment is 48 months of principal: 143 payments are left.
        assertDays(result, "等额本金 · 部分提前还款", "2031年12月");
        // The new monthly fall stays 17.01 because the principal part of each payment is still
        // 4166.67; only the count of payments shrinks.
        assertRows(result, ROWS, 8250.00, 17.01, 207433.33, 6599.65, 17.01, 771008.33, 136791.67);

        click(R.id.rb_once);
        result = calculate();
        assertDays(result, "等额本金 · 一次性还清", "2020年1月");
        // Principal paid is 376,808.33 − 176,808.33 = 200,000, that is 48 × 4166.67.
        assertRows(result, new int[]{R.id.prepay_result_have_pay, R.id.prepay_result_have_interest}, 376808.33, 176808.33);
        // Paying everything off costs the 800,000 principal left plus one month's interest on it,
        // 3266.67, giving 803,266.67.
        assertRows(result, ROWS, 8250.00, 17.01, 803266.67, NONE, NONE, NONE, 311966.67);
    }

    @Test
    public void eachInputIsCheckedBeforeCalculating() {
        open();
        // Checks run in the screen's order (amount, rate, the two months, then the prepayment), so
        // each later toast here also proves that the earlier inputs passed.
        assertToast("贷款金额不能为空或者0");
        type(R.id.house_prepay_money, "0");
        assertToast("贷款金额不能为空或者0");
        type(R.id.house_prepay_money, "100");
        // Row 0 of the rate wheel leaves the field empty, which the screen treats as no rate
        // chosen.
        pick(R.id.house_perpay_rate_click, 0);
        assertEquals("", text(root, R.id.house_perpay_rate_click));
        assertToast("请选择利率");
        pick(R.id.house_perpay_rate_click, 2);
        assertEquals("15年8月基准利率", text(root, R.id.house_perpay_rate_click));

        pickMonth(R.id.house_perpay_time_first, 2020, 1);
        // A prepayment month one month before the first payment month.
        pickMonth(R.id.house_perpay_time_perpay, 2019, 12);
        assertToast("提前还款时间不能小于首次还款时间");
        // This month lies beyond the 240 payments counted from the first payment month, so the
        // term check fires.
        pickMonth(R.id.house_perpay_time_perpay, 2040, 2);
        assertToast("提前还款时间已经超过最后还款期限");
        // A month 48 months after the first payment passes both month checks, which lets the
        // prepayment checks be reached.
        pickMonth(R.id.house_perpay_time_perpay, 2024, 1);

        // The style dialog and the radios are one choice; partial shows its inputs.
        assertEquals(View.GONE, root.findViewById(R.id.ll_style_content).getVisibility());
        click(R.id.house_perpay_style);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView styles = (ListView) dialog.findViewById(R.id.list_dialog_list);
        // Position 1 of the style list is partial prepayment; choosing it in the dialog also
        // checks rb_part, so dialog and radios share one state.
        styles.performItemClick(null, 1, 1);
        assertTrue(((RadioButton) root.findViewById(R.id.rb_part)).isChecked());
        assertEquals("部分提前还清", text(root, R.id.house_perpay_style));
        assertTrue(root.findViewById(R.id.ll_style_content).isShown());
        assertTrue(root.findViewById(R.id.part_check_content).isShown());
        assertToast("提前还款金额不能为空和0");
        type(R.id.advance_money, "100");
        assertToast("提前还款金额不能大于总还款金额");
        // 99万 is more than the 900,000-odd still owed.
        type(R.id.advance_money, "99");
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.could_pay_all));
        // The could_pay_all refusal still holds after switching to equal principal and then to the
        // reduce-payment option, so neither choice gets round it.
        click(R.id.rb_benjin);
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.could_pay_all));
        click(R.id.rb_small_money);
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.could_pay_all));
    }

    @Test
    public void rateFollowsLoanTypeTermAndDiscount() {
        enterLoan();
        // Switching to the housing-fund loan clears the chosen rate, so a fund rate has to be
        // picked before calculating.
        click(R.id.rb_gjd);
        assertEquals("", text(root, R.id.house_perpay_rate_click));
        assertEquals("请选择公积金利率", ((TextView) root.findViewById(R.id.house_perpay_rate_click)).getHint().toString());
        assertToast("请选择利率");
        pick(R.id.house_perpay_rate_click, 1);
        assertEquals("15年8月公积金贷款利率", text(root, R.id.house_perpay_rate_click));
        // 3.25 % for more than five years, 2.75 % up to five.
        assertRows(calculate(), new int[]{R.id.prepay_result_month_pay}, 5671.96);
        // Row 4 of the term wheel is 5 years; with that term the short fund rate applies and the
        // payment over 60 months rises to 17857.81.
        pick(R.id.house_perpay_stage_click, 4);
        assertEquals("5年(60期)", text(root, R.id.house_perpay_stage_click));
        assertRows(calculate(), new int[]{R.id.prepay_result_month_pay}, 17857.81);

        // Reset returns loan type, rate and term to their starting values; the amount is typed
        // again before calculating.
        click(R.id.houseloan_reset);
        assertTrue(((RadioButton) root.findViewById(R.id.rb_sd)).isChecked());
        assertEquals("15年10月基准利率", text(root, R.id.house_perpay_rate_click));
        assertEquals("20年(240期)", text(root, R.id.house_perpay_stage_click));
        type(R.id.house_prepay_money, "100");
        pick(R.id.house_perpay_discount, 2);
        assertEquals("9折", text(root, R.id.house_perpay_discount));
        // 9折 scales 4.90 % down to 4.41 %, bringing the 240-month payment from 6544.44 to 6278.02.
        assertRows(calculate(), new int[]{R.id.prepay_result_month_pay}, 6278.02);
    }

    private static void assertTable(ListView list, int count, String first, String shortRate, String longRate) {
        assertEquals(count, list.getAdapter().getCount());
        // getView(0, null, list) inflates the first row straight from the adapter, so no layout
        // pass is needed to read its texts.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first, text(row, R.id.rate_item_name));
        assertEquals(shortRate, text(row, R.id.rate_item_short));
        assertEquals(longRate, text(row, R.id.rate_item_long));
    }

    private Activity openRateTable() {
        click(R.id.show_rate);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HousePerpayShowRateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HousePerpayShowRateActivity.class, next).setup().get();
    }

    private static ListView showFundTab(Activity table) {
        // The tab strip's first child holds one view per tab; the second tab switches the same
        // list to the housing-fund rates.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) table.findViewById(R.id.show_rate_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        return (ListView) table.findViewById(R.id.show_rate_list);
    }

    @Test
    public void rateTableShowsBothTablesNewestFirst() {
        open();
        Activity table = openRateTable();
        ListView list = (ListView) table.findViewById(R.id.show_rate_list);
        assertTable(list, 7, "15年10月基准利率", "4.75%", "4.90%");
        // Seven commercial entries, newest first, so index 6 is the oldest.
        assertEquals("12年7月基准利率", text(list.getAdapter().getView(6, null, list), R.id.rate_item_name));
        assertTable(showFundTab(table), 6, "15年8月公积金贷款利率", "2.75%", "3.25%");
    }

    @Test
    public void rateSyncKeepsTheServerTableForNextTime() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            open();
            UserPrefs prefs = UserPrefs.getInstance(host);
            // The prefs value is polled until it holds a fetched table, recognised by containing
            // 月; the test starts no fetch itself, so opening the screen must start it.
            waitFor(() -> prefs.getHousePerPayRate().contains("月"));
            // The asset is still in use on this screen; the next one takes the server's table.
            click(R.id.rb_gjd);
            pick(R.id.house_perpay_rate_click, 1);
            assertEquals("15年8月公积金贷款利率", text(root, R.id.house_perpay_rate_click));

            // A second open() reads the table the first screen stored, now with nine fund entries
            // headed by the fetched rate.
            open();
            click(R.id.rb_gjd);
            pick(R.id.house_perpay_rate_click, 1);
            assertEquals("25年5月公积金贷款利率", text(root, R.id.house_perpay_rate_click));
            assertTable(showFundTab(openRateTable()), 9, "25年5月公积金贷款利率", "2.10%", "2.60%");
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }
}
