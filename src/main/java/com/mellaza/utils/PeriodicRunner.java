/*
 * Runs a callback repeatedly. start builds a TickRunnable that calls the callback and then posts
 * itself again after intervalMillis, starting either at once or after one interval. stop removes
 * the queued post and marks the current tick as cancelled. runNow calls the callback outside the
 * schedule, and only while not paused. Every runner shares one static Handler bound to the main
 * looper.
 */
package com.mellaza.utils;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * repeatedly runs a task on the main thread at a given interval in milliseconds
 */
public class PeriodicRunner {

    /**
     * Starts as true, so runNow does nothing until start has been called.
     */
    private boolean paused = true;

    private long intervalMillis = 5000;
    private TickRunnable pendingTask;
    private Runnable callback;

    public final static PeriodicRunner.CompanionObject Companion = new CompanionObject(null);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void start(Runnable runnable, long intervalMillis, boolean delayed) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        this.callback = runnable;
        this.intervalMillis = intervalMillis;
        paused = false;
        // A new TickRunnable is made on each start, and stop cancels only the one stored in this
        // field.
        this.pendingTask = new TickRunnable(this);
        if(delayed) {
            if(this.pendingTask != null) {
                mainHandler.postDelayed(this.pendingTask, this.intervalMillis);
            }
        } else {
            if(this.pendingTask != null) {
                // A non-delayed start runs the first tick synchronously on the calling thread;
                // every later tick runs on the main thread.
                this.pendingTask.run();
            }
        }
    }

    public void stop() {
        paused = true;
        if(this.pendingTask != null) {
            // removeCallbacks drops a tick that is still queued, while the cancelled flag stops a
            // tick that is running right now from posting itself again.
            mainHandler.removeCallbacks(this.pendingTask);
        }
        if(this.pendingTask != null) {
            this.pendingTask.setCancelled(true);
        }
    }

    public final void runNow() {
        if(!paused) {
            if(this.callback != null) {
                this.callback.run();
            }
        }
    }

    private static final class TickRunnable implements Runnable {
        private boolean cancelled;
        private final PeriodicRunner manager;

        public TickRunnable(PeriodicRunner updateManager) {
            Intrinsics.checkNotNullParameter(updateManager, "updateManager");
            this.manager = updateManager;
        }

        public final void setCancelled(boolean isCancelled) {
            this.cancelled = isCancelled;
        }

        @Override
        public void run() {
            // The flag is checked both before and after the callback, so a stop called before the
            // post fires, or from inside the callback, ends the loop.
            if(this.cancelled) {
                return;
            }
            if(this.manager.callback != null) {
                this.manager.callback.run();
            }
            if(this.cancelled) {
                return;
            }
            // intervalMillis is read fresh on every tick, so the runner's current value, 5000 ms
            // by default, sets each delay.
            Companion.getMainHandler().postDelayed((Runnable)this, this.manager.intervalMillis);
        }
    }

    public static final class CompanionObject {

        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Lets TickRunnable reach the shared main-thread handler.
         */
        public Handler getMainHandler() {
            return PeriodicRunner.mainHandler;
        }
    }

}
