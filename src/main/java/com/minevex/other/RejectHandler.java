/*
 * When a ThreadPoolExecutor refuses a task, logs a warning under the ThreadPoolManager tag and
 * drops the task without running it or throwing.
 */
package com.minevex.other;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Logger.w("ThreadPoolManager", "task rejected: " + runnable);
    }
}
