/*
 * Lazily created singleton whose createThread starts a new WorkerThread on every call and returns
 * it already running; threads are never pooled or reused.
 */
package com.minevex.other;

public class ThreadPool {

    private static ThreadPool instance;

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public WorkerThread createThread(TaskCallback callback, Object... params) {
        WorkerThread thread = new WorkerThread(callback, params);
        thread.start();
        return thread;
    }
}
