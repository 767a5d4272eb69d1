/*
 * WorkerThread calls both methods on its own thread, invoke first.
 */
package com.minevex.other;

/**
 * Work that a WorkerThread runs: invoke in the background, then handle with its result.
 */
public interface TaskCallback {

    Object invoke(Object... params);

    void handle(Object result, WorkerThread thread);
}
