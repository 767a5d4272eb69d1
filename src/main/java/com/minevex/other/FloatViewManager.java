/*
 * Manages one floating view for the app. A lazily built singleton holds the FloatView, a
 * main-looper FloatViewHandler, and a Timer that runs FloatViewTimerTask every second once start
 * is called. start, destroy and setPosition reach the view only as handler messages: 110, 111, and
 * 122 carrying a Point. isAppInForeground and isTopActivityInList inspect the top running task,
 * and offerWallStyle and visible are plain fields read by other classes in the package.
 */
package com.minevex.other;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.ui.widget.floatview.FloatView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗管理工具类
 *
 */
public class FloatViewManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FloatViewManager instance = null;

    private static final String[] offerActivityClasses = new String[]{
            "com.Alrevel.activity.YysxOfferAppActivity", "com.Alrevel.activity.YysxDownloadManagerActivity",
            "com.Alrevel.activity.YysxMarketActivity", "com.Alrevel.activity.YysxDetailActivity"
    };

    private Timer timer;

    private TimerTask timerTask;

    FloatView floatView;

    Handler handler;

    Context appContext;

    private boolean started = false;

    boolean visible = true;

    MineVexPlatform.OfferWallStyle offerWallStyle = MineVexPlatform.OfferWallStyle.ORANGE;

    public static String floatViewKey = "float_view";

    public static FloatViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null)
                    instance = new FloatViewManager(context);
            }
        }
        return instance;
    }

    private FloatViewManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context, whose lifetime may be shorter.
        appContext = context.getApplicationContext();
        this.initHandler();
        this.initFloatView();
        initTimer();
    }

    final boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first task returned is the most recent one, so its top activity is the one the user
        // sees.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (!tasksInfo.isEmpty()) {
            if (tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    final boolean isTopActivityInList(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (!tasksInfo.isEmpty()) {
            String topActivityClassName = tasksInfo.get(0).topActivity.getClassName();
            for (String activityClass : offerActivityClasses) {
                // Matching is by exact class name against offerActivityClasses, so subclasses and
                // other activities don't count.
                if (activityClass.equals(topActivityClassName)) return true;
            }
        }
        return false;
    }

    private void initFloatView() {
        floatView = new FloatView(appContext);

        String bitmapKey = CacheManager.getInstance(appContext, floatViewKey).getString(floatViewKey, "");
        // Without a stored key or a cached bitmap for it, the bundled image is shown and a load of
        // the key is requested. Otherwise the cached bitmap becomes the background.
        if (TextUtils.isEmpty(bitmapKey) || ImageLoader.getInstance(appContext, "minevex_cat_x.png").getBitmap(bitmapKey) == null) {
            floatView.setBackgroundDrawable(ButtonDrawables.loadDrawable(appContext, "minevex_cat_x.png"));
            ImageLoader.getInstance(appContext, "minevex_cat_x.png").loadBitmap(bitmapKey);
        } else {
            floatView.setBackgroundDrawable(new BitmapDrawable(ImageLoader.getInstance(appContext, "minevex_cat_x.png").getBitmap(bitmapKey)));
        }
        floatView.setOnClickListener(new FloatViewClickListener(this));
    }

    private void initHandler() {
        handler = new FloatViewHandler(this, Looper.getMainLooper());
    }

    final boolean isFirstSetPosition() {
        CacheManager cacheManager = CacheManager.getInstance(appContext, "flowview_share");
        boolean result = cacheManager.getBoolean("first_set_position", true);
        // The flag is cleared on the first read, so only the first call ever returns true for this
        // stored preference.
        if (result) {
            cacheManager.putBoolean("first_set_position", false);
        }
        return result;
    }

    private void initTimer() {
        if (timerTask == null) {
            timerTask = new FloatViewTimerTask(this);
        }
        if (timer == null) {
            timer = new Timer();
        }
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            handler.obtainMessage(110).sendToTarget();
            try {
                // Timer.schedule throws IllegalStateException for a task that is already scheduled
                // or cancelled. The check avoids a second schedule, and the catch logs any such
                // failure.
                if (timerTask.scheduledExecutionTime() == 0) {
                    // Starts with no delay, then runs once every 1000 ms.
                    timer.schedule(timerTask, 0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPosition(int xPosition, int yPosition) {
        if (handler != null) {
            Message message = handler.obtainMessage(122);
            message.obj = new Point(xPosition, yPosition);
            handler.sendMessage(message);
        }
    }

    public void setOfferWallStyle(MineVexPlatform.OfferWallStyle style) {
        if (style != null) this.offerWallStyle = style;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized void destroy() {
        // Clearing instance makes the next getInstance build a fresh manager with its own handler,
        // view and timer.
        if (instance != null) {
            instance = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (this.floatView != null) {
            started = false;
            // View teardown is left to the handler's 111 message on the main looper.
            handler.obtainMessage(111).sendToTarget();
        }
    }
}
