/*
 * Kovenant Dispatcher that runs every offered task on one shared, unbounded cached thread pool.
 * The pool's worker threads are daemon threads at minimum priority. offer always accepts a task
 * and returns true. Stop, termination and cancellation come from the Dispatcher interface's
 * default implementations. The pool is static, so all instances share it.
 */
package com.mellaza.utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import nl.komponents.kovenant.Dispatcher;

public final class ThreadPoolDispatcher implements Dispatcher {
    public static final ThreadPoolDispatcher.CompanionObject Companion = new ThreadPoolDispatcher.CompanionObject((DefaultConstructorMarker)null);
    /**
     * Counts the workers created so they are named Worker-1, Worker-2 and so on; it is incremented
     * only inside the pool's thread factory.
     */
    private static int threadCount;
    private static final ExecutorService executor;

    private static final Thread newWorkerThread(Runnable r) {
        String name = Intrinsics.stringPlus("Worker-", Integer.valueOf(++threadCount));
        Thread thread = new Thread(r, name);
        // Daemon threads do not keep the JVM alive, so queued or running work can be cut off when
        // the process exits.
        thread.setDaemon(true);
        // Java thread priority: workers run with the lowest priority
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    private static final void runTask(Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "$tmp0");
        task.invoke();
    }

    @Override
    public boolean getStopped() {
        return Dispatcher.DefaultImpls.getStopped(this);
    }

    @Override
    public boolean getTerminated() {
        return Dispatcher.DefaultImpls.getTerminated(this);
    }

    @Override
    public boolean offer(Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "task");

        // The Future returned by submit is discarded, so an exception thrown by a task is held in
        // that Future and never rethrown here.
        executor.submit(() -> runTask(task));
        return true;
    }

    @Override
    public List<Function0<Unit>> stop(boolean force, long timeoutMillis, boolean block) {
        return Dispatcher.DefaultImpls.stop(this, force, timeoutMillis, block);
    }

    @Override
    public boolean tryCancel(Function0<Unit> task) {
        return Dispatcher.DefaultImpls.tryCancel(this, task);
    }

    public  static final class CompanionObject {
        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker marker) {
            this();
        }
    }
    static {
        // A cached pool creates threads on demand, reuses idle ones and drops a thread after 60
        // seconds idle; newWorkerThread names each new thread.
        executor =
                Executors.newCachedThreadPool(ThreadPoolDispatcher::newWorkerThread);
    }
}
