/*
 * Supplies an empty handle, so subclasses need override only invoke.
 */
package com.minevex.other;

public abstract class CallbackAdapter implements TaskCallback {
   @Override
   public void handle(Object result, WorkerThread thread) {
    }

}
