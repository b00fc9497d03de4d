// Stand-in for the Google Mobile Ads banner view: a plain grey View that loads nothing, as no ad
// service can be reached here.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Requests nothing and never calls the listener, unlike the library's loadAd.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
