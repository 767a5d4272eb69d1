/*
 * Holds only the colour choices for an offer banner.
 */
package com.Alrevel;

public class OfferBanner {

    public static enum OfferBannerStyle {
        BLUE, BROWN, PINK, ORANGE
    }
}
