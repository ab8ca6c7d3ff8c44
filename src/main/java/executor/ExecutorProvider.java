package executor;

import com.zenvavan.glocomgo.App;

import java.util.concurrent.Executor;

/**
 * The app's executors for code that holds no App reference (view models): the main-thread
 * executor is the one App.executors() shares.
 */
public final class ExecutorProvider {
    private ExecutorProvider() {
    }

    public static Executor mainThreadExecutor() {
        return App.getInstance().executors().mainThread();
    }
}
