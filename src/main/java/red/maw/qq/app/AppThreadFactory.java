/*
 * Shared helpers for threads and handlers. It offers a two-thread scheduled pool of daemon
 * threads, Handlers bound to the main looper or to a given looper, and named plain Threads. Thread
 * numbers come from atomic counters, so concurrent callers never get the same number from one
 * counter.
 */
package red.maw.qq.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppThreadFactory {
    private static final AtomicInteger ThreadFactoryId = new AtomicInteger(0);
    /**
     * Two core threads. The factory's own counter names them Public-ScheduledExecutorService-1, -2
     * and so on, apart from the counter behind getThreadId.
     */
    public static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        private final AtomicInteger id = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = AppThreadFactory.createThread(r,"Public-ScheduledExecutorService-" + this.id.incrementAndGet());
            // Daemon threads do not keep the JVM alive while pool tasks are still pending.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static final Handler createHandler() {
        return createHandler(Looper.getMainLooper(), null);
    }

    public static final Handler createMainHandler(Handler.Callback callback) {
        return createHandler(Looper.getMainLooper(), callback);
    }

    public static final Handler createHandler(Looper looper, Handler.Callback callback) {
        return new Handler(looper, callback);
    }

    public static final Thread createThread(Runnable runnable) {
        return createThread(runnable, "Public-Thread-" + getThreadId());
    }

    public static final Thread createThread(Runnable runnable, String threadName) {
        return new Thread(runnable, threadName);
    }

    /**
     * Each call advances the shared counter, so the first call returns 1 and the next returns 2.
     * createThread turns these into names like Public-Thread-1.
     */
    public static final int getThreadId() {
        return ThreadFactoryId.incrementAndGet();
    }
}
