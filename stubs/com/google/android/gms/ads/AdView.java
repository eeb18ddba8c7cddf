// Stand-in for the Google Mobile Ads SDK's banner view: no network and no ads. loadAd answers
// later on the main looper, held while paused and dropped once destroyed: loaded when the view has
// an ad unit id and a size, failed otherwise. Laid out, it takes its size's height in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading, paused, destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = !destroyed;
        handler.post(this::answer);
    }

    private void answer() {
        if (!loading || paused) {
            return;
        }
        loading = false;
        if (adListener == null) {
            return;
        } else if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
            adListener.onAdFailedToLoad(new LoadAdError("Ad unit id or ad size missing"));
        } else {
            adListener.onAdLoaded();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        handler.post(this::answer);
    }

    public void destroy() {
        destroyed = true;
        loading = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }
}
