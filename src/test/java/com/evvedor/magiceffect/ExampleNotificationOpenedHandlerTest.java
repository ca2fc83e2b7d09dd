package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleNotificationOpenedHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String launchUrl) {
        new ExampleNotificationOpenedHandler(app).notificationOpened(new OSNotificationOpenedResult(
                new OSNotification.OSNotificationBuilder().setLaunchURL(launchUrl).build(),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchUrlOpensIt() {
        Intent intent = open("https://example.com/offer");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void emptyUrlRestartsTheSplash() {
        Intent intent = open("");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
