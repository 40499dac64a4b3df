/*
 * Drives two calculator tools through their Robolectric-built screens. Each test opens a tool by
 * tapping its cell in the main activity's tools grid, types or picks inputs, taps calculate and
 * compares the formatted results. The insurance helpers rebuild item views from the nested
 * adapters on every call, so each read shows the adapters' current state and clicks on those views
 * act on it. Text is read through HouseLoanTest's helpers.
 */
package com.ralbemex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.InsuranceListAdapter;
import com.ralbemex.data.CarInsuranceData;
import com.ralbemex.data.CarInsuranceFeeData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Car loan (1002) and car purchase taxes with insurance (1009). */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /** Taps the tool's cell of the tools grid and opens the tool as the tap does. */
    private static View openFromGrid(String name) {
        // The grid's cell positions are taken to follow RalbemexMap.getToolList(), so the position
        // whose name matches is clicked. That click starts the tool's activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        GridView grid = (GridView) main.findViewById(R.id.main_tools);
        List<ToolInfo> tools = RalbemexMap.getToolList();
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).getName().equals(name)) {
                grid.performItemClick(null, i, i);
            }
        }
        // getNextStartedActivity pops the first intent the main activity started, the one the grid
        // click produced, and HouseLoanTest.openTool builds the tool from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return HouseLoanTest.openTool(intent).getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the list dialog a tap shows and taps a row. */
    private static void pickFromList(View opener, int row) {
        // The tap must show a dialog. ShadowDialog.getLatestDialog returns the last one shown, and
        // its list is clicked by position, so the row index is the order in which the dialog lists
        // its choices.
        opener.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        list.performItemClick(null, row, row);
    }

    /** Binds one insurance item as the lists show it: category, then item within it. */
    private static View item(View tax, int category, int index) {
        ListView outer = (ListView) tax.findViewById(R.id.car_insurance_list);
        // Both levels are bound with a null convertView, so each call inflates fresh views from
        // the adapters' present data and nothing is cached between calls.
        View row = outer.getAdapter().getView(category, null, outer);
        ListView inner = (ListView) row.findViewById(R.id.detail_list);
        return inner.getAdapter().getView(index, null, inner);
    }

    /** Every item as shown: check mark, name, premium, and the amount picked if it has one. */
    private static String items(View tax) {
        StringBuilder text = new StringBuilder();
        // Category 0 holds two items and category 1 holds six, the counts the expected strings in
        // the tests list.
        int[] sizes = {2, 6};
        for (int c = 0; c < sizes.length; c++) {
            for (int i = 0; i < sizes[c]; i++) {
                View item = item(tax, c, i);
                ImageView check = (ImageView) item.findViewById(R.id.checkbox);
                // A checked item is told apart by the drawable resource its check mark was created
                // from, not by a view state.
                boolean checked = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.insurance_checked;
                text.append(checked ? "[x]" : "[ ]").append(HouseLoanTest.text(item, R.id.insurance_name))
                        .append(' ').append(HouseLoanTest.text(item, R.id.value));
                // Only items with a pickable amount show select_view (third party and scratch in
                // the expected lists), so only they get the bracketed amount.
                if (item.findViewById(R.id.select_view).getVisibility() == View.VISIBLE) {
                    text.append(" (").append(HouseLoanTest.text(item, R.id.select_value))
                            .append(HouseLoanTest.text(item, R.id.select_unit)).append(')');
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static String taxes(View tax) {
        // The order is fixed: purchase tax, plates, vehicle tax, compulsory cover, commercial
        // cover, total. They are joined by single spaces and trim drops the last one.
        int[] ids = {R.id.cartax_purchase_tax, R.id.cartax_register, R.id.cartax_vehicle_tax,
                R.id.cartax_compulsory, R.id.cartax_commercial, R.id.cartax_sum};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(HouseLoanTest.text(tax, id)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void carLoanInEqualInstalmentsAtTheSavedCommercialRate() {
        // The saved second-level rate is what the rate field shows on opening; the next test shows
        // the value used when none is saved.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setSdRateLv2("4.35");
        View loan = openFromGrid("算车贷");
        assertEquals("车贷计算器", HouseLoanTest.text(loan, R.id.header_title));
        assertEquals("4.35", HouseLoanTest.text(loan, R.id.carloan_rate));
        type(loan, R.id.carloan_price, "200000");
        // Row 2 of the down-payment list is 40%, so 80000 is paid down and 120000 is lent.
        pickFromList(loan.findViewById(R.id.carloan_down), 2);
        assertEquals("40%", HouseLoanTest.text(loan, R.id.carloan_down));
        // Term row 1 is two years, which gives the 24 monthly instalments of the worked figure
        // below.
        HouseLoanTest.pick(loan.findViewById(R.id.carloan_term), 1);
        assertEquals("2年", HouseLoanTest.text(loan, R.id.carloan_term));
        loan.findViewById(R.id.carloan_calculate).performClick();
        // 120000 at 4.35%/12 over 24 months: 5229.7047 a month, 24 × that − 120000 in interest.
        assertEquals("80,000.00", HouseLoanTest.text(loan, R.id.carloan_down_payment));
        assertEquals("120,000.00", HouseLoanTest.text(loan, R.id.carloan_amount));
        assertEquals("5,229.70", HouseLoanTest.text(loan, R.id.carloan_monthly));
        assertEquals("5,512.91", HouseLoanTest.text(loan, R.id.carloan_interest));
    }

    @Test
    public void carLoanRefusesAnEmptyPriceOrNoRate() {
        View loan = openFromGrid("算车贷");
        // no rate saved yet: the 1-5 year benchmark
        assertEquals("4.75", HouseLoanTest.text(loan, R.id.carloan_rate));
        // With the price empty, the price check answers first; the rate is only checked once a
        // price is typed.
        loan.findViewById(R.id.carloan_calculate).performClick();
        assertEquals("请输入车价", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.carloan_price, "100000");
        type(loan, R.id.carloan_rate, "");
        loan.findViewById(R.id.carloan_calculate).performClick();
        assertEquals("贷款利率必须大于0", ShadowToast.getTextOfLatestToast());
        // A refused calculation writes nothing into the result fields.
        assertEquals("", HouseLoanTest.text(loan, R.id.carloan_monthly));
    }

    @Test
    public void carTaxesWithTheInsuranceChecked() {
        View tax = openFromGrid("购车税费");
        type(tax, R.id.cartax_price, "226000");
        // Displacement row 2 and month row 6 are picked, and their labels are checked so the
        // picked rows are known.
        pickFromList(tax.findViewById(R.id.cartax_displacement), 2);
        pickFromList(tax.findViewById(R.id.cartax_month), 6);
        assertEquals("1.6-2.0L(含)", HouseLoanTest.text(tax, R.id.cartax_displacement));
        assertEquals("7月", HouseLoanTest.text(tax, R.id.cartax_month));
        tax.findViewById(R.id.cartax_calculate).performClick();
        // 226000 / 1.13 × 10%; plates 120; 480 a year for July to December; 950 under 6 seats;
        // damage 459 + 1.088% of the price and third party 200,000 under 6 seats: 1204.
        assertEquals("20,000.00 120.00 240.00 950.00 4,121.88 25,431.88", taxes(tax));
        // Commercial cover is the sum of the checked items, 2917.88 + 1204.00 = 4121.88, so the
        // total is 20000 + 120 + 240 + 950 + 4121.88 = 25431.88. Unchecked items are priced too:
        // theft is 120 + 0.49% × 226000 = 1227.40, no-deductible is 20% of (2917.88 + 1204) =
        // 824.38, and no-fault is 20% of 1204 = 240.80.
        assertEquals("[x]车辆损失险 2917.88\n"
                + "[x]第三者责任险 1204.00 (20万元)\n"
                + "[ ]全车盗抢险 1227.40\n"
                + "[ ]玻璃单独破碎险 429.40\n"
                + "[ ]自燃损失险 339.00\n"
                + "[ ]车身划痕险 400.00 (2000元)\n"
                + "[ ]不计免赔特约险 824.38\n"
                + "[ ]无过责任险 240.80\n", items(tax));

        // third party up to 500,000 and theft, for a 6-10 seat car
        item(tax, 0, 1).findViewById(R.id.select_view).performClick();
        // The amount picker is a list dialog titled with the item's prompt; its row 5 is the
        // 500,000 limit shown afterwards.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("赔偿额度", ((TextView) picker.findViewById(R.id.list_dialog_title)).getText().toString());
        ((ListView) picker.findViewById(R.id.list_dialog_list)).performItemClick(null, 5, 5);
        // top_view toggles the check mark, so theft becomes checked.
        item(tax, 1, 0).findViewById(R.id.top_view).performClick();
        // Seats row 1 moves the car to 6 to 10 seats, which raises compulsory cover to 1,100.
        pickFromList(tax.findViewById(R.id.cartax_seats), 1);
        tax.findViewById(R.id.cartax_calculate).performClick();
        // damage 550 + 2458.88, third party 1451, theft 140 + 0.44% of the price
        assertEquals("20,000.00 120.00 240.00 1,100.00 5,594.28 27,054.28", taxes(tax));
        // Commercial cover now sums three items, 3008.88 + 1451 + 1134.40 = 5594.28, so the total
        // is 20000 + 120 + 240 + 1100 + 5594.28 = 27054.28.
        assertTrue(items(tax).startsWith("[x]车辆损失险 3008.88\n[x]第三者责任险 1451.00 (50万元)\n[x]全车盗抢险 1134.40\n"));
    }

    @Test
    public void anItemNeedsItsBaseAndGoesWithIt() {
        View tax = openFromGrid("购车税费");
        // Item 3 of category 1 is scratch and item 4 is no-deductible; both are checked before the
        // damage cover they depend on is taken away.
        item(tax, 1, 3).findViewById(R.id.top_view).performClick();
        item(tax, 1, 4).findViewById(R.id.top_view).performClick();
        // unchecking the damage cover unchecks scratch and no-deductible, not third party
        item(tax, 0, 0).findViewById(R.id.top_view).performClick();
        // With no price typed, the percentage parts are zero. Damage keeps its 459 base, theft its
        // 120, glass and self-ignition show 0.00, and no-deductible is 20% of (459 + 1204) =
        // 332.60.
        assertEquals("[ ]车辆损失险 459.00\n"
                + "[x]第三者责任险 1204.00 (20万元)\n"
                + "[ ]全车盗抢险 120.00\n"
                + "[ ]玻璃单独破碎险 0.00\n"
                + "[ ]自燃损失险 0.00\n"
                + "[ ]车身划痕险 400.00 (2000元)\n"
                + "[ ]不计免赔特约险 332.60\n"
                + "[ ]无过责任险 240.80\n", items(tax));

        // While damage is unchecked, checking no-deductible again is refused with a toast, and it
        // stays unchecked as the next assertion shows.
        item(tax, 1, 4).findViewById(R.id.top_view).performClick();
        assertEquals("须购买车辆损失险,方可投保", ShadowToast.getTextOfLatestToast());
        // No-fault is checked without complaint, since third party remains checked.
        item(tax, 1, 5).findViewById(R.id.top_view).performClick();
        assertTrue(items(tax).endsWith("[ ]不计免赔特约险 332.60\n[x]无过责任险 240.80\n"));

        // An item with no dependencies ahead of one that depends on the unchecked item.
        CarInsuranceFeeData free = new CarInsuranceFeeData(20, "玻璃单独破碎险", 0, null, "");
        // The adapter is built directly to test uncheckDependents on two items: the first has a
        // null dependency list, and the second lists 1 and starts checked.
        CarInsuranceFeeData bound = new CarInsuranceFeeData(21, "车身划痕险", 0, new int[]{1}, "");
        bound.setIsChecked(true);
        InsuranceListAdapter adapter = new InsuranceListAdapter(tax.getContext(),
                Arrays.asList(new CarInsuranceData("附加险", Arrays.asList(free, bound))));
        // The call returns true and unchecks the dependent item even though an item with a null
        // list comes before it.
        assertTrue(adapter.uncheckDependents(1));
        assertFalse(bound.isChecked());

        // A tap on an item's name opens a description list whose first row holds that item's title
        // and content.
        item(tax, 1, 0).findViewById(R.id.insurance_name).performClick();
        Dialog desc = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) desc.findViewById(R.id.list_dialog_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("全车盗抢险", HouseLoanTest.text(row, R.id.title));
        assertEquals("全车被盗窃、抢劫、抢夺后的车辆损失", HouseLoanTest.text(row, R.id.content));
    }
}
