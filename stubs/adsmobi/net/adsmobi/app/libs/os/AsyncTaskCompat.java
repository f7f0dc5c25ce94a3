// Stand-in for the ad SDK's AsyncTask helper.
package net.adsmobi.app.libs.os;

import android.os.AsyncTask;

/**
 * Runs an {@link AsyncTask} on the parallel thread pool.
 */
public class AsyncTaskCompat {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
