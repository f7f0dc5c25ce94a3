// Stand-in for the ad SDK's background service: the SDK is not served here, so starting it does nothing.
package net.adsmobi.app.libs;

import android.app.Service;
import android.content.Context;

/**
 * Stand-in for the ad SDK's background service.
 */
public abstract class AbstractMobService extends Service {

    /**
     * Does nothing in the stand-in.
     */
    public static void startService(Context context) {
    }
}
