package com.bravabex.Petroleum.Engineering;

import android.content.Context;
import android.content.Intent;

import com.bravabex.Petroleum.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's interstitial ad and opens screens behind it.
 */
public class AdManager {

    static InterstitialAd ad;

    static void setUpInterstitialAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial_ad_unit));
        ad.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded and opens the intent once it closes; with none
     * loaded the intent opens at once.
     */
    static void showIntentAds(final Intent intent, final Context context) {
        if (!ad.isLoaded()) {
            context.startActivity(intent);
            return;
        }
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                context.startActivity(intent);
                ad.loadAd(new AdRequest.Builder().build());
            }
        });
        ad.show();
    }
}
