// Stand-in for Play services ads' NativeExpressAdView (not served by the registries here): an empty
// view, since no ad server is reached and a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class NativeExpressAdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    // With no ad it takes no room, as an unfilled ad view does.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "native " + adUnitId + " " + adSize + ": no fill");
    }

    // No ad was loaded, so there is nothing to release.
    public void destroy() {
    }
}
