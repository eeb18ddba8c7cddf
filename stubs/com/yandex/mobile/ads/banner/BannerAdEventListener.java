// Stand-in for the Yandex Mobile Ads SDK's banner listener.
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {

    void onAdClicked();

    void onAdFailedToLoad(AdRequestError error);

    void onAdLoaded();

    void onImpression(ImpressionData data);

    void onLeftApplication();

    void onReturnedToApplication();
}
