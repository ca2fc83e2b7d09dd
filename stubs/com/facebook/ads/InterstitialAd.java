// Stand-in for the Facebook interstitial (ad service, not rebuilt): loaded only when a test says so.
package com.facebook.ads;

/**
 * Unlike Facebook's class, it is built with no context and no placement ID.
 */
public class InterstitialAd {
    public boolean loaded;

    public boolean isAdLoaded() {
        return loaded;
    }
}
