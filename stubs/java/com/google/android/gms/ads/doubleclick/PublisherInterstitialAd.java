// Stand-in for the Google Mobile Ads interstitial: loadAd loads a blank ad at once, so isLoaded
// answers true and isLoading false; show shows nothing, as no ad service can be reached here.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Counts as loaded at once and calls no listener, unlike the library's asynchronous load.
     */
    public void loadAd(PublisherAdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
