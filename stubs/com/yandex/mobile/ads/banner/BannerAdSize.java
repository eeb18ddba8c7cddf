// Stand-in for the Yandex Mobile Ads SDK's banner size, in dp. A sticky banner's height is 15% of
// its width, kept between 50 and 90.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
