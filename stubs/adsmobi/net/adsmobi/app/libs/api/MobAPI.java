// Stand-in for the ad SDK's config client: reads the config from the URL in the setting adsmobi.config.
package net.adsmobi.app.libs.api;

import android.content.Context;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * Reads the app's config JSON object from the URL in the Java system property
 * {@code adsmobi.config} (a {@code file:} or loopback {@code http:} URL).
 */
public class MobAPI {

    public MobAPI(Context context) {
    }

    /**
     * @return the config, or null when the setting is unset or the URL unreadable.
     */
    public JSONObject getConfig() {
        String url = System.getProperty("adsmobi.config");
        if (url == null) {
            return null;
        }
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            return null;
        }
    }
}
