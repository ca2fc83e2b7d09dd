/*
 * Checks MyCreationActivity, whose pager holds a videos page listing FileUtils.OUTPUT_DIRECTORY
 * and an images page listing OUTPUT_DIRECTORY1. Files are created with set modification times, the
 * activity is built and laid out, and each page's RecyclerView is found through its fragment. The
 * tests check item counts, newest-first order, header taps that switch the page and toggle their
 * marker views, and the empty text shown for an empty folder.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvedor.magiceffect.Fragment.ImagesFragment;
import com.evvedor.magiceffect.Fragment.VideosFragment;
import com.evvedor.magiceffect.Utills.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Creates an empty file and sets its modification time in milliseconds since the epoch. In
     * these tests the order of the list depends only on that value.
     */
    private static File create(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Finds a page by fragment class rather than pager position, since the fragment manager's list
     * need not follow page order. It fails the test if no such fragment has been created.
     */
    private static RecyclerView list(MyCreationActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerCreations);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void pagesListTheirFoldersNewestFirstAndHeadersSwitchPages() throws Exception {
        create(FileUtils.OUTPUT_DIRECTORY1, "old.jpg", 1_000_000_000_000L);
        // new.jpg is newer (1.7e12 ms against 1e12 ms), so it must be listed first.
        create(FileUtils.OUTPUT_DIRECTORY1, "new.jpg", 1_700_000_000_000L);
        create(FileUtils.OUTPUT_DIRECTORY, "clip.mp4", 1_700_000_000_000L);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(activity);

        assertEquals(1, list(activity, VideosFragment.class).getAdapter().getItemCount());
        RecyclerView images = list(activity, ImagesFragment.class);
        assertEquals(2, images.getAdapter().getItemCount());
        // A second layout pass binds the image page's rows, so getChildAt(0) is the first row.
        Screens.layout(activity);
        assertEquals("new.jpg", ((TextView) images.getChildAt(0).findViewById(R.id.textName)).getText().toString());

        activity.findViewById(R.id.layoutImages).performClick();
        // Images are page 1 and videos page 0. Each header shows its own marker and sets the other
        // to INVISIBLE, so the other marker keeps its space.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewImages).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewVideos).getVisibility());
        activity.findViewById(R.id.layoutVideos).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewVideos).getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyText() {
        // Emptying the folder first means the result does not depend on files left there by other
        // tests. listFiles() returns null if the folder does not exist.
        for (File file : FileUtils.OUTPUT_DIRECTORY.listFiles()) {
            file.delete();
        }
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(activity);
        // The empty text sits beside the list in the page, so it is looked up from the list's
        // parent.
        View page = ((View) list(activity, VideosFragment.class).getParent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textEmpty).getVisibility());
    }
}
