/*
 * Creates and hands out five named HandlerThreads and two thread pools, each built on first
 * request while holding the instance lock. Handler getters return a new Handler on every call,
 * bound to the shared thread's looper. Both pools use a SynchronousQueue, so a task that finds no
 * idle worker once the pool is at its maximum is rejected, and RejectHandler reposts it to the
 * backup thread. onDestroy sets the destroyed flag, quits the threads and shuts down the pools;
 * after that, rejected tasks are dropped instead of reposted.
 */
package com.galnotra.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread manager.
 */
public class ThreadManager implements Lifecycle {

    /**
     * These indices only serve as keys into threadNames.
     */
    private static final int SUB_THREAD_INDEX     = 0;
    private static final int TIMER_THREAD_INDEX   = 1;
    private static final int HTTP_THREAD_INDEX    = 2;
    private static final int PROTO_THREAD_INDEX   = 3;
    private static final int BACKUP_THREAD_INDEX  = 4;

    private static final Map<Integer, String> threadNames = new HashMap<>();
    static {
        threadNames.put(SUB_THREAD_INDEX, "lilith_sdk_sub");
        threadNames.put(TIMER_THREAD_INDEX, "lilith_sdk_timer");
        threadNames.put(HTTP_THREAD_INDEX, "lilith_sdk_http");
        threadNames.put(PROTO_THREAD_INDEX, "lilith_sdk_proto");
        threadNames.put(BACKUP_THREAD_INDEX, "lilith_sdk_backup");
    }

    private HandlerThread subThread;
    private HandlerThread timerThread;
    private HandlerThread httpThread;
    private HandlerThread protoThread;
    private HandlerThread backupThread;

    private ThreadPoolExecutor threadPool;
    private ThreadPoolExecutor backupThreadPool;

    /**
     * Volatile because rejectedExecution reads it on whichever thread submitted the task, without
     * taking the lock.
     */
    private volatile boolean destroyed = false;

    @Override
    public void onCreate() {
        // Only clears the flag; threads and pools are still created lazily by the getters.
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        // Set before the pools shut down, because tasks submitted after shutdown go to
        // RejectHandler, and the flag makes it drop them instead of posting them to the backup
        // thread.
        destroyed = true;
        if (subThread != null) {
            subThread.quit();
        }

        if (timerThread != null) {
            timerThread.quit();
        }

        if (httpThread != null) {
            httpThread.quit();
        }

        if (protoThread != null) {
            protoThread.quit();
        }

        if (threadPool != null) {
            threadPool.shutdown();
        }

        if (backupThreadPool != null) {
            backupThreadPool.shutdown();
        }

        // The backup thread is quit last, after both pools have stopped taking tasks.
        if (backupThread != null) {
            backupThread.quit();
        }

    }

    /**
     * Main thread handler.
     */
    public Handler getMainHandler() {
        // A new Handler each call, all on the main looper.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Sub-thread handler.
     */
    public Handler getSubHandler() {
        // Locking makes concurrent first calls create and start only one thread.
        synchronized (this) {
            if (subThread == null) {
                subThread = new HandlerThread(threadNames.get(SUB_THREAD_INDEX));
                subThread.start();
            }
        }

        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        return new Handler(subThread.getLooper());
    }

    /**
     * Timer thread.
     */
    public HandlerThread getTimerThread() {
        // Exposes the same timer thread that getTimerHandler wraps, creating it if needed.
        synchronized (this) {
            if (timerThread == null) {
                timerThread = new HandlerThread(threadNames.get(TIMER_THREAD_INDEX));
                timerThread.start();
            }
        }
        return timerThread;
    }

    /**
     * Timer thread.
     */
    public Handler getTimerHandler() {
        synchronized (this) {
            if (timerThread == null) {
                timerThread = new HandlerThread(threadNames.get(TIMER_THREAD_INDEX));
                timerThread.start();
            }
        }

        return new Handler(timerThread.getLooper());
    }

    /**
     * Thread for network access.
     */
    public Handler getHttpHandler() {
        synchronized (this) {
            if (httpThread == null) {
                httpThread = new HandlerThread(threadNames.get(HTTP_THREAD_INDEX));
                httpThread.start();
            }
        }

        return new Handler(httpThread.getLooper());
    }

    /**
     * Proto thread handler.
     */
    public Handler getProtoHandler() {
        synchronized (this) {
            if (protoThread == null) {
                protoThread = new HandlerThread(threadNames.get(PROTO_THREAD_INDEX));
                protoThread.start();
            }
        }

        return new Handler(protoThread.getLooper());
    }

    /**
     * Backup thread, used when a thread pool rejects an execution request.
     */
    private Handler getBackupHandler() {
        // Only RejectHandler calls this, to run tasks the pools turned away.
        synchronized (this) {
            if (backupThread == null) {
                backupThread = new HandlerThread(threadNames.get(BACKUP_THREAD_INDEX));
                backupThread.start();
            }
        }

        return new Handler(backupThread.getLooper());
    }


    /**
     * Thread pool.
     */
    public ThreadPoolExecutor getThreadPool() {
        synchronized (this) {
            if (threadPool == null) {
                // Two core workers, up to six in total, with extra workers stopping after 60
                // seconds idle. With no queue, a seventh task submitted while six run is rejected
                // and runs on the backup thread.
                threadPool = new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), new RejectHandler());
            }
        }

        return threadPool;
    }

    /**
     * Backup thread pool.
     */
    public ThreadPoolExecutor getBackupThreadPool() {
        synchronized (this) {
            if (backupThreadPool == null) {
                // No core workers, so every worker stops after 60 seconds idle; at most two run at
                // once, and a third concurrent task goes to the backup thread.
                backupThreadPool = new ThreadPoolExecutor(0, 2, 60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), new RejectHandler());
            }
        }

        return backupThreadPool;
    }

    /**
     * Inner class, so it reads the enclosing manager's destroyed flag and backup handler.
     */
    class RejectHandler implements RejectedExecutionHandler {
        private RejectHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (!destroyed) {
                final Handler handler = getBackupHandler();
                if (handler != null) {
                    // All rejected tasks share the single backup thread, so they run one at a time
                    // in the order they were posted.
                    handler.post(r);
                }
            }
        }
    }
}
