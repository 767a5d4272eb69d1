package com.minevex.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import com.Alrevel.MineVexPlatform;
import com.Alrevel.webservice.WebServiceListener;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import offerstub.OfferStubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private OfferStubServer stub;
    private String files;
    private Object[] result;

    @Before
    public void setUp() {
        MineVexPlatform.init(app);
        stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
        ApiClient.baseUrl = stub.baseUrl();
        files = stub.baseUrl() + "/files/";
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private <T> WebServiceListener<T> listener() {
        result = null;
        return new WebServiceListener<T>() {
            @Override
            public void onResponse(int code, T response) {
                result = new Object[]{code, response};
            }
        };
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Object run(TaskExecutor task, boolean ok) throws InterruptedException {
        task.start();
        waitFor(() -> result != null);
        assertEquals(ok, result[0].equals(0));
        return result[1];
    }

    private static String ids(AppListParser page) {
        return page.getAppList().stream().map(a -> a.getId() + "").collect(Collectors.joining(","));
    }

    @Test
    public void appListPagesFromServer() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.minevex.sample.startiles";
        shadowOf(app.getPackageManager()).installPackage(installed);

        AppListParser page1 = (AppListParser) run(new AppListRequest(1, 1, 3, listener()), true);
        assertEquals("1002,1003,1001", ids(page1));
        assertEquals(5, page1.getCount());
        assertEquals(files + "logo.png", CacheManager.getInstance(app, FloatViewManager.floatViewKey)
                .getString(FloatViewManager.floatViewKey, null));
        assertEquals("x", UnitConfig.getInstance().countUnit);
        assertEquals("coins", UnitConfig.getInstance().currencyUnit);
        assertEquals("1004,1005", ids((AppListParser) run(new AppListRequest(1, 2, 3, listener()), true)));

        AppListParser noCount = new AppListParser();
        noCount.parseResponse("{\"list\":[{\"app_id\":7}]}");
        assertTrue(noCount.getAppList().isEmpty());
        AppListParser noList = new AppListParser();
        noList.parseResponse("{\"count\":5}");
        assertEquals(5, noList.getCount());

        stub.stop();
        assertNull(run(new AppListRequest(1, 1, 3, listener()), false));
    }

    @Test
    public void detailWithScreenshotsAndRewards() throws Exception {
        AppInfo info = (AppInfo) run(new AppDetailRequest(1001, listener()), true);
        assertEquals(Arrays.asList(files + "shot1.png", files + "shot2.png"), info.getScreenshotUrls());
        assertEquals("{Install and open=10 coins, Play for 3 days=20 coins}", info.getMoreRewardBean().getEntries().toString());
        assertNull(run(new AppDetailRequest(999, listener()), false));

        ConfigResponse config = new ConfigResponse();
        config.parseResponse("{\"b\":\"2\",\"a\":\"1\"}");
        assertEquals("{b=2, a=1}", config.getConfig().getEntries().toString());
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void imageLoaderShowsDefaultThenServedThenCached() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(app, "minevex_screen_default.png");
        String url = files + "shot1.png";
        ImageView view = new ImageView(app);
        loader.displayImage(url, view);
        assertNotNull(shown(view));
        waitFor(() -> loader.getBitmap(url) != null && shown(view) == loader.getBitmap(url));
        assertEquals(160, shown(view).getWidth());

        ImageView recycled = new ImageView(app);
        loader.displayImage(files + "shot2.png", recycled);
        loader.displayImage("", recycled);
        Bitmap blank = shown(recycled);
        waitFor(() -> loader.getBitmap(files + "shot2.png") != null);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(blank, shown(recycled));

        stub.stop();
        ImageView again = new ImageView(app);
        loader.displayImage(url, again);
        assertSame(loader.getBitmap(url), shown(again));
    }
}
