/*
 * Builds button backgrounds from image files, mostly as StateListDrawable objects that map the
 * pressed-and-enabled, disabled and default states to separate images. loadDrawable and loadBitmap
 * read the app's assets directly. createStateDrawable, setButtonNormalImagesWithDisabled and the
 * two style setters load through DrawableLoader instead. The style setters look up image names
 * through getStyleConfig and enable or disable the button to match. All calls share static state:
 * an AssetManager cached from the first context seen, and the banner image map filled when the
 * class loads.
 */
package com.minevex.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.Alrevel.MineVexPlatform;
import com.Alrevel.OfferBanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ButtonDrawables {
    /**
     * Both banner image getters ignore the style and return one fixed asset name.
     */
    public static String getBannerUninstalledNormalImage(OfferBanner.OfferBannerStyle style) {
        return "minevex_uninstalled_normal.9.png";
    }

    public static String getBannerUninstalledPressedImage(OfferBanner.OfferBannerStyle style) {
        return "minevex_uninstalled_press.9.png";
    }

    private static HashMap<AppStatus.AppInstallState, String> appStateImages = new HashMap();
    /**
     * Set from the first context passed to loadDrawable or loadBitmap and reused for all later
     * calls, whatever context they pass.
     */
    private static AssetManager assets;
    public static HashMap<OfferBanner.OfferBannerStyle, String> bannerImages;
    private static HashMap<MineVexPlatform.OfferWallStyle, OfferWallConfig> wallStyleConfigs;

    static {
        initBannerImages();
        wallStyleConfigs = new HashMap();
    }

    /**
     * Returns null when the asset cannot be opened or any other exception occurs;
     * try-with-resources closes the stream in every case.
     */
    public static Drawable loadDrawable(Context context, String imageName) {
        if (assets == null) {
            assets = context.getResources().getAssets();
        }
        BitmapDrawable bitmap = null;
        try (InputStream in = assets.open(imageName)) {
            bitmap = new BitmapDrawable(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The order of addState calls matters, because a StateListDrawable uses the first entry whose
     * states all match. The empty default set therefore goes last, or it would shadow the pressed
     * image. Pressed also requires enabled, so a disabled button never shows it. A null or empty
     * name skips that state, and a loader failure propagates to the caller.
     */
    public static StateListDrawable createStateDrawable(Context context, String pressedImageName, String normalImageName) throws Exception {
        Drawable drawable;
        StateListDrawable background = new StateListDrawable();
        if (!TextUtils.isEmpty(pressedImageName)) {
            drawable = DrawableLoader.load(context, pressedImageName);
            background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
        }
        if (!TextUtils.isEmpty(normalImageName)) {
            drawable = DrawableLoader.load(context, normalImageName);
            background.addState(new int[0], drawable);
        }
        return background;
    }

    /**
     * Passes null for the disabled image, so the result has no disabled entry.
     */
    public static StateListDrawable createStateDrawableSimple(Context context, String pressedImage, String normalImage) {
        return createStateDrawableWithDisabled(context, pressedImage, normalImage, null);
    }

    /**
     * Keeps the same order, with a disabled entry between pressed and default; -state_enabled
     * matches only when the view is not enabled. Images come from assets through loadDrawable, so
     * a missing file yields a null drawable for its state rather than an exception from loading.
     */
    public static StateListDrawable createStateDrawableWithDisabled(Context context, String pressedImage, String normalImage,
            String disabledImage) {
        Drawable drawable;
        StateListDrawable background = new StateListDrawable();
        if (!TextUtils.isEmpty(pressedImage)) {
            drawable = loadDrawable(context, pressedImage);
            background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
        }
        if (!TextUtils.isEmpty(disabledImage)) {
            drawable = loadDrawable(context, disabledImage);
            background.addState(new int[]{-android.R.attr.state_enabled}, drawable);
        }
        if (!TextUtils.isEmpty(normalImage)) {
            drawable = loadDrawable(context, normalImage);
            background.addState(new int[0], drawable);
        }
        return background;
    }

    /**
     * Returns the stored config for the style, or else a new config with only its style set; the
     * new config is not stored, so each miss builds another.
     */
    public static OfferWallConfig getStyleConfig(MineVexPlatform.OfferWallStyle style) {
        OfferWallConfig config = wallStyleConfigs.get(style);
        if (config == null) {
            config = new OfferWallConfig();
            config.setStyle(style);
        }
        return config;
    }

    private static void initBannerImages() {
        if (bannerImages == null) {
            bannerImages = new HashMap();
        }
        bannerImages.put(OfferBanner.OfferBannerStyle.BLUE, "minevex_navbar_blue.png");
        bannerImages.put(OfferBanner.OfferBannerStyle.BROWN, "minevex_navbar_brown.png");
        bannerImages.put(OfferBanner.OfferBannerStyle.PINK, "minevex_navbar_pink.png");
        bannerImages.put(OfferBanner.OfferBannerStyle.ORANGE, "minevex_navbar_orange.png");
    }

    /**
     * Enables the button only when hasMoreApp is true and then gives it the primary pressed and
     * normal images. Otherwise the disabled image is set as a plain drawable, and a load failure
     * is printed and leaves the old background in place.
     */
    public static void setButtonBackgroundForStyle(Context context, Button button, MineVexPlatform.OfferWallStyle style, boolean hasMoreApp) {
        button.setEnabled(hasMoreApp);
        if (hasMoreApp) {
            setButtonNormalImages(context, button, getStyleConfig(style).getPrimaryPressedImage(), getStyleConfig(style).getPrimaryNormalImage());
        } else {
            try {
                button.setBackgroundDrawable(DrawableLoader.load(context, getStyleConfig(style).getPrimaryDisabledImage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setButtonBackgroundImages(Context context, Button button, String pressedImageName, String normalImageName) {
        setButtonBackgroundImagesWithDisabled(context, button, pressedImageName, normalImageName, null);
    }

    /**
     * Uses the same state layout as createStateDrawableWithDisabled, assigned straight to the
     * button.
     */
    public static void setButtonBackgroundImagesWithDisabled(Context context, Button button, String pressedImageName, String normalImageName, String disabledImageName) {
        Drawable drawable;
        StateListDrawable background = new StateListDrawable();
        if (!TextUtils.isEmpty(pressedImageName)) {
            drawable = loadDrawable(context, pressedImageName);
            background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
        }
        if (!TextUtils.isEmpty(disabledImageName)) {
            drawable = loadDrawable(context, disabledImageName);
            background.addState(new int[]{-android.R.attr.state_enabled}, drawable);
        }
        if (!TextUtils.isEmpty(normalImageName)) {
            drawable = loadDrawable(context, normalImageName);
            background.addState(new int[0], drawable);
        }
        button.setBackgroundDrawable(background);
    }

    /**
     * Mirrors setButtonBackgroundForStyle, using the secondary images.
     */
    public static void setButtonBackgroundNormalForStyle(Context context, Button button, MineVexPlatform.OfferWallStyle style, boolean hasMoreApp) {
        button.setEnabled(hasMoreApp);
        if (hasMoreApp) {
            setButtonNormalImages(context, button, getStyleConfig(style).getSecondaryPressedImage(), getStyleConfig(style).getSecondaryNormalImage());
        } else {
            try {
                button.setBackgroundDrawable(DrawableLoader.load(context, getStyleConfig(style).getSecondaryDisabledImage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setButtonNormalImages(Context context, Button button, String pressedImageName, String normalImageName) {
        setButtonNormalImagesWithDisabled(context, button, pressedImageName, normalImageName, null);
    }

    /**
     * One try covers all three loads, so if one fails the later states are skipped, yet the partly
     * filled list is still set as the background.
     */
    public static void setButtonNormalImagesWithDisabled(Context context, Button button, String pressedImageName, String normalImageName, String disabledImageName) {
        StateListDrawable background = new StateListDrawable();
        try {
            Drawable drawable;
            if (!TextUtils.isEmpty(pressedImageName)) {
                drawable = DrawableLoader.load(context, pressedImageName);
                background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
            }
            if (!TextUtils.isEmpty(disabledImageName)) {
                drawable = DrawableLoader.load(context, disabledImageName);
                background.addState(new int[]{-android.R.attr.state_enabled}, drawable);
            }
            if (!TextUtils.isEmpty(normalImageName)) {
                drawable = DrawableLoader.load(context, normalImageName);
                background.addState(new int[0], drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        button.setBackgroundDrawable(background);
    }

    /**
     * Returns null when the asset cannot be opened; unlike loadDrawable, only IOException is
     * caught and other exceptions reach the caller.
     */
    public static Bitmap loadBitmap(Context context, String imageName) {
        if (assets == null) {
            assets = context.getResources().getAssets();
        }
        Bitmap bitmap = null;
        try (InputStream in = assets.open(imageName)) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
