/*
 * Robolectric tests of the credit-report tool's login, report, question and account-list screens,
 * each run against a local HTTP server that TestSupport starts before every test and that is
 * stopped after it. The helpers build CreditInfoLoginActivity, wait for its captcha to load, fill
 * the form with the captcha text the server holds for the activity's token, and wait until the
 * login either replaces the fragment in tool_content or shows an error with a new captcha. Tests
 * then follow the fragment now in tool_content, or the intents the screens start, into the next
 * screen. Server state, such as failed-attempt counts and report status, carries across the logins
 * made within one test.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbemex.TestSupport;
import com.ralbemex.adapter.QuestionListAdapter;
import com.ralbemex.data.AuthenticationOptionsData;
import com.ralbemex.data.AuthenticationQuestionData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.CreditEndpoints;
import com.ralbemex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreditInfoTest {

    /**
     * Every wrong-password and lockout error ends with this warning, appended after the code.
     */
    private static final String WARNING = "连续5次错误，账号将锁定10分钟";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A server started per test keeps sessions, attempt counts and report states apart between
        // tests.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the login screen of the intent once its captcha has loaded. */
    private static CreditInfoLoginActivity openLogin(Intent intent) throws Exception {
        CreditInfoLoginActivity activity = Robolectric.buildActivity(CreditInfoLoginActivity.class, intent).setup().get();
        FragmentCILogin login = (FragmentCILogin) current(activity);
        // The captcha image serves as the loading signal: it is clickable once a captcha is in
        // place, and the image must then be a bitmap.
        waitFor(() -> login.captchaImage.isClickable());
        assertTrue(login.captchaImage.getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    private static Fragment current(CreditInfoLoginActivity activity) {
        // Each step of the flow replaces the fragment in tool_content, so the fragment found there
        // is the current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.tool_content);
    }

    /** Types the account, the password and the captcha text (or the given one) and logs in. */
    private static void login(CreditInfoLoginActivity activity, String account, String password, String captcha)
            throws Exception {
        FragmentCILogin login = (FragmentCILogin) current(activity);
        View view = login.getView();
        ((EditText) view.findViewById(R.id.ci_account)).setText(account);
        ((EditText) view.findViewById(R.id.ci_password)).setText(password);
        ((EditText) view.findViewById(R.id.ci_captcha)).setText(
                captcha != null ? captcha : CreditEndpoints.captchaText(activity.token));
        view.findViewById(R.id.ci_login).performClick();
        // && binds tighter than ||. The wait ends when the screen has moved on, or when the error
        // is shown and the captcha has reloaded and is clickable again, so the next attempt never
        // types an old captcha.
        waitFor(() -> current(activity) != login
                || login.errorText.getVisibility() == View.VISIBLE && login.captchaImage.isClickable());
    }

    private static CreditInfoLoginActivity loggedIn(String account, String password) throws Exception {
        CreditInfoLoginActivity activity = openLogin(new Intent());
        login(activity, account, password, null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerOpensTheToolWithTheAccountsUsedHere() throws Exception {
        // The home banner opens tool 1004 in ToolSingleActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.houseloantotal_zhengxin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1004", intent.getStringExtra("TOOLID_KEY"));
        ActivityController<ToolSingleActivity> controller = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup();
        ToolSingleActivity single = controller.get();
        FragmentCreditInfo tool = (FragmentCreditInfo) single.getSupportFragmentManager().findFragmentById(R.id.tool_content);
        ListView list = (ListView) tool.getView().findViewById(R.id.account_list);
        FragmentCIAccountList accounts = (FragmentCIAccountList) tool.getChildFragmentManager()
                .findFragmentById(R.id.credit_info_accounts);
        // The account list loads behind a dialog; before any login it is empty.
        waitFor(() -> !accounts.loadingDialog.isShowing());
        assertEquals(0, list.getAdapter().getCount());

        tool.getView().findViewById(R.id.credit_info_login).performClick();
        Intent toLogin = shadowOf(single).getNextStartedActivity();
        assertEquals(CreditInfoLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Two accounts log in through separate login activities, and both must later appear in the
        // list.
        login(openLogin(toLogin), "zhangsan", "zs123456", null);
        loggedIn("lisi", "ls123456");

        // Back on the tool, the list is loaded again.
        controller.pause().resume();
        waitFor(() -> !accounts.loadingDialog.isShowing());
        // There are two rows, one per account logged in above; the first shows its report date and
        // a count of one report.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("zhangsan", text(first, R.id.name));
        assertEquals("2015-06-01", text(first, R.id.date));
        assertEquals("1份", text(first, R.id.right));
        // The recycled row of an account without reports loses the count.
        View recycled = list.getAdapter().getView(1, first, list);
        assertEquals("lisi", text(recycled, R.id.name));
        assertEquals("", text(recycled, R.id.right));

        // A tap on an account row starts the login screen with that account, which arrives already
        // filled into the account field.
        list.getAdapter().getView(0, null, list).performClick();
        Intent again = shadowOf(single).getNextStartedActivity();
        assertEquals("zhangsan", again.getStringExtra("account"));
        assertEquals("zhangsan", text(current(openLogin(again)).getView(), R.id.ci_account));
    }

    @Test
    public void loginShowsTheReportAndASectionOpensItsDetails() throws Exception {
        CreditInfoLoginActivity activity = loggedIn("zhangsan", "zs123456");
        View report = current(activity).getView();
        // The report text arrives after the login, so the test waits for its prefix before reading
        // it.
        waitFor(() -> text(report, R.id.report_info).startsWith("报告时间"));
        assertEquals("报告时间：2015-06-01", text(report, R.id.report_info));
        View credit = report.findViewById(R.id.record_credit);
        assertEquals("信用卡", text(credit, R.id.title_text));
        assertEquals("公共记录", text(report.findViewById(R.id.record_commonality), R.id.title_text));
        GridView grid = (GridView) credit.findViewById(R.id.content_grid);
        // The credit-card section shows five cells; cell 3 is the overdue count, with value 1,
        // drawn in credit_red.
        assertEquals(5, grid.getAdapter().getCount());
        View overdue = grid.getAdapter().getView(3, null, grid);
        assertEquals("逾期数", text(overdue, R.id.name));
        assertEquals("1", text(overdue, R.id.value));
        assertEquals(activity.getResources().getColor(R.color.credit_red),
                ((TextView) overdue.findViewById(R.id.value)).getCurrentTextColor());
        // The red cell reused for a plain value turns back to the plain colour.
        View reused = grid.getAdapter().getView(0, overdue, grid);
        assertEquals(activity.getResources().getColor(R.color.text_dark),
                ((TextView) reused.findViewById(R.id.value)).getCurrentTextColor());
        GridView query = (GridView) report.findViewById(R.id.record_query).findViewById(R.id.content_grid);
        assertEquals("个人查询", text(query.getAdapter().getView(1, null, query), R.id.name));

        // A tap on a section title starts the detail activity, titled with the section name
        // followed by 明细.
        credit.findViewById(R.id.title).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("信用卡明细", intent.getStringExtra("title"));
        CreditInfoDetailRecordActivity detail = Robolectric.buildActivity(CreditInfoDetailRecordActivity.class, intent)
                .setup().get();
        assertEquals("信用卡明细", text(detail.getWindow().getDecorView(), R.id.header_title));
        ListView parts = (ListView) detail.findViewById(R.id.detail_record_list);
        assertEquals(3, parts.getAdapter().getCount());
        View part = parts.getAdapter().getView(0, null, parts);
        assertEquals("信用卡账户信息", text(part, R.id.title));
        assertEquals("3", text(part, R.id.record_count));
        ListView lines = (ListView) part.findViewById(R.id.detail_list);
        assertEquals(3, lines.getAdapter().getCount());
        ViewGroup line = (ViewGroup) lines.getAdapter().getView(1, null, lines);
        assertEquals("2.", ((TextView) line.getChildAt(0)).getText().toString());
        assertEquals("中国银行信用卡，2012年8月发放，额度10000元", ((TextView) line.getChildAt(1)).getText().toString());
    }

    @Test
    public void wrongCaptchaReloadsItAndFiveWrongPasswordsLockTheAccount() throws Exception {
        CreditInfoLoginActivity activity = openLogin(new Intent());
        FragmentCILogin login = (FragmentCILogin) current(activity);
        // The wrong captcha 0000 gives code 3002. The captcha field is emptied, and the server
        // still holds a captcha for the same token.
        login(activity, "zhangsan", "zs123456", "0000");
        assertEquals("验证码错误 (code=3002)", login.errorText.getText().toString());
        assertEquals("", text(login.getView(), R.id.ci_captcha));
        assertTrue(CreditEndpoints.captchaText(activity.token) != null);

        // Four wrong passwords give plain 3001 errors, so the earlier wrong captcha does not count
        // towards the five.
        for (int i = 1; i < 5; i++) {
            login(activity, "zhangsan", "wrong", null);
            assertEquals("账号或密码错误 (code=3001)" + WARNING, login.errorText.getText().toString());
        }
        // The fifth wrong password already answers with the lock, code 3003. Even the right
        // password is then refused, and the login fragment stays in place.
        login(activity, "zhangsan", "wrong", null);
        assertEquals("账号已锁定，请10分钟后再试 (code=3003)" + WARNING, login.errorText.getText().toString());
        login(activity, "zhangsan", "zs123456", null);
        assertEquals("账号已锁定，请10分钟后再试 (code=3003)" + WARNING, login.errorText.getText().toString());
        assertTrue(current(activity) == login);
    }

    /** Checks the given 1-based option of each question, scrolling to its row as a user does. */
    private static void answer(ListView list, int... options) {
        // Rows exist only for visible positions. Each question is therefore scrolled to, laid out
        // by idling the looper for 100 ms, and found at its position minus the first visible one;
        // options are 1-based, hence the minus 1.
        for (int i = 0; i < options.length; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            RadioGroup group = (RadioGroup) row.findViewById(R.id.options_group);
            group.getChildAt(options[i] - 1).performClick();
        }
    }

    @Test
    public void aReusedQuestionRowShowsItsOwnOptions() {
        // Two questions, with four and two options, test row reuse: option 4 is checked on
        // question 0's row, and that row is then rebound for question 1.
        QuestionListAdapter adapter = new QuestionListAdapter(RuntimeEnvironment.getApplication());
        List<AuthenticationQuestionData> questions = new ArrayList<>();
        for (String[] options : new String[][]{{"招商银行", "中国银行", "建设银行", "以上都不是"}, {"有", "没有"}}) {
            AuthenticationQuestionData question = new AuthenticationQuestionData();
            for (String option : options) {
                question.getOptions().add(new AuthenticationOptionsData(option));
            }
            questions.add(question);
        }
        adapter.setData(questions);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        RadioGroup group = (RadioGroup) row.findViewById(R.id.options_group);
        group.getChildAt(3).performClick();
        adapter.getView(1, row, list);
        // The rebinding must rebuild the radio buttons to the two new options and drop the old
        // check, so no id is checked (-1).
        assertEquals(2, group.getChildCount());
        assertEquals("没有", ((TextView) group.getChildAt(1)).getText().toString());
        assertEquals(-1, group.getCheckedRadioButtonId());
    }

    @Test
    public void applyingAnswersTheQuestionsThenOffersToLogInAgain() throws Exception {
        CreditInfoLoginActivity activity = loggedIn("lisi", "ls123456");
        View report = current(activity).getView();
        // An account with no report shows the apply prompt instead of a report date.
        waitFor(() -> text(report, R.id.report_info).length() > 0);
        assertEquals("暂无信用报告，请申请", text(report, R.id.report_info));
        report.findViewById(R.id.report_apply).performClick();
        waitFor(() -> current(activity) instanceof FragmentCIQuestion);
        ListView list = (ListView) current(activity).getView().findViewById(R.id.question_list);
        // The questions come from the server and three are expected; the looper idles so the rows
        // are laid out before child 0 is read.
        waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1.您名下信用卡的发卡银行是？", text(list.getChildAt(0), R.id.question));

        // Answers 4, 4, 1 are refused with code 3004 and the questions stay; answers 4, 4, 2 pass
        // and move to the after-apply screen.
        answer(list, 4, 4, 1);
        current(activity).getView().findViewById(R.id.question_submit).performClick();
        waitFor(() -> "身份验证未通过，请重新作答 (code=3004)".equals(ShadowToast.getTextOfLatestToast()));
        answer(list, 4, 4, 2);
        current(activity).getView().findViewById(R.id.question_submit).performClick();
        waitFor(() -> current(activity) instanceof FragmentCIDealAfterApply);

        // That screen shows a dialog; confirming it closes the dialog and starts the login screen
        // with requestCode 300.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pop_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditInfoLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(300, intent.getIntExtra("requestCode", 0));
        // The report is still being made: logging in again lands on the same note.
        CreditInfoLoginActivity again = openLogin(intent);
        login(again, "lisi", "ls123456", null);
        assertTrue(current(again) instanceof FragmentCIDealAfterApply);
    }
}
