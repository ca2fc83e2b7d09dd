/*
 * Runs the launch screen: it starts the ad library with the app's version code and routes the user
 * only from that library's callbacks. On success it preloads ads, loads the more-apps list into
 * static lists and calls goHome. On update it calls goHome directly, and on redirect it shows a
 * blocking dialog that opens the given URL. goHome waits 3000 ms and opens the intro, or, once the
 * intro flag is set, waits 5000 ms and calls goMain. goMain shows a welcome dialog when an
 * interstitial is loaded; otherwise it sets the flag, opens MainActivity and finishes.
 */
package com.evvedor.magiceffect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.magiceffect.Utills.Utils;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreApp_Data;
import com.pesonal.adsdk.getDataListner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends ADS_SplashActivity {

    /**
     * These lists are static, so they outlive this activity and can be read after it finishes.
     * They stay empty unless onsuccess has run.
     */
    public static List<MoreApp_Data> firstGridApps = new ArrayList<>();
    public static List<MoreApp_Data> secondGridApps = new ArrayList<>();
    public static List<MoreApp_Data> appArrayList = new ArrayList<>();
    private Handler handlerMain = new Handler();
    private Runnable runnableMain;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the splash waits for the ad setup and the navigation delays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);


        // Navigation starts only from these callbacks, so the splash stays up until the library
        // answers. reloadActivity and ongetExtradata only log.
        ADSinit(this, getCurrentVersionCode(), new getDataListner() {
            @Override
            public void onsuccess() {
                Log.e("my_log", "onsuccess: ");
                // Preloading starts before goHome's delay, so interstitials may be loaded by the
                // time goMain checks them.
                AppManage.getInstance(SplashActivity.this).preloadAds();
                // The list must be assigned before getAppList, which splits it into the two grid
                // lists.
                appArrayList = AppManage.getInstance(SplashActivity.this).get_MoreAppData();
                getAppList();
                goHome();
            }

            @Override
            public void onUpdate(String url) {
                Log.e("my_log", "onUpdate: " + url);
                // An update response skips ad preloading and the more-apps lists, so goMain may
                // find no interstitial and go straight to MainActivity.
                goHome();
            }

            @Override
            public void onRedirect(String url) {
                Log.e("my_log", "onRedirect: " + url);
                // A redirect never calls goHome; the dialog's button is the only way forward.
                showRedirectDialog(url);

            }

            @Override
            public void reloadActivity() {
                Log.e("my_log", "reloadActivity: ");
            }

            @Override
            public void ongetExtradata(JSONObject response) {
                Log.e("my_log", "ongetExtradata: " + response.toString());
            }
        });
    }

    private void getAppList() {

        // Fresh lists on each call, so a repeated call does not append duplicates to earlier
        // results.
        firstGridApps = new ArrayList<>();
        secondGridApps = new ArrayList<>();
        // Apps are split by position: the first six go to firstGridApps and the rest to
        // secondGridApps. With 9 apps, firstGridApps holds indexes 0 to 5 and secondGridApps holds
        // 6 to 8. With 6 or fewer, all go to firstGridApps and secondGridApps stays empty.
        if (appArrayList.size() > 6) {
            for (int i = 0; i < 6; i++) {
                firstGridApps.add(appArrayList.get(i));
            }
            for (int j = 6; j < appArrayList.size(); j++) {
                secondGridApps.add(appArrayList.get(j));
            }
        } else {
            firstGridApps.addAll(appArrayList);
        }

    }

    private void showRedirectDialog(String url) {


        Dialog dialog = new Dialog(this, R.style.FullWidth_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Neither an outside touch nor the back key closes the dialog, which leaves the install
        // button as the only exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);

        ImageView img = dialog.findViewById(R.id.img);
        ImageView img1 = dialog.findViewById(R.id.img1);
        // The layout has two image slots; this dialog hides img and shows img1 with the install
        // icon.
        img.setVisibility(View.GONE);
        img1.setVisibility(View.VISIBLE);
        img1.setImageResource(R.drawable.ic_new_app_install);
        TextView txtUpdate = dialog.findViewById(R.id.txtUpdate);
        TextView txtmsg = dialog.findViewById(R.id.txtMsg);
        TextView txttitle = dialog.findViewById(R.id.txtTitle);
        txttitle.setText("Install our new app now and enjoy");
        txtmsg.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
        txtUpdate.setText("Install Now");
        txtUpdate.getBackground().setTint(Color.parseColor("#00771D"));
        // Opens the URL with ACTION_VIEW, then dismisses the dialog and finishes, so going back
        // does not return to the splash.
        txtUpdate.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dialog.dismiss();
            finish();

        });
        dialog.show();

    }

    private void goHome() {
        // The flag is true once a goMain path has stored it. Later launches therefore wait 5000 ms
        // and call goMain, while a first launch waits 3000 ms and opens IntroActivity.
        if (Utils.getInstance().getIsIntroShow(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, 5000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This branch leaves the intro flag unchanged.
                    startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                    finish();
                }
            }, 3000);
        }
    }

    private void goMain() {

        // interstitial1 is checked first, then fbinterstitialAd1. The welcome dialog appears when
        // either one is non-null and loaded; every other case sets the flag and opens MainActivity
        // directly. Example: interstitial1 present but not loaded, with fbinterstitialAd1 loaded,
        // gives the dialog.
        if (AppManage.getInstance(this).interstitial1 != null) {
            if (AppManage.getInstance(this).interstitial1.isLoaded()) {
                showWelcomeDialog();
            } else if (AppManage.getInstance(this).fbinterstitialAd1 != null) {
                if (AppManage.getInstance(this).fbinterstitialAd1.isAdLoaded()) {
                    showWelcomeDialog();
                } else {
                    Utils.getInstance().setIsIntroShow(this, true);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                Utils.getInstance().setIsIntroShow(this, true);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if (AppManage.getInstance(this).fbinterstitialAd1 != null) {
            if (AppManage.getInstance(this).fbinterstitialAd1.isAdLoaded()) {
                showWelcomeDialog();
            } else {
                Utils.getInstance().setIsIntroShow(this, true);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            Utils.getInstance().setIsIntroShow(this, true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void showWelcomeDialog() {
        // Full-screen, non-cancelable dialog holding a native ad and two buttons that lead on to
        // MainActivity.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_welcome);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        // Loads a native ad into the dialog's banner_container with the AppManage native-ad
        // constants.
        AppManage.getInstance(SplashActivity.this).show_NATIVE(
                dialog.findViewById(R.id.banner_container),
                findViewById(R.id.txtNoSpace),
                AppManage.ADMOB_N1,
                AppManage.FACEBOOK_N1);

        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtStart = dialog.findViewById(R.id.txtStart);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The intro flag is set only inside the ad-closed callback, just before
                // MainActivity opens and this activity finishes.
                AppManage.getInstance(SplashActivity.this).show_INTERSTIAL(() -> {
                    Utils.getInstance().setIsIntroShow(SplashActivity.this, true);
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }, AppManage.app_mainClickCntSwAd);
            }
        });
        // Start behaves like cancel: it dismisses the dialog and calls show_INTERSTIAL with
        // app_mainClickCntSwAd. MainActivity opens only from that callback.
        txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppManage.getInstance(SplashActivity.this).show_INTERSTIAL(() -> {
                    Utils.getInstance().setIsIntroShow(SplashActivity.this, true);
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }, AppManage.app_mainClickCntSwAd);
            }
        });
        dialog.show();
    }
}
