/*
 * Robolectric tests that drive MainActivity's find tab, ArticleActivity, WebActivity and
 * GoodAppActivity against a local server that TestSupport starts before each test. The helpers
 * open the screens, read the text of each adapter row, tap rows through the views the adapter
 * builds, and switch the shadowed network off and on. Most tests wait for a reply with waitFor,
 * then check row texts, the intents a tap starts, toasts, and whether XListView's pull spinner is
 * still showing. The failure paths run in a fixed order: network off, then a null versionName that
 * draws a server error, then the server stopped so the host cannot be reached.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.TestSupport;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The find tab, the articles of a category, the in-app browser and the recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private StandInServer server;
    /**
     * Set while the server runs, so that stopServer stops it at most once, even when a test has
     * already stopped it before tearDown.
     */
    private boolean serverUp;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server before any activity is built, so the first request of
        // every screen has a server to reach.
        server = TestSupport.startServer();
        serverUp = true;
    }

    @After
    public void tearDown() {
        // Goes through stopServer, so a server that a test has already stopped is not stopped a
        // second time.
        stopServer();
    }

    private void stopServer() {
        if (serverUp) {
            server.stop();
            serverUp = false;
        }
    }

    // ---- helpers ----

    /** The main screen on its 发现 tab, once the find reply is in. */
    private static View openFind() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_find).performClick();
        View find = main.getSupportFragmentManager().findFragmentByTag("find").getView();
        AdapterView<?> classes = (AdapterView<?>) find.findViewById(R.id.find_class_gridview);
        // Polls until the category grid has at least one row, which is taken as the sign that the
        // find reply has been handled.
        waitFor(() -> classes.getAdapter().getCount() > 0);
        assertTrue(find.isShown());
        return find;
    }

    /** The texts of one view in each row of a list or grid. */
    private static String texts(AdapterView<?> list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each position, so the text comes
            // straight from the adapter rather than from rows laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            // Rows without the view, such as list headers and footers, are skipped, so the result
            // holds only item texts, each followed by one space; an empty adapter gives "".
            if (row.findViewById(id) != null) {
                texts.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
        }
        return texts.toString();
    }

    private static void tap(AdapterView<?> list, int position) {
        // Clicks a freshly built row view, so it reaches only click listeners that the adapter
        // sets on the row itself, not the list's OnItemClickListener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Whether the pull header's spinner shows, as it does until the refresh ends. */
    private static boolean spinning(XListView list) {
        // Reads position 0 as the pull header, so the header must be the list's first header view.
        View header = list.getAdapter().getView(0, null, list);
        return header.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE;
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An activity started through the application context is recorded on the application's
        // shadow instead, so both are checked; null means neither has started anything.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PackageInfo packageInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the package info that the app itself reads, so a change here, such as the SOURCE
        // meta-data or a null versionName, is seen by the code under test on its next read.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /**
     * Holds the active network saved by setNetwork(false), so that setNetwork(true) puts the same
     * object back; turning the network on without first turning it off sets the active network to
     * null.
     */
    private NetworkInfo network;

    private void setNetwork(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!up) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(up ? network : null);
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast counts: an earlier toast with the same text does not end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- find tab ----

    @Test
    public void findTabFillsCategoriesRecommendationsAndArticles() throws Exception {
        View find = openFind();
        assertEquals("发现", ((TextView) find.findViewById(R.id.header_title)).getText().toString());
        AdapterView<?> classes = (AdapterView<?>) find.findViewById(R.id.find_class_gridview);
        // The four categories in server order, each with the trailing space that texts adds.
        assertEquals("房贷 公积金 税费 征信 ", texts(classes, R.id.find_articlclass_item_title));
        assertEquals(View.VISIBLE, find.findViewById(R.id.find_recommend_main).getVisibility());
        assertEquals(2, ((AdapterView<?>) find.findViewById(R.id.find_recommend_gridview)).getAdapter().getCount());
        XListView list = (XListView) find.findViewById(R.id.find_list);
        assertEquals("等额本息还是等额本金 公积金贷款的额度怎么算 买房要交哪些税 个人征信报告怎么看 ",
                texts(list, R.id.article_title));
        assertFalse(spinning(list));

        // A source with no recommendations: the recommendation grid is hidden, the rest stays.
        packageInfo().applicationInfo.metaData.putString("SOURCE", "other");
        // Starts a new find request, which reads the changed SOURCE; the recommendation block is
        // expected to hide while the category grid keeps its four entries.
        list.startRefresh();
        waitFor(() -> find.findViewById(R.id.find_recommend_main).getVisibility() == View.GONE);
        assertEquals(4, classes.getAdapter().getCount());
        assertFalse(spinning(list));

        // The view made again keeps one header and one footer on the list.
        FragmentManager fm = ((MainActivity) find.getContext()).getSupportFragmentManager();
        // The counts are taken before the fragment's view is torn down and built again; detach
        // then attach with executePendingTransactions runs both steps at once.
        int headers = list.getHeaderViewsCount(), footers = list.getFooterViewsCount();
        fm.beginTransaction().detach(fm.findFragmentByTag("find")).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(fm.findFragmentByTag("find")).commit();
        fm.executePendingTransactions();
        // Checked on the list found before the detach: a header or footer added again when the
        // view is rebuilt would raise these counts.
        assertEquals(headers, list.getHeaderViewsCount());
        assertEquals(footers, list.getFooterViewsCount());
    }

    @Test
    public void findWithoutNetworkRefusedOrUnreachableToastsAndEndsTheRefresh() throws Exception {
        XListView list = (XListView) openFind().findViewById(R.id.find_list);

        setNetwork(false);
        list.startRefresh();
        // Read at once with no wait, so the no-network toast must be shown before any request is
        // sent, and the spinner must already be stopped.
        assertEquals(string(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(list));

        setNetwork(true);
        // With no version name the server refuses the request, and its message and code come back
        // in the toast.
        packageInfo().versionName = null;
        list.startRefresh();
        waitForToast("缺少版本号 (code=3001)");
        assertFalse(spinning(list));

        // With the server gone the request cannot connect, and the generic error string is shown
        // instead of a server message.
        stopServer();
        list.startRefresh();
        waitForToast(string(R.string.friendly_error_toast));
        assertFalse(spinning(list));
    }

    // ---- articles of a category ----

    @Test
    public void categoryTapListsItsArticlesAndAnArticleTapOpensIt() throws Exception {
        View find = openFind();
        // Grid position 1 is the second category, 公积金, whose intent carries its title and the type
        // id "2" as strings.
        tap((AdapterView<?>) find.findViewById(R.id.find_class_gridview), 1);
        Intent intent = nextStarted((Activity) find.getContext());
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("公积金", intent.getStringExtra("TITLE_KEY"));
        assertEquals("2", intent.getStringExtra("TYPEID_KEY"));

        // Robolectric does not launch started activities, so the activity is built by hand from
        // the recorded intent.
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals("公积金", ((TextView) articles.findViewById(R.id.header_title)).getText().toString());
        ListView list = (ListView) articles.findViewById(R.id.article_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("公积金贷款的额度怎么算 组合贷款怎么申请 ", texts(list, R.id.article_title));
        assertEquals(View.GONE, articles.findViewById(R.id.article_loading).getVisibility());

        // The second article row opens WebActivity with the article's title and a page address
        // that ends in its id.
        tap(list, 1);
        Intent web = nextStarted(articles);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("组合贷款怎么申请", web.getStringExtra("WEBPAGE_TITLE"));
        assertTrue(web.getStringExtra("WEBPAGE_URL").endsWith("find/page?id=202"));
    }

    @Test
    public void articlesOfAnUnknownOrUnreachableCategoryToast() throws Exception {
        // Type id "99" is one the server does not know, so it answers with code 4004, which
        // appears in the toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("TITLE_KEY", "旧分类").putExtra("TYPEID_KEY", "99");
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        waitForToast("没有这个分类 (code=4004)");
        // The loading view is hidden on failure as well as on success.
        assertEquals(View.GONE, articles.findViewById(R.id.article_loading).getVisibility());

        stopServer();
        // Built again after the server stops, so the same intent now fails to connect and shows
        // the generic error.
        articles = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        waitForToast(string(R.string.friendly_error_toast));
        assertEquals(View.GONE, articles.findViewById(R.id.article_loading).getVisibility());
    }

    // ---- in-app browser ----

    @Test
    public void articleAndRecommendationTapsOpenThePageInTheBrowser() throws Exception {
        View find = openFind();
        Activity main = (Activity) find.getContext();
        // Taps the second recommendation, which opens the page by title and address just as an
        // article does.
        tap((AdapterView<?>) find.findViewById(R.id.find_recommend_gridview), 1);
        Intent ad = nextStarted(main);
        assertEquals("公积金贷款指南", ad.getStringExtra("WEBPAGE_TITLE"));
        assertTrue(ad.getStringExtra("WEBPAGE_URL").endsWith("find/page?id=201"));
        // One recommendation tap records two AVAnalytics events, both keyed by the page title.
        assertTrue(AVAnalytics.getRecordedEvents().contains("发现广告:公积金贷款指南"));
        assertTrue(AVAnalytics.getRecordedEvents().contains("发现广告default:公积金贷款指南"));

        XListView list = (XListView) find.findViewById(R.id.find_list);
        // Adapter positions count the list headers first, so headers + 2 is the third article,
        // 买房要交哪些税, which the browser title then shows.
        tap(list, list.getHeaderViewsCount() + 2);
        Intent article = nextStarted(main);
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(AVAnalytics.getRecordedEvents().contains("百科文章点击"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, article).setup().get();
        assertEquals("买房要交哪些税", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        assertEquals("关闭", ((TextView) web.findViewById(R.id.header_right)).getText().toString());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.alipay_web_view));
        // The browser loads exactly the address passed in WEBPAGE_URL.
        assertEquals(article.getStringExtra("WEBPAGE_URL"), page.getLastLoadedUrl());
        View progress = web.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar stays visible until the chrome client reports 100, and that report
        // hides it.
        page.getWebChromeClient().onProgressChanged(web.webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A download offered with the APK MIME type is passed on as an ACTION_VIEW intent carrying
        // the same address.
        page.getDownloadListener().onDownloadStart("http://localhost:18480/download/a.apk", "", "",
                WebActivity.MIMETYPE_APK, 10);
        Intent download = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:18480/download/a.apk", download.getDataString());
    }

    @Test
    public void browserGoesBackOrClosesAndLendsTheTokenToThePage() {
        // With no WEBPAGE_TITLE extra, the header falls back to the app name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WEBPAGE_URL", "http://localhost:18480/find/page?id=101");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(string(R.string.app_name), ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        ShadowWebView page = shadowOf(web.webView);
        // The page, then a link followed from it.
        page.pushEntryToHistory("http://localhost:18480/find/page?id=101");
        page.pushEntryToHistory("http://localhost:18480/find/page?id=102");
        // With two history entries the back button steps the page back instead of closing the
        // activity.
        web.findViewById(R.id.header_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // After one step back there is no earlier entry, so the second tap finishes the activity.
        web.findViewById(R.id.header_back).performClick();
        assertTrue(web.isFinishing());

        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The right header button closes the browser at once, whatever the history holds.
        web.findViewById(R.id.header_right).performClick();
        assertTrue(web.isFinishing());

        // The page's calls, through the bridge it is given.
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The object registered as the page's script interface is the activity itself, so its js
        // methods are called on it directly.
        WebActivity bridge = (WebActivity) shadowOf(web.webView).getJavascriptInterface("RalbemexAndroid");
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // The page that has started sets the site the bridge answers for; the token calls below
        // depend on it.
        client.onPageStarted(web.webView, "http://localhost:18480/find/page?id=101", null);
        bridge.jsSetToken("app1", "token1");
        // A second jsSetToken call does not replace the first: the stored token and app id stay
        // those of the first call.
        bridge.jsSetToken("app2", "token2");
        UserPrefs prefs = UserPrefs.getInstance(web);
        assertEquals("token1", prefs.getToken());
        assertEquals("app1", prefs.getAppId());
        assertEquals("token1", bridge.jsGetToken());
        assertEquals("app1", bridge.jsGetAppID());
        // A link to another site loads in place; its scripts get neither.
        client.onPageStarted(web.webView, "http://other.example/page", null);
        // After a page on another site starts, the getters return null, even though the prefs
        // still hold the token.
        assertNull(bridge.jsGetToken());
        assertNull(bridge.jsGetAppID());
        // jsCallGoBack posts its work to the main looper, so the activity finishes only once the
        // looper runs.
        bridge.jsCallGoBack();
        assertFalse(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    // ---- recommended apps ----

    private static GoodAppActivity openGoodApps() {
        // As 我的 starts it: NEW_TASK, no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodAppActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Built with the same flags and extras that 我的 uses, so the activity must cope with an
        // intent that has no extras.
        return Robolectric.buildActivity(GoodAppActivity.class, intent).setup().get();
    }

    @Test
    public void goodAppsListsTheAppsAndATapOpensOne() throws Exception {
        GoodAppActivity apps = openGoodApps();
        assertEquals("精品推荐", ((TextView) apps.findViewById(R.id.header_title)).getText().toString());
        XListView list = (XListView) apps.findViewById(R.id.goodapp_list);
        // The list counts its headers, so the wait ends at the first app row.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("随手记账 信用卡管家 公积金查询 ", texts(list, R.id.goodapp_title));
        assertFalse(spinning(list));

        // headers + 1 is the second app, 信用卡管家; the tap opens its download address with
        // ACTION_VIEW and records a promotion event.
        tap(list, list.getHeaderViewsCount() + 1);
        Intent open = nextStarted(apps);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost:18480/download/creditcard.apk", open.getDataString());
        assertTrue(AVAnalytics.getRecordedEvents().contains("APP推广:信用卡管家"));
        // No app on the device opens the link: the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, the shadow finds nothing that resolves the intent; the tap
        // must absorb that without closing the screen.
        tap(list, list.getHeaderViewsCount() + 1);
        assertFalse(apps.isFinishing());
        // Checking is turned back off so later taps are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        apps.findViewById(R.id.header_back).performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void goodAppsWithoutNetworkRefusedOrUnreachableToastsAndEndsTheRefresh() throws Exception {
        setNetwork(false);
        GoodAppActivity apps = openGoodApps();
        XListView list = (XListView) apps.findViewById(R.id.goodapp_list);
        // The network is off before the activity is built, so its very first load shows the
        // no-network toast.
        assertEquals(string(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(list));

        setNetwork(true);
        packageInfo().versionName = null;
        list.startRefresh();
        // GoodAppActivity puts a prefix before the server message, which the find tab does not.
        waitForToast("请求出现异常:缺少版本号 (code=3001)");
        assertFalse(spinning(list));

        stopServer();
        list.startRefresh();
        waitForToast(string(R.string.friendly_error_toast));
        assertFalse(spinning(list));
    }
}
