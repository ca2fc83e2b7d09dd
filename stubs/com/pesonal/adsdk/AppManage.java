// Stand-in for the ad SDK's ad manager (ad service, not rebuilt): no ad is ever loaded or shown.
// Interstitials run their callback at once, rewarded videos report closed without reward, and
// banners and natives show nothing. The fields a test may set are public; nothing else sets them.
package com.pesonal.adsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AppManage {
    public static final String ADMOB_N1 = "admob_n1";
    public static final String FACEBOOK_N1 = "facebook_n1";
    public static final String ADMOB_B1 = "admob_b1";
    public static final String FACEBOOK_B1 = "facebook_b1";
    public static final int app_mainClickCntSwAd = 0;
    public static final int app_innerClickCntSwAd = 1;

    private static AppManage instance;
    private final Context context;
    public com.google.android.gms.ads.InterstitialAd interstitial1;
    public InterstitialAd fbinterstitialAd1;
    public String redirectUrl;
    public String updateUrl;
    private final List<MoreApp_Data> moreAppData = new ArrayList<>();

    public interface MyCallback {
        void callbackCall();
    }

    public interface RewardCallback {
        void onRewardVideo(boolean rewarded, boolean closed);
    }

    private AppManage(Context context) {
        this.context = context;
    }

    public static AppManage getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppManage(app);
        }
        return instance;
    }

    public void preloadAds() {
    }

    public List<MoreApp_Data> get_MoreAppData() {
        return moreAppData;
    }

    public void show_NATIVE(ViewGroup container, TextView txtNoSpace, String admobId, String facebookId) {
    }

    public void show_BANNER(ViewGroup container, TextView txtNoSpace, String admobId, String facebookId) {
    }

    public void showNativeAdInsideList(ViewGroup container, TextView txtNoSpace) {
    }

    public void show_INTERSTIAL(MyCallback callback, int clickCount) {
        callback.callbackCall();
    }

    public void show_REWARDED_VIDEO(boolean showProgress, RewardCallback callback) {
        callback.onRewardVideo(false, true);
    }
}
