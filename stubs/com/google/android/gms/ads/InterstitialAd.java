// Stand-in for the AdMob interstitial (ad service, not rebuilt): loaded only when a test says so.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's class, it is built with no context and no ad unit ID.
 */
public class InterstitialAd {
    public boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }
}
