/*
 * Shows one article's HTML in a WebView, wrapped in a minimal UTF-8 page; the HTML arrives from
 * the list screen in the MESSAGE extra. Each time the screen is created it bumps the shared
 * counter in TempData. The back button leaves the screen. The interstitial helper requests one
 * full-screen ad and shows it as soon as it loads.
 */
package com.brimeria.android.topeleven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class DetailActivity extends Activity {
    private Intent             intent = null;
    PublisherAdView adView;
    private PublisherInterstitialAd mInterstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setTitle(getResources().getString(R.string.app_screen_name));
        intent = getIntent();
        // Content is loaded only when the flags are 0, which MainActivity sets explicitly; an
        // intent with any flag set leaves the WebView empty.
        if (intent.getFlags() == 0) {
            Bundle b = intent.getExtras();
            // The extras are expected to be present here; MainActivity.onChildClick always
            // supplies them.
            String message = b.getString("MESSAGE");
            WebView wv = findViewById(R.id.web_view_detail);
            // A null base URL with an explicit utf-8 encoding keeps non-ASCII article text intact;
            // the message goes into the body as raw HTML, not escaped text.
            wv.loadDataWithBaseURL(null, "<html><head><meta charset=\"utf-8\"/></head><body>" + message + "</body></html>", "text/html", "utf-8", null);
        }
        
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            onBackPressed();
            finish();
          }
        });
        
        // Counts every run of onCreate, so each new detail screen adds one.
        TempData.incPlayCount();
    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }
    
    /**
     * Requests one interstitial ad and shows it in onAdLoaded as soon as it arrives.
     */
    private void loadAndShowInterstitial() {
      // Returns early while an earlier request is still loading, so two loads never overlap; an ad
      // that already loaded or failed is replaced.
      if (mInterstitialAd != null && mInterstitialAd.isLoading()){
        return;
      }
      mInterstitialAd = new PublisherInterstitialAd(this);
      mInterstitialAd.setAdUnitId(getString(R.string.adFullModID));
      mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
              mInterstitialAd.show();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
              // Code to be executed when an ad request fails.
          }

          @Override
          public void onAdClosed() {
              // Code to be executed when the interstitial ad is closed.
          }
      });
      PublisherAdRequest adRequest = new PublisherAdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
      mInterstitialAd.loadAd(adRequest);
    }
    
}
