/*
 * Runs the launch path under Robolectric with native graphics on a fixed 360x640dp xhdpi screen, a
 * 720x1280-pixel display, so drawing yields real pixels. The intro activity gets 1.5 seconds of
 * looper time to start its successor, which is then built from that same intent. Three seconds of
 * real time with the main looper drained every 20ms let server replies land before any text is
 * read. The server from TestSupport is stopped in finally, even when a step throws.
 */
package com.ralbemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.standin.StandInServer;
import com.ralbemex.tool.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does (README: "Start the app"): the stand-in server comes up, the
 * launcher activity starts and goes on to the main screen, whose visible texts are printed and
 * whose picture is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // Advances the paused looper's clock so the intro's delayed posts run without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Null if the intro started nothing, which fails the test at the next line.
            Intent next = shadowOf(intro).getNextStartedActivity();
            Class<? extends Activity> mainClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed so its extras reach the main activity.
            Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // Replies arrive on other threads and post back to the main looper, so real time must
            // pass between drains.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + main.getClass().getSimpleName());
            printTexts(main.getWindow().getDecorView());
            // Only the most recent dialog is checked, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Throws if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view and everything under it print nothing; the rest print depth first, with
        // empty texts skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
