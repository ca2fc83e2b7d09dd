/*
 * Drives EditImageActivity end to end under Robolectric: opening a photo, text and image stickers
 * with their corner icons, the filter, overlay and adjust panels, the dialog tools that replace
 * the photo, the doodle screen, the discard prompt and saving. Each test first calls open(), which
 * writes a JPEG, starts the editor on its path, waits for the bitmap and then runs relayout() to
 * fire delayed posts and lay the screen out. The editor view is read through the static
 * EditImageActivity.mPhotoEditorView field. Tools are started through onToolSelected or by
 * clicking views, and the pixel colours of the resulting bitmap confirm each effect.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.AppConstant;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.FilterUtils;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.adjust.AdjustAdapter;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle.DoodleActivity;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle.DoodleParams;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.DrawableSticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.Sticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.TextSticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor.PhotoEditorView;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views.ToolType;
import com.evvedor.magiceffect.R;
import com.evvedor.magiceffect.Screens;
import com.evvedor.magiceffect.Utills.FileUtils;

import org.junit.Test;
import org.wysaid.view.ImageGLSurfaceView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EditImageActivity activity;

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so results
     * posted from other threads are delivered. It fails if the condition still does not hold after
     * that.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Measures and lays out a view tree at an exact size. Dialog windows need this, because
     * nothing else lays them out in a test.
     */
    static void layout(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /**
     * Builds a single-pointer event that uses the given time as both down time and event time,
     * dispatches it, then recycles it. Gesture code that measures durations sees only the times
     * passed in.
     */
    static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger from one point to another, in steps. */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        // Ten moves split the path evenly, 10 ms apart, and the gesture ends with UP at 110 ms;
        // for example, x from 0 to 100 moves through 10, 20 and so on up to 100.
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, 0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, i * 10);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2, 110);
    }

    private static PhotoEditorView editorView() {
        return EditImageActivity.mPhotoEditorView;
    }

    /** Opens the editor on a photo file. Robolectric reads every such file as a blank 100x100 bitmap. */
    private void open() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The editor takes the photo as a file path in the Single_Image_Select extra.
        Intent intent = new Intent(app, EditImageActivity.class).putExtra("Single_Image_Select", photo.getAbsolutePath());
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The bitmap arrives after setup returns, so the test waits until the editor view holds
        // one.
        waitFor(() -> editorView().getCurrentBitmap() != null);
        relayout();
    }

    /** Runs the editor's delayed layout (300 ms) and the panels' first second. */
    private void relayout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.layout(activity);
    }

    /**
     * Drains the looper so the fragment transaction commits, then lays the dialog's window out at
     * 480x800 so its views get sizes and their lists get bound holders.
     */
    private DialogFragment dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        layout(fragment.getDialog().getWindow().getDecorView(), 480, 800);
        return fragment;
    }

    @Test
    public void openedPhotoShowsAtItsAspect() throws Exception {
        open();
        assertEquals(100, editorView().getCurrentBitmap().getWidth());
        assertEquals(View.VISIBLE, editorView().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        // A square photo makes the editor view square.
        assertEquals(editorView().getWidth(), editorView().getHeight());
    }

    @Test
    public void pickedPhotoTurnsUprightByItsExif() throws Exception {
        open();
        File photo = new File(app.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Calls the result handler directly, as a photo picker's reply would arrive. The 200x100
        // image tagged ROTATE_90 must come out as an upright 100x200 bitmap.
        activity.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(100, editorView().getCurrentBitmap().getWidth());
        assertEquals(200, editorView().getCurrentBitmap().getHeight());
    }

    @Test
    public void typedTextInAChosenColourBecomesAStickerThatADoubleTapEdits() throws Exception {
        open();
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        // Tool 4 is the text tool, as the dialog tag it opens shows.
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        DialogFragment editor = dialog("TextEditorDialogFragment");
        ((EditText) editor.getView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        RecyclerView colors = editor.getView().findViewById(R.id.add_text_color_picker_recycler_view);
        // Colour swatch 4 must give the text colour asserted below.
        colors.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.color).performClick();
        editor.getView().findViewById(R.id.add_text_done_tv).performClick();

        assertEquals(1, editorView().getStickers().size());
        TextSticker sticker = (TextSticker) editorView().getStickers().get(0);
        assertEquals("Hello", sticker.getAddTextProperties().getText());
        assertEquals(Color.parseColor("#E91E63"), sticker.getAddTextProperties().getTextColor());

        // The sticker's centre in its own coordinates, mapped through its matrix into view
        // coordinates for the touches.
        float[] center = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(center);
        // Two taps 100 ms apart on the centre count as a double tap and reopen the editor with the
        // sticker's text.
        for (long time : new long[]{1000, 1100}) {
            touch(editorView(), MotionEvent.ACTION_DOWN, center[0], center[1], time);
            touch(editorView(), MotionEvent.ACTION_UP, center[0], center[1], time + 50);
        }
        DialogFragment again = dialog("TextEditorDialogFragment");
        EditText text = again.getView().findViewById(R.id.add_text_edit_text);
        assertEquals("Hello", text.getText().toString());
        text.setText("Hello again");
        again.getView().findViewById(R.id.add_text_done_tv).performClick();
        // Editing replaces the text of the same sticker rather than adding a second one.
        assertEquals(1, editorView().getStickers().size());
        assertEquals("Hello again", ((TextSticker) editorView().getStickers().get(0)).getAddTextProperties().getText());

        // On a text sticker the pencil, at the corner that flips other stickers, opens the editor.
        Sticker edited = editorView().getStickers().get(0);
        // getMappedCorners returns x,y pairs, so indices 2 and 3 are the second corner.
        float[] c = edited.getMappedCorners();
        touch(editorView(), MotionEvent.ACTION_DOWN, c[2], c[3], 2000);
        touch(editorView(), MotionEvent.ACTION_UP, c[2], c[3], 2050);
        text = dialog("TextEditorDialogFragment").getView().findViewById(R.id.add_text_edit_text);
        assertEquals("Hello again", text.getText().toString());
        float[] values = new float[9];
        edited.getMatrix().getValues(values);
        // A positive x scale shows that this tap opened the editor instead of flipping the
        // sticker.
        assertTrue(values[Matrix.MSCALE_X] > 0);
    }

    @Test
    public void backAsksToDiscardAndDiscardEmptiesTheCropFolder() throws Exception {
        open();
        // A file in the crop folder that discarding must remove.
        FileUtils.TEMP_CROP_DIRECTORY2.mkdirs();
        new File(FileUtils.TEMP_CROP_DIRECTORY2, "crop.jpg").createNewFile();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_discard_title), shadowOf(dialog).getMessage().toString());
        // The positive button is the discard choice; after it the activity finishes and the folder
        // is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, FileUtils.TEMP_CROP_DIRECTORY2.listFiles().length);
    }

    /** Puts a photo in place, red on the left half and blue on the right, as a tool's result does. */
    private void usePhoto(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // Clipping to the left half before filling makes every pixel with x below width/2 red and
        // the rest blue, so the boundary sits exactly at the middle.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        activity.finishCrop(photo);
        // Laying out again lets the editor view adapt to the new photo's aspect.
        relayout();
    }

    /** Runs a dialog tool, lets the test use its dialog, and saves. */
    private Bitmap runTool(ToolType tool, String tag, Consumer<DialogFragment> use) throws Exception {
        activity.onToolSelected(tool);
        // The dialog fragment is added asynchronously, so the test waits for its tag before laying
        // it out.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = dialog(tag);
        use.accept(dialog);
        // imgSave is the dialog tools' save button; after it the editor's bitmap is the tool's
        // output.
        dialog.getView().findViewById(R.id.imgSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editorView().getCurrentBitmap();
    }

    /** Strokes across the middle of a bitmap's vertical centre line, on the view that shows it fitted. */
    private static Consumer<DialogFragment> paintAcrossTheMiddle(int bitmapWidth, int bitmapHeight) {
        return dialog -> {
            // The preview is the first child of R.id.toolPreview and draws the bitmap fitted,
            // hence the scale below.
            View view = ((FrameLayout) dialog.getView().findViewById(R.id.toolPreview)).getChildAt(0);
            // Fit scale, for example: a 480x240 view over a 320x160 bitmap gives min(1.5, 1.5) =
            // 1.5, so the stroke spans 60 px of view and 40 px of bitmap.
            float scale = Math.min(view.getWidth() / (float) bitmapWidth, view.getHeight() / (float) bitmapHeight);
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
            stroke(view, x - 20 * scale, y, x + 20 * scale, y);
        };
    }

    /**
     * True when both the red and blue channels exceed 40, meaning the red and blue halves were
     * blended.
     */
    private static boolean mixed(int color) {
        return Color.red(color) > 40 && Color.blue(color) > 40;
    }

    @Test
    public void stickerTabOpensItsGridATapPlacesTheStickerThatDragsAndItsIconsAlignFlipZoomAndDelete() throws Exception {
        open();
        activity.onToolSelected(ToolType.STICKER);
        Screens.layout(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler_tab_layout)).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayoutMain).getVisibility());
        assertEquals("Emoji", ((TextView) activity.findViewById(R.id.edit)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.sticker_viewPager);
        assertEquals(3, pager.getCurrentItem());
        Screens.layout(activity);
        RecyclerView grid = null;
        // ViewPager keeps its children in no fixed order, so the current page is the one whose
        // left edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                grid = pager.getChildAt(i).findViewById(R.id.rv);
            }
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping a grid item places one sticker and closes the panel.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.stickerLayoutMain).getVisibility());
        assertEquals(1, editorView().getStickers().size());

        Sticker sticker = editorView().getStickers().get(0);
        float left = sticker.getMappedBound().left;
        // Dragging from the sticker's centre 40 px to the right moves its bound by the same 40 px.
        stroke(editorView(), sticker.getMappedBound().centerX(), sticker.getMappedBound().centerY(),
                sticker.getMappedBound().centerX() + 40, sticker.getMappedBound().centerY());
        assertEquals(left + 40, sticker.getMappedBound().left, 0.5);
        float[] c = sticker.getMappedCorners();
        // The third corner (indices 4 and 5) centres the sticker horizontally in the view.
        touch(editorView(), MotionEvent.ACTION_DOWN, c[4], c[5], 0);
        touch(editorView(), MotionEvent.ACTION_UP, c[4], c[5], 50);
        assertEquals(editorView().getWidth() / 2f, sticker.getMappedBound().centerX(), 0.5);

        c = sticker.getMappedCorners();
        // The second corner (indices 2 and 3) flips the sticker, which leaves a negative x scale.
        touch(editorView(), MotionEvent.ACTION_DOWN, c[2], c[3], 0);
        touch(editorView(), MotionEvent.ACTION_UP, c[2], c[3], 50);
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] < 0);

        float width = sticker.getMappedBound().width();
        c = sticker.getMappedCorners();
        // Dragging the fourth corner (indices 6 and 7) outward by 30 px each way zooms the
        // sticker, so its width must grow by more than half.
        touch(editorView(), MotionEvent.ACTION_DOWN, c[6], c[7], 100);
        touch(editorView(), MotionEvent.ACTION_MOVE, c[6] + 30, c[7] + 30, 150);
        touch(editorView(), MotionEvent.ACTION_UP, c[6] + 30, c[7] + 30, 200);
        assertTrue(sticker.getMappedBound().width() > width * 1.5);

        c = sticker.getMappedCorners();
        // The first corner (indices 0 and 1) deletes the sticker.
        touch(editorView(), MotionEvent.ACTION_DOWN, c[0], c[1], 300);
        touch(editorView(), MotionEvent.ACTION_UP, c[0], c[1], 350);
        assertTrue(editorView().getStickers().isEmpty());
    }

    /** Records the configs that reach the renderer. */
    @Implements(ImageGLSurfaceView.class)
    public static class ShadowImageGLSurfaceView extends ShadowView {
        /**
         * Static so the test can read what the shadow saw. It is not cleared between tests, so the
         * checks read only the last entry.
         */
        static final List<String> configs = new ArrayList<>();

        @Implementation
        protected void setFilterWithConfig(String config) {
            configs.add(config);
        }
    }

    /**
     * The shadow replaces setFilterWithConfig, and instrumenting org.wysaid.view lets Robolectric
     * apply it to that library class.
     */
    @Test
    @Config(shadows = ShadowImageGLSurfaceView.class, instrumentedPackages = "org.wysaid.view")
    public void filterOverlayAndAdjustPanelsListTheirChoicesAndSaveKeepsTheResult() throws Exception {
        open();
        activity.onToolSelected(ToolType.FILTER);
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        waitFor(() -> filters.getAdapter() != null);
        // The list has one item for each config in FilterUtils.EFFECT_CONFIGS.
        assertEquals(FilterUtils.EFFECT_CONFIGS.length, filters.getAdapter().getItemCount());
        Screens.layout(activity);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.layout(activity);
        assertTrue(filters.findViewHolderForAdapterPosition(2).itemView.isSelected());
        // Picking a filter sets the intensity bar to 70 and sends that filter's config to the GL
        // view.
        assertEquals(70, ((SeekBar) activity.findViewById(R.id.overlayIntensity)).getProgress());
        assertEquals(FilterUtils.EFFECT_CONFIGS[2], ShadowImageGLSurfaceView.configs.get(ShadowImageGLSurfaceView.configs.size() - 1));
        Bitmap before = editorView().getCurrentBitmap();
        activity.findViewById(R.id.imgSaveFilter).performClick();
        // Saving installs a new bitmap object with the same width.
        waitFor(() -> editorView().getCurrentBitmap() != before);
        assertEquals(before.getWidth(), editorView().getCurrentBitmap().getWidth());

        activity.onToolSelected(ToolType.OVERLAY);
        RecyclerView overlays = activity.findViewById(R.id.rvOverlayView);
        waitFor(() -> overlays.getAdapter() != null);
        assertEquals(FilterUtils.OVERLAY_CONFIG.length, overlays.getAdapter().getItemCount());
        // Back closes the overlay panel without saving before the adjust panel opens.
        activity.onBackPressed();

        activity.onToolSelected(ToolType.ADJUST);
        AdjustAdapter adjust = (AdjustAdapter) ((RecyclerView) activity.findViewById(R.id.rvAdjustView)).getAdapter();
        // The defaults are brightness 0.00 and contrast 1.00. Setting the level bar to 100 makes
        // brightness 1.00, and the full config string goes to the renderer.
        assertTrue(adjust.getFilterConfig().startsWith("@adjust brightness 0.00 @adjust contrast 1.00"));
        ((SeekBar) activity.findViewById(R.id.adjustLevel)).setProgress(100);
        assertTrue(adjust.getFilterConfig().startsWith("@adjust brightness 1.00 "));
        assertEquals(adjust.getFilterConfig(), ShadowImageGLSurfaceView.configs.get(ShadowImageGLSurfaceView.configs.size() - 1));
    }

    @Test
    public void eachDialogToolsResultReplacesThePhoto() throws Exception {
        open();
        usePhoto(200, 100);
        // FIT turns the 200x100 photo into a 200x200 square, and the point (50,100) must land in
        // its red half.
        Bitmap fit = runTool(ToolType.FIT, "InstaDialog", dialog -> {
        });
        assertEquals(200, fit.getWidth());
        assertEquals(200, fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(50, 100));

        usePhoto(200, 100);
        // The splash preview bitmap is 320x160. The stroked band keeps its colour, while row 3
        // turns grey with equal R, G and B.
        Bitmap splash = runTool(ToolType.SPLASH, "SplashDialog", paintAcrossTheMiddle(320, 160));
        int middle = splash.getWidth() / 2;
        assertEquals(Color.RED, splash.getPixel(middle - 2, splash.getHeight() / 2));
        int grey = splash.getPixel(middle - 2, 3);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        usePhoto(200, 100);
        // Blur keeps the stroked band sharp, while away from it red and blue blend near the
        // boundary.
        Bitmap blur = runTool(ToolType.BLUR, "SplashDialog", paintAcrossTheMiddle(320, 160));
        assertEquals(Color.RED, blur.getPixel(blur.getWidth() / 2 - 1, blur.getHeight() / 2));
        assertTrue(mixed(blur.getPixel(blur.getWidth() / 2 - 1, 3)));

        usePhoto(200, 100);
        // Mosaic previews at the photo's own 200x100 size. Cells along the stroke mix the two
        // halves, while row 3 stays red.
        Bitmap mosaic = runTool(ToolType.MOSAIC, "MosaicDialog", paintAcrossTheMiddle(200, 100));
        assertTrue(mixed(mosaic.getPixel(99, 50)));
        assertEquals(Color.RED, mosaic.getPixel(99, 3));

        usePhoto(200, 100);
        // Beauty at full strength smooths across the colour edge, so (99,3) comes out mixed.
        Bitmap beauty = runTool(ToolType.BEAUTY, "BeautyDialog",
                dialog -> ((SeekBar) dialog.getView().findViewById(android.R.id.progress)).setProgress(100));
        assertTrue(mixed(beauty.getPixel(99, 3)));

        usePhoto(200, 100);
        Bitmap crop = runTool(ToolType.CROP, "CropDialogFragment",
                dialog -> ((LinearLayout) dialog.getView().findViewById(R.id.toolOptions)).getChildAt(1).performClick());
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        relayout();
        assertEquals(editorView().getWidth(), editorView().getHeight());

        // 9:16 dragged to the right edge of a 300x200 photo: the frame is 187.5 to 300.
        usePhoto(300, 200);
        crop = runTool(ToolType.CROP, "CropDialogFragment", dialog -> {
            ((LinearLayout) dialog.getView().findViewById(R.id.toolOptions)).getChildAt(5).performClick();
            stroke(((FrameLayout) dialog.getView().findViewById(R.id.toolPreview)).getChildAt(0), 10, 10, 1000, 10);
        });
        // At the full height of 200 a 9:16 frame is 112.5 px wide, stored as 112. Its left column
        // falls in the blue half.
        assertEquals(112, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
    }

    @Test
    public void doodleStrokesAreInTheImageTheEditorReopensWith() throws Exception {
        open();
        activity.onToolSelected(ToolType.DOODLE);
        // The doodle tool starts DoodleActivity rather than a dialog, and its intent is replayed
        // to build that activity.
        Intent doodleIntent = shadowOf(activity).getNextStartedActivity();
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, doodleIntent).setup().get();
        Screens.layout(doodle);
        ((RecyclerView) doodle.findViewById(R.id.rvDoodleColors)).findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.color).performClick();
        View paintView = ((FrameLayout) doodle.findViewById(R.id.doodleContainer)).getChildAt(0);
        float x = paintView.getWidth() / 2f, y = paintView.getHeight() / 2f;
        stroke(paintView, x - 40, y, x + 40, y);
        doodle.findViewById(R.id.textSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        Intent result = shadowOf(doodle).getResultIntent();
        // The result carries the drawn image's path in key_image_path. The stroke crosses the
        // centre, so (50,50) is painted while (50,5) stays transparent.
        Bitmap drawn = BitmapFactory.decodeFile(result.getStringExtra("key_image_path"));
        assertEquals(Color.parseColor("#2196F3"), drawn.getPixel(50, 50));
        assertEquals(0, Color.alpha(drawn.getPixel(50, 5)));

        // On a good result the editor starts a new copy of itself on the drawn image and finishes.
        shadowOf(activity).receiveResult(doodleIntent, Activity.RESULT_OK, result);
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(result.getStringExtra("key_image_path"), reopened.getStringExtra("Single_Image_Select"));
        assertTrue(activity.isFinishing());

        // A path to a file that does not exist makes DoodleActivity finish with RESULT_ERROR,
        // which the editor reports with an "error" toast.
        DoodleParams missing = new DoodleParams();
        missing.mImagePath = new File(app.getCacheDir(), "missing.png").getAbsolutePath();
        DoodleActivity failed = Robolectric.buildActivity(DoodleActivity.class, new Intent(app, DoodleActivity.class).putExtra("key_doodle_params", missing)).setup().get();
        assertEquals(DoodleActivity.RESULT_ERROR, shadowOf(failed).getResultCode());
        shadowOf(activity).receiveResult(doodleIntent, DoodleActivity.RESULT_ERROR, new Intent());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveMergesTheStickersIntoAFileThatTheSavedScreenShows() throws Exception {
        open();
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // activity.addSticker places a bitmap sticker, while the anonymous sticker below throws on
        // its first draw.
        activity.addSticker(red);
        // A sticker whose first capture fails: the save tries again, and 200 ms pass meanwhile.
        editorView().addSticker(new DrawableSticker(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))) {
            boolean failed;

            @Override
            public void draw(Canvas canvas) {
                if (!failed) {
                    failed = true;
                    throw new IllegalStateException("capture failed");
                }
                super.draw(canvas);
            }
        });
        activity.findViewById(R.id.btnSave).performClick();
        // Idling runs the delayed retry; waitFor then lets the save finish and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Merging bakes the stickers into the saved image and clears them from the view.
        assertTrue(editorView().getStickers().isEmpty());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra(AppConstant.SAVE_IMAGE_PATH));
        assertEquals(FileUtils.OUTPUT_DIRECTORY1, saved.getParentFile());
        Bitmap merged = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, merged.getWidth());
        // (50,50) lies under the red sticker, while (10,10) lies outside it and is not red.
        assertTrue(Color.red(merged.getPixel(50, 50)) > 200 && Color.blue(merged.getPixel(50, 50)) < 50);
        assertTrue(Color.red(merged.getPixel(10, 10)) < 50);
        assertTrue(activity.isFinishing());

        SavedPhotoActivity savedScreen = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
        // The saved screen shows the merged image at its full 100 px width.
        assertEquals(100, ((android.widget.ImageView) savedScreen.findViewById(R.id.imageSaved)).getDrawable().getIntrinsicWidth());
    }
}
