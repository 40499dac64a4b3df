/*
 * Checks the order and thread of RequestBuilder's callbacks against a server started fresh before
 * each test and stopped after it. Each Recorder appends outcome@main or outcome@worker to the
 * shared calls list. A test waits until "finish@main" appears, then compares the whole list, so it
 * checks that exactly one outcome callback came before onFinish and that both ran on the main
 * thread.
 */
package com.ralbemex.net;

import static com.ralbemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralbemex.TestSupport;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    private StandInServer server;
    /**
     * Shared by every Recorder in a test; JUnit builds a new test object per test, so it starts
     * empty each time.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records each call and the thread it came on. */
    private class Recorder extends HttpCallback<XmlHelperData> {
        XmlHelperData data;

        private void note(String what) {
            calls.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        @Override
        public void onSuccess(XmlHelperData data) {
            this.data = data;
            note("success");
        }

        @Override
        public void onFailure(Request request, Exception e) {
            note("failure");
        }

        @Override
        public void onError(String msg) {
            note("error:" + msg);
        }

        @Override
        public void onFinish() {
            note("finish");
        }
    }

    private String url(String path) {
        // Built from the same setting the server was started on, so requests reach it.
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getServerUrl() + path;
    }

    @Test
    public void answerReachesOnSuccessOnTheMainThread() throws Exception {
        Recorder recorder = new Recorder();
        new RequestBuilder().setUrl(url("loan/rate"))
                .setParams(CommonParams.getCommonParams(RuntimeEnvironment.getApplication()))
                .execute(recorder);
        waitFor(() -> calls.contains("finish@main"));
        assertEquals("[success@main, finish@main]", calls.toString());
        // The parsed reply carries code "0" on success.
        assertEquals("0", recorder.data.getCode());
    }

    @Test
    public void refusalReachesOnErrorWithItsCode() throws Exception {
        // With an empty parameter map the server refuses the request, and onError's text is its
        // message followed by "(code=N)".
        new RequestBuilder().setUrl(url("app/version")).setParams(new HashMap<String, String>())
                .execute(new Recorder());
        waitFor(() -> calls.contains("finish@main"));
        assertEquals("[error:缺少版本号 (code=3001)@main, finish@main]", calls.toString());
    }

    @Test
    public void deadPortReachesOnFailure() throws Exception {
        // Stopped before the request, so nothing listens on the port and the request fails to
        // connect, reaching onFailure rather than onError.
        server.stop();
        new RequestBuilder().setUrl(url("loan/rate")).execute(new Recorder());
        waitFor(() -> calls.contains("finish@main"));
        assertEquals("[failure@main, finish@main]", calls.toString());
    }
}
