package com.quavatia.hoctienghanvoieki;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import net.adsmobi.app.libs.AbstractMobService;
import net.adsmobi.app.libs.api.MobAPI;
import net.adsmobi.app.libs.os.AsyncTaskCompat;
import net.adsmobi.app.libs.os.SdkPreferenceCompat;
import net.adsmobi.app.libs.util.PackageUtil;

import org.json.JSONObject;

/**
 * {@link AppCompatActivity} subclass that can check for updates.
 * <p/>
 * This class checks whether a newer application version exists. If found, a prompt dialog with
 * OK and Cancel buttons is shown; OK opens the market page or the browser.
 * Should extend this class instead of {@code AppCompatActivity} if the content of the whole app are similar
 * to this before.
 */
public class SuperAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The background service is started on every activity creation, not only the first.
        super.onCreate(savedInstanceState);
        // start the service for background task
        AbstractMobService.startService(this);
    }

    /**
     * Empty hook for subclasses. It is called after the update dialog is shown, and only while
     * AdMob is enabled.
     */
    public void onShowAdmob(){}

    /**
     * Perform a check for newer application version exist.
     */
    public void appForceUpdate() {
        // The config is fetched on a background thread, and the dialog is posted back with
        // runOnUiThread.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    MobAPI api = new MobAPI(getApplicationContext());
                    JSONObject jso = api.getConfig();
                    if (jso != null) {
                        int status = jso.optInt("status");
                        if (status == 1) {
                            // Get current version
                            int oldVersionCode = PackageUtil.getVersionCode(getApplicationContext(), getPackageName(), 1);
                            // A missing app_code gives 1, so it never prompts unless the installed
                            // version code is below 1.
                            int newVersion = jso.optInt("app_code", 1);
                            final String appUrl = jso.optString("app_url", null);
                            final String title = jso.optString("title", null);
                            final String message = jso.optString("message", null);
                            // is_admob is only written while AdMob is disabled, so once enabled it
                            // is never turned off here.
                            if (!SdkPreferenceCompat.isAdmobEnable(SuperAppCompatActivity.this)) {
                                SdkPreferenceCompat.setAdmobEnable(SuperAppCompatActivity.this,jso.optBoolean("is_admob"));
                            }

                            // optString with a null default returns null for a missing key.
                            // isEmpty treats null and "" alike, so all three strings must be
                            // present and non-empty.
                            if (!TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(message)
                                    && newVersion > oldVersionCode
                                    ) {
                                // Has update

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Show dialog
                                        try {
                                            // Any exception from showing the dialog or from
                                            // onShowAdmob is ignored.
                                            showDialog(title, message, appUrl);
                                            if(SdkPreferenceCompat.isAdmobEnable(SuperAppCompatActivity.this)) {
                                                onShowAdmob();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Show the prompt dialog.
     *
     * @param title diaglog title.
     * @param message dialog message.
     * @param appUrl the url of newer application; urls starting with <code>market://</code> open the market app.
     */
    private void showDialog(String title, String message, final String appUrl) throws Exception {
        // Cancel only closes the dialog. appUrl is non-empty here because appForceUpdate checks it
        // before calling.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (appUrl.startsWith("market://")) {
                            PackageUtil.openMarketWithUrl(getApplicationContext(), appUrl);
                        } else {
                            PackageUtil.openBrowserWithUrl(getApplicationContext(), appUrl);
                        }
                    }
                });
        dialog.show();
    }
}
