/*
 * Adds, removes and moves the manager's floatView as an overlay window in response to messages,
 * and keeps the window parameters and whether the view is attached. FloatViewTimerTask posts to
 * the looper given in the constructor, and all three cases go through this handler, so every
 * window call runs on that one thread. The view floats without taking focus and lets touches
 * outside it pass to the windows below.
 */
package com.minevex.other;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatViewHandler extends Handler {

    private static final String TAG = "FloatViewHandler";

    final FloatViewManager manager;

    /**
     * One params object is reused, so the last position set by 122 survives a hide and a later
     * show.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    /**
     * Prevents adding the view twice or removing it when it is not attached, which WindowManager
     * rejects with exceptions.
     */
    private boolean shown = false;

    public FloatViewHandler(FloatViewManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input to the app beneath, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the view reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) manager.appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 110 显示悬浮窗，111 移除，122 移动到 msg.obj 的位置
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                if (!shown) {
                    if (manager.isFirstSetPosition()) {
                        // 第一次显示在屏幕左边中间
                        params.x = 0;
                        // Example: on a screen 1920 px tall the view starts with its top edge at
                        // y=960.
                        params.y = manager.appContext.getResources().getDisplayMetrics().heightPixels / 2;
                    }
                    try {
                        // Without the overlay permission the window manager refuses the view.
                        getWindowManager().addView(manager.floatView, params);
                        // Set only after a successful add, so a refused add is tried again on the
                        // next 110.
                        shown = true;
                    } catch (Exception e) {
                        Logger.e(TAG, "add float view failed: " + e);
                    }
                }
                break;
            case 111:
                if (shown) {
                    getWindowManager().removeView(manager.floatView);
                    shown = false;
                }
                break;
            case 122:
                Point point = (Point) msg.obj;
                // The position is stored even while the view is hidden and is applied on the next
                // show, unless the first-position check resets it.
                params.x = point.x;
                params.y = point.y;
                if (shown) {
                    getWindowManager().updateViewLayout(manager.floatView, params);
                }
                break;
            default:
                break;
        }
    }
}
