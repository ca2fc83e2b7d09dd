/*
 * Runs a single-photo editor: the image named by the launch intent is decoded off the main thread,
 * scaled, rotated and shown in the static PhotoEditorView, which the tools read from and write to.
 * A tap in the tool strip reaches onToolSelected, which records the open tool in currentMode and
 * either slides up a panel or prepares bitmaps in an AsyncTask before opening a dialog. Dialog
 * results come back through listener callbacks that call setImageSource. onBackPressed reads
 * currentMode to close the open panel or to offer a discard. Saving chains two tasks: stickers are
 * merged into the image first, then that image is written to a file.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters.EditingToolsAdapter;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters.FilterViewAdapter;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.adapters.StickerAdapter;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.AppConstant;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.AssetUtils;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.FileSaveUtils;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.FilterUtils;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.MediaScanner;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.SystemUtil;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs.BeautyDialog;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs.MosaicDialog;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.addtext.AddTextProperties;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.addtext.TextEditorDialogFragment;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.adjust.AdjustAdapter;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.adjust.AdjustListener;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.crop.CropDialogFragment;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle.DoodleActivity;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle.DoodleParams;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.insta.InstaDialog;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.splash.SplashDialog;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.BitmapStickerIcon;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.DrawableSticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.Sticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.TextSticker;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event.AlignHorizontallyEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event.DeleteIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event.EditTextIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event.FlipHorizontallyEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event.ZoomIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.interfaces.FilterListener;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor.OnSaveBitmap;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor.PhotoEditor;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor.PhotoEditorView;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views.RecyclerTabLayout;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views.ToolType;
import com.evvedor.magiceffect.R;
import com.evvedor.magiceffect.Utills.FileUtils;
import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.wysaid.nativePort.CGENativeLibrary;

public class EditImageActivity extends AppCompatActivity implements View.OnClickListener, StickerAdapter.OnClickStickerListener, CropDialogFragment.OnCropPhoto, InstaDialog.InstaSaveListener, SplashDialog.SplashDialogListener, BeautyDialog.OnBeautySave, MosaicDialog.MosaicDialogListener, EditingToolsAdapter.OnItemSelected, FilterListener, AdjustListener {
    /**
     * Static, so it can be reached through the class. Each onCreate replaces it in initViews, and
     * the tools, tasks and callbacks here read and write the image through it.
     */
    public static PhotoEditorView mPhotoEditorView;
    /**
     * Built with this activity as its OnItemSelected listener, so a tap on a tool reaches
     * onToolSelected.
     */
    private final EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this);
    /**
     * bitmap_height and bitmap_width are overwritten from the GL render viewport by updateLayout
     * and by ShowSplashDialog, which scales the splash and blur input to exactly this size.
     */
    public int bitmap_height;
    public int bitmap_width;
    /**
     * Text of the int extra rotateImage. It is "0" when the extra is absent, as after a doodle
     * restart, and is handed to SplashDialog unchanged.
     */
    String rotation;
    /**
     * Path of the image this activity was opened with; onCreate reads the same extra again when it
     * starts loading.
     */
    String selectedPath;
    private ImageView addNewText;
    /**
     * Which tool panel or dialog is open. onToolSelected sets it before acting, and the save and
     * result callbacks reset it to NONE. The discard dialog sets it to null, so onBackPressed does
     * nothing more while the activity finishes.
     */
    private ToolType currentMode = ToolType.NONE;
    private RecyclerView mRvTools;
    private RecyclerView mRvFilters;
    private RecyclerView mRvOverlays;
    private RecyclerView mRvAdjust;
    private LinearLayout wrapStickerList;
    private LinearLayout addNewSticker;
    private ConstraintLayout stickerLayout;
    private ConstraintLayout stickerLayoutMain;
    private ConstraintLayout filterLayout;
    private ConstraintLayout overlayLayout;
    private ConstraintLayout adjustLayout;
    /**
     * Both are replaced each time a text dialog opens, either for a new text sticker or for
     * editing a double-tapped one.
     */
    private TextEditorDialogFragment textEditorDialogFragment;
    private TextEditorDialogFragment.TextEditor textEditor;
    /**
     * Preview thumbnails, filled on a worker thread by LoadFilterBitmap and LoadOverlayBitmap and
     * shown through FilterViewAdapter. They are cleared when onBackPressed leaves the filter or
     * overlay tool.
     */
    private final List<Bitmap> lstBitmapWithFilter = new ArrayList<>();
    private final List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();
    private RelativeLayout wrapPhotoView;
    private RelativeLayout rlHeaderLayout;
    private SeekBar adjustSeekBar;
    private ImageView compareAdjust;
    private ImageView compareFilter;
    private ImageView compareOverlay;
    private RelativeLayout loadingView;
    private TextView edit;
    /**
     * Request code for DoodleActivity; onActivityResult tells it apart from the picker request
     * 123.
     */
    public static final int REQ_CODE_DOODLE = 101;
    /**
     * Titles are indexed by pager position and tab position. The order must match the case numbers
     * in instantiateItem and onBindViewHolder, and the length gives the page and tab counts.
     */
    private final String[] stickerTitles = {"Cat", "Cheek", "Diadem", "Emoji", "Eye", "Giddy", "Glasses", "Heard", "Muscle", "Other", "Tattoo", "Text", "Tie"};
    private TextView ivSaveImage;
    private SeekBar stickerAlpha;
    private SeekBar overlayIntensity;
    private SeekBar filterIntensity;
    private PhotoEditor mPhotoEditor;
    /**
     * Recreated on each ADJUST selection in onToolSelected, so the adjust grid starts again from
     * its first item. The seek bar listener always reads the current instance.
     */
    private AdjustAdapter mAdjustAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner request into banner_container is repeated each time
        // the user returns to the editor; txtNoSpace is passed along as the second view.
        AppManage.getInstance(this).show_BANNER(findViewById(R.id.banner_container), findViewById(R.id.txtNoSpace), AppManage.ADMOB_B1, AppManage.FACEBOOK_B1);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown, including during long
        // background tasks.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_editimage);

        AppManage.getInstance(this).preloadAds();

        // initViews must run first, because the lines below use mRvTools, the panels and
        // mPhotoEditorView, which it looks up and configures.
        initViews();
        // Native filter code asks this callback for images by name, and the callback decodes them
        // from the app's assets.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        mRvTools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvTools.setAdapter(mEditingToolsAdapter);


        mRvFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvFilters.setHasFixedSize(true);

        mRvOverlays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvOverlays.setHasFixedSize(true);

        // Adjust options are shown in a four-column grid, while filters and overlays scroll
        // horizontally.
        mRvAdjust.setLayoutManager(new GridLayoutManager(this, 4));
        mRvAdjust.setHasFixedSize(true);

        mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        mRvAdjust.setAdapter(mAdjustAdapter);

        // Wraps the same static view. Filter effects, adjust filters and the sticker merge in
        // SaveStickerAsBitmap all go through this object.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true).build(); // build photo editor sdk


        // slideDown moves a view down by its own height, which is zero before the first layout
        // pass. The panels are made transparent, then moved off-screen in a Runnable posted to the
        // main layout so that real heights are known. One second later they are made opaque again,
        // when they already sit below the visible area.
        adjustLayout.setAlpha(0.0f);
        filterLayout.setAlpha(0.0f);
        stickerLayout.setAlpha(0.0f);
        overlayLayout.setAlpha(0.0f);
        findViewById(R.id.llMainLayout).post(new Runnable() {
            public final void run() {
                slideDown(adjustLayout);
                slideDown(filterLayout);
                slideDown(stickerLayout);
                slideDown(overlayLayout);
            }
        });
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                adjustLayout.setAlpha(1.0f);
                filterLayout.setAlpha(1.0f);
                stickerLayout.setAlpha(1.0f);
                overlayLayout.setAlpha(1.0f);
            }
        }, 1000);

        // getExtras is not checked for null, so the launching intent must carry extras that
        // include Single_Image_Select, a file path. rotateImage is optional.
        Bundle mBundle = getIntent().getExtras();
        rotation = "" + mBundle.getInt("rotateImage");
        selectedPath = mBundle.getString("Single_Image_Select");
        // Decodes, scales and rotates the image off the main thread. The loading view stays up
        // until updateLayout has sized the editor.
        OnLoadBitmapFromUri onLoadBitmapFromUri = new OnLoadBitmapFromUri();
        onLoadBitmapFromUri.execute(mBundle.getString("Single_Image_Select"));
    }   // end of on Create


    private void initViews() {
        edit = findViewById(R.id.edit);
        wrapStickerList = findViewById(R.id.wrapStickerList);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // Hidden until updateLayout has fitted it to the loaded image; that same step hides the
        // loading view.
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        mRvOverlays = findViewById(R.id.rvOverlayView);
        mRvAdjust = findViewById(R.id.rvAdjustView);
        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        adjustLayout = findViewById(R.id.adjustLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerLayoutMain = findViewById(R.id.stickerLayoutMain);
        ViewPager viewPager = findViewById(R.id.sticker_viewPager);
        filterIntensity = findViewById(R.id.filterIntensity);
        overlayIntensity = findViewById(R.id.overlayIntensity);
        stickerAlpha = findViewById(R.id.stickerAlpha);
        // The alpha bar only appears while a sticker is added or selected, and hides again on
        // delete or on a touch outside.
        stickerAlpha.setVisibility(View.GONE);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        ivSaveImage = findViewById(R.id.btnSave);
        ivSaveImage.setVisibility(View.VISIBLE);
        rlHeaderLayout = findViewById(R.id.rlHeaderLayout);
        ivSaveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deselects the current sticker before the merge task runs.
                mPhotoEditorView.setHandlingSticker(null);
                // The file save reads getCurrentBitmap(), so the sticker flatten task starts it
                // once the merged image is in place.
                new SaveStickerAsBitmap().execute();
            }
        });
        // The three compare buttons share onCompareTouchListener and start hidden. Each is shown
        // only while its matching panel is open.
        compareAdjust = findViewById(R.id.compareAdjust);
        compareAdjust.setOnTouchListener(onCompareTouchListener);
        compareAdjust.setVisibility(View.GONE);
        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);
        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The raw progress becomes the sticker alpha. onStickerAdded and onStickerClicked load the
        // bar from getAlpha, so both sides use the same scale. With no current sticker, a move is
        // ignored.
        stickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker currentSticker = mPhotoEditorView.getCurrentSticker();
                if (currentSticker != null) {
                    currentSticker.setAlpha(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addNewSticker = findViewById(R.id.addNewSticker);
        addNewSticker.setVisibility(View.GONE);
        // Shown after a sticker is placed. A tap brings the sticker list back and hides this
        // button again.
        addNewSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addNewSticker.setVisibility(View.GONE);
                wrapStickerList.setVisibility(View.VISIBLE);
                slideUp(wrapStickerList);
            }
        });

        addNewText = findViewById(R.id.addNewText);
        addNewText.setVisibility(View.GONE);
        // Deselects any sticker before opening the text dialog for a new text sticker.
        addNewText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                mPhotoEditorView.setHandlingSticker(null);
                openTextFragment();
            }
        });


        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Normalises progress to 0..1 for the adjust option currently selected; with a max
                // of 100, progress 25 gives 0.25. onAdjustSelected moves the bar the other way.
                mAdjustAdapter.getCurrentAdjustModel().setIntensity(mPhotoEditor, ((float) progress) / seekBar.getMax(), true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Each sticker control is built twice: once as a shared stic_icon_bg background and once
        // as its glyph. Both use the same second argument, tag and event, so either layer triggers
        // the same action. ROTATE reuses the argument 3 and ZoomIconEvent of ZOOM, and EDIT shares
        // 1 with FLIP.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getResources().getDrawable(R.drawable.stic_close, null), 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon deleteIconbg = new BitmapStickerIcon(getResources().getDrawable(R.drawable.stic_icon_bg, null), 0, "REMOVE");
        deleteIconbg.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_scale),
                3, "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon zoomIconbg = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_icon_bg),
                3, "ZOOM");
        zoomIconbg.setIconEvent(new ZoomIconEvent());


        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_flip),
                1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon flipIconbg = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_icon_bg),
                1, "FLIP");
        flipIconbg.setIconEvent(new FlipHorizontallyEvent());


        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_stic_rotate), 3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon rotateIconbg = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_icon_bg), 3, "ROTATE");
        rotateIconbg.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_edit),
                1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());

        BitmapStickerIcon editIconbg = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_icon_bg),
                1, "EDIT");
        editIconbg.setIconEvent(new EditTextIconEvent());


        BitmapStickerIcon alignIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_center),
                2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());

        BitmapStickerIcon alignIconbg = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.stic_icon_bg),
                2, "ALIGN_HORIZONTALLY");
        alignIconbg.setIconEvent(new AlignHorizontallyEvent());

        // Every background is listed just before its glyph.
        mPhotoEditorView.setIcons(Arrays.asList(deleteIconbg, deleteIcon, zoomIconbg, zoomIcon, flipIconbg, flipIcon, editIconbg, editIcon, rotateIconbg, rotateIcon, alignIconbg, alignIcon));
        // Stickers start unlocked and constrained; the text and sticker tools unlock them again on
        // entry and exit.
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);
        mPhotoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onTouchDownForBeauty(float x, float y) {
            }

            public void onTouchDragForBeauty(float x, float y) {
            }

            public void onTouchUpForBeauty(float x, float y) {
            }

            public void onStickerFlipped(Sticker sticker) {
            }

            // Double-tapping a text sticker hides it and opens the text dialog filled with its
            // properties, so the old text is not seen behind the dialog. Other sticker kinds
            // ignore double taps.
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    sticker.setShow(false);
                    mPhotoEditorView.setHandlingSticker(null);

                    textEditorDialogFragment = TextEditorDialogFragment.show(EditImageActivity.this, ((TextSticker) sticker).getAddTextProperties());
                    textEditor = new TextEditorDialogFragment.TextEditor() {
                        public void onDone(AddTextProperties addTextProperties) {
                            // Removes the hidden original before adding the edited copy, so an
                            // edit replaces the sticker instead of adding a second one.
                            mPhotoEditorView.getStickers().remove(mPhotoEditorView.getLastHandlingSticker());
                            mPhotoEditorView.addSticker(new TextSticker(EditImageActivity.this, addTextProperties));
                        }

                        public void onBackButton() {
                            // Cancelling the edit shows the hidden sticker again, unchanged.
                            mPhotoEditorView.showLastHandlingSticker();
                        }
                    };


                    textEditorDialogFragment.setOnTextEditorListener(textEditor);

                }
            }

            // A new sticker shows the alpha bar and loads it with the sticker's own alpha.
            public void onStickerAdded(Sticker sticker) {
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            public void onStickerClicked(Sticker sticker) {
                // Only text stickers are recoloured red and passed to replace before the view
                // redraws. Every clicked sticker, of any kind, then drives the alpha bar.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    mPhotoEditorView.replace(sticker);
                    mPhotoEditorView.invalidate();
                }
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            public void onStickerDeleted(Sticker sticker) {
                stickerAlpha.setVisibility(View.GONE);
            }

            public void onStickerDragFinished(Sticker sticker) {
            }

            public void onStickerZoomFinished(Sticker sticker) {
            }

            public void onStickerTouchedDown(Sticker sticker) {
            }

            public void onStickerTouchOutside() {
                stickerAlpha.setVisibility(View.GONE);
            }
        });
        // Both intensity bars map 0..100 onto 0..1, so progress 70 gives 0.7. The filter and
        // overlay bars both call the same setFilterIntensity on the view.
        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPhotoEditorView.setFilterIntensity(progress / 100.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        overlayIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPhotoEditorView.setFilterIntensity(progress / 100.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // ViewPager raises an offscreen limit below 1 to 1, so neighbouring pages are still built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Indexes the titles by page, so a page count above the array length would throw.
                edit.setText(stickerTitles[position]);
            }
        });


        // Builds each sticker page on demand as a four-column grid. Its StickerAdapter is given
        // this activity, and addSticker places the chosen bitmap.
        viewPager.setAdapter(new PagerAdapter() {


            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object returned by instantiateItem is the inflated view itself, so a
                // plain equality check identifies it.
                return view.equals(object);
            }

            // Pages are detached when the pager drops them and are inflated anew when they return.
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without a parent and added to the container explicitly below, because
                // instantiateItem must add its page to the container itself.
                View page = LayoutInflater.from(getBaseContext()).inflate(R.layout.sticker_items, null, false);
                RecyclerView recyclerView = page.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                // Each case index must line up with the same index in stickerTitles and in the tab
                // icons. Case 12 is Tie, matching the last title.
                switch (position) {
                    case 0:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstCatFaces(), position, EditImageActivity.this));
                        break;


                    case 12:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstTies(), position, EditImageActivity.this));
                        break;


                    case 1:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstCkeeks(), position, EditImageActivity.this));
                        break;


                    case 4:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstEyes(), position, EditImageActivity.this));
                        break;


                    case 5:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstGiddy(), position, EditImageActivity.this));
                        break;


                    case 2:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstDiadems(), position, EditImageActivity.this));
                        break;


                    case 3:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstEmoji(), position, EditImageActivity.this));
                        break;

                    case 6:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstGlasses(), position, EditImageActivity.this));
                        break;


                    case 7:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstHeard(), position, EditImageActivity.this));
                        break;


                    case 8:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstMuscle(), position, EditImageActivity.this));
                        break;
                    case 9:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstOthers(), position, EditImageActivity.this));
                        break;


                    case 10:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstTatoos(), position, EditImageActivity.this));
                        break;


                    case 11:
                        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), AssetUtils.lstTexts(), position, EditImageActivity.this));
                        break;

                }
                container.addView(page);
                return page;
            }

            public int getCount() {
                // One page per title, as TopTabEditAdapter has one tab per title.
                return stickerTitles.length;
            }
        });
        // The tab strip drives the same pager, with one icon tab per title from TopTabEditAdapter.
        RecyclerTabLayout viewPagerTab = findViewById(R.id.recycler_tab_layout);
        viewPagerTab.setUpWithAdapter(new TopTabEditAdapter(viewPager, getApplicationContext()));
        viewPagerTab.setPositionThreshold(0.5f);
        // The header shows the generic title until a sticker tab is chosen; onBackPressed restores
        // it.
        edit.setText("Edit Image");

    }

    //set and show and hide loading view
    public void showLoading(boolean isShow) {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so each true call must be
        // matched by a false one. Most background tasks call true before their work and false
        // after it, and updateLayout makes the false call for image loads.
        if (isShow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    //CGENativeLibrary Callback
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        public Bitmap loadImage(String name, Object arg) {
            // Asset names come from the native side. A missing or unreadable asset gives null.
            try (InputStream asset = getAssets().open(name)) {
                return BitmapFactory.decodeStream(asset);
            } catch (IOException e) {
                return null;
            }
        }

        public void loadImageOK(Bitmap bitmap, Object arg) {
            // Recycles each bitmap this callback loaded once loading is reported OK, so a bitmap
            // returned by loadImage must not be kept anywhere else.
            bitmap.recycle();
        }
    };


    /**
     * Only forwards to the superclass; no permission result is handled here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onClick(View view) {

        // The close buttons of the three panels undo the change through onBackPressed, which reads
        // currentMode. The save buttons bake the GL preview into the image with
        // SaveFilterAsBitmap. They close the panel at once without waiting for that task, and
        // return currentMode to NONE.
        switch (view.getId()) {
            case R.id.imgCloseAdjust:
            case R.id.imgCloseFilter:
            case R.id.imgCloseOverlay:
                ivSaveImage.setVisibility(View.VISIBLE);
                slideDownSaveView();
                onBackPressed();
                break;

            case R.id.imgSaveAdjust:
                new SaveFilterAsBitmap().execute();
                compareAdjust.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveFilter:
                new SaveFilterAsBitmap().execute();
                compareFilter.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveOverlay:
                new SaveFilterAsBitmap().execute();
                slideDown(overlayLayout);
                slideUp(mRvTools);
                compareOverlay.setVisibility(View.GONE);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
        }
    }

    public void onFilterSelected(String filtername) {
        // Applies the chosen effect to the preview and resets the filter bar to 100 and the
        // overlay bar to 70. A SeekBar notifies its listener only when the value changes, so in
        // overlay mode the 0.7 intensity is also set on the GL surface directly.
        mPhotoEditor.setFilterEffect(filtername);
        filterIntensity.setProgress(100);
        overlayIntensity.setProgress(70);
        if (currentMode == ToolType.OVERLAY) {
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        }
    }

    public void openTextFragment() {
        // A fresh dialog and listener are made on every call. Done adds a new text sticker.
        // Backing out with no stickers at all leaves the text tool through onBackPressed.
        textEditorDialogFragment = TextEditorDialogFragment.show(this);
        textEditor = new TextEditorDialogFragment.TextEditor() {
            public void onDone(AddTextProperties addTextProperties) {
                mPhotoEditorView.addSticker(new TextSticker(getApplicationContext(), addTextProperties));
            }

            public void onBackButton() {
                List<Sticker> stickers = mPhotoEditorView.getStickers();
                if (stickers.isEmpty()) {
                    onBackPressed();
                }
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);

    }

    //Subscribe to menu item click event ,return type : void
    public void onToolSelected(ToolType toolType) {
        // currentMode is set before the switch, so onBackPressed and onFilterSelected already see
        // the new tool.
        currentMode = toolType;
        switch (toolType) {
            case TEXT:
                mPhotoEditorView.setHandlingSticker(null);
                mPhotoEditorView.setLocked(false);
                openTextFragment();
                slideDown(mRvTools);
                addNewText.setVisibility(View.VISIBLE);
                break;
            case ADJUST:
                // A new adapter with selection 0 makes each adjust session start from the first
                // option. That option's filter config is applied to the preview before the panel
                // slides up.
                slideUpSaveView();
                compareAdjust.setVisibility(View.VISIBLE);
                mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
                mRvAdjust.setAdapter(mAdjustAdapter);
                mAdjustAdapter.setSelectedAdjust(0);
                mPhotoEditor.setAdjustFilter(mAdjustAdapter.getFilterConfig());
                slideUp(adjustLayout);
                slideDown(mRvTools);
                break;

            case FILTER:
                slideUpSaveView();
                // The filter panel is shown only in LoadFilterBitmap's onPostExecute, after the
                // preview thumbnails exist. OVERLAY works the same way.
                new LoadFilterBitmap().execute();
                break;
            case STICKER:
                mPhotoEditorView.setLocked(false);
                slideUpSaveView();
                slideDown(mRvTools);
                wrapStickerList.setVisibility(View.VISIBLE);
                slideUp(stickerLayout);
                break;

            case OVERLAY:
                slideUpSaveView();
                new LoadOverlayBitmap().execute();
                break;
            case FIT:
                // FIT, SPLASH, BLUR and MOSAIC prepare their bitmaps in the background and then
                // open a dialog. The dialog's listener callback later sets the new image and
                // returns currentMode to NONE.
                new ShowInstaDialog().execute();
                break;
            case SPLASH:
                new ShowSplashDialog(true).execute();
                break;
            case BLUR:
                new ShowSplashDialog(false).execute();
                break;
            case MOSAIC:
                new ShowMosaicDialog().execute();
                break;
            case CROP:
                // Crop and beauty open with the current bitmap right away. Their results arrive in
                // finishCrop and onBeautySave.
                CropDialogFragment.show(this, this, mPhotoEditorView.getCurrentBitmap());
                break;
            case BEAUTY:
                BeautyDialog.show(this, mPhotoEditorView.getCurrentBitmap(), this);
                break;
            case DOODLE:
                // The doodle editor works on a PNG copy in the cache dir and answers in
                // onActivityResult under REQ_CODE_DOODLE.
                DoodleParams doodleParams = new DoodleParams();
                doodleParams.mIsFullScreen = true;
                doodleParams.mImagePath = tempSaveDoodle(mPhotoEditorView.getCurrentBitmap(), "temp_doodle");
                doodleParams.mPaintUnitSize = 6;
                doodleParams.mPaintColor = Color.RED;
                doodleParams.mSupportScaleItem = true;

                Intent intent = new Intent(this, DoodleActivity.class);
                intent.putExtra("key_doodle_params", doodleParams);
                startActivityForResult(intent, REQ_CODE_DOODLE);
                break;

            default:
                break;
        }
        // Runs after every case, so no sticker stays selected whatever tool is chosen.
        mPhotoEditorView.setHandlingSticker(null);

    }

    /**
     * Writes the bitmap as a lossless PNG named filename.png in the cache dir, replacing any
     * earlier file of that name, and returns its absolute path. For "temp_doodle" that path is the
     * cache dir plus temp_doodle.png. A write error is only printed, and the path is still
     * returned.
     */
    private String tempSaveDoodle(Bitmap sourceBitmap, String filename) {

        String file_path = getCacheDir().toString();
        File photoFile = new File(file_path, filename + ".png");
        if (photoFile.exists()) {
            photoFile.delete();

            photoFile = new File(file_path, filename + ".png");
        }

        try {
            OutputStream out = new FileOutputStream(photoFile);
            sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoFile.getAbsolutePath();
    }

    /**
     * Animates translationY from the view's current height to 0, bringing the view up into place
     * with the default ObjectAnimator duration. If the view has not been laid out yet, the height
     * is 0 and nothing moves.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f).start();
    }

    /**
     * Only hides the save button while a tool panel is open. slideDownSaveView shows it again
     * together with the header.
     */
    public void slideUpSaveView() {
        ivSaveImage.setVisibility(View.GONE);
    }

    public void slideDownSaveView() {
        rlHeaderLayout.setVisibility(View.VISIBLE);
        ivSaveImage.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of slideUp: moves the view down by its own height, out of its slot, while leaving it
     * visible.
     */
    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight()).start();
    }

    //Handle back button and exit from activity
    public void onBackPressed() {
        // An open sticker pager is handled first; back only closes the pager and does not leave
        // the sticker tool.
        if (stickerLayoutMain.getVisibility() == View.VISIBLE) {
            edit.setText("Edit Image");
            stickerLayoutMain.setVisibility(View.GONE);
            ivSaveImage.setVisibility(View.VISIBLE);
        } else if (currentMode != null) {
            try {
                switch (currentMode) {

                    case TEXT:
                        addNewText.setVisibility(View.GONE);
                        mPhotoEditorView.setHandlingSticker(null);
                        mPhotoEditorView.setLocked(false);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        break;

                    case ADJUST:
                        // Clearing the effect drops the unsaved adjust preview; only imgSaveAdjust
                        // keeps it.
                        mPhotoEditor.setFilterEffect("");
                        compareAdjust.setVisibility(View.GONE);
                        slideDown(adjustLayout);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        break;
                    case FILTER:
                        slideDown(filterLayout);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        mPhotoEditor.setFilterEffect("");
                        compareFilter.setVisibility(View.GONE);
                        // The thumbnails are dropped and the adapter is notified, so the list
                        // stays empty until LoadFilterBitmap runs again.
                        lstBitmapWithFilter.clear();
                        if (mRvFilters.getAdapter() != null) {
                            mRvFilters.getAdapter().notifyDataSetChanged();
                        }
                        currentMode = ToolType.NONE;
                        break;

                    case STICKER:
                        // With stickers placed, back works in two steps: the first hides the
                        // sticker list and shows addNewSticker, and the second closes the sticker
                        // panel. With no stickers, one back press closes it.
                        if (mPhotoEditorView.getStickers().size() > 0) {
                            if (addNewSticker.getVisibility() == View.VISIBLE) {
                                mPhotoEditorView.setHandlingSticker(null);
                                mPhotoEditorView.setLocked(false);
                                edit.setText("Edit Image");
                                addNewSticker.setVisibility(View.GONE);
                                ivSaveImage.setVisibility(View.VISIBLE);
                                slideDown(stickerLayout);
                                mPhotoEditorView.setHandlingSticker(null);
                                slideUp(mRvTools);
                                currentMode = ToolType.NONE;
                            } else {
                                wrapStickerList.setVisibility(View.GONE);
                                addNewSticker.setVisibility(View.VISIBLE);
                                ivSaveImage.setVisibility(View.GONE);
                            }

                        } else {
                            slideDown(stickerLayout);
                            edit.setText("Edit Image");
                            addNewSticker.setVisibility(View.GONE);
                            ivSaveImage.setVisibility(View.VISIBLE);
                            mPhotoEditorView.setHandlingSticker(null);
                            mPhotoEditorView.setLocked(false);
                            slideUp(mRvTools);
                            currentMode = ToolType.NONE;
                        }
                        // Runs after either branch, so the header and save button are visible
                        // after every sticker back press.
                        slideDownSaveView();
                        mPhotoEditorView.setLocked(false);
                        break;
                    case OVERLAY:
                        mPhotoEditor.setFilterEffect("");
                        compareOverlay.setVisibility(View.GONE);
                        lstBitmapWithOverlay.clear();
                        slideUp(mRvTools);
                        slideDown(overlayLayout);
                        slideDownSaveView();
                        // requireNonNull throws if no overlay adapter exists yet; the catch below
                        // prints the exception.
                        Objects.requireNonNull(mRvOverlays.getAdapter()).notifyDataSetChanged();
                        currentMode = ToolType.NONE;
                        break;
                    case FIT:
                    case SPLASH:
                    case BLUR:
                    case MOSAIC:
                    case CROP:
                    case BEAUTY:
                    case DOODLE:
                    case NONE:
                        // Tools that open dialogs have no panel to close here. Back in these
                        // modes, and in NONE, asks whether to discard the edit and leave.
                        showDiscardDialog();
                        break;
                    default:
                        // Any other ToolType falls through to the normal back behaviour.
                        super.onBackPressed();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //get discard dialog
    private void showDiscardDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.dialog_discard_title).setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Setting the mode to null makes further back presses do nothing while finish
                // takes effect.
                currentMode = null;
                finish();
                // Then empties TEMP_CROP_DIRECTORY2 one level deep. listFiles gives null if the
                // path is not a readable directory, and the loop is then skipped.
                File file = FileUtils.TEMP_CROP_DIRECTORY2;
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public View.OnTouchListener onCompareTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            // While the compare button is held, the GL surface is fully transparent so the
            // unedited view shows. On release or cancel it is restored.
            // Every other action, such as a move, is consumed so the gesture stays with this
            // button.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                mPhotoEditorView.getGLSurfaceView().setAlpha(1.0f);
                return false;
            }
            mPhotoEditorView.getGLSurfaceView().setAlpha(0.0f);
            return true;
        }
    };

    public void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel) {
        // Moves the bar to the option's stored intensity; for example, 0.5 on a max of 100 gives
        // 50. If that changes the value, the bar listener applies it to the current adjust option.
        adjustSeekBar.setProgress((int) (adjustModel.slierIntensity * adjustSeekBar.getMax()));
    }

    public void addSticker(Bitmap bitmap) {
        // Called with the bitmap chosen in the sticker pager. The pager closes and the bitmap
        // becomes a DrawableSticker. addNewSticker then replaces the list, so the next back press
        // leaves the sticker tool.
        stickerLayoutMain.setVisibility(View.GONE);
        mPhotoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        stickerAlpha.setVisibility(View.VISIBLE);
        wrapStickerList.setVisibility(View.GONE);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    public void finishCrop(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        // updateLayout refits the editor, since a crop can change the aspect ratio; the fit result
        // below does the same.
        updateLayout();
    }

    public void instaSavedBitmap(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        updateLayout();
    }

    public void onSaveSplash(Bitmap bitmap) {
        // Splash, mosaic and beauty results replace the image without calling updateLayout, so the
        // editor keeps its current size.
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    public void onSaveMosaic(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    public void onBeautySave(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    //On Activity Result
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 is the picker result. Cancelling the pick closes the editor.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream input = getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    // Scales the image so neither side exceeds 1280 px, keeping the aspect ratio.
                    // A 4000 x 3000 image gives max 3.125 and becomes 1280 x 960, while a 1000 x
                    // 800 image gives 0.78 and is kept as is.
                    float max = Math.max(width / 1280.0f, height / 1280.0f);
                    if (max > 1.0f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / max), (int) (height / max), false);
                    }
                    // The decode has read the first stream to its end, so EXIF is read from a new one.
                    int orientation;
                    try (InputStream exifStream = getContentResolver().openInputStream(data.getData())) {
                        orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }
                    Bitmap rotateBitmap = SystemUtil.rotateBitmap(bitmap, orientation);
                    // The source bitmap is recycled only when rotateBitmap returned a different
                    // object, so an unrotated image is not freed.
                    if (rotateBitmap != bitmap) {
                        bitmap.recycle();
                    }

                    mPhotoEditorView.setImageSource(rotateBitmap);

                    // updateLayout refits the view and hides the loading view.
                    updateLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        }

        if (requestCode == REQ_CODE_DOODLE) {
            // A missing result intent is ignored, whatever the result code.
            if (data == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra("key_image_path");

                // The edited image is loaded by restarting this activity with the new path and
                // finishing the old one. rotateImage is not passed, so rotation becomes "0".
                Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                intent.putExtra("Single_Image_Select", imagePath);
                startActivity(intent);
                finish();
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Fits the editor view into wrapPhotoView 300 ms later, using the GL render viewport size read
     * at that moment. At full screen width the image would be screenWidth * h / w tall. With a
     * 1080-wide screen and a 1280 x 960 viewport that is 810, which fits a 1500-tall wrap, so the
     * view takes full width and wraps its height. A 960 x 1280 viewport would need 1440; in a
     * 1200-tall wrap the view becomes 1200 * 960 / 1280 = 900 wide and full height.
     */
    public void updateLayout() {
        mPhotoEditorView.postDelayed(new Runnable() {
            public void run() {
                try {
                    Display defaultDisplay = getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    int point_width = point.x;
                    int wrapLayout_height = wrapPhotoView.getHeight();
                    float texture_height = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                    float texture_width = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                    bitmap_width = (int) texture_width;
                    bitmap_height = (int) texture_height;
                    int screen_height = (int) (point_width * texture_height / texture_width);
                    if (screen_height <= wrapLayout_height) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPhotoEditorView.setLayoutParams(layoutParams);
                        mPhotoEditorView.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (wrapLayout_height * texture_width / texture_height), RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mPhotoEditorView.setLayoutParams(layoutParams);
                        mPhotoEditorView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after an exception, so the loading view and the touch block end here
                // in every case.
                showLoading(false);
            }
        }, 300);
    }

    /**
     * Tab strip adapter for the sticker pager: one icon tab per title, with the tab at the
     * indicator position highlighted.
     */
    public class TopTabEditAdapter extends RecyclerTabLayout.Adapter<TopTabEditAdapter.ViewHolder> {
        private final Context context;

        public TopTabEditAdapter(ViewPager viewPager, Context context) {
            super(viewPager);
            this.context = context;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
        }

        public int getItemCount() {
            // Equals the pager's page count so that every tab maps to a page.
            return stickerTitles.length;
        }

        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            switch (position) {
                case 0:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.cat));
                    break;
                case 1:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.cheek));
                    break;
                case 2:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.diadem));
                    break;
                case 3:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.emoij));
                    break;
                case 4:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.eye));
                    break;
                case 5:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.giddy));
                    break;
                case 6:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.glasses));
                    break;
                case 7:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.heard));
                    break;
                case 8:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.muscle));
                    break;
                case 9:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.other));
                    break;
                case 10:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.tatoo));
                    break;
                case 11:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.text));
                    break;
                case 12:
                    viewHolder.imageView.setImageDrawable(this.context.getDrawable(R.drawable.tie));
                    break;
            }
            // Selected state is recomputed on each bind, which is why the click handler calls
            // notifyDataSetChanged.
            viewHolder.imageView.setSelected(position == getCurrentIndicatorPosition());

            viewHolder.frame_main.setOnClickListener(new View.OnClickListener() {

                // A tap opens the sticker pager on that tab's page, hides the save button and
                // shows the category title; onBackPressed reverses this.
                public void onClick(View view) {
                    stickerLayoutMain.setVisibility(View.VISIBLE);
                    ivSaveImage.setVisibility(View.GONE);
                    edit.setText(stickerTitles[position]);
                    getViewPager().setCurrentItem(position);
                    notifyDataSetChanged();
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            FrameLayout frame_main;

            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.image);
                frame_main = view.findViewById(R.id.frame_main);

            }
        }
    }


    /**
     * Loads the image at a file path off the main thread. It decodes the file, scales it to at
     * most 1280 px on the long side and rotates it by the file's EXIF orientation. Any error gives
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {

        public void onPreExecute() {
            showLoading(true);
        }

        public Bitmap doInBackground(String... paths) {
            try {
                Uri uri = Uri.fromFile(new File(paths[0]));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float max = Math.max(width / 1280.0f, height / 1280.0f);
                if (max > 1.0f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / max), (int) (height / max), false);
                }
                // EXIF is read from the same path. rotateBitmap receives the orientation code, or
                // the normal orientation when the tag is absent.
                Bitmap rotateBitmap = SystemUtil.rotateBitmap(bitmap, new ExifInterface(paths[0]).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                if (rotateBitmap != bitmap) {
                    bitmap.recycle();
                }
                return rotateBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Hands the result, null included, to the view. updateLayout then fits the view and hides
         * the loading view.
         */
        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
        }
    }

    /**
     * Builds filter preview thumbnails in the background, then installs the adapter and slides the
     * filter panel up.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {

        public void onPreExecute() {
            showLoading(true);
        }

        public Void doInBackground(Void... voids) {
            lstBitmapWithFilter.clear();
            // Previews are computed from a 100 x 100 thumbnail, scaled and centre-cropped from the
            // current image, so the work does not grow with the photo size.
            lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        public void onPostExecute(Void result) {
            // The adapter receives the thumbnails, the EFFECT_CONFIGS list and this activity,
            // which implements FilterListener with onFilterSelected.
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, EditImageActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            slideDown(mRvTools);
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * Same flow as LoadFilterBitmap, but for overlays. It ends with the overlay bar at 100 rather
     * than the 70 that onFilterSelected sets.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadOverlayBitmap extends AsyncTask<Void, Void, Void> {

        public void onPreExecute() {
            showLoading(true);
        }

        public Void doInBackground(Void... voids) {
            lstBitmapWithOverlay.clear();
            lstBitmapWithOverlay.addAll(FilterUtils.getLstBitmapWithOverlay(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));

            return null;
        }

        public void onPostExecute(Void result) {
            mRvOverlays.setAdapter(new FilterViewAdapter(lstBitmapWithOverlay, EditImageActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)));
            slideDown(mRvTools);
            slideUp(overlayLayout);
            compareOverlay.setVisibility(View.VISIBLE);
            overlayIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * Captures what the GL surface currently renders, effect included, and makes it the new image
     * source.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {

        public void onPreExecute() {
            showLoading(true);
        }

        public Bitmap doInBackground(Void... voids) {
            // A one-element array lets the callback hand the bitmap to this thread, since an
            // anonymous class can only use effectively final locals. The wait polls every 100 ms
            // and ends only once onBitmapReady has stored a non-null bitmap.
            final Bitmap[] bitmapArr = new Bitmap[1];
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(new OnSaveBitmap() {

                public void onBitmapReady(Bitmap bitmap) {
                    bitmapArr[0] = bitmap;
                }
            });
            while (bitmapArr[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bitmapArr[0];
        }

        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            // The effect is cleared after the capture becomes the source, so it is not applied a
            // second time on top of the baked image.
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
        }
    }

    /**
     * First step of saving: merges the stickers into the image, then hands over to
     * SaveBitmapAsFile.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveStickerAsBitmap extends AsyncTask<Void, Void, Bitmap> {

        public void onPreExecute() {
            // The GL surface stays transparent from here until onPostExecute sets its alpha back
            // to 1.
            mPhotoEditorView.getGLSurfaceView().setAlpha(0.0f);
        }

        public Bitmap doInBackground(Void... voids) {
            final Bitmap[] bitmapArr = {null};
            // Retries the capture until a bitmap arrives. onFailure leaves the slot null and ends
            // the wait, so a failed attempt calls saveStickerAsBitmap again 100 ms later instead
            // of returning null to onPostExecute.
            while (bitmapArr[0] == null) {
                try {
                    // A fresh flag is made for each attempt, so one failure does not end later
                    // attempts.
                    final boolean[] failed = {false};
                    mPhotoEditor.saveStickerAsBitmap(new OnSaveBitmap() {

                        public void onFailure(Exception exc) {
                            failed[0] = true;
                        }

                        public void onBitmapReady(Bitmap bitmap) {
                            bitmapArr[0] = bitmap;
                        }
                    });
                    // Blocks this worker thread, polling every 100 ms, until onBitmapReady fills
                    // the slot or onFailure ends the attempt.
                    while (bitmapArr[0] == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (failed[0]) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmapArr[0];
        }

        public void onPostExecute(Bitmap bitmap) {
            mPhotoEditorView.setImageSource(bitmap);
            // Clearing the sticker list after the merge keeps the stickers from being drawn again
            // over the merged image.
            mPhotoEditorView.getStickers().clear();
            mPhotoEditorView.getGLSurfaceView().setAlpha(1.0f);
            updateLayout();
            new SaveBitmapAsFile().execute();
        }
    }

    /**
     * Second step of saving: writes the current image to a file and opens SavedPhotoActivity with
     * its path.
     */
    public class SaveBitmapAsFile extends AsyncTask<Void, String, String> {
        SaveBitmapAsFile() {
        }

        public void onPreExecute() {
            showLoading(true);
        }

        public String doInBackground(Void... voids) {
            // A null file from FileSaveUtils makes getAbsolutePath throw inside the try. Like a
            // scan error, that returns null and leads to the error toast.
            File saveImagePath = FileSaveUtils.saveBitmapAsFileEditImage(mPhotoEditorView.getCurrentBitmap(), getApplicationContext());
            try {
                // Asks the media scanner to index the new file so it shows up in media queries.
                // MediaScanner.INSTANCE receives the completion callback.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{saveImagePath.getAbsolutePath()}, null, MediaScanner.INSTANCE);
                return saveImagePath.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }

        public void onPostExecute(String path) {
            showLoading(false);
            if (path == null) {
                Toast.makeText(getApplicationContext(), "Something went wrong !", Toast.LENGTH_SHORT).show();
            } else {
                // The result screen starts from AppManage's completion callback after its
                // interstitial step, with type "edit", and this editor then finishes.
                AppManage.getInstance(EditImageActivity.this).show_INTERSTIAL(() -> {
                    Intent mActIntent = new Intent(EditImageActivity.this, SavedPhotoActivity.class);
                    mActIntent.putExtra(AppConstant.SAVE_IMAGE_PATH, path);
                    mActIntent.putExtra("type", "edit");
                    startActivity(mActIntent);
                    finish();
                }, AppManage.app_innerClickCntSwAd);
            }
        }
    }

    /**
     * Prepares the two inputs SplashDialog needs: the image at the GL viewport size, plus either a
     * black-and-white copy for splash or a copy blurred with 3.0f for blur.
     */
    @SuppressLint("StaticFieldLeak")
    class ShowSplashDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        boolean isSplash;

        public ShowSplashDialog(boolean isSplash) {
            this.isSplash = isSplash;
        }

        public void onPreExecute() {
            showLoading(true);
        }

        public List<Bitmap> doInBackground(Void... voids) {
            float texture_height = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
            float texture_width = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
            bitmap_width = (int) texture_width;
            bitmap_height = (int) texture_height;
            // Scales the image to the viewport size, so a 1280 x 960 image shown in a 1080 x 810
            // viewport becomes 1080 x 810. The dialog then works at the displayed resolution, and
            // the size is also stored in bitmap_width and bitmap_height.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mPhotoEditorView.getCurrentBitmap(), bitmap_width, bitmap_height, false);
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(scaledBitmap);
            if (isSplash) {
                bitmaps.add(FilterUtils.getBlackAndWhiteImageFromBitmap(scaledBitmap));
            } else {
                bitmaps.add(FilterUtils.getBlurImageFromBitmap(scaledBitmap, 3.0f));
            }
            return bitmaps;
        }

        public void onPostExecute(List<Bitmap> list) {
            if (isSplash) {
                // Splash passes the black-and-white copy as the fourth argument with a null third.
                // Blur passes the blurred copy third with a null fourth.
                SplashDialog.show(EditImageActivity.this, list.get(0), null, list.get(1), EditImageActivity.this, true, rotation);
            } else {
                SplashDialog.show(EditImageActivity.this, list.get(0), list.get(1), null, EditImageActivity.this, false, rotation);
            }
            showLoading(false);
        }
    }

    /**
     * Gives MosaicDialog a copy of the current image and a version blurred with 8.0f, both at full
     * size.
     */
    @SuppressLint("StaticFieldLeak")
    class ShowMosaicDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {

        public void onPreExecute() {
            showLoading(true);
        }

        public List<Bitmap> doInBackground(Void... voids) {
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(FilterUtils.cloneBitmap(mPhotoEditorView.getCurrentBitmap()));
            bitmaps.add(FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 8.0f));
            return bitmaps;
        }

        public void onPostExecute(List<Bitmap> list) {
            showLoading(false);
            MosaicDialog.show(EditImageActivity.this, list.get(0), list.get(1), EditImageActivity.this);
        }
    }

    /**
     * Gives InstaDialog the current image and a version blurred with 5.0f. The current bitmap is
     * read again on the main thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class ShowInstaDialog extends AsyncTask<Void, Bitmap, Bitmap> {

        public void onPreExecute() {
            showLoading(true);
        }

        public Bitmap doInBackground(Void... voids) {
            return FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 5.0f);
        }

        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            InstaDialog.show(EditImageActivity.this, EditImageActivity.this, mPhotoEditorView.getCurrentBitmap(), bitmap);
        }
    }
}
