/*
 * Runs once at process start to prepare shared state before any activity: it stores the cache
 * directory in Utils, makes the three FileUtils output directories when absent, and starts
 * OneSignal push with a notification-open handler.
 */
package com.evvedor.magiceffect;

import android.app.Application;

import com.evvedor.magiceffect.Utills.FileUtils;
import com.evvedor.magiceffect.Utills.Utils;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.getInstance().cDir = getBaseContext().getCacheDir();

        if (!FileUtils.OUTPUT_DIRECTORY.exists()) {
            FileUtils.OUTPUT_DIRECTORY.mkdirs();
        }
        if (!FileUtils.OUTPUT_DIRECTORY1.exists()) {
            FileUtils.OUTPUT_DIRECTORY1.mkdirs();
        }
        if (!FileUtils.OUTPUT_DIRECTORY2.exists()) {
            FileUtils.OUTPUT_DIRECTORY2.mkdirs();
        }

        // Verbose messages go to logcat while in-app visual alerts for log messages stay off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(instance.getApplicationContext()));
    }
}
