/*
 * Robolectric tests of the download flow against a local stub server. DownloadHelper queues work
 * as service intents, which the test hands to YysxDownloadService one at a time. The transfer
 * writes the file and moves the AppInfo through its install states, while DownloadReceiver updates
 * registered views and shows toasts. The tests cover a full download that opens the installer,
 * pause, resume and delete, and the refusals and error reports. The list singleton is reset by
 * reflection before each test so that an earlier test's in-memory state does not carry over.
 */
package com.minevex.other;

import static com.minevex.other.AppStatus.AppInstallState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.appdownload.DownloadReceiver;
import com.Alrevel.appdownload.YysxDownloadService;
import com.Alrevel.ui.widget.progressbutton.ProgressButton;
import com.Alrevel.ui.widget.xlist.XListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import offerstub.OfferStubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Port 0 lets the server pick a free port, and JUnit builds a new instance per test, so each
     * test gets its own server.
     */
    OfferStubServer stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
    YysxDownloadService service;
    AppInfo info = new AppInfo();
    String url = stub.baseUrl() + "/files/startiles.apk";
    File file;

    @Before
    public void setUp() throws Exception {
        // Resets the list singleton and the static downloading flag and turns wifi-only off, so
        // every test starts with nothing in progress.
        reloadList();
        DownloadHelper.downloading = false;
        MineVexPlatform.init(app);
        NetworkMonitor.getInstance(app).setWifiOnly(false);
        info.setDownloadUrl(url);
        // The local file that this URL downloads to, used to compare bytes and to check deletion.
        file = DownloadTaskManager.getFile(app, url);
        // The test calls the created service's onStartCommand itself, because Robolectric only
        // records started services.
        service = Robolectric.buildService(YysxDownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Nulls the private static instance, so the next getInstance builds a new list that reads back
     * what was saved.
     */
    static void reloadList() throws Exception {
        Field instance = DownloadListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next command DownloadConfig sent to the service. */
    void feed() {
        // Takes the oldest recorded startService intent and runs it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
    }

    /**
     * Sends a command for the test's URL straight to the service; as the tests show, type 3
     * pauses, 4 deletes and 5 resumes.
     */
    void command(int type) {
        service.onStartCommand(new Intent(YysxDownloadService.ACTION_DOWNLOAD_SERVICE)
                .putExtra("type", type).putExtra("file_url", url), 0, 0);
    }

    /**
     * Polls for up to ten seconds, running main-looper work between checks, because the transfer
     * runs on another thread.
     */
    void waitFor(AppInfo app, AppStatus.AppInstallState state) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (app.getAppInstallState() != state) {
            assertTrue("waiting for " + state, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * A down event followed by an up event 500 pixels lower, acting as a pull-to-refresh drag.
     */
    static void pull(XListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
    }

    static byte[] served() throws Exception {
        // The bytes the stub serves for this download.
        return Files.readAllBytes(new File("stubs/files/sample.apk").toPath());
    }

    @Test
    public void downloadsAppAndOpensInstaller() throws Exception {
        ProgressButton button = new ProgressButton(app);
        // Registered for the URL and package, so receiver broadcasts update the button's text.
        DownloadReceiver.getInstance().registerView(button, url, "com.minevex.sample.startiles");
        DownloadHelper.download(app, info);
        // The first service intent moves the app to downloading, and the second starts the
        // transfer.
        feed();
        idle();
        assertEquals(APP_DOWNLOADING, info.getAppInstallState());
        feed();
        waitFor(info, APP_DOWNLOADED_NOT_INSTALL);
        // Progress reaches the button as a percentage.
        assertEquals("100%", ((TextView) button.getChildAt(0)).getText().toString());
        assertArrayEquals(served(), Files.readAllBytes(file.toPath()));
        // A finished download starts the package installer with the file's path.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(file.getPath(), installer.getData().getPath());
        assertEquals(0, DownloadListManager.getInstance().downloadNotFinishAppNum);
        // Rebuilding the list reads back the saved downloaded state for this URL.
        reloadList();
        assertEquals(APP_DOWNLOADED_NOT_INSTALL,
                DownloadListManager.getInstance().getDownloadBeanByUrl(url).getAppInstallState());
        // Deleting an already finished download leaves the unfinished count at zero.
        command(4);
        idle();
        assertEquals(0, DownloadListManager.getInstance().downloadNotFinishAppNum);
    }

    @Test
    public void pausesResumesAndDeletes() throws Exception {
        DownloadHelper.download(app, info);
        feed();
        feed();
        // A pause mid-transfer leaves a partial file and clears the downloading flag; resuming
        // then completes the full bytes.
        command(3);
        waitFor(info, APP_DOWNLOAD_PAUSE);
        assertFalse(DownloadHelper.downloading);
        assertTrue(file.length() > 0 && file.length() < served().length);
        command(5);
        waitFor(info, APP_DOWNLOADED_NOT_INSTALL);
        assertArrayEquals(served(), Files.readAllBytes(file.toPath()));

        // The same URL is downloaded again and then deleted, which removes both the file and the
        // list entry.
        DownloadHelper.download(app, info);
        feed();
        feed();
        command(4);
        waitFor(info, APP_NOT_INSTALLED);
        assertFalse(file.exists());
        assertEquals(0, DownloadListManager.getInstance().downloadNotFinishAppNum);
        assertNull(DownloadListManager.getInstance().getDownloadBeanByUrl(url));
    }

    @Test
    public void refusesAndReportsErrors() throws Exception {
        AppInfo other = new AppInfo();
        other.setDownloadUrl(stub.baseUrl() + "/files/missing.apk");
        int[] refreshes = {0};
        XListView list = new XListView(app);
        list.setXListViewListener(() -> refreshes[0]++);
        // A list registered with no URL or package; while a download runs, a pull does not call
        // its refresh listener.
        DownloadReceiver.getInstance().registerView(list, null, null);
        DownloadHelper.download(app, info);
        feed();
        idle();
        pull(list);
        assertEquals(0, refreshes[0]);
        // Discards the queued intent so that the following null check sees only what comes after.
        shadowOf(app).getNextStartedService();
        // Asking for a second app while one is downloading is refused with a toast, and no service
        // intent is sent.
        DownloadHelper.download(app, other);
        assertEquals("若要下载此应用，请先暂停下载中的应用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // After the delete nothing is downloading, so the next pull does refresh.
        command(4);
        idle();
        pull(list);
        assertEquals(1, refreshes[0]);
        // With wifi-only on and the test network not wifi, the request is refused with a toast.
        NetworkMonitor.getInstance(app).setWifiOnly(true);
        DownloadHelper.download(app, other);
        assertEquals("当前仅允许在WIFI网络下下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        NetworkMonitor.getInstance(app).setWifiOnly(false);

        int count = DownloadListManager.getInstance().downloadNotFinishAppNum;
        // A type 6 broadcast with an empty URL leaves the unfinished count unchanged.
        app.sendBroadcast(new Intent(DownloadReceiver.downloadAction).putExtra("type", 6).putExtra("file_url", ""));
        idle();
        assertEquals(count, DownloadListManager.getInstance().downloadNotFinishAppNum);
        // A type 3 progress broadcast for a URL that no view is registered for is handled without
        // failing.
        app.sendBroadcast(new Intent(DownloadReceiver.downloadAction).putExtra("type", 3)
                .putExtra("file_url", stub.baseUrl() + "/files/direct.apk").putExtra("progress_progress", "5"));
        idle();

        // a failed transfer reports its error, then stops as paused so other downloads may start
        DownloadHelper.download(app, other);
        feed();
        feed();
        waitFor(other, APP_DOWNLOAD_PAUSE);
        assertFalse(DownloadHelper.downloading);
        // A type 99 broadcast with error code 1 shows the storage-full toast.
        app.sendBroadcast(new Intent(DownloadReceiver.downloadAction).putExtra("type", 99)
                .putExtra("error_code", 1).putExtra("file_url", url));
        idle();
        assertEquals("存储空间容量已满", ShadowToast.getTextOfLatestToast());
    }
}
