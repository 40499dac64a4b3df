package com.ralbemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in server on the setting's port, and waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        // The server listens where the app's server_url points, so the app's own requests reach
        // it.
        return StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before each idle, so one that already holds returns after just
        // the final idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs callbacks posted just as the condition turned true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
