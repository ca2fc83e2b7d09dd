/*
 * Follows a first-time user from the launch intent to the home screen, one activity at a time.
 * Each step reads the intent the previous activity started, checks its target class, builds that
 * activity with that intent and clicks its cardNext, so one wrong destination stops the chain.
 * save() lays each screen out at the display size and draws it into a bitmap.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.evvedor.magiceffect.Utills.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the manifest's launcher activity and follows a first-time user to the home
 * screen, saving a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void firstRunGoesThroughBothIntrosToHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Confirms the manifest's launcher entry resolves to SplashActivity, so the test starts
        // where a device would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        save(splash, "1_splash");
        // Three seconds are enough for a first-run splash to start the intro, while a returning
        // user would still be waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        save(intro, "2_intro");
        intro.findViewById(R.id.cardNext).performClick();

        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intro2Activity.class.getName(), next.getComponent().getClassName());
        Activity intro2 = Robolectric.buildActivity(Intro2Activity.class, next).setup().get();
        save(intro2, "3_intro2");
        intro2.findViewById(R.id.cardNext).performClick();

        next = shadowOf(intro2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro2.isFinishing());
        // The intro flag is set by the time Intro2Activity hands off, so later launches take the
        // returning-user path.
        assertTrue(Utils.getInstance().getIsIntroShow(app));
        save(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "4_main");
    }

    /**
     * Layout first gives the root a nonzero size; Bitmap.createBitmap rejects a zero width or
     * height. The PNG quality of 100 does not matter, since PNG is lossless, and the directory is
     * relative to the working directory.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = Screens.layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
