/*
 * Tests the app across its own classes under Robolectric. Each test serves a playlist file from a
 * local HTTP server, points youtube.api at that server and adsmobi.config at a temp file, and
 * routes AsyncTasks to a paused executor. main() writes the config, builds MainActivity and
 * settles the background work, and launch() runs SplashAdActivity and returns the intent it
 * started. The tests cover the launch redirect, the five tabs, the row text and the stored page
 * token, the update dialog's buttons and the AdMob flag.
 */
package com.quavatia.hoctienghanvoieki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavatia.hoctienghanvoieki.spacex.spacex_helper.MySharePreference;

import net.adsmobi.app.libs.os.SdkPreferenceCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import youtube.YouTubeStandIn;

/**
 * The app as it joins itself, with the YouTube stand-in on loopback and configs in files.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private YouTubeStandIn youtube;
    private PausedExecutorService executor;
    private File config;

    @Before
    public void setUp() throws Exception {
        // tablist01 has one page more than maxResults; the others one video each.
        JsonObject data = new JsonObject();
        for (int n = 1; n <= 5; n++) {
            JsonArray videos = new JsonArray();
            for (int k = 0; k < (n == 1 ? 51 : 1); k++) {
                JsonObject video = new JsonObject();
                video.addProperty("videoId", "v" + n + k);
                // Titles have the form "tablist0n video k | Author n", so the tests can check that
                // the part before " | " is shown as the title and the part after it as the author.
                video.addProperty("title", "tablist0" + n + " video " + k + " | Author " + n);
                video.addProperty("description", "d");
                // The time is 08:30 UTC, which the published-text test expects to show as 15:30 in
                // UTC+7.
                video.addProperty("publishedAt", "2024-03-01T08:30:00Z");
                videos.add(video);
            }
            // Each key is the playlist id that the tab for list type tablist0n is expected to
            // request.
            data.add("PLtablist0" + n, videos);
        }
        Path file = Files.createTempFile("playlists", ".json");
        Files.writeString(file, data.toString());
        youtube = new YouTubeStandIn(file);
        System.setProperty("youtube.api", youtube.url());
        config = File.createTempFile("config", ".json");
        // MobAPI reads its config from this file URL; each main() call rewrites the file before it
        // builds the activity.
        System.setProperty("adsmobi.config", config.toURI().toString());
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        youtube.stop();
        executor.shutdown();
        // setDefault(null) restores the JVM's own zone after the test that sets Asia/Ho_Chi_Minh.
        TimeZone.setDefault(null);
        System.clearProperty("youtube.api");
        System.clearProperty("adsmobi.config");
    }

    /**
     * Runs the background tasks first and then the main looper, so that the onPostExecute calls
     * those tasks post also run.
     */
    private void settle() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main(String config) throws Exception {
        Files.writeString(this.config.toPath(), config);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * The pager's fragments are found by the tag android:switcher:<pager id>:<position>.
     */
    private static ListView tab(MainActivity activity, int position) {
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /**
     * The component names go into the extras that BroadCastActivity reads. The splash screen is
     * expected to finish at once and start exactly one activity, whose intent is returned.
     */
    private static Intent launch(String pkg, String cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(BroadCastActivity.EXTRA_COMPONENT_PKG, pkg)
                .putExtra(BroadCastActivity.EXTRA_COMPONENT_CLS, cls);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Null names and a component the package manager cannot resolve both fall back to
     * MainActivity. Once the component is registered, the launch goes to that component instead.
     */
    @Test
    public void launchStartsMainActivityUnlessComponentResolves() {
        String main = MainActivity.class.getName();
        assertEquals(main, launch(null, null).getComponent().getClassName());
        assertEquals(main, launch("com.example.absent", "com.example.absent.Home").getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.example.other", "com.example.other.Home"));
        assertEquals(new ComponentName("com.example.other", "com.example.other.Home"),
                launch("com.example.other", "com.example.other.Home").getComponent());
    }

    @Test
    public void mainScreenHasFivePlaylistTabs() throws Exception {
        MainActivity activity = main("{}");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int[] tabs = {R.string.tab_1, R.string.tab_2, R.string.tab_3, R.string.tab_4, R.string.tab_5};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Each page title is expected to be the tab string with three spaces in front of it.
            assertEquals("   " + activity.getString(tabs[i]), pager.getAdapter().getPageTitle(i).toString());
            // Moving to a page attaches its fragment, whose fetch waits on the paused executor
            // until settle runs it.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            settle();
            TextView title = tab(activity, i).getChildAt(0).findViewById(R.id.title);
            assertEquals("tablist0" + (i + 1) + " video 0", title.getText().toString());
        }
    }

    @Test
    public void playlistTabShowsRowsAndStoresNextPageToken() throws Exception {
        // In UTC+7 the 08:30 UTC publish time is expected as 15:30, in day-month-year hour:minute
        // form.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        MainActivity activity = main("{}");
        ListView list = tab(activity, 0);
        // The adapter holds 50 rows, not 51, because one request asks for at most maxResults
        // items.
        assertEquals(50, list.getAdapter().getCount());
        assertEquals("Author 1", ((TextView) list.getChildAt(0).findViewById(R.id.author)).getText().toString());
        assertEquals("01-03-2024 15:30", ((TextView) list.getChildAt(0).findViewById(R.id.published)).getText().toString());
        // The stored token is the server's next start index, 50, kept under nextPageToken plus the
        // list type.
        assertEquals("50", activity.getSharedPreferences(MySharePreference.PREF_NAME, Context.MODE_PRIVATE)
                .getString(MySharePreference.KEY_NEXTPAGE_TOKEN + "tablist01", null));
    }

    /**
     * Builds a config with status 1; the tests vary app_code and the message, and expect a dialog
     * only for app_code 2 with a non-empty message.
     */
    private static String update(int appCode, String url, String message) {
        return "{\"status\":1,\"app_code\":" + appCode + ",\"app_url\":\"" + url
                + "\",\"title\":\"Bản mới\",\"message\":\"" + message + "\"}";
    }

    @Test
    public void updateDialogOpensMarketOrBrowserOnOk() throws Exception {
        // A market: URL is expected to open with the package set to the market app, and any other
        // URL as a plain view intent with no package.
        MainActivity activity = main(update(2, "market://details?id=x", "Cập nhật"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bản mới", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Cập nhật", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from the application's shadow, not from the activity's.
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=x", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        // A second activity is built with a browser URL, and its dialog becomes the latest one.
        main(update(2, "http://example.com/app", "Cập nhật"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://example.com/app", browser.getDataString());
        assertNull(browser.getPackage());
    }

    @Test
    public void updateCancelStartsNothing() throws Exception {
        MainActivity activity = main(update(2, "market://details?id=x", "Cập nhật"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noUpdateDialogForSameVersionOrEmptyMessage() throws Exception {
        // Neither app_code 1 nor an empty message may show a dialog, so after both runs no dialog
        // has been recorded.
        main(update(1, "market://details?id=x", "Cập nhật"));
        main(update(2, "market://details?id=x", ""));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void admobFlagOnceStoredStaysOn() throws Exception {
        // Once true is stored, a later config with false is expected to leave the flag on.
        MainActivity activity = main("{\"status\":1,\"is_admob\":true}");
        assertTrue(SdkPreferenceCompat.isAdmobEnable(activity));
        main("{\"status\":1,\"is_admob\":false}");
        assertTrue(SdkPreferenceCompat.isAdmobEnable(activity));
    }
}
