/*
 * PagerAdapter over a fixed list of prebuilt views, where each page's key object is its view.
 * titles is a SparseArray keyed by page position and is handed out unchanged for an indicator to
 * read.
 */
package com.minevex.other;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager with their titles, as ViewPagerTitleIndicator shows them.
 */
public class TitleAdapter extends PagerAdapter {

    private final List<View> pages;
    private final SparseArray<String> titles;

    public TitleAdapter(List<View> pages, SparseArray<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    public SparseArray<String> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds and returns the same view, which isViewFromObject matches by identity;
        // ViewGroup.addView rejects a view that still has a parent.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but keeps it in the list, so a later instantiateItem can add it again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
