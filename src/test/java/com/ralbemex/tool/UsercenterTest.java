/*
 * Tests the account and user-centre screens end to end against a local server that TestSupport
 * starts, which prints each verification code it sends. System.out is copied into a buffer so that
 * textedCode can read those codes back. Every test drives real activities through Robolectric: it
 * types into views, clicks, and follows the intents each screen starts. The asynchronous steps are
 * awaited with waitFor. State carries from one screen to the next through the UserPrefs singleton
 * and through the server, which keeps accounts, passwords and nicknames between logins inside a
 * test.
 */
package com.ralbemex.tool;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralbemex.TestSupport;
import com.ralbemex.device2.InstallationId;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user centre and the accounts, as a user runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UsercenterTest {

    /**
     * The number is typed as the account and matched in the server's log. Its masked form is the
     * logged-in nickname: the first three digits, then four asterisks, then the last four, so
     * 13800138000 becomes 138****8000.
     */
    private static final String PHONE = "13800138000";

    private StandInServer server;
    /**
     * The real stdout, captured when the test object is built, so tearDown can restore it and the
     * tee can still echo to it.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * UserPrefs is fetched once per test instance, so flags such as isLoggedIn are read from the
     * same object the screens write through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPrefs prefs = UserPrefs.getInstance(app);

    @Before
    public void setUp() throws Exception {
        // The stand-in writes the codes it "texts" to System.out; keep a copy to read them back.
        System.setOut(new PrintStream(log, true) {
            // Each write goes to the buffer and to the real console, so codes stay searchable
            // while output stays visible.
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                console.write(b, off, len);
            }
        });
        // The server starts only after stdout is swapped, so whatever it prints from then on lands
        // in log.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Restoring stdout after the server stops keeps later tests from writing into this test's
        // buffer.
        System.setOut(console);
    }

    // ---- helpers ----

    /** The last code texted to the phone, or null. */
    private String textedCode() {
        // The pattern takes the six digits after the prefix for this phone only; codes sent to
        // other numbers are ignored.
        Matcher m = Pattern.compile("SMS to " + PHONE + "\\] 您的验证码是(\\d{6})").matcher(log.toString());
        String code = null;
        // Every match in the whole log is scanned and the last one kept, so after a resend this
        // returns the newest code, not the first.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        // A start may be queued on the activity or on the application, so both are checked. If
        // neither has one, intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its listeners are attached.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The verification screen the login screen's link opens for the phone in the account field. */
    private VerificationCodeActivity openVerification(LoginActivity login, int link, int procedure) throws Exception {
        type(login, R.id.login_account, PHONE);
        login.findViewById(link).performClick();
        Intent intent = nextStarted(login, VerificationCodeActivity.class);
        // Procedure 1 is the register link and 2 the forgot-password link, as the tests pass them.
        assertEquals(procedure, intent.getIntExtra("KEY_PROCEDURE", 0));
        assertEquals(PHONE, intent.getStringExtra("KEY_PHONENUMBER"));
        // The code present before the screen opens is recorded, so that the wait below ignores a
        // code left over from an earlier register call.
        String before = textedCode();
        VerificationCodeActivity verify = start(VerificationCodeActivity.class, intent);
        // The screen sends a code as it opens; waiting for a new, different code ensures
        // textedCode() then returns the one this screen asked for.
        waitFor(() -> textedCode() != null && !textedCode().equals(before));
        return verify;
    }

    private void submit(VerificationCodeActivity verify, String code, String password) throws Exception {
        type(verify, R.id.codeinput, code);
        type(verify, R.id.passwordinput, password);
        // The click only sends the request; callers wait for the toast or for isFinishing
        // themselves.
        verify.findViewById(R.id.finish).performClick();
    }

    private void register(String password) throws Exception {
        VerificationCodeActivity verify = openVerification(start(LoginActivity.class, null), R.id.login_register, 1);
        submit(verify, textedCode(), password);
        // Registration counts as done once the verification screen finishes, which only happens
        // after the server accepts the code.
        waitFor(verify::isFinishing);
    }

    private LoginActivity login(String account, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        // No waiting here: callers either wait on isFinishing or check the refusal toast,
        // depending on which outcome they expect.
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    private FragmentUsercenter openUsercenter(MainActivity main) {
        main.findViewById(R.id.main_tab_usercenter).performClick();
        // The tab click commits a fragment transaction on the main looper; idling runs it so that
        // findFragmentByTag below can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentUsercenter usercenter = (FragmentUsercenter) main.getSupportFragmentManager().findFragmentByTag("usercenter");
        assertTrue(usercenter.isVisible());
        return usercenter;
    }

    private static String nickname(FragmentUsercenter usercenter) {
        return ((TextView) usercenter.getView().findViewById(R.id.usercenter_nickname)).getText().toString();
    }

    private static int avatar(FragmentUsercenter usercenter) {
        // The drawable is checked by the resource id it was inflated from, not by comparing
        // pixels.
        return shadowOf(((ImageView) usercenter.getView().findViewById(R.id.usercenter_avatarimage))
                .getDrawable()).getCreatedFromResId();
    }

    // ---- jobs ----

    @Test
    public void registerWithTheTextedCodeAfterAResend() throws Exception {
        VerificationCodeActivity verify = openVerification(start(LoginActivity.class, null), R.id.login_register, 1);
        assertEquals("注册", text(verify, R.id.header_title));
        // The resend button starts disabled while its countdown runs.
        assertFalse(verify.redoButton.isClickable());
        // After 10 seconds the label still shows the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(verify, R.id.redo).endsWith("秒后重新获取"));

        // 70 seconds in total is past the countdown, so the button is enabled again with its plain
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(verify.redoButton.isClickable());
        assertEquals("重新获取", text(verify, R.id.redo));
        String first = textedCode();
        verify.redoButton.performClick();
        // A resend both sends a fresh code and restarts the countdown, so both are awaited
        // together.
        waitFor(() -> !first.equals(textedCode()) && !verify.redoButton.isClickable());

        // An empty code is refused on the spot with a toast, before any request.
        submit(verify, "", "secret1");
        assertEquals("请输入验证码", toast());
        // The first code no longer works once a newer one has been sent, and the screen stays
        // open.
        submit(verify, first, "secret1");
        waitFor(() -> toast().contains("验证码错误"));
        assertFalse(verify.isFinishing());
        // textedCode() now returns the resent code, which the server accepts.
        submit(verify, textedCode(), "secret1");
        waitFor(verify::isFinishing);
        assertEquals("注册成功", toast());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        register("secret1");
        VerificationCodeActivity verify = openVerification(start(LoginActivity.class, null), R.id.login_forget, 2);
        assertEquals("忘记密码", text(verify, R.id.header_title));
        assertEquals("填写验证码设置新密码", text(verify, R.id.step2text));
        submit(verify, textedCode(), "secret2");
        waitFor(verify::isFinishing);
        assertEquals("密码重置成功", toast());

        // After the reset the old password is refused and the user stays logged out.
        LoginActivity refused = login(PHONE, "secret1");
        waitFor(() -> toast().startsWith("登录失败:"));
        assertFalse(refused.isFinishing());
        assertFalse(prefs.isLoggedIn());
        // The new password succeeds; the login screen finishing is the sign of success.
        waitFor(login(PHONE, "secret2")::isFinishing);
    }

    @Test
    public void loginFromTheUserCentreShowsTheUser() throws Exception {
        register("secret1");
        MainActivity main = start(MainActivity.class, null);
        FragmentUsercenter usercenter = openUsercenter(main);
        // Logged out, the centre shows a default nickname and the default avatar.
        assertEquals("待君登鹿", nickname(usercenter));
        assertEquals(R.drawable.default_avatar, avatar(usercenter));

        usercenter.getView().findViewById(R.id.usercenter_login).performClick();
        // The login row opens LoginActivity while logged out; the intent from that click starts
        // it.
        LoginActivity login = start(LoginActivity.class, nextStarted(main, LoginActivity.class));
        // An empty account is refused before the password is checked.
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入账号", toast());
        ListAdapter emails = ((AutoCompleteTextView) login.findViewById(R.id.login_account)).getAdapter();
        ((Filterable) emails).getFilter().filter("ab@1");
        // Filtering runs off the UI thread and publishes later, so the count is polled. The typed
        // prefix "ab@1" yields four address suggestions.
        waitFor(() -> emails.getCount() == 4);
        assertEquals("ab@163.com", emails.getItem(0));
        assertEquals("ab@139.com", emails.getItem(3));
        // A filter still at work, off the UI thread, leaves the shown list as it is.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        // Calling performFiltering directly computes results but never calls publishResults, so
        // the adapter must keep the four earlier items.
        filtering.invoke(((Filterable) emails).getFilter(), "cd");
        assertEquals(4, emails.getCount());
        assertEquals("ab@163.com", emails.getItem(0));

        type(login, R.id.login_account, PHONE);
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入密码", toast());
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(login::isFinishing);
        // The screen returns RESULT_OK to its caller, which is how the user centre learns to
        // refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(prefs.isLoggedIn());
        // The nickname is refreshed asynchronously to the masked phone.
        waitFor(() -> "138****8000".equals(nickname(usercenter)));
        assertEquals(PHONE, prefs.getLoginName());

        usercenter.getView().findViewById(R.id.usercenter_login).performClick();
        // Once logged in, the same row opens the profile instead of login.
        nextStarted(main, ProfileActivity.class);
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        prefs.setLoggedIn(true);
        prefs.setNickName("小鹿");
        // The preferences claim a logged-in user with a session cookie the server no longer
        // honours.
        prefs.saveHeader("Set-Cookie", "sid=expired; Path=/");
        FragmentUsercenter usercenter = openUsercenter(start(MainActivity.class, null));
        // Opening the centre makes a request with that cookie; the server's refusal (code 9009 in
        // the toast) logs the user out and resets the nickname.
        waitFor(() -> !prefs.isLoggedIn());
        assertEquals("待君登鹿", nickname(usercenter));
        assertTrue(toast().contains("code=9009"));
    }

    @Test
    public void profileChangesNicknameAndPassword() throws Exception {
        register("secret1");
        MainActivity main = start(MainActivity.class, null);
        FragmentUsercenter usercenter = openUsercenter(main);
        // Logging in while the centre is open lets the test watch the centre's nickname update.
        waitFor(login(PHONE, "secret1")::isFinishing);
        waitFor(() -> "138****8000".equals(nickname(usercenter)));
        usercenter.getView().findViewById(R.id.usercenter_login).performClick();
        ProfileActivity profile = start(ProfileActivity.class, nextStarted(main, ProfileActivity.class));
        // The default nickname is the masked phone, while both phone and username show it in full.
        assertEquals("138****8000", text(profile, R.id.profile_nickname));
        assertEquals(PHONE, text(profile, R.id.profile_phone));
        assertEquals(PHONE, text(profile, R.id.profile_username));

        profile.findViewById(R.id.profile_nickname_row).performClick();
        Intent toNickname = nextStarted(profile, ChangeNickNameActivity.class);
        ChangeNickNameActivity nick = start(ChangeNickNameActivity.class, toNickname);
        // The nickname editor opens prefilled with the current nickname.
        assertEquals("138****8000", text(nick, R.id.nickname_input));
        type(nick, R.id.nickname_input, "小鹿");
        nick.findViewById(R.id.nickname_submit).performClick();
        waitFor(nick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        // Robolectric does not deliver activity results by itself, so the result is fed to the
        // profile by hand to make it reload the nickname.
        shadowOf(profile).receiveResult(toNickname, Activity.RESULT_OK, null);
        assertEquals("小鹿", text(profile, R.id.profile_nickname));

        profile.findViewById(R.id.profile_password_row).performClick();
        ChangePasswordActivity password = start(ChangePasswordActivity.class, nextStarted(profile, ChangePasswordActivity.class));
        type(password, R.id.password_old, "wrong11");
        type(password, R.id.password_new, "secret2");
        type(password, R.id.password_confirm, "secret2");
        password.findViewById(R.id.password_submit).performClick();
        // A wrong old password is refused with the server's reason and the screen stays open.
        waitFor(() -> toast().startsWith("修改失败:原密码错误"));
        assertFalse(password.isFinishing());
        type(password, R.id.password_old, "secret1");
        password.findViewById(R.id.password_submit).performClick();
        waitFor(password::isFinishing);
        assertEquals("修改成功,请重新登录", toast());
        // A successful change logs the user out and sends them to the login screen.
        assertFalse(prefs.isLoggedIn());
        nextStarted(password, LoginActivity.class);
        // The server kept the new nickname and password.
        waitFor(login(PHONE, "secret2")::isFinishing);
        // The nickname from the earlier step comes back from the server after a fresh login.
        waitFor(() -> "小鹿".equals(nickname(usercenter)));
    }

    @Test
    public void logoutClearsTheUser() {
        prefs.setLoggedIn(true);
        prefs.saveHeader("Set-Cookie", "sid=abc; Path=/");
        ProfileActivity profile = start(ProfileActivity.class, null);
        profile.findViewById(R.id.profile_logout).performClick();
        // Logout finishes the screen at once, with no request to await.
        assertTrue(profile.isFinishing());
        assertFalse(prefs.isLoggedIn());
        // The cookie is cleared to an empty string rather than removed.
        assertEquals("", prefs.getCookie());
    }

    @Test
    public void rowsOfferTheUpgradeAndOpenTheirScreens() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        SharedPreferences info = main.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        // MainActivity fetches start-up info in the background and writes an upgrade flag; "1"
        // means an upgrade is offered.
        waitFor(() -> "1".equals(info.getString("APP_UPGRADE_ISUP", "")));
        FragmentUsercenter usercenter = openUsercenter(main);
        assertEquals("1.0", ((TextView) usercenter.getView().findViewById(R.id.version_name)).getText().toString());

        usercenter.getView().findViewById(R.id.usercenter_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.content);
        assertEquals("新增装修记账同步\n修复已知问题", content.getText().toString());
        // Only the horizontal bits of the gravity are compared, so the dialog text is left-aligned
        // whatever its vertical gravity.
        assertEquals(Gravity.LEFT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(main).getNextStartedActivity();
        // Confirming opens the stored upgrade URL as the intent's data.
        assertEquals(info.getString("APP_UPGRADE_URL", ""), view.getDataString());

        // With the flag at "-1" the same row shows a toast instead of the dialog.
        info.edit().putString("APP_UPGRADE_ISUP", "-1").commit();
        usercenter.getView().findViewById(R.id.usercenter_version).performClick();
        assertEquals("当前版本已是最新版", toast());

        usercenter.getView().findViewById(R.id.usercenter_recommend).performClick();
        nextStarted(main, GoodAppActivity.class);
        usercenter.getView().findViewById(R.id.usercenter_aboutus).performClick();
        AboutActivity about = start(AboutActivity.class, nextStarted(main, AboutActivity.class));
        assertEquals("关于我们", text(about, R.id.header_title));
        assertEquals("版本 1.0", text(about, R.id.about_version));
    }

    @Test
    public void deviceIdFallsBackToTheInstallationIdWithoutPermissions() {
        String installation = InstallationId.getInstallationId(app);
        // Without permissions the device id equals the installation id.
        assertEquals(installation, CommonUtils.getDeviceId(app));
        shadowOf(app).grantPermissions("android.permission.WRITE_SETTINGS",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String id = CommonUtils.getDeviceId(app);
        // With permissions granted it becomes 32 uppercase hex characters, stays the same across
        // calls, and differs from the installation id.
        assertTrue(id.matches("[0-9A-F]{32}"));
        assertEquals(id, CommonUtils.getDeviceId(app));
        assertNotEquals(installation, id);
    }
}
