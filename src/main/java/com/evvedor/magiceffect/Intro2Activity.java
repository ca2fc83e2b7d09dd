/*
 * The second intro screen loops a bundled video above a native ad, then leads the user to
 * MainActivity. The next button pauses the video and checks interstitial1 first, then
 * fbinterstitialAd1. If either one is loaded, a full-screen welcome dialog appears, and both of
 * its buttons show the interstitial and go on in its callback. With neither loaded, the screen
 * goes straight on. Each forward route saves the intro-shown flag through Utils and then finishes
 * this activity, so Back from MainActivity does not return here.
 */
package com.evvedor.magiceffect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.evvedor.magiceffect.Utills.Utils;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppManage;

public class Intro2Activity extends ADS_SplashActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_intro2);
        // The container and the no-space text view come from this activity's layout, so this call
        // must follow setContentView.
        AppManage.getInstance(this).show_NATIVE(findViewById(R.id.banner_container2), findViewById(R.id.txtNoSpace2), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
        CardView cardView = findViewById(R.id.cardNext);
        this.videoView = findViewById(R.id.videoView);
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_video2));
        this.videoView.start();
        // Restarting the video on completion keeps it looping until the user leaves the screen.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Oops An Error Occur While Playing Video...!!!", Toast.LENGTH_LONG).show();
                // Returning false leaves the error unhandled, so VideoView goes on with its own
                // default error handling after the toast.
                return false;
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing first keeps the video quiet behind the dialog or ad; onResume starts it
                // again when the user comes back.
                videoView.pause();
                // The welcome dialog is shown only when an interstitial is ready; otherwise go straight to the main screen
                if (AppManage.getInstance(Intro2Activity.this).interstitial1 != null) {
                    // An interstitial1 that exists but is not loaded still falls through to the
                    // fbinterstitialAd1 check, so either ad on its own can open the dialog.
                    if (AppManage.getInstance(Intro2Activity.this).interstitial1.isLoaded()) {
                        showWelcomeDialog();
                    } else if (AppManage.getInstance(Intro2Activity.this).fbinterstitialAd1 != null) {
                        if (AppManage.getInstance(Intro2Activity.this).fbinterstitialAd1.isAdLoaded()) {
                            showWelcomeDialog();
                        } else {
                            Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                            startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                            finish();
                        }
                    } else {
                        Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                        startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                        finish();
                    }
                } else if (AppManage.getInstance(Intro2Activity.this).fbinterstitialAd1 != null) {
                    if (AppManage.getInstance(Intro2Activity.this).fbinterstitialAd1.isAdLoaded()) {
                        showWelcomeDialog();
                    } else {
                        Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                        startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                    startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Builds and shows a modal welcome dialog; both of its buttons lead to MainActivity only by
     * way of show_INTERSTIAL.
     */
    private void showWelcomeDialog() {
        Dialog dialog = new Dialog(this);
        // The title feature has to be dropped before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_welcome);
        // Full screen hides the status bar behind the dialog.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Transparent background so the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither an outside tap nor Back closes the dialog, so the user has to press one of its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        // Setting the layout after setContentView stretches the dialog window over the whole
        // screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        // The ad container is looked up in the dialog's own view tree, so this call must come
        // after the dialog's setContentView.
        AppManage.getInstance(this).show_NATIVE(dialog.findViewById(R.id.banner_container), findViewById(R.id.txtNoSpace), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtStart = dialog.findViewById(R.id.txtStart);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // MainActivity starts only from the callback after the interstitial, and this
                // activity finishes there.
                AppManage.getInstance(Intro2Activity.this).show_INTERSTIAL(() -> {
                    Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                    startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                    finish();
                }, AppManage.app_mainClickCntSwAd);
            }
        });
        // Start does exactly what Cancel does: it dismisses the dialog and continues through the
        // interstitial callback.
        txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppManage.getInstance(Intro2Activity.this).show_INTERSTIAL(() -> {
                    Utils.getInstance().setIsIntroShow(Intro2Activity.this, true);
                    startActivity(new Intent(Intro2Activity.this, MainActivity.class));
                    finish();
                }, AppManage.app_mainClickCntSwAd);
            }
        });
        dialog.show();
    }

    /**
     * Back finishes the screen without saving the intro-shown flag, unlike each forward route.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Restarts the paused video whenever the screen returns to the foreground, such as after an
     * interstitial closes; on first display this follows the start in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.videoView.start();
    }
}
