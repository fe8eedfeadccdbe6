package unnamed;

import android.os.AsyncTask;

public class FileTaskRunner {
    /**
     * Runs the task on the shared thread pool, so a long conversion does not hold up the list
     * loads queued behind it.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
