/*
 * Checks the start-up paths against a server that TestSupport starts before each test and that is
 * stopped after it. IntroActivity fetches rates into UserPrefs and then moves on to MainActivity.
 * The home page and the tools grid start ToolSingleActivity with the chosen tool id.
 * MainActivity's version check stores upgrade details in the AppStartInfo preferences and offers
 * them in a dialog. Each intent is read from what Robolectric recorded and the next activity is
 * built by hand from it, so every screen is driven only by the intent it was given.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbemex.TestSupport;
import com.ralbemex.data.CommonQuickData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh server per test, since setUp and tearDown bracket every test method.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherFetchesRatesAndReachesTheHomePage() throws Exception {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        UserPrefs prefs = UserPrefs.getInstance(intro.get());
        // Rates arrive asynchronously, so the test polls for the long commercial rate and checks
        // the other two rates only afterwards.
        waitFor(() -> "4.90".equals(prefs.getSdLongRate()));
        assertEquals("4.75", prefs.getSdShortRate());
        assertEquals("3.25", prefs.getGjjLongRate());

        // The move to MainActivity waits on the main looper, so virtual time is advanced 1500 ms
        // to run it; the intro must finish itself as it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home page is found by its fragment tag and must be both the expected class and
        // visible.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof FragmentHouseLoanTotal);
        assertTrue(home.isVisible());
        assertEquals("首页", ((TextView) home.getView().findViewById(R.id.header_title)).getText().toString());
        GridView quick = (GridView) home.getView().findViewById(R.id.houseloantotal_quick);
        StringBuilder titles = new StringBuilder();
        // A space follows every title, so the expected string ends with one.
        for (int i = 0; i < quick.getAdapter().getCount(); i++) {
            titles.append(((CommonQuickData) quick.getAdapter().getItem(i)).getTitle()).append(' ');
        }
        assertEquals("购房力 算房贷 房产税 早还贷 ", titles.toString());
    }

    /** Opens the tool that a tap started; returns the fragment shown. */
    private static Fragment openTool(MainActivity main, String toolId) {
        // The start can be recorded on the activity or on the application, depending on the
        // context used to start it, so both are checked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ToolSingleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(toolId, intent.getStringExtra("TOOLID_KEY"));
        ToolSingleActivity single = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        return single.getSupportFragmentManager().findFragmentById(R.id.tool_content);
    }

    @Test
    public void quickEntryAndToolsGridOpenTheirToolOnItsOwn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView quick = (GridView) main.findViewById(R.id.houseloantotal_quick);
        // The first quick item is inflated from the adapter and clicked directly, taking the same
        // click path a tap would.
        View first = quick.getAdapter().getView(0, null, quick);
        first.performClick();
        assertTrue(openTool(main, "1011") instanceof FragmentHouseAbility);

        main.findViewById(R.id.main_tab_tools).performClick();
        GridView tools = (GridView) main.findViewById(R.id.main_tools);
        assertTrue(tools.isShown());
        assertEquals(12, tools.getAdapter().getCount());
        // Position 6 of the twelve-entry tools grid is the early-repayment tool.
        tools.performItemClick(null, 6, 6);
        // 1007 has a fragment of its own, although the home tab maps it to the home page.
        assertTrue(openTool(main, "1007") instanceof FragmentHousePrepay);
    }

    @Test
    public void versionCheckStoresAndOffersTheUpgrade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check finishes in the background; waiting for its dialog to show ensures the
        // preferences are written before they are read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        SharedPreferences info = main.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        assertEquals("1", info.getString("APP_UPGRADE_ISUP", ""));
        String url = info.getString("APP_UPGRADE_URL", "");
        assertTrue(url.endsWith("app-1.1.apk"));
        assertEquals("新增装修记账同步;修复已知问题", info.getString("APP_UPGRADE_CONTENT", ""));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Stored content separates items with a semicolon, and the dialog shows each item on its
        // own line.
        assertEquals("新增装修记账同步\n修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Confirming opens the stored download URL with ACTION_VIEW.
        assertEquals(url, view.getDataString());
    }
}
