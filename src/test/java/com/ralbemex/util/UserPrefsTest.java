/*
 * Checks, under Robolectric, that values stored through UserPrefs setters come back from getters
 * with different names. It also checks that the session cookie taken from saved response headers
 * stays until clearUserInfo.
 */
package com.ralbemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    private final UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void eachValueIsReadUnderTheNameItsReaderUses() {
        prefs.setUserName("alice");
        prefs.setPhone("13800000000");
        prefs.setTinyUrl("http://host/a.png");
        prefs.setSdDesc("基准利率");
        prefs.setSdRate("4.90");
        prefs.setSdRateLv2("4.75");
        prefs.setGjjDesc("公积金");
        prefs.setGjjRate("3.25");
        prefs.setGjjRateLv2("2.75");
        prefs.setDefaultDataInited(true);

        assertEquals("alice", prefs.getLoginName());
        assertEquals("13800000000", prefs.getLoginPhone());
        assertEquals("http://host/a.png", prefs.getAvatarUrl());
        assertEquals("基准利率", prefs.getSdRateLabel());
        assertEquals("4.90", prefs.getSdLongRate());
        assertEquals("4.75", prefs.getSdShortRate());
        assertEquals("公积金", prefs.getGjjRateLabel());
        assertEquals("3.25", prefs.getGjjLongRate());
        assertEquals("2.75", prefs.getGjjShortRate());
        assertTrue(prefs.hasDecorationLocalData());
        // No setter for this value is called here, so this pins the getter's result for an unset
        // value to the empty string.
        assertEquals("", prefs.getHousePerPayRate());
    }

    @Test
    public void sessionCookieIsKeptUntilLogout() {
        prefs.setLoggedIn(true);
        // A header other than Set-Cookie is saved as well, and the assertion below shows it does
        // not become the cookie.
        prefs.saveHeader("Content-Length", "12");
        prefs.saveHeader("Set-Cookie", "sid=abc; Path=/");
        prefs.saveHeader("Set-Cookie", "sid=def; Path=/");
        // Two Set-Cookie headers for the same name arrive in turn, and the expected value is the
        // later one with its Path attribute dropped.
        assertEquals("sid=def", UserPrefs.sessionCookie());

        prefs.clearUserInfo();
        assertFalse(prefs.isLoggedIn());
        // After clearUserInfo the cookie reads as the empty string, not null.
        assertEquals("", UserPrefs.sessionCookie());
    }
}
