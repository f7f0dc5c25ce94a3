// Stand-in for the ad SDK's preferences: the AdMob flag in the app's default preferences.
package net.adsmobi.app.libs.os;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps whether AdMob is enabled, as a boolean in the app's preferences.
 */
public class SdkPreferenceCompat {

    private static final String KEY_ADMOB_ENABLE = "is_admob";

    public static boolean isAdmobEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ADMOB_ENABLE, false);
    }

    public static void setAdmobEnable(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ADMOB_ENABLE, enable).apply();
    }
}
