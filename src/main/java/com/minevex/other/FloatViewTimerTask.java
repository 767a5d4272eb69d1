/*
 * Timer task that decides visibility from the manager's visible flag and its foreground checks,
 * then posts 110 or 111 so the handler's thread does the window work.
 */
package com.minevex.other;

import java.util.TimerTask;

/**
 * 每秒检查一次：应用在前台且顶部不是 SDK 自己的界面时显示悬浮窗，否则隐藏
 */
class FloatViewTimerTask extends TimerTask {

    final FloatViewManager manager;

    FloatViewTimerTask(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.visible && manager.isAppInForeground(manager.appContext)
                && !manager.isTopActivityInList(manager.appContext)) {
            manager.handler.obtainMessage(110).sendToTarget();
        } else {
            // 111 is posted on every check that hides the view; the handler ignores it when the
            // view is not shown.
            manager.handler.obtainMessage(111).sendToTarget();
        }
    }
}
