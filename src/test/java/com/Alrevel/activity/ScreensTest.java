/*
 * Robolectric tests of the offer wall and app detail screens against a local stub catalog. The
 * wall lists apps in pages behind a more footer, starts the download service from a row's button,
 * and opens the detail screen for a tapped item. The detail screen shows screenshots, a shortened
 * description that expands, and reward rows, and it shows an error view when the server is gone.
 * Every activity opened is kept so tearDown can destroy it.
 */
package com.Alrevel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.appdownload.YysxDownloadService;
import com.minevex.other.ApiClient;
import com.minevex.other.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import offerstub.OfferStubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private OfferStubServer stub;
    private Application app;
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
        ApiClient.baseUrl = stub.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // Runs after ApiClient points at the stub and before any screen opens.
        MineVexPlatform.init(app);
    }

    @After
    public void tearDown() {
        // destroyed screens leave DownloadReceiver's views
        for (ActivityController<?> c : opened) c.destroy();
        stub.stop();
    }

    /**
     * Fails with timed out after ten seconds; between checks it sleeps and runs pending
     * main-looper work, where loaded results reach the views.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible; the
        // controller is kept for destruction later.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private YysxDetailActivity openDetail(Intent intent) throws Exception {
        YysxDetailActivity detail = open(YysxDetailActivity.class, intent);
        // Loading counts as done once the loading view is gone, whether the screen then shows
        // content or its error view.
        await(() -> detail.loadingView.getVisibility() == View.GONE);
        return detail;
    }

    private Intent detailIntent(int id) {
        // Only the id is set; the detail screen fetches everything else from the stub.
        AppInfo info = new AppInfo();
        info.setId(id);
        return new Intent(app, YysxDetailActivity.class).putExtra("app", info);
    }

    @Test
    public void wallPagesDownloadsAndOpensDetail() throws Exception {
        Intent intent = new Intent(app, YysxOfferAppActivity.class)
                .putExtra("style", MineVexPlatform.OfferWallStyle.PINK);
        YysxOfferAppActivity wall = open(YysxOfferAppActivity.class, intent);
        ListView list = wall.listView;
        // page 1: three apps and the "more" footer
        await(() -> list.getCount() == 4);
        assertEquals("Star Tiles", ((AppInfo) list.getItemAtPosition(0)).getName());
        assertTrue(wall.moreButton.isEnabled());
        // The second page adds two apps, giving six rows with the footer, and afterwards the more
        // button is disabled.
        wall.moreButton.performClick();
        await(() -> list.getCount() == 6);
        assertEquals("Cloud Notes", ((AppInfo) list.getItemAtPosition(4)).getName());
        assertFalse(wall.moreButton.isEnabled());

        // Builds row 1's view straight from the adapter; clicking its third child starts
        // YysxDownloadService with that app's file URL.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        row.getChildAt(2).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YysxDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "/files/wordgarden.apk", service.getStringExtra("file_url"));

        // Tapping item 0 starts the detail screen with app 1001. Robolectric only records the
        // start, so the screen is then opened by hand with that intent.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(1001, ((AppInfo) next.getSerializableExtra("app")).getId());
        YysxDetailActivity detail = openDetail(next);
        DetailViewHolder view = YysxDetailActivity.getDetailView(detail);
        assertEquals("更新时间：2024-03-18", view.updateTimeView.getText().toString());
        assertEquals(2, view.screenshotGallery.getAdapter().getCount());
        assertEquals(2, view.screenshotIndicator.getChildCount());
        // The long description is cut to 80 characters, and the full text stays hidden until
        // expand is clicked.
        assertEquals(80, view.shortDescView.getText().length());
        assertEquals(View.GONE, view.fullDescView.getVisibility());
        view.expandView.performClick();
        assertEquals(View.VISIBLE, view.fullDescView.getVisibility());
        assertTrue(view.fullDescView.getText().toString().endsWith("each morning."));
        // The reward panel is shown with three children, and child 1 reads as the first reward's
        // label and value.
        ViewGroup rewards = view.getDetailMoreRewardView();
        assertEquals(View.VISIBLE, rewards.getVisibility());
        assertEquals("Install and open：10 coins", ((TextView) rewards.getChildAt(1)).getText().toString());
        assertEquals(3, rewards.getChildCount());
        assertEquals(View.GONE, detail.errorView.getVisibility());
    }

    @Test
    public void detailShortTextWithoutRewardsAndLoadError() throws Exception {
        YysxDetailActivity detail = openDetail(detailIntent(1002));
        DetailViewHolder view = YysxDetailActivity.getDetailView(detail);
        // App 1002 has a short description, so the full text shows at once and both the expand
        // control and the reward panel are hidden.
        assertEquals(View.VISIBLE, view.fullDescView.getVisibility());
        assertEquals(View.GONE, view.expandView.getVisibility());
        assertEquals(View.GONE, view.getDetailMoreRewardView().getVisibility());

        // With the stub stopped, a newly opened detail screen still finishes loading but shows its
        // error view.
        stub.stop();
        detail = openDetail(detailIntent(1002));
        assertEquals(View.VISIBLE, detail.errorView.getVisibility());
    }
}
