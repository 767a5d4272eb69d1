/*
 * Main-looper Handler for a TaskExecutor. A progress message carries the values array, and a
 * result message carries an Object[] of the result and its WorkerThread.
 */
package com.minevex.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings a TaskExecutor's progress (what 1) and result (what 2) to the main thread.
 */
class TaskHandler extends Handler {

    private final TaskExecutor executor;

    TaskHandler(TaskExecutor executor) {
        // Because it binds to the main looper, the executor's callbacks run on the UI thread
        // whatever thread built this handler.
        super(Looper.getMainLooper());
        this.executor = executor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                executor.onProgressUpdate((Object[]) msg.obj);
                break;
            case 2:
                Object[] data = (Object[]) msg.obj;
                WorkerThread thread = (WorkerThread) data[1];
                // The finished thread leaves taskQueue before onPostExecute runs, so the callback
                // sees a queue without it.
                executor.taskQueue.remove(thread);
                executor.onPostExecute(data[0], thread.getName());
                break;
            default:
                break;
        }
    }
}
