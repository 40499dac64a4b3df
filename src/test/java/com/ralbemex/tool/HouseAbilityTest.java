/*
 * Robolectric tests for tool 1011, which works out the total price and the price per square metre
 * a buyer can reach from savings, a monthly payment and a term. The tool is opened through
 * HouseLoanTest's helpers, either from the home page quick entry at index 0 or from an intent
 * carrying TOOLID_KEY. Each setText recomputes the result right away, so every edit is followed
 * directly by an assertion on the two result fields; inputs out of range show a toast or a warning
 * dialog.
 */
package com.ralbemex.tool;

import static com.ralbemex.tool.HouseLoanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralbemex.grzxbgcx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying power (1011): what the savings and the monthly budget buy, live. */
@RunWith(RobolectricTestRunner.class)
public class HouseAbilityTest {

    private View root;

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The total in 万 and the price per square metre, joined by one space.
     */
    private String result() {
        return text(root, R.id.house_sum) + " " + text(root, R.id.house_unit_price);
    }

    @Test
    public void totalAndUnitPriceFollowTheInputs() {
        root = HouseLoanTest.openFromHome(0, "1011").getView();
        assertEquals("购房能力评估", text(root, R.id.header_title));
        assertEquals("20年(240期)", text(root, R.id.year_input));
        type(R.id.mian_ji, "100");
        type(R.id.month_in_money, "10000");
        type(R.id.now_have_money, "50");
        // With no monthly payment typed yet, both results stay at zero.
        assertEquals("0.00 0.00", result());
        // 5000 a month at 4.9% over 20 years carries a loan of 764,007.26, plus the savings.
        type(R.id.prep_month_pay, "5000");
        // Total 764,007.26 + 500,000 = 1,264,007.26, shown as 126.40万; divided over 100 m² that is
        // 12,640.07.
        assertEquals("126.40 12,640.07", result());
        // Wheel row 9 picks the ten-year term; the shorter term carries a smaller loan, so both
        // results fall.
        HouseLoanTest.pick(root.findViewById(R.id.year_select), 9);
        assertEquals("10年(120期)", text(root, R.id.year_input));
        assertEquals("97.36 9,735.86", result());
        // Savings of 10万 are a 20% down payment of at most 50万.
        type(R.id.now_have_money, "10");
        // 10万 + 47.36万 of loan would give 57.36万, but the 20% down payment caps the total at 10 /
        // 0.2 = 50万, or 5,000.00 per m².
        assertEquals("50.00 5,000.00", result());
        // A field with only "." in it, on the way to a number, gives no result yet.
        for (int id : new int[]{R.id.now_have_money, R.id.prep_month_pay, R.id.mian_ji}) {
            // The typed value is saved and put back after each field, so each field is tested with
            // the others left as they were.
            String typed = text(root, id);
            type(id, ".");
            assertEquals("0.00 0.00", result());
            type(id, typed);
        }
        // The income is read only for the 50% warning, which "." does not set off.
        type(R.id.month_in_money, ".");
        type(R.id.prep_month_pay, "5000");
        // The result stays capped at 50万 with an income of ".".
        assertEquals("50.00 5,000.00", result());

        // The reset button clears the fields and sets the term back to 20 years.
        root.findViewById(R.id.header_right).performClick();
        assertEquals("0.00 0.00", result());
        assertEquals("", text(root, R.id.mian_ji));
        assertEquals("20年(240期)", text(root, R.id.year_input));
    }

    @Test
    public void warningsForImplausibleInputs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSingleActivity.class);
        root = HouseLoanTest.openTool(intent.putExtra("TOOLID_KEY", "1011")).getView();
        type(R.id.mian_ji, "100");
        type(R.id.month_in_money, "10000");
        type(R.id.prep_month_pay, "5000");
        // Savings of 0 are refused with a toast, and the field is cleared.
        type(R.id.now_have_money, "0");
        assertEquals("请输入正确数据!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(root, R.id.now_have_money));

        type(R.id.now_have_money, "9999");
        assertNull(ShadowDialog.getLatestDialog());
        // Below 10000 there is no dialog: 9999万 + 76.40万 of loan over 100 m² gives 10,075.40 and
        // 1,007,540.07.
        assertEquals("10,075.40 1,007,540.07", result());
        // A warned edit is still worked out.
        type(R.id.now_have_money, "10000");
        // At 10000万, which is 1亿, the savings warning opens, and the result is still updated.
        assertEquals("10,076.40 1,007,640.07", result());
        Dialog savings = ShadowDialog.getLatestDialog();
        assertTrue(savings.isShowing());
        assertEquals("请注意单位是万元!您确认有超过1亿元的购房资金?", text(savings.getWindow().getDecorView(), R.id.show_txt));
        savings.dismiss();

        // A payment of 5001 on an income of 10000 is over half the income, so a second, separate
        // dialog warns about the budget.
        type(R.id.prep_month_pay, "5001");
        assertEquals("10,076.42 1,007,641.60", result());
        Dialog budget = ShadowDialog.getLatestDialog();
        assertTrue(budget != savings && budget.isShowing());
        assertEquals("建议每月还贷金额不要超过月收入的50%!", text(budget.getWindow().getDecorView(), R.id.show_txt));
    }
}
