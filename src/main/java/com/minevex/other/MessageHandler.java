/*
 * A Handler on the given looper that passes each message it receives to
 * MessageDispatcher.dispatch, on that looper's thread.
 */
package com.minevex.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler
extends Handler {

    MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageDispatcher.dispatch(msg);
    }
}
