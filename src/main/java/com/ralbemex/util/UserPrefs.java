/*
 * Keeps the app's settings and session in the private "UserPrefs" preferences file, behind one
 * shared instance per application Context. Getters read text with "" as the default and numbers or
 * flags with 0 or false. Setters write with apply, so a new value is readable at once while the
 * disk write finishes later. Request code reaches the session through the static sessionCookie,
 * which works only after some caller has run getInstance; saveHeader builds that cookie from
 * responses, and clearUserInfo drops it together with the profile and token.
 */
package com.ralbemex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbemex.grzxbgcx.R;

/**
 * The app's stored state in one SharedPreferences file: the session, the profile, cached rates,
 * the decoration book's state, and the server's addresses (the base-address setting plus a path).
 */
public final class UserPrefs {

    /**
     * Key names are what is stored on disk; renaming one loses the value saved under the old name.
     */
    private static final String PREFS_NAME = "UserPrefs";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar_url";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_SD_DESC = "sd_desc";
    private static final String KEY_SD_RATE = "sd_rate";
    private static final String KEY_SD_RATE_LV2 = "sd_rate_lv2";
    private static final String KEY_GJJ_DESC = "gjj_desc";
    private static final String KEY_GJJ_RATE = "gjj_rate";
    private static final String KEY_GJJ_RATE_LV2 = "gjj_rate_lv2";
    private static final String KEY_HOUSE_PREPAY_RATE = "house_prepay_rate";
    private static final String KEY_CUSTOM_WUXIAN_RATE = "custom_wuxian_rate";
    private static final String KEY_DECORATION_INITED = "decoration_inited";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_DECORATION_BOOK_ID = "decoration_book_id";

    /**
     * The shared instance, guarded by the class lock in getInstance and sessionCookie.
     */
    private static UserPrefs instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final String serverUrl;

    private UserPrefs(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read once here; every address getter appends a path with no leading slash, so the
        // setting must end in "/" or the two run together.
        serverUrl = context.getString(R.string.server_url);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt whenever a different application context is passed, so prefs and serverUrl
        // always come from the current one.
        if (instance == null || instance.appContext != app) {
            instance = new UserPrefs(app);
        }
        return instance;
    }

    /** The Cookie header for requests, "" before any UserPrefs exists. */
    public static synchronized String sessionCookie() {
        // Goes through the shared instance, so it sees cookies saved by any caller of getInstance.
        return instance == null ? "" : instance.getCookie();
    }

    private String getString(String key) {
        // Missing keys read as "", so these getters never return null; a key written with null is
        // removed and then also reads as "".
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates memory now and writes to disk in the background, reporting no failure.
        prefs.edit().putString(key, value).apply();
    }

    // ---- server addresses ----

    public String getServerUrl() {
        // The value read at construction; a changed setting shows only in a new instance.
        return serverUrl;
    }

    public String getLoanRateUrl() {
        return serverUrl + "loan/rate";
    }

    public String getVersionUrl() {
        return serverUrl + "app/version";
    }

    public String getGoodAppUrl() {
        return serverUrl + "app/goodapps";
    }

    public String getFindUrl() {
        return serverUrl + "find";
    }

    public String getArticleListUrl() {
        return serverUrl + "find/articles";
    }

    public String getProductListUrl() {
        return serverUrl + "product/list";
    }

    public String getUserInfoUrl() {
        return serverUrl + "user/info";
    }

    public String getSendCodeUrl() {
        return serverUrl + "user/sendcode";
    }

    public String getForgetPasswordUrl() {
        return serverUrl + "user/forget";
    }

    public String getRegisterUrl() {
        return serverUrl + "user/register";
    }

    public String getLoginUrl() {
        return serverUrl + "user/login";
    }

    public String getChangeNickNameUrl() {
        return serverUrl + "user/nickname";
    }

    public String getChangePasswordUrl() {
        return serverUrl + "user/password";
    }

    public String getDecorationSyncUrl() {
        return serverUrl + "decoration/sync";
    }

    public String getCreditAccountUrl() {
        return serverUrl + "credit/accounts";
    }

    public String getCreditCaptchaUrl() {
        return serverUrl + "credit/captcha";
    }

    public String getCreditLoginUrl() {
        return serverUrl + "credit/login";
    }

    public String getCreditReportUrl() {
        return serverUrl + "credit/report";
    }

    public String getCreditQuestionUrl() {
        return serverUrl + "credit/questions";
    }

    public String getCreditApplyUrl() {
        return serverUrl + "credit/apply";
    }

    // ---- session ----

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Only the flag; the profile and token are written by their own setters.
     */
    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public String getLoginName() {
        return getString(KEY_USER_NAME);
    }

    public void setUserName(String name) {
        putString(KEY_USER_NAME, name);
    }

    public String getLoginPhone() {
        return getString(KEY_PHONE);
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME);
    }

    public void setNickName(String nickname) {
        putString(KEY_NICKNAME, nickname);
    }

    public String getAvatarUrl() {
        return getString(KEY_AVATAR);
    }

    /**
     * Writes the key that getAvatarUrl reads.
     */
    public void setTinyUrl(String url) {
        putString(KEY_AVATAR, url);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public String getAppId() {
        return getString(KEY_APP_ID);
    }

    /**
     * Both values go in one edit, so they are saved together.
     */
    public void saveToken(String token, String appId) {
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_APP_ID, appId).apply();
    }

    /**
     * Keeps the session a response hands out: each Set-Cookie's name=value, sent back as the
     * Cookie header of every request. Other headers are not resent.
     */
    public void saveHeader(String name, String value) {
        if (!"Set-Cookie".equalsIgnoreCase(name) || value == null) {
            return;
        }
        // Keeps only the name=value before the first ";", dropping attributes such as Path or
        // Expires; a null value was already ignored above.
        String pair = value.split(";", 2)[0].trim();
        // A pair with no "=" uses the whole pair as its name.
        String cookieName = pair.split("=", 2)[0];
        StringBuilder cookie = new StringBuilder(pair);
        // Rebuilds the header with the new pair first and every saved pair of another name after
        // it: with "a=1; b=2" saved and "b=3; Path=/" received, the result is "b=3; a=1". An empty
        // saved cookie splits to one empty string, which the isEmpty check skips.
        for (String old : getCookie().split("; ")) {
            if (!old.isEmpty() && !old.split("=", 2)[0].equals(cookieName)) {
                cookie.append("; ").append(old);
            }
        }
        putString(KEY_COOKIE, cookie.toString());
    }

    /** The saved session cookies as one Cookie header value, or "". */
    public String getCookie() {
        // Held in the form saveHeader builds: name=value pairs joined by "; ".
        return getString(KEY_COOKIE);
    }

    /** Logs out: the flag, the profile, the token and the session go. */
    public void clearUserInfo() {
        // Rates, the decoration book's state and the sync time stay.
        prefs.edit().remove(KEY_LOGGED_IN).remove(KEY_USER_NAME).remove(KEY_PHONE)
                .remove(KEY_NICKNAME).remove(KEY_AVATAR).remove(KEY_TOKEN).remove(KEY_APP_ID)
                .remove(KEY_COOKIE).apply();
    }

    // ---- loan rates: Desc is the label, Rate the long-term and Lv2 the short-term rate ----

    public void setSdDesc(String value) {
        putString(KEY_SD_DESC, value);
    }

    public String getSdRateLabel() {
        return getString(KEY_SD_DESC);
    }

    public void setSdRate(String value) {
        putString(KEY_SD_RATE, value);
    }

    /**
     * The text as stored, "" before any rate is saved; callers parse it themselves.
     */
    public String getSdLongRate() {
        return getString(KEY_SD_RATE);
    }

    public void setSdRateLv2(String value) {
        putString(KEY_SD_RATE_LV2, value);
    }

    public String getSdShortRate() {
        return getString(KEY_SD_RATE_LV2);
    }

    public void setGjjDesc(String value) {
        putString(KEY_GJJ_DESC, value);
    }

    public String getGjjRateLabel() {
        return getString(KEY_GJJ_DESC);
    }

    public void setGjjRate(String value) {
        putString(KEY_GJJ_RATE, value);
    }

    public String getGjjLongRate() {
        return getString(KEY_GJJ_RATE);
    }

    public void setGjjRateLv2(String value) {
        putString(KEY_GJJ_RATE_LV2, value);
    }

    public String getGjjShortRate() {
        return getString(KEY_GJJ_RATE_LV2);
    }

    /** The early-repayment rate table as the server sent it, or "". */
    public String getHousePerPayRate() {
        return getString(KEY_HOUSE_PREPAY_RATE);
    }

    public void setHousePerPayRate(String json) {
        putString(KEY_HOUSE_PREPAY_RATE, json);
    }

    /** The sixteen custom rate texts joined by ":", an empty field kept empty; or "". */
    public String getCustomWuxianRate() {
        return getString(KEY_CUSTOM_WUXIAN_RATE);
    }

    public void setCustomWuxianRate(String rates) {
        putString(KEY_CUSTOM_WUXIAN_RATE, rates);
    }

    // ---- decoration book ----

    public boolean hasDecorationLocalData() {
        // False until setDefaultDataInited(true) is called; clearUserInfo does not reset it.
        return prefs.getBoolean(KEY_DECORATION_INITED, false);
    }

    public void setDefaultDataInited(boolean inited) {
        prefs.edit().putBoolean(KEY_DECORATION_INITED, inited).apply();
    }

    public long getLastSyncTime() {
        // 0 until a sync time is saved.
        return prefs.getLong(KEY_LAST_SYNC_TIME, 0);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    public long getDecorationBookId() {
        // 0 until a book id is saved; clearUserInfo leaves it.
        return prefs.getLong(KEY_DECORATION_BOOK_ID, 0);
    }

    public void setDecorationBookId(long bookId) {
        prefs.edit().putLong(KEY_DECORATION_BOOK_ID, bookId).apply();
    }
}
