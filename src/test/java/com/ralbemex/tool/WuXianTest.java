/*
 * Tests the calculator that takes a pre-tax income and a city's contribution rates and bases and
 * works out the personal and company payments for each insurance and for the housing fund. It then
 * works out income tax on what is left, and the result screen shows this as a table, a pie chart,
 * a tax tab and a rates dialog. The tests open the calculator, pick a city through its dialog,
 * type an income and press calculate. They then build the result screen from the intent that
 * calculate starts, or read the WuXainDetailData parcel inside that intent. Custom rates entered
 * on CustomCityActivity are saved and used by later calculations in the same test.
 */
package com.ralbemex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.ralbemex.data.WuXainDetailData;
import com.ralbemex.grzxbgcx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WuXianTest {

    private static View openWuXian() {
        // Tool id 1003 opens the calculator fragment directly in ToolSingleActivity, bypassing the
        // tools grid.
        Intent intent = new Intent().putExtra("TOOLID_KEY", "1003");
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        return single.getSupportFragmentManager().findFragmentById(R.id.tool_content).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Picks a city (0 北京, 1 上海, 2 深圳, 3 自定义) in the city dialog. */
    private static void pickCity(View wuxian, int index) {
        wuxian.findViewById(R.id.wuxian_city).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        // The index is passed as both position and id; null is passed for the row view.
        list.performItemClick(null, index, index);
    }

    private static Intent calculate(View wuxian, String income) {
        ((EditText) wuxian.findViewById(R.id.wuxian_income)).setText(income);
        wuxian.findViewById(R.id.wuxian_calculate).performClick();
        // Returns null when the input is refused, since no screen is started then.
        return shadowOf((Activity) wuxian.getContext()).getNextStartedActivity();
    }

    /** The table rows as "name person unit [sum]" lines. */
    private static String rows(ListAdapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            text.append(text(row, R.id.detail_item)).append(' ').append(text(row, R.id.person_item))
                    .append(' ').append(text(row, R.id.unit_item));
            // The sum column is added only when the row shows it; the rates dialog's rows have no
            // sum.
            if (row.findViewById(R.id.sum_item).getVisibility() == View.VISIBLE) {
                text.append(' ').append(text(row, R.id.sum_item));
            }
            text.append('\n');
        }
        return text.toString();
    }

    private static void clickTab(View tabs, int index) {
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void toolsGridComputesShanghaiAndShowsChartTableTaxAndRates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        GridView tools = (GridView) main.findViewById(R.id.main_tools);
        // Position 2 of the tools grid starts the calculator in ToolSingleActivity.
        tools.performItemClick(null, 2, 2);
        Intent tool = shadowOf(main).getNextStartedActivity();
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, tool).setup().get();
        View wuxian = single.getSupportFragmentManager().findFragmentById(R.id.tool_content).getView();
        // The city defaults to the first entry before any pick.
        assertEquals("北京", text(wuxian, R.id.wuxian_city));
        pickCity(wuxian, 1);
        assertEquals("上海", text(wuxian, R.id.wuxian_city));

        WuXianResultActivity result = Robolectric.buildActivity(WuXianResultActivity.class,
                calculate(wuxian, "10000")).setup().get();
        assertEquals("上海", text(result, R.id.header_right));
        // Base 10000: 养老 8%/20%, 医疗 2%/9.5%, 失业 0.5%/0.5%, 工伤 0.2%, 生育 1%, 公积金 7%/7%.
        ListView table = (ListView) result.findViewById(R.id.tab_listview);
        // Adapter row 0 is the header. Each amount is base times rate, for example pension 10000 ×
        // 8% = 800 and 10000 × 20% = 2000, which sums to 2800. The personal insurance total is 800
        // + 200 + 50 + 700 = 1750.
        assertEquals("明   细 个人 单位 合计\n养   老 800.00 2000.00 2800.00\n医   疗 200.00 950.00 1150.00\n"
                + "失   业 50.00 50.00 100.00\n工   伤 0.00 20.00 20.00\n生   育 0.00 100.00 100.00\n"
                + "公积金 700.00 700.00 1400.00\n", rows(table.getAdapter()));
        // Taxable 10000 - 1750 - 3500 = 4750: 20%, less 555, gives 395.
        PieChart pie = (PieChart) result.findViewById(R.id.pie_result);
        assertEquals("税前收入\n10000.00", pie.getCenterText());
        PieData data = pie.getData();
        // Take-home pay is 10000 − 1750 − 395 = 7855.
        assertEquals("[保险  1750.00, 个税  395.00, 税后  7855.00]", data.getXVals().toString());
        assertEquals(3, data.getDataSet().getColors().size());
        // Slice values are fractions of income, so 1750 / 10000 = 0.175.
        assertEquals(0.1750f, data.getDataSet().getEntries().get(0).getVal(), 1e-4);
        // Each slice's x index names its own label.
        for (Entry entry : data.getDataSet().getEntries()) {
            String label = data.getXVals().get(entry.getXIndex());
            // substring(4) drops the two-character name and the two spaces, so "个税  395.00" gives
            // 395.00 / 10000 = 0.0395, checked against the slice at that x index.
            assertEquals(label, Float.parseFloat(label.substring(4)) / 10000, entry.getVal(), 1e-4);
        }
        // The take-home pay shows in the legend drawn beside the pie.
        final List<String> drawn = new ArrayList<String>();
        // A recording Canvas keeps each drawn string tagged by which half of the chart it is in,
        // so the legend's position can be checked without rendering.
        pie.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + (x > pie.getWidth() / 2 ? " right" : " left"));
            }
        });
        assertTrue(drawn.toString(), drawn.contains("税后  7855.00 right"));

        View taxBlock = result.findViewById(R.id.ll_person_money);
        // The tax block is hidden while the table tab is shown; switching tabs swaps the two.
        assertEquals(View.GONE, taxBlock.getVisibility());
        clickTab(result.findViewById(R.id.caiyi_result), 1);
        assertEquals(View.VISIBLE, taxBlock.getVisibility());
        assertEquals(View.GONE, table.getVisibility());
        // The formula shows income minus insurance minus the 3500 threshold, with the threshold
        // printed with one decimal.
        assertEquals("¥10000.00-¥1750.00-¥3500.0", text(result, R.id.geshui_formula));
        assertEquals("20.0%", text(result, R.id.geshui_rate));
        assertEquals("¥555.00", text(result, R.id.geshui_reduce));
        assertEquals("¥395.00", text(result, R.id.geshui));
        clickTab(result.findViewById(R.id.caiyi_result), 0);
        assertEquals(View.VISIBLE, table.getVisibility());

        result.findViewById(R.id.header_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上海五险一金缴存比例", ((TextView) dialog.findViewById(R.id.dilog_title)).getText().toString());
        assertEquals("9.5%", ((TextView) dialog.findViewById(R.id.tv_show_com_yiliao)).getText().toString());
        assertEquals("7%", ((TextView) dialog.findViewById(R.id.tv_show_person_gongjjjin)).getText().toString());
        String dialogRows = rows(((ListView) dialog.findViewById(R.id.dialog_list_rate)).getAdapter());
        // The dialog's table reuses the rows helper; its first data row repeats the personal and
        // company pension amounts without a sum.
        assertTrue(dialogRows, dialogRows.startsWith("明   细 个人 单位\n养   老 800.00 2000.00\n"));
    }

    @Test
    public void basesAreHeldWithinTheCityBoundsOrAtTheLowest() {
        View wuxian = openWuXian();
        pickCity(wuxian, 1);
        // 30000 is above the upper base 19512: 8% of it, and 7% for the fund.
        WuXainDetailData high = calculate(wuxian, "30000").getParcelableExtra("listViewDate");
        assertEquals(1560.96f, high.getYanglaoPerson(), 0.001);
        assertEquals(1365.84f, high.getJiJinPerson(), 0.001);

        clickTab(wuxian.findViewById(R.id.wuxian_tab), 1);
        // The second tab ignores income and uses the lowest bases.
        assertEquals("缴费基数按当地最低基数", text(wuxian, R.id.wuxian_base));
        // The lowest bases, 3902 and 2300 for the fund, whatever the income.
        WuXainDetailData low = calculate(wuxian, "30000").getParcelableExtra("listViewDate");
        // 3902 × 8% = 312.16, and the company fund is 2300 × 7% = 161.
        assertEquals(312.16f, low.getYanglaoPerson(), 0.001);
        assertEquals(161f, low.getJiJinCompany(), 0.001);
        // 2000 is below the lower base 3902 on the first tab too.
        clickTab(wuxian.findViewById(R.id.wuxian_tab), 0);
        WuXainDetailData floor = calculate(wuxian, "2000").getParcelableExtra("listViewDate");
        // 2000 is raised to the base of 3902, so medical is 3902 × 2% = 78.04.
        assertEquals(78.04f, floor.getMedicalPerson(), 0.001);
    }

    @Test
    public void belowTheThresholdThereIsNoTaxAndAnEmptyIncomeIsRefused() {
        View wuxian = openWuXian();
        pickCity(wuxian, 1);
        // 4000 - 700 (8% + 2% + 0.5% + 7%) is under 3500.
        WuXianResultActivity result = Robolectric.buildActivity(WuXianResultActivity.class,
                calculate(wuxian, "4000")).setup().get();
        // The rates total 17.5%, so insurance is 4000 × 0.175 = 700. That leaves 3300, under the
        // threshold, so the rate and the tax are both 0.
        assertEquals("¥4000.00-¥700.00-¥3500.0", text(result, R.id.geshui_formula));
        assertEquals("0.0%", text(result, R.id.geshui_rate));
        assertEquals("¥0.0", text(result, R.id.geshui));
        PieData data = ((PieChart) result.findViewById(R.id.pie_result)).getData();
        // With no tax the pie drops that slice, leaving two labels and two colours.
        assertEquals("[保险  700.00, 税后  3300.00]", data.getXVals().toString());
        assertEquals(2, data.getDataSet().getColors().size());

        // A blank income is refused and nothing is started.
        assertNull(calculate(wuxian, " "));
        assertEquals("请输入税前收入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customRatesAreCheckedSavedAndReadBack() {
        View wuxian = openWuXian();
        Activity host = (Activity) wuxian.getContext();
        pickCity(wuxian, 3);
        // Choosing the custom entry starts CustomCityActivity instead of setting the city.
        Intent open = shadowOf(host).getNextStartedActivity();
        CustomCityActivity custom = Robolectric.buildActivity(CustomCityActivity.class, open).setup().get();
        // Before any are saved the current city's rates are offered; back keeps that city.
        assertEquals("19", text(custom, R.id.yl_com));
        custom.findViewById(R.id.header_back).performClick();
        assertTrue(custom.isFinishing());
        // Going back without saving leaves the city unchanged.
        assertEquals("北京", text(wuxian, R.id.wuxian_city));

        // The same intent is reused to open a fresh form.
        custom = Robolectric.buildActivity(CustomCityActivity.class, open).setup().get();
        ((EditText) custom.findViewById(R.id.yl_per)).setText("100");
        custom.findViewById(R.id.header_right).performClick();
        // A rate of 100 is refused.
        assertEquals("比例不能大于100%", ShadowToast.getTextOfLatestToast());
        // "." alone is no number: refused, in a rate or a base.
        ((EditText) custom.findViewById(R.id.yl_per)).setText(".");
        custom.findViewById(R.id.header_right).performClick();
        assertEquals("比例不能大于100%", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.yl_per)).setText("10");
        ((EditText) custom.findViewById(R.id.sheBao_max)).setText(".");
        custom.findViewById(R.id.header_right).performClick();
        // A lone "." in the max base is refused with the max-versus-min toast.
        assertEquals("最大基数需要大于最小基数", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.sheBao_max)).setText("3082");
        custom.findViewById(R.id.header_right).performClick();
        // A max of 3082 is also refused with the same toast, and the screen stays open.
        assertEquals("最大基数需要大于最小基数", ShadowToast.getTextOfLatestToast());
        assertTrue(!custom.isFinishing());

        ((EditText) custom.findViewById(R.id.sheBao_max)).setText("20000");
        ((EditText) custom.findViewById(R.id.sheBao_min)).setText("");
        ((EditText) custom.findViewById(R.id.gJiJin_per)).setText("");
        // The empty min base and fund rate are accepted.
        custom.findViewById(R.id.header_right).performClick();
        assertEquals("自定义数据成功", ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isFinishing());
        assertEquals("自定义", text(wuxian, R.id.wuxian_city));
        WuXainDetailData detail = calculate(wuxian, "1000").getParcelableExtra("listViewDate");
        // With min base 0 and max 20000, an income of 1000 is used as is: 1000 × 10% = 100, and
        // the fund rate of 0 gives 0.
        assertEquals(100f, detail.getYanglaoPerson(), 0.001);
        assertEquals(0f, detail.getJiJinPerson(), 0.001);

        // The empty fields come back as 0.
        pickCity(wuxian, 3);
        custom = Robolectric.buildActivity(CustomCityActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("10", text(custom, R.id.yl_per));
        // Saved empty fields are shown as "0" when the form is opened again.
        assertEquals("0", text(custom, R.id.gJiJin_per));
        assertEquals("0", text(custom, R.id.sheBao_min));
        assertEquals("20000", text(custom, R.id.sheBao_max));
    }
}
