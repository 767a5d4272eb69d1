/*
 * Robolectric tests of AdBanner against a local OfferStubServer. An attached banner loads an ad
 * page into its WebView, reports listener events as letters in heard, hides itself after a timed
 * period, opens a tapped link in a dialog, and stops refreshing once detached. When the server is
 * down it retries through message 101 until ten failures. Network work finishes on other threads,
 * so the helpers poll while running the paused main looper.
 */
package com.Alrevel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.minevex.other.ApiClient;
import java.io.File;
import java.time.Duration;
import offerstub.OfferStubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    OfferStubServer stub;
    /**
     * Listener calls in order: S received, F failed, P screen presented, D dismissed.
     */
    final StringBuilder heard = new StringBuilder();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    /**
     * Sets up a real activity, hooks the recording listener, and then makes the banner the content
     * view so it is attached to a window.
     */
    AdBanner attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBanner banner = new AdBanner(activity);
        banner.setAdListener(new AdBannerListener() {
            public void onReceiveSucceed() { heard.append("S"); }
            public void onReceiveFailed() { heard.append("F"); }
            public void onPresentScreen() { heard.append("P"); }
            public void onDismissScreen() { heard.append("D"); }
        });
        activity.setContentView(banner);
        return banner;
    }

    /**
     * Sleeps and runs queued main-looper work in turns for up to five seconds, then fails if the
     * condition still does not hold.
     */
    void await(java.util.function.BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            looper.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsRefreshesOpensLandingPageAndStops() throws Exception {
        stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
        // Port 0 lets the stub pick a free port; ApiClient then sends its requests there.
        ApiClient.baseUrl = stub.baseUrl();
        AdBanner banner = attach();
        looper.idle();
        WebView webView = AdBanner.getWebView(banner);
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(stub.baseUrl() + "/ad/1.html", url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Marks when the page finished, so the timing checks below are measured from that moment.
        long shown = SystemClock.uptimeMillis();
        client.onPageFinished(webView, url);
        looper.idle();
        assertEquals("S", heard.toString());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Advances to 100 ms short of 30 s after the page finished and the banner is still
        // visible; one more second passes the 30 s mark and it becomes invisible.
        looper.idleFor(Duration.ofMillis(shown + 29900 - SystemClock.uptimeMillis()));
        assertEquals(View.VISIBLE, webView.getVisibility());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // The client takes over a link click, returning true, and opens the landing page in a
        // dialog, which fires P.
        assertTrue(client.shouldOverrideUrlLoading(webView, stub.baseUrl() + "/files/landing.html"));
        assertEquals("SP", heard.toString());
        // The first child of the dialog content's root acts as a close control; clicking it
        // dismisses the dialog and fires D.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content).getChildAt(0).performClick();
        assertEquals("SPD", heard.toString());
        assertFalse(dialog.isShowing());

        // A second page finish schedules another refresh; removing the banner from its parent must
        // clear message 101 so no refresh follows.
        client.onPageFinished(webView, url);
        looper.idle();
        ((ViewGroup) banner.getParent()).removeView(banner);
        looper.idle();
        assertFalse(AdBanner.getHandler(banner).hasMessages(101));
    }

    @Test
    public void failuresRetryUntilTenThenStop() throws Exception {
        stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
        ApiClient.baseUrl = stub.baseUrl();
        // Stopping the stub after ApiClient holds its URL means every request fails, with nothing
        // listening.
        stub.stop();
        stub = null;
        AdBanner banner = attach();
        looper.idle();
        // Each round waits for one more F, checks that a retry is queued as message 101, and then
        // advances 30 s to fire it.
        for (int i = 1; i <= 10; i++) {
            String fails = "FFFFFFFFFF".substring(0, i);
            await(() -> fails.equals(heard.toString()));
            assertTrue(AdBanner.getHandler(banner).hasMessages(101));
            looper.idleFor(Duration.ofSeconds(30));
        }
        // Gives a possible eleventh attempt time to run; the count stays at ten and no page is
        // ever loaded.
        Thread.sleep(300);
        looper.idle();
        assertEquals("FFFFFFFFFF", heard.toString());
        assertNull(shadowOf(AdBanner.getWebView(banner)).getLastLoadedUrl());
    }
}
