package com.minevex.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static class Task extends TaskExecutor {
        final List<String> events = new ArrayList<String>();
        int runs;

        @Override
        public Object doInBackground(Object... params) {
            synchronized (this) {
                runs++;
            }
            publishProgress(Thread.currentThread() != Looper.getMainLooper().getThread());
            return params.length > 0 ? params[0] : "none";
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            events.add("progress " + values[0]);
        }

        @Override
        public void onPostExecute(Object result, String key) {
            events.add(result + " " + key + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    private static void waitFor(Task task, int events) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (task.events.size() < events && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backgroundTasksRunOffTheMainThreadAndReportOnIt() throws Exception {
        Task task = new Task();
        assertEquals("k", task.execute("k", false, "r"));
        task.execute("k", false, "r");
        waitFor(task, 2);
        assertEquals(1, task.runs);
        assertEquals("[progress true, r k true]", task.events.toString());

        task.execute("k", true, "a");
        task.execute("k", true, "b");
        waitFor(task, 6);
        assertEquals(3, task.runs);

        CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolManager.execute("test", latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void bitmapCacheKeepsSevenThenSoftReferencesAndClearsLater() {
        BitmapCache cache = BitmapCache.getInstance();
        cache.clear();
        List<Bitmap> held = new ArrayList<Bitmap>();
        for (int i = 0; i < 8; i++) {
            held.add(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
            cache.put("b" + i, held.get(i));
            if (i == 6) {
                cache.get("b0");
            }
        }
        assertTrue(BitmapCache.softCache.containsKey("b1"));
        assertFalse(BitmapCache.softCache.containsKey("b0"));
        assertSame(held.get(1), cache.get("b1"));

        cache.scheduleClear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        cache.scheduleClear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertSame(held.get(7), cache.get("b7"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(cache.get("b7"));
        assertNull(cache.get("b1"));
    }

    @Test
    public void screenHelpersBuildFromAssets() throws Exception {
        assertTrue(ButtonDrawables.loadDrawable(app, "minevex_navbar_pink.png") instanceof BitmapDrawable);
        assertNull(ButtonDrawables.loadDrawable(app, "missing.png"));
        try {
            ButtonDrawables.createStateDrawable(app, "missing.png", null);
            fail();
        } catch (Exception expected) {
        }

        Button button = new Button(app);
        ButtonDrawables.setButtonBackgroundForStyle(app, button, MineVexPlatform.OfferWallStyle.BLUE, true);
        assertTrue(button.isEnabled());
        StateListDrawable states = (StateListDrawable) button.getBackground();
        assertEquals(2, states.getStateCount());
        assertArrayEquals(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, states.getStateSet(0));
        ButtonDrawables.setButtonBackgroundForStyle(app, button, MineVexPlatform.OfferWallStyle.BLUE, false);
        assertFalse(button.isEnabled());
        assertTrue(button.getBackground() instanceof BitmapDrawable);

        MineVexPlatform.init(app);
        for (TextViewFactory.ViewType type : TextViewFactory.ViewType.values()) {
            assertNotNull(type.name(), TextViewFactory.createViewForType(type));
        }
        TextView title = TextViewFactory.createViewForType(TextViewFactory.ViewType.TITLE);
        assertEquals(-1, title.getCurrentTextColor());
        TextView name = TextViewFactory.createViewForType(TextViewFactory.ViewType.OFFERWALL_ITEM_APPNAME);
        assertEquals(TextUtils.TruncateAt.END, name.getEllipsize());

        AnimationSet slide = AnimationFactory.slideInFromRight(app);
        assertEquals(2, slide.getAnimations().size());
        assertEquals(2000, slide.getAnimations().get(0).getDuration());
        AnimationSet shrink = AnimationFactory.shrinkAndRotate(app);
        assertEquals(700, shrink.getAnimations().get(0).getDuration());
        assertEquals(700, shrink.getAnimations().get(1).getStartOffset());
        assertEquals(1, AnimationFactory.fadeIn(app).getAnimations().size());
    }

    @Test
    public void deviceInfoFollowsTheDevice() {
        assertNotNull(DisplayUtils.getDisplay(app));
        assertEquals("1", DisplayUtils.getOrientationType(app));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(1);
        assertEquals("2", DisplayUtils.getOrientationType(app));

        assertFalse(DisplayUtils.isProxyOnMobile(app));
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertTrue(DisplayUtils.isProxyOnMobile(app));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("GSM", PhoneInfo.getPhoneInfo(app).networkType);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("", PhoneInfo.getPhoneInfo(app).networkType);
    }
}
