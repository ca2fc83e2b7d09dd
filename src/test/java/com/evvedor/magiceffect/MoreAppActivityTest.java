/*
 * Checks how MoreAppActivity splits the app list held by the AppManage singleton across two grids.
 * Entries are added to the shared list, SplashActivity is set up and the looper idled, and then
 * MoreAppActivity is built. With nine apps the first grid holds six and the second three, and a
 * tap in the second grid opens a store page for that app's package. With four apps all of them go
 * into the first grid, and the second grid's container is hidden.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreApp_Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds count entries to the singleton list before any screen starts. The splash screen is then
     * set up and the looper drained, so any work it posts completes before MoreAppActivity is
     * built.
     */
    private MoreAppActivity openWithApps(int count) {
        for (int i = 0; i < count; i++) {
            AppManage.getInstance(app).get_MoreAppData().add(new MoreApp_Data("App " + i, "", "com.example.app" + i));
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    @Test
    public void nineAppsFillBothGridsAndATapOpensTheStorePage() {
        MoreAppActivity activity = openWithApps(9);
        GridView grid = activity.findViewById(R.id.gridview);
        GridView grid2 = activity.findViewById(R.id.gridview2);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(3, grid2.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout).getVisibility());

        // Position 1 of the second grid is the eighth app overall (6 in the first grid plus index
        // 1), so its package ends in app7.
        grid2.getAdapter().getView(1, null, grid2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app7", intent.getDataString());
    }

    @Test
    public void fourAppsHideTheSecondGrid() {
        MoreAppActivity activity = openWithApps(4);
        assertEquals(4, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        // The container R.id.layout, which holds the second grid, goes GONE when no app is left
        // over for it.
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
    }
}
