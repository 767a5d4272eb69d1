/*
 * Robolectric test of FloatViewManager's floating icon. A timer checks the top activity and keeps
 * the icon in the window manager only while the host is on top rather than the offer wall, and
 * setVisible and setPosition change the icon. A click opens the offer wall in a new task with the
 * chosen style, and destroy removes the icon for good and clears the singleton.
 */
package com.minevex.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.Alrevel.MineVexPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the window manager, used to see which views are currently added.
     */
    private final ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

    /**
     * Fakes the running task list so the activity manager reports cls as the top activity.
     */
    private void top(String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    // waits for timer ticks until the view is (or is not) in the window manager
    private void awaitShown(View v, boolean shown) throws Exception {
        // Four seconds spans several timer ticks; the final assert reports a state that never
        // arrived.
        long end = System.currentTimeMillis() + 4000;
        while (wm.getViews().contains(v) != shown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, wm.getViews().contains(v));
    }

    @Test
    public void floatIconFollowsTopActivityMovesOpensWallAndGoes() throws Exception {
        top("com.Alrevel.HostActivity");
        FloatViewManager manager = FloatViewManager.getInstance(app);
        manager.setOfferWallStyle(MineVexPlatform.OfferWallStyle.PINK);
        manager.start();
        View icon = manager.floatView;
        awaitShown(icon, true);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon starts halfway down the screen.
        int startY = app.getResources().getDisplayMetrics().heightPixels / 2;
        assertEquals(startY, icon.getViewRootImpl().mWindowAttributes.y);

        // With the offer wall on top the icon is removed, and it comes back once the host is on
        // top again.
        top("com.Alrevel.activity.YysxOfferAppActivity");
        awaitShown(icon, false);
        top("com.Alrevel.HostActivity");
        awaitShown(icon, true);
        // Hiding and showing act on the window manager, so the test waits for each change.
        manager.setVisible(false);
        awaitShown(icon, false);
        manager.setVisible(true);
        awaitShown(icon, true);

        manager.setPosition(40, 70);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams lp = icon.getViewRootImpl().mWindowAttributes; // the window's own copy
        assertEquals(40, lp.x);
        assertEquals(70, lp.y);

        icon.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.Alrevel.activity.YysxOfferAppActivity", started.getComponent().getClassName());
        assertEquals(MineVexPlatform.OfferWallStyle.PINK, started.getSerializableExtra("style"));
        // The wall is started from an application context, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        manager.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wm.getViews().contains(icon));
        // Waits past more timer ticks to confirm that nothing adds the icon back after destroy.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wm.getViews().contains(icon));
        // destroy also drops the singleton, so getInstance builds a new manager, which is
        // destroyed here so its timer does not outlive the test.
        assertNotSame(manager, FloatViewManager.getInstance(app));
        FloatViewManager.getInstance(app).destroy();
    }
}
