/*
 * Builds asset file names for the offer wall's buttons. Primary buttons follow the chosen style,
 * and secondary ones are always gray.
 */
package com.minevex.other;

import com.Alrevel.MineVexPlatform;

import java.util.Locale;

/**
 * The offer wall's button images (asset names) for a style.
 */
public class OfferWallConfig {

    /**
     * Stays orange until setStyle is called.
     */
    private String style = "orange";

    public void setStyle(MineVexPlatform.OfferWallStyle style) {
        // Lowercases the enum constant name, so PINK gives minevex_btn_pink_normal.png; Locale.US
        // keeps the result independent of the device locale.
        this.style = style.name().toLowerCase(Locale.US);
    }

    public String getPrimaryNormalImage() {
        return "minevex_btn_" + style + "_normal.png";
    }

    public String getPrimaryPressedImage() {
        return "minevex_btn_" + style + "_pressed.png";
    }

    public String getPrimaryDisabledImage() {
        return "minevex_btn_" + style + "_disabled.png";
    }

    public String getSecondaryNormalImage() {
        return "minevex_btn_gray_normal.png";
    }

    public String getSecondaryPressedImage() {
        return "minevex_btn_gray_pressed.png";
    }

    public String getSecondaryDisabledImage() {
        return "minevex_btn_gray_disabled.png";
    }
}
