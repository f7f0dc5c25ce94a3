// Stand-in for the ad SDK's package helper.
package net.adsmobi.app.libs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Reads installed version codes and opens urls in the market app or the browser.
 */
public class PackageUtil {

    private static final String MARKET_PACKAGE = "com.android.vending";

    /**
     * @return the installed version code of the package, or fallback when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName, int fallback) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }

    public static void openMarketWithUrl(Context context, String url) {
        context.startActivity(viewIntent(url).setPackage(MARKET_PACKAGE));
    }

    public static void openBrowserWithUrl(Context context, String url) {
        context.startActivity(viewIntent(url));
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
