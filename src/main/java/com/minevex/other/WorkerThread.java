/*
 * Once started, runs callback.invoke with the stored params and then callback.handle with the
 * result and this thread, both on this thread.
 */
package com.minevex.other;

public class WorkerThread extends Thread {

    private final TaskCallback callback;
    private final Object[] params;

    public WorkerThread(TaskCallback callback, Object... params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        Object result = callback.invoke(params);
        callback.handle(result, this);
    }
}
