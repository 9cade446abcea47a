/*
 * Runs tasks on one lazily created cached thread pool that all callers of execute share.
 */
package com.peltero.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static Executor s_executor;

    public static void execute(final Runnable runnable) {
        if (s_executor == null) {
            s_executor = Executors.newCachedThreadPool();
        }
        s_executor.execute(runnable);
    }
}
