// Stand-in for Google's mobile ads SDK, which Maven Central does not serve: the ad callbacks,
// which the stand-ins never call since they load no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
