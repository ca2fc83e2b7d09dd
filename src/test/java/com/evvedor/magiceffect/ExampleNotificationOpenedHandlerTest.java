/*
 * Drives a notification tap through OneSignal's NotificationOpenedReceiver activity and checks
 * which activity the app starts afterwards. open() builds a payload with a launch URL, sets up the
 * receiver, drains the main looper and takes exactly one started intent. A non-empty URL must give
 * a VIEW intent for that URL in a new task. An empty URL must restart SplashActivity with the task
 * cleared.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleNotificationOpenedHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a notification through OneSignal's own open path; exactly one screen opens. */
    private Intent open(String launchUrl) throws Exception {
        // The custom field is a JSON string nested as a string value inside the outer payload, not
        // as an object. The launch URL goes under "u", which is what the tests read back from the
        // opened intent.
        String custom = new JSONObject().put("i", "n1").put("u", launchUrl).toString();
        Intent tap = new Intent(app, NotificationOpenedReceiver.class)
                .putExtra("onesignalData", new JSONObject().put("alert", "Hi").put("custom", custom).toString())
                .putExtra("androidNotificationId", 1);
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).setup();
        // Idling the looper lets any work posted during the open path finish before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns from the queue. The null check on
        // the next line therefore proves that no second activity was started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return opened;
    }

    @Test
    public void launchUrlOpensIt() throws Exception {
        Intent intent = open("https://example.com/offer");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
        // Only the NEW_TASK bit is checked here, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void emptyUrlRestartsTheSplash() throws Exception {
        Intent intent = open("");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Here the flags must match exactly: NEW_TASK and CLEAR_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
