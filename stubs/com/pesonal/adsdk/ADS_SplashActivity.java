// Stand-in for the ad SDK's splash base activity (ad service, not rebuilt). ADSinit answers
// onsuccess on the main thread, unless a test set AppManage's redirectUrl or updateUrl.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {

    public void ADSinit(Activity activity, int versionCode, getDataListner listener) {
        AppManage appManage = AppManage.getInstance(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appManage.redirectUrl != null) {
                listener.onRedirect(appManage.redirectUrl);
            } else if (appManage.updateUrl != null) {
                listener.onUpdate(appManage.updateUrl);
            } else {
                listener.onsuccess();
            }
        });
    }

    public int getCurrentVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
