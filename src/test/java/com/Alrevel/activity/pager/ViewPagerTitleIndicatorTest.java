/*
 * Robolectric test of ViewPagerTitleIndicator over a four-page pager. It draws a run of five
 * titles that wraps past the last page back to the first and shifts as the pager scrolls. A tap is
 * reported as the page position and title under it, while an indicator with no pager reports
 * nothing.
 */
package com.Alrevel.activity.pager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.minevex.other.ButtonDrawables;
import com.minevex.other.TitleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTitleIndicatorTest {

    @Test
    public void showsTitlesFollowsThePagerAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SparseArray<String> titles = new SparseArray<String>();
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            titles.put(i, "T" + i);
            pages.add(new View(activity));
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitleAdapter(pages, titles));
        activity.setContentView(pager);

        // Takes a drawable loaded from an asset and a color; it is measured and laid out at 600 by
        // 60 so that it can be drawn.
        ViewPagerTitleIndicator indicator = new ViewPagerTitleIndicator(activity,
                ButtonDrawables.loadDrawable(activity, "minevex_cat_x.png"), 0xffff0000);
        indicator.setViewPager(pager);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 600, 60);
        // At page 0 the drawn sequence is T1 T2 T3 T0 T1, so after T3 the titles wrap back to T0.
        assertEquals("[T1, T2, T3, T0, T1]", drawn(indicator));
        // Scrolling to page 1 with no offset moves every title along by one.
        indicator.onPageScrolled(1, 0);
        assertEquals("[T2, T3, T0, T1, T2]", drawn(indicator));

        final List<String> taps = new ArrayList<String>();
        indicator.setOnItemClickListener((position, title) -> taps.add(position + " " + title));
        // A down and an up two pixels apart count as a tap, and x 250 lands on the title for page
        // 0.
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 20, 0));
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 252, 21, 0));
        assertEquals("[0 T0]", taps.toString());

        ViewPagerTitleIndicator unbound = new ViewPagerTitleIndicator(activity,
                ButtonDrawables.loadDrawable(activity, "minevex_cat_x.png"), 0xffff0000);
        unbound.setOnItemClickListener((position, title) -> taps.add(position + " " + title));
        // Without a ViewPager the tap is ignored, so taps keeps its single entry.
        unbound.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, taps.size());
    }

    /**
     * Records the text of each drawText call on a throwaway canvas, in drawing order, instead of
     * checking pixels.
     */
    private static String drawn(View view) {
        final List<String> texts = new ArrayList<String>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        view.draw(canvas);
        return texts.toString();
    }
}
