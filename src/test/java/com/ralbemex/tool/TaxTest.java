/*
 * Exercises the property-tax tool, id 1008, hosted in ToolSingleActivity. Inputs go into the area
 * and price fields, a holding-period list dialog and toggle buttons. calculate() follows the
 * started intent into TaxResultActivity, and rows() flattens the visible result rows into text, so
 * one string comparison checks which rows appear, their amounts and their rule text. Tabs switch
 * the same fragment between calculations, so inputs and choices carry over within a test, and a
 * missing input shows a toast and starts nothing.
 */
package com.ralbemex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    private static View openTax() {
        // The intent names no component; buildActivity fills in ToolSingleActivity, and the
        // TOOLID_KEY extra picks the fragment.
        Intent intent = new Intent().putExtra("TOOLID_KEY", "1008");
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        return single.getSupportFragmentManager().findFragmentById(R.id.tool_content).getView();
    }

    private static void enter(View tax, String area, String price) {
        ((EditText) tax.findViewById(R.id.housetax_mianji)).setText(area);
        ((EditText) tax.findViewById(R.id.housetax_price)).setText(price);
    }

    private static void clickTab(View tax, int index) {
        ((ViewGroup) ((ViewGroup) tax.findViewById(R.id.tax_tab)).getChildAt(0)).getChildAt(index).performClick();
    }

    private static void pickHolding(View tax, int index) {
        tax.findViewById(R.id.tax_option).performClick();
        // The holding choices come from a list dialog; in these tests position 1 is 2 to 5 years
        // and position 2 is five years or more.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        list.performItemClick(null, index, index);
    }

    /** Taps calculate and opens the result screen it starts. */
    private static TaxResultActivity calculate(View tax) {
        tax.findViewById(R.id.tax_calculate).performClick();
        // tax.getContext() is the hosting activity, whose recorded start leads to the result
        // screen.
        Intent next = shadowOf((Activity) tax.getContext()).getNextStartedActivity();
        assertEquals(TaxResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TaxResultActivity.class, next).setup().get();
    }

    /** The visible result rows as "label value" lines, the detail under a value in brackets. */
    private static String rows(TaxResultActivity result) {
        // Each entry holds container, value and detail ids, with 0 for none; label and value text
        // are read from the container's first child, which is why the production-fee row needs no
        // value id.
        int[][] rows = {{R.id.qishui_content, R.id.housetax_qishui, R.id.qishui_detail},
                {R.id.zengzhishui_content, R.id.zengZhiShui, R.id.zengzhishui_detail},
                {R.id.geRenShui_content, R.id.geRenShui, R.id.gerenshui_detail},
                {R.id.zongHeDi_content, R.id.zongHeDi, R.id.zonghede_detail},
                {R.id.fangwu_content, R.id.fangwuwixiu, R.id.fangwu_detail},
                {R.id.jiaoyifei_content, R.id.jiaoyifei, R.id.jiaoyi_detail},
                {R.id.chanquan_content, R.id.chanquan, 0},
                {R.id.gongben_content, 0, 0},
                {R.id.sum_content, R.id.sum, 0}};
        StringBuilder text = new StringBuilder();
        for (int[] row : rows) {
            ViewGroup content = (ViewGroup) result.findViewById(row[0]);
            // Hidden rows are skipped, so the string lists only the rows a case shows, and any row
            // that appears where it should not breaks the comparison.
            if (content.getVisibility() != View.VISIBLE) {
                continue;
            }
            ViewGroup line = (ViewGroup) content.getChildAt(0);
            text.append(((TextView) line.getChildAt(0)).getText()).append(' ')
                    .append(((TextView) line.getChildAt(1)).getText());
            // A row's rule text, where it has one, is appended in brackets after the value.
            if (row[2] != 0) {
                text.append(" [").append(((TextView) result.findViewById(row[2])).getText()).append(']');
            }
            text.append('\n');
        }
        return text.toString();
    }

    private static int topIcon(View tax, int id) {
        // Index 1 of getCompoundDrawables is the top drawable; the resource it was created from
        // shows which selection icon is set.
        return shadowOf(((CompoundButton) tax.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void homePageEntryComputesAResaleAndShowsItsRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView quick = (GridView) main.findViewById(R.id.houseloantotal_quick);
        // Position 2 of the quick grid opens the tax tool.
        quick.getAdapter().getView(2, null, quick).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1008", intent.getStringExtra("TOOLID_KEY"));
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        Fragment fragment = single.getSupportFragmentManager().findFragmentById(R.id.tool_content);
        assertTrue(fragment instanceof FragmentTax);
        View tax = fragment.getView();

        enter(tax, "100", "210");
        CompoundButton firstHome = (CompoundButton) tax.findViewById(R.id.tax_first_home);
        firstHome.performClick();
        // Tapping first-home sets its left drawable, index 0, to the yes icon.
        assertEquals(R.drawable.yes, shadowOf(firstHome.getCompoundDrawables()[0]).getCreatedFromResId());
        // held under 2 years, the first option shown
        TaxResultActivity result = calculate(tax);
        // On 2,100,000: deed tax at 1.5 % is 31,500, VAT at 2,100,000 ÷ 1.05 × 5 % is 100,000,
        // income tax at 1 % is 21,000, and with the 80 fee the total is 152,580.
        assertEquals("契税（元） 31,500.00 [首套住房，面积90㎡以上：成交价 × 1.5%]\n"
                + "增值税（元） 100,000.00 [不满2年：成交价 ÷ 1.05 × 5%]\n"
                + "个人所得税（元） 21,000.00 [成交价 × 1%]\n"
                + "工本费（元） 80.00\n"
                + "合计（元） 152,580.00\n", rows(result));

        result.findViewById(R.id.tax_re_calculate).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void affordableResaleAndNewHouseTakeTheirOwnRows() {
        View tax = openTax();
        View ordinaryLayout = tax.findViewById(R.id.tax_ordinary_layout);
        View extraInfo = tax.findViewById(R.id.tax_extra_info);
        enter(tax, "80", "100");
        ((CompoundButton) tax.findViewById(R.id.tax_only_home)).performClick();
        // Choosing the affordable home swaps both icons, hides the ordinary layout and shows the
        // extra information.
        tax.findViewById(R.id.tax_affordable).performClick();
        assertEquals(R.drawable.putong_wxz, topIcon(tax, R.id.tax_ordinary));
        assertEquals(R.drawable.jinshif_xz, topIcon(tax, R.id.tax_affordable));
        assertEquals(View.GONE, ordinaryLayout.getVisibility());
        assertEquals(View.VISIBLE, tax.findViewById(R.id.tax_nonordinary_layout).getVisibility());
        assertEquals(View.VISIBLE, extraInfo.getVisibility());
        // On 1,000,000 with first-home left unset: deed tax at 3 % is 30,000, land price at 10 %
        // is 100,000, and with the 80 fee the total is 130,080.
        assertEquals("契税（元） 30,000.00 [非首套住房：成交价 × 3%]\n"
                + "个人所得税（元） 0.00 [满5年且为卖方家庭唯一住房：免征]\n"
                + "综合地价款（元） 100,000.00 [成交价 × 10%]\n"
                + "工本费（元） 80.00\n"
                + "合计（元） 130,080.00\n", rows(calculate(tax)));

        clickTab(tax, 1);
        // Tab 1 hides both the housing-type choice and the extra information.
        assertEquals(View.GONE, tax.findViewById(R.id.tax_housing_type).getVisibility());
        assertEquals(View.GONE, extraInfo.getVisibility());
        enter(tax, "120", "150");
        ((CompoundButton) tax.findViewById(R.id.tax_first_home)).performClick();
        // On 1,500,000 and 120 ㎡: deed tax at 1.5 % is 22,500, maintenance fund at 2 % is 30,000,
        // the fee is 120 × 3 = 360, and with 80 registration the total is 52,940.
        assertEquals("契税（元） 22,500.00 [首套住房，面积90㎡以上：成交价 × 1.5%]\n"
                + "房屋维修基金（元） 30,000.00 [成交价 × 2%]\n"
                + "交易费（元） 360.00 [面积 × 3元/㎡]\n"
                + "产权登记费（元） 80.00\n"
                + "合计（元） 52,940.00\n", rows(calculate(tax)));

        // Back on the resale tab the ordinary home is chosen again, held under 2 years.
        clickTab(tax, 0);
        assertEquals(R.drawable.pitong_xz, topIcon(tax, R.id.tax_ordinary));
        assertEquals(R.drawable.jingshifangw, topIcon(tax, R.id.tax_affordable));
        assertEquals(View.VISIBLE, ordinaryLayout.getVisibility());
        assertEquals(View.GONE, extraInfo.getVisibility());
    }

    @Test
    public void holdingPeriodDecidesValueAddedAndIncomeTax() {
        View tax = openTax();
        View extraInfo = tax.findViewById(R.id.tax_extra_info);
        enter(tax, "90", "100");
        ((CompoundButton) tax.findViewById(R.id.tax_first_home)).performClick();
        ((CompoundButton) tax.findViewById(R.id.tax_only_home)).performClick();
        pickHolding(tax, 2);
        assertEquals("满5年", ((TextView) tax.findViewById(R.id.tax_option)).getText().toString());
        // Choosing five years or more, with only-home set, shows the extra information.
        assertEquals(View.VISIBLE, extraInfo.getVisibility());
        // 90 ㎡ falls in the lower deed band, so deed tax is 1 % of 1,000,000 = 10,000.
        assertEquals("契税（元） 10,000.00 [首套住房，面积90㎡及以下：成交价 × 1%]\n"
                + "增值税（元） 0.00 [满2年：免征]\n"
                + "个人所得税（元） 0.00 [满5年且为卖方家庭唯一住房：免征]\n"
                + "工本费（元） 80.00\n"
                + "合计（元） 10,080.00\n", rows(calculate(tax)));

        // Held 2 to 5 years: still no VAT, but the income tax is due although it is the only home.
        pickHolding(tax, 1);
        // Under five years the extra information is hidden again.
        assertEquals(View.GONE, extraInfo.getVisibility());
        assertEquals("契税（元） 10,000.00 [首套住房，面积90㎡及以下：成交价 × 1%]\n"
                + "增值税（元） 0.00 [满2年：免征]\n"
                + "个人所得税（元） 10,000.00 [成交价 × 1%]\n"
                + "工本费（元） 80.00\n"
                + "合计（元） 20,080.00\n", rows(calculate(tax)));
    }

    @Test
    public void emptyPriceOrAreaIsRefused() {
        View tax = openTax();
        Activity host = (Activity) tax.getContext();
        // An empty price is refused first, even though an area is given.
        enter(tax, "100", "");
        tax.findViewById(R.id.tax_calculate).performClick();
        assertEquals("请输入房屋总价", ShadowToast.getTextOfLatestToast());
        // An area of a single space counts as empty.
        enter(tax, " ", "210");
        tax.findViewById(R.id.tax_calculate).performClick();
        assertEquals("请输入房屋面积", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the result screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void rateButtonShowsBothRatePages() {
        View tax = openTax();
        enter(tax, "100", "210");
        TaxResultActivity result = calculate(tax);
        TextView rate = (TextView) result.findViewById(R.id.header_right);
        assertEquals("费率", rate.getText().toString());
        rate.performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        TaxShowActivity show = Robolectric.buildActivity(TaxShowActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
        // The rate screen has two pages, the second belonging to the affordable-home rates.
        assertEquals(2, pager.getAdapter().getCount());
        TextView comm = (TextView) show.findViewById(R.id.tax_rate_text);
        assertTrue(comm.getText().toString().contains("增值税（卖方）：持有不满2年，按成交价÷1.05×5%"));

        ((ViewGroup) ((ViewGroup) show.findViewById(R.id.tax_show_tab)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second tab moves the pager to page 1, whose fragment is FragmentTaxJingJi.
        assertEquals(1, pager.getCurrentItem());
        Fragment jingJi = show.getSupportFragmentManager().getFragments().get(1);
        assertTrue(jingJi instanceof FragmentTaxJingJi);
        TextView text = (TextView) jingJi.getView().findViewById(R.id.tax_rate_text);
        assertTrue(text.getText().toString().contains("综合地价款（卖方）：成交价的10%"));
    }
}
