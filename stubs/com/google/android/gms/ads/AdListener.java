// Stand-in for Play services ads' AdListener (not served by the registries here). The stand-in ads
// never fill, so nothing calls these back.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
