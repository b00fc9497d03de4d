/*
 * Shows Google Mobile Ads banner and interstitial ads through static methods. A banner is built,
 * added to the given layout and loaded in one call. A single shared interstitial instance moves
 * through three calls: loadInterstitial creates and loads it for a random share of calls, and a
 * later loadInterstitial or showInterstitial shows it once it has loaded. The field is reset to
 * null after a show or a failed load, so the next load call starts over with a new chance roll.
 */
package com.brimeria.android.topeleven.ads;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Random;

public class CCAdmobAds {

    private static PublisherInterstitialAd interstitialAd;
    private static Handler handler = new Handler();

    public static void addAdsBannerView(final Context ctx, LinearLayout contentFrame) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        PublisherAdView ad = new PublisherAdView(ctx.getApplicationContext());
        ad.setAdSizes(AdSize.BANNER);
        ad.setAdUnitId(bannerAdUnitKey());
        // The view fills its parent because both layout parameters are MATCH_PARENT.
        contentFrame.addView(ad, params);
        ad.loadAd(new PublisherAdRequest.Builder().build());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * True only when an interstitial exists and has finished loading.
     */
    public static boolean canShowInterstitial(){
        return interstitialAd != null && interstitialAd.isLoaded();
    }
    public static void loadInterstitial(final Context context, boolean addMix, boolean firstOpen) {
        if(interstitialAd == null){
              //Only create an ad for a random share of calls, see adPercent
            if(!okCondition(addMix))
                return;
            interstitialAd = new PublisherInterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(interstitialAdUnitKey());
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Dropping the failed instance makes the next loadInterstitial call roll the
                    // chance again and build a new ad.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        else if(interstitialAd.isLoaded()){
            interstitialAd.show();
            interstitialAd = null;
        }else if(interstitialAd.isLoading())
        {
            return;
        }else{
            // The instance exists but is neither loaded nor loading, so the same object requests
            // again.
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }

    }
    public static void showInterstitial(){
        if(interstitialAd!=null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd=null;
            }
        }
    }

    private static int getRandom(){
        Random randomGenerator = new Random();
        // nextInt(101) returns 0 to 100 inclusive.
        return randomGenerator.nextInt(101);
    }
    private static boolean okCondition(boolean addMix){
        int percent = adPercent(addMix);
        // With addMix true the percent is 100, so every roll passes; with 50, the 51 values 0 to
        // 50 of 101 pass, about 50.5%.
        return (getRandom() <= percent);
    }
    private static String interstitialAdUnitKey() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
    private static int adPercent(boolean addMix) {
        if(addMix)
            return 100;
        else
            return 50;
    }

    private static String bannerAdUnitKey(){
        return "YOUR_BANNER_AD_UNIT_ID";
    }
}
