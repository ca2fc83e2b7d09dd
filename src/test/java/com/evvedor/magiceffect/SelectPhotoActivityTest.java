/*
 * Drives the photo picker through Robolectric against a MediaStore seeded with four images in two
 * folders, then checks folder counts, selecting and deselecting, the two-photo minimum, copying
 * and both back steps. Setup empties the static Utils selection lists first, so each test starts
 * with nothing picked. The shared helpers work on the activity's current views; folder() only
 * finds rows after Screens.layout has given the list a size, so the tests lay out again whenever
 * the folder list reappears.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.Utills.FileUtils;
import com.evvedor.magiceffect.Utills.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectPhotoActivity activity;
    private TextView textCount;

    /**
     * setup() creates, starts and resumes the activity; idle() runs work it posted to the main
     * looper; layout makes the folder RecyclerView bind its rows, without which folder() finds no
     * children.
     */
    @Before
    public void addPhotos() throws Exception {
        Utils.sourceImages.clear();
        Utils.sourceImagesWithEditedImgs.clear();
        addPhoto("beach.jpg", "Pictures/Holiday/", "image/jpeg");
        addPhoto("sunset.jpg", "Pictures/Holiday/", "image/jpeg");
        addPhoto("cat.jpg", "DCIM/Camera/", "image/jpeg");
        // Both Camera files share a folder, yet the test expects Camera to show "01", so the GIF
        // is expected to stay out of the count.
        addPhoto("dance.gif", "DCIM/Camera/", "image/gif");
        activity = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        textCount = activity.findViewById(R.id.textCount);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(activity);
    }

    /**
     * Writes the display name as the file's bytes, so a copy can later be traced to its source by
     * its content alone.
     */
    private void addPhoto(String name, String folder, String mimeType) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(name.getBytes());
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at rows the RecyclerView has laid out, and throws an AssertionError naming the
     * folder when none matches.
     */
    private View folder(String name) {
        RecyclerView folders = activity.findViewById(R.id.recyclerGalleryFolder);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Asks the adapter for a fresh item view instead of the grid's children, so it works without
     * laying out the grid and always reflects the current selection state.
     */
    private View photo(int position) {
        GridView grid = activity.findViewById(R.id.gridImages);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void picksPhotosFromFoldersAndCopiesThemInOrder() throws Exception {
        assertEquals("02", ((TextView) folder("Holiday").findViewById(R.id.textCount)).getText().toString());
        assertEquals("01", ((TextView) folder("Camera").findViewById(R.id.textCount)).getText().toString());

        folder("Holiday").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridImages).getVisibility());
        assertEquals("Holiday", text(R.id.textTitle));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridImages)).getAdapter().getCount());
        photo(0).performClick();
        photo(1).performClick();
        assertEquals("02", textCount.getText().toString());
        assertEquals(View.VISIBLE, photo(0).findViewById(R.id.imageCheck).getVisibility());

        // Lays out again so the selected-images list has a child to click after the two picks.
        Screens.layout(activity);
        ((RecyclerView) activity.findViewById(R.id.recyclerSelectedImages)).getChildAt(0).performClick();
        assertEquals("01", textCount.getText().toString());
        assertEquals(View.GONE, photo(0).findViewById(R.id.imageCheck).getVisibility());
        activity.findViewById(R.id.cardNext).performClick();
        assertEquals("Select at least 2 Photos.", ShadowToast.getTextOfLatestToast());

        // Back from the photo grid returns to the folder list instead of closing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerGalleryFolder).getVisibility());
        Screens.layout(activity);
        folder("Camera").performClick();
        photo(0).performClick();
        folder("Holiday").performClick();
        photo(0).performClick();
        // Picks by now are Holiday photo 1, cat.jpg, then Holiday photo 0; this snapshot holds
        // their paths in that order.
        String[] picked = Utils.sourceImages.toArray(new String[0]);
        activity.findViewById(R.id.cardNext).performClick();
        // Runs main-looper work posted within 50 ms of the Next click, letting the copying and
        // finish happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Copies are named img00, img01 and img02 by pick position, and each must match its source
        // byte for byte.
        for (int i = 0; i < 3; i++) {
            File copy = new File(FileUtils.TEMP_SELECTED_IMAGE_DIRECTORY, String.format("img%02d.jpg", i));
            assertArrayEquals(Files.readAllBytes(new File(picked[i]).toPath()), Files.readAllBytes(copy.toPath()));
        }
        // img01 holds "cat.jpg", the second pick, showing the copies follow pick order rather than
        // folder order.
        assertTrue(new String(Files.readAllBytes(new File(FileUtils.TEMP_SELECTED_IMAGE_DIRECTORY, "img01.jpg").toPath())).equals("cat.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * The first back leaves the Camera grid; the second, from the folder list, empties the
     * selection and finishes.
     */
    @Test
    public void backFromTheFolderListClearsTheSelectionAndCloses() {
        folder("Camera").performClick();
        photo(0).performClick();
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(Utils.sourceImages.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
