/*
 * Launches SplashActivity under Robolectric with a paused main looper and steers it by setting the
 * intro flag and the public AppManage fields before launch. AppManage.getInstance returns one
 * instance per application context, so the object set here is the one the activity reads. After
 * launch, the main looper decides what opens: MainActivity after five seconds, a welcome dialog
 * when an interstitial is loaded, an install dialog on a redirect, or IntroActivity on an update.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evvedor.magiceffect.Utills.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.pesonal.adsdk.AppManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * idle() runs the result ADSinit posts to the main looper, so the chosen path has begun when
     * this returns.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void returningUserWaitsFiveSecondsThenOpensHome() {
        Utils.getInstance().setIsIntroShow(app, true);
        SplashActivity splash = launch();
        // At four seconds nothing has started; one more second starts MainActivity, putting the
        // delay at five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadedInterstitialShowsWelcomeDialogWhoseStartOpensHome() {
        Utils.getInstance().setIsIntroShow(app, true);
        InterstitialAd ad = new InterstitialAd();
        ad.loaded = true;
        // Marking the interstitial loaded makes the splash show its welcome dialog at five seconds
        // instead of opening home.
        AppManage.getInstance(app).interstitial1 = ad;
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.txtStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void redirectShowsInstallDialogThatOpensTheUrl() {
        AppManage.getInstance(app).redirectUrl = "https://store.example/new-app";
        // No extra time passes here: the install dialog is already showing right after the posted
        // redirect result runs.
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtUpdate).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/new-app", intent.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateStillGoesOnToTheIntro() {
        // The intro flag is left unset, and the update URL still leads on to IntroActivity after
        // three seconds.
        AppManage.getInstance(app).updateUrl = "https://store.example/update";
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
