/*
 * Creates the offer wall's TextViews through TextViewBuilder, each factory fixing the text size,
 * the color and, for some, layout params. Sizes given in dp are converted to pixels first, by
 * TypedValue in createTitleView and by DensityUtil elsewhere. createViewForType picks a factory
 * from the ViewType enum, and the first title view fills the static navbarImages map.
 */
package com.minevex.other;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Alrevel.MineVexPlatform;

import java.util.HashMap;

/**
 * Builds the offer wall's TextViews from MineVexPlatform.sContext, which must be set before any
 * call.
 */
public class TextViewFactory {
    /**
     * Filled once by initNavbarImages on the first createTitleView call; after that it holds four
     * entries and the isEmpty check skips refilling.
     */
    private static HashMap<MineVexPlatform.OfferWallStyle, String> navbarImages = new HashMap();

    public static TextView createTitleView() {
        if (navbarImages.isEmpty()) {
            initNavbarImages();
        }
        TextViewBuilder builder = new TextViewBuilder(MineVexPlatform.sContext);
        // applyDimension returns a float that the cast truncates: 45 dp at density 2.0 gives 90
        // px, and at 1.5 gives 67.5, stored as 67.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, MineVexPlatform.sContext.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // CENTER_IN_PARENT only takes effect when the view is added to a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, MineVexPlatform.sContext.getResources().getDisplayMetrics());
        builder.setTextSize(18.0f);
        builder.setTextColor(Color.WHITE);
        builder.setGravity(Gravity.CENTER);
        builder.setLayoutParams(params);
        return builder.build();
    }

    /**
     * Every one of the five values has a case, so any non-null type reaches a factory; a null type
     * throws NullPointerException at the switch.
     */
    public static TextView createViewForType(ViewType viewType) {
        TextView view = null;
        switch (viewType) {
            case TITLE:
                view = createTitleView();
                break;
            case OFFERWALL_ITEM_APPNAME:
                view = createAppNameView();
                break;
            case REMAIN_FILE_SIZE:
                view = createFileSizeView();
                break;
            case APPSUMMARY:
                view = createSummaryView();
                break;
            case DETAIL_MODULE_TITLE:
                view = createDetailTitleView();
                break;
        }
        return view;
    }

    public static TextView createAppNameView() {
        int width = DensityUtil.dip2px(MineVexPlatform.sContext, 167.0f);
        int height = DensityUtil.dip2px(MineVexPlatform.sContext, 20.0f);
        int marginLeft = DensityUtil.dip2px(MineVexPlatform.sContext, 6.67f);
        int marginTop = DensityUtil.dip2px(MineVexPlatform.sContext, 5.0f);
        int marginRight = DensityUtil.dip2px(MineVexPlatform.sContext, 1.34f);
        int marginBottom = DensityUtil.dip2px(MineVexPlatform.sContext, 1.34f);
        // The copy constructor takes only width and height, so the margins are set afterwards; END
        // ellipsizing shortens names that do not fit.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        TextViewBuilder builder = new TextViewBuilder(MineVexPlatform.sContext);
        builder.withDefaults().setTextSize(16.0f).setTextColor(Color.BLACK).setEllipsize(TextUtils.TruncateAt.END).setLayoutParams(params);
        return builder.build();
    }

    public static TextView createFileSizeView() {
        TextViewBuilder builder = new TextViewBuilder(MineVexPlatform.sContext);
        // No layout params are set here, so the parent's defaults apply when the view is added.
        builder.withDefaults().setTextSize(11.0f).setTextColor(Color.rgb(140, 139, 139));
        return builder.build();
    }

    public static TextView createSummaryView() {
        TextViewBuilder builder = new TextViewBuilder(MineVexPlatform.sContext);
        // Unlike the app name and file size views, this one skips withDefaults and gets only size,
        // color and ellipsizing.
        builder.setTextSize(11.0f).setTextColor(Color.rgb(140, 139, 139)).setEllipsize(TextUtils.TruncateAt.END);
        return builder.build();
    }

    private static void initNavbarImages() {
        navbarImages.put(MineVexPlatform.OfferWallStyle.BLUE, "minevex_navbar_blue.png");
        navbarImages.put(MineVexPlatform.OfferWallStyle.BROWN, "minevex_navbar_brown.png");
        navbarImages.put(MineVexPlatform.OfferWallStyle.ORANGE, "minevex_navbar_orange.png");
        navbarImages.put(MineVexPlatform.OfferWallStyle.PINK, "minevex_navbar_pink.png");
    }

    /**
     * Private, so it is reached only through createViewForType with DETAIL_MODULE_TITLE.
     */
    private static TextView createDetailTitleView() {
        TextViewBuilder builder = new TextViewBuilder(MineVexPlatform.sContext);
        builder.setTextColor(Color.BLACK);
        builder.setTextSize(18.0f);
        builder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return builder.build();
    }

    public static enum ViewType {
        TITLE,
        OFFERWALL_ITEM_APPNAME,
        REMAIN_FILE_SIZE,
        APPSUMMARY,
        DETAIL_MODULE_TITLE;
    }
}
