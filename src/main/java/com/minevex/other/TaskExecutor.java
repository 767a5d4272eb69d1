/*
 * Base class for background jobs. execute wraps doInBackground in a TaskCallable, gets a
 * WorkerThread for it from ThreadPool, names the thread by the key, and queues it in taskQueue.
 * Results and progress come back through TaskHandler as messages: what 1 carries publishProgress
 * values, and what 2 carries the result with its thread.
 */
package com.minevex.other;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TaskExecutor {
    private Handler handler;
    ConcurrentLinkedQueue<WorkerThread> taskQueue;


    public TaskExecutor() {
        this.taskQueue = new ConcurrentLinkedQueue<WorkerThread>();
        this.handler = new TaskHandler(this);
    }

    private final int maxThreads = 2;
    private final int minThreads = 1;


    public final String execute(String key, boolean forceExecute, Object... params) {
        // onPreExecute runs on the caller's thread before anything is queued.
        onPreExecute();
        TaskCallable task = new TaskCallable();
        try {
            if (key == null) {
                // A null key becomes the callable's hash code, so each start call gets its own
                // key.
                key = String.valueOf(task.hashCode());
            }
            // Without forceExecute, a key already queued is skipped and the same key is returned.
            // With it, a second thread of that name is queued.
            if (!forceExecute) {
                if (findTask(key) == null) {
                    WorkerThread thread = ThreadPool.getInstance().createThread(task, params);
                    thread.setName(key);
                    taskQueue.add(thread);
                }
            } else {
                WorkerThread thread = ThreadPool.getInstance().createThread(task, params);
                thread.setName(key);
                taskQueue.add(thread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Always forced, with a fresh key and no parameters.
     */
    public final String start() {
        return this.execute(null, true);
    }

    public final void publishProgress(Object... values) {
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.obj = values;
        message.sendToTarget();
    }

    public abstract Object doInBackground(Object... params);

    public void onPreExecute() {
    }

    public void onProgressUpdate(Object[] values) {
    }

    public void onPostExecute(Object result, String key) {
    }

    private class TaskCallable extends CallbackAdapter {
        @Override
        public Object invoke(Object... params) {
            return doInBackground(params);
        }

        @Override
        public void handle(Object result, WorkerThread thread) {
            Message message = TaskExecutor.this.handler.obtainMessage();
            message.what = 2;
            message.obj = new Object[]{result, thread};
            message.sendToTarget();
        }
    }

    private WorkerThread findTask(String key) {
        // The concurrent queue is iterated under a lock on itself. Names are compared with equals,
        // and the first match wins.
        synchronized (taskQueue) {
            Iterator<WorkerThread> iterator = taskQueue.iterator();
            while (iterator.hasNext()) {
                WorkerThread task = iterator.next();
                if (task.getName() != null) {
                    if (task.getName().equals(key))
                        return task;
                }
            }
            return null;
        }
    }

}
