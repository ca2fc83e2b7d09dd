/*
 * The first intro screen loops a bundled video, hands a native ad slot to AppManage, and on the
 * next button pauses the video and calls show_INTERSTIAL. Intro2Activity opens in that call's
 * callback. This screen does not finish when it moves on, so Back from Intro2Activity returns
 * here, and onResume restarts the video.
 */
package com.evvedor.magiceffect;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.pesonal.adsdk.AppManage;

public class IntroActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_intro);
        AppManage.getInstance(this).show_NATIVE(findViewById(R.id.banner_container2), findViewById(R.id.txtNoSpace2), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
        CardView cardView = findViewById(R.id.cardNext);
        this.videoView = findViewById(R.id.videoView);
        // The raw resource intro_video1 is the first clip; Intro2Activity plays intro_video2.
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_video1));
        this.videoView.start();
        // Restarting on completion keeps the clip looping while the screen is visible.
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
                // Returning false lets VideoView run its default error handling after the toast.
                return false;
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.pause();
                // Intro2Activity starts only from this callback, never straight from the click.
                AppManage.getInstance(IntroActivity.this).show_INTERSTIAL(() -> {
                    startActivity(new Intent(IntroActivity.this, Intro2Activity.class));
                }, AppManage.app_mainClickCntSwAd);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video paused by the next button when the user returns from the ad or from
        // Intro2Activity.
        this.videoView.start();
    }
}
