/*
 * Drives the SDK end to end inside Robolectric against a local stub server. It points ApiClient at
 * the stub, initializes the platform, opens the offer wall, waits for rows and prints them. It
 * then taps the first row and opens the detail screen from the intent that tap started. Replies
 * arrive through posted callbacks, so every wait goes through waitFor, which idles the main looper
 * between checks.
 */
package com.Alrevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.activity.DetailViewHolder;
import com.Alrevel.activity.YysxDetailActivity;
import com.Alrevel.activity.YysxOfferAppActivity;
import com.minevex.other.ApiClient;
import com.minevex.other.AppInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

import offerstub.OfferStubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host app in Robolectric: opens the offer wall and one app's detail, served by the stub. */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        OfferStubServer stub = OfferStubServer.start(0, new File("stubs/catalog.txt"));
        // Set before init and before any screen starts, so every request the activities make goes
        // to the stub.
        ApiClient.baseUrl = stub.baseUrl();
        Application host = RuntimeEnvironment.getApplication();
        MineVexPlatform.init(host);

        Intent intent = new Intent(host, YysxOfferAppActivity.class)
                .putExtra("style", MineVexPlatform.OfferWallStyle.BLUE);
        YysxOfferAppActivity wall = Robolectric.buildActivity(YysxOfferAppActivity.class, intent).setup().get();
        ListView list = wall.findViewById(android.R.id.list);
        // The more-button footer counts as an item, so a count above 1 means at least one app row
        // has arrived; the loop below stops before that last position.
        waitFor(() -> list.getCount() > 1);
        for (int i = 0; i < list.getCount() - 1; i++) {
            System.out.println("wall: " + ((AppInfo) list.getItemAtPosition(i)).getName());
        }

        // Clicking position 0 runs the wall's item listener, which starts the detail screen.
        // Robolectric records that intent rather than launching it, so it is read back and the
        // activity is built by hand.
        list.performItemClick(null, 0, 0);
        intent = shadowOf(wall).getNextStartedActivity();
        YysxDetailActivity detail = Robolectric.buildActivity(YysxDetailActivity.class, intent).setup().get();
        DetailViewHolder view = YysxDetailActivity.getDetailView(detail);
        // Screenshot dots exist only once the detail reply has been applied, so their presence
        // marks the page as filled.
        waitFor(() -> view.screenshotIndicator.getChildCount() > 0);
        System.out.println("detail: " + view.nameView.getText() + " | " + view.updateTimeView.getText()
                + " | " + view.screenshotGallery.getCount() + " screenshots | " + view.fullDescView.getText());
        ViewGroup rewards = view.getDetailMoreRewardView();
        // Starts at 1 because child 0 of the reward view is its title.
        for (int i = 1; i < rewards.getChildCount(); i++) {
            System.out.println("reward: " + ((TextView) rewards.getChildAt(i)).getText());
        }
        stub.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, about 10 seconds in all. It returns quietly when
        // time runs out, so later reads may see an unfilled screen.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
