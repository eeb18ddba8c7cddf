// Stand-in for the Google Mobile Ads SDK's banner size, in dp. The anchored adaptive height is 15%
// of the screen's height in the current orientation, kept between 50 and 90; the inline one may
// take the screen's whole height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        return new AdSize(width, Math.max(50, Math.min(90, screenHeight * 15 / 100)));
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, context.getResources().getConfiguration().screenHeightDp);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
