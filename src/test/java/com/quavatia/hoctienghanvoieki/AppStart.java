/*
 * Runs the app once from its launcher and reports what it shows, without asserting anything. It
 * points youtube.api at a local playlist server and routes AsyncTask work to a paused executor. It
 * then starts SplashAdActivity, builds MainActivity from the intent the splash screen started, and
 * drains the background work and the main looper. Finally it prints the tab titles, the first
 * tab's rows and any dialog message, and draws the window into a PNG. The property and the
 * executor override must be set before any activity starts, because the fragments fetch as soon as
 * they are created.
 */
package com.quavatia.hoctienghanvoieki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import youtube.YouTubeStandIn;

/**
 * The start (not a test): runs the app under Robolectric from its launcher, with the YouTube
 * stand-in on the data in stubs/, prints what the main screen shows and writes
 * target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        YouTubeStandIn youtube = new YouTubeStandIn(Paths.get("stubs/youtube/playlists.json"));
        System.setProperty("youtube.api", youtube.url());
        PausedExecutorService executor = new PausedExecutorService();
        // With this override, AsyncTasks wait on this executor and run only when runAll is called,
        // so results arrive at a known point.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashAdActivity.class, launcher).setup().get();
        // Robolectric only records the intent the splash screen starts, so MainActivity is built
        // from that intent by hand on the next lines.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started: " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Let the playlists and the update check load in the background, then show.
        executor.runAll();
        // runAll must come first: onPostExecute is posted to the main looper, so the adapters are
        // set only when this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i).toString().trim());
        }
        // The fragment is found by the tag android:switcher:<pager id>:<position>, the form that
        // FragmentPagerAdapter gives its pages.
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        // getChildCount counts only the rows that are laid out, so this prints the rows that fit
        // on the screen, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.author) + " | " + text(row, R.id.published));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Update dialog: " + text(dialog.getWindow().getDecorView(), android.R.id.message));
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        // The executor is shut down before the server stops; both are left running if an earlier
        // step throws.
        executor.shutdown();
        youtube.stop();
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
