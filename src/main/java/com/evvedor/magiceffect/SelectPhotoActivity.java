/*
 * Lets the user pick between 2 and 15 device images, grouped by parent folder, and then copies
 * them into a temporary folder. A MediaStore cursor loader fills folderData in onLoadFinished.
 * AlbumListAdapter shows one cell per folder. Tapping a folder swaps to a GridView backed by
 * CustomImageAdepter, which reads the folder at selectedPosition. Tapping an image appends its
 * path to the static lists Utils.sourceImages and Utils.sourceImagesWithEditedImgs, which
 * MyRecycleViewAdepter shows as a strip. The next card runs next(), which copies the second list
 * into files, media-scans them and sets RESULT_OK once the AppManage interstitial callback runs.
 */
package com.evvedor.magiceffect;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvedor.magiceffect.Model.FolderData;
import com.evvedor.magiceffect.Model.ImageData;
import com.evvedor.magiceffect.Utills.FileUtils;
import com.evvedor.magiceffect.Utills.Utils;
import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the loader callbacks so that loader 0, started in onCreate, delivers its cursor to
 * onLoadFinished.
 */
public class SelectPhotoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private CardView cardNext;
    /**
     * Set to the instance in each onCreate, so it holds the most recently created instance.
     */
    public static Activity activity;
    private ImageView imageBack;
    private TextView textTitle, textCount;
    private RecyclerView recyclerGalleryFolder, recyclerSelectedImages;
    private GridView gridImages;
    private ProgressBar progressBar;
    private MyRecycleViewAdepter myRecycleviewAdepter;

    /**
     * Each FolderData holds one parent directory's absolute path and its images. onLoadFinished
     * replaces the whole list, and both adapters index into it.
     */
    private ArrayList<FolderData> folderData = new ArrayList<>();
    private CustomImageAdepter customImageAdepter;
    /**
     * The folder index the image grid shows. Both the CustomImageAdepter constructor and a folder
     * tap write it.
     */
    private int selectedPosition = 0;
    /**
     * Pads counts to two digits: 3 becomes "03", 15 stays "15", and 120 stays "120".
     */
    private DecimalFormat formatter;
    private AlbumListAdapter albumlistadapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select_photo);
        activity=this;
        cardNext = findViewById(R.id.cardNext);
        imageBack = findViewById(R.id.imageBack);
        textTitle = findViewById(R.id.textTitle);
        recyclerGalleryFolder = findViewById(R.id.recyclerGalleryFolder);
        gridImages = findViewById(R.id.gridImages);
        recyclerSelectedImages = findViewById(R.id.recyclerSelectedImages);
        progressBar = findViewById(R.id.progressBar);
        textCount = findViewById(R.id.textCount);

        formatter = new DecimalFormat("00");
        // The selection lists are static, so this count reflects any entries already in them when
        // the screen opens.
        textCount.setText(formatter.format(Utils.sourceImages.size()));

        // The cursor arrives later in onLoadFinished. Until then folderData is empty and both
        // folder and image views show nothing.
        getLoaderManager().initLoader(0, null, SelectPhotoActivity.this);

        recyclerSelectedImages.setLayoutManager(new LinearLayoutManager(SelectPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
        myRecycleviewAdepter = new MyRecycleViewAdepter();
        recyclerSelectedImages.setAdapter(myRecycleviewAdepter);

        recyclerGalleryFolder.setLayoutManager(new GridLayoutManager(SelectPhotoActivity.this, 3));
        albumlistadapter = new AlbumListAdapter();
        recyclerGalleryFolder.setAdapter(albumlistadapter);

        imageBack.setOnClickListener(view -> onBackPressed());
        cardNext.setOnClickListener(view -> {
            // One photo shows the first toast and 16 the second. Any count from 2 to 15 hides the
            // card, which blocks repeat taps, and runs next() on the main thread 50 ms after this
            // handler returns.
            if (Utils.sourceImages.size() < 2) {
                Toast.makeText(SelectPhotoActivity.this, "Select at least 2 Photos.", Toast.LENGTH_SHORT).show();
            } else if (Utils.sourceImages.size() > 15) {
                Toast.makeText(SelectPhotoActivity.this, "Max 15 Photos can be Selected.", Toast.LENGTH_SHORT).show();
            } else {
                cardNext.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        next();
                    }
                }, 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the banner container and the no-space text view to AppManage along with its two
        // banner constants.
        AppManage.getInstance(SelectPhotoActivity.this).show_BANNER(findViewById(R.id.banner_container), findViewById(R.id.txtNoSpace), AppManage.ADMOB_B1, AppManage.FACEBOOK_B1);

        // The grid adapter stays null until the first load finishes. Refreshing here lets check
        // marks, the strip and the count follow the static lists if they changed while the screen
        // was away.
        if (customImageAdepter != null) {
            customImageAdepter.notifyDataSetChanged();
        }
        if (myRecycleviewAdepter != null) {
            myRecycleviewAdepter.notifyDataSetChanged();
        }
        if (textCount != null) {
            textCount.setText(formatter.format(Utils.sourceImages.size()));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns. Sorting by date_added DESC puts each folder's
        // images newest first, and orders folders by when their newest image was added.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // A redelivery keeps the grid on the folder it shows, wherever that folder now stands.
        String shownFolder = selectedPosition < folderData.size() ? folderData.get(selectedPosition).getFolderName() : null;
        int shownPosition = 0;
        folderData = new ArrayList<>();
        // DATA holds the image's file path, which is used both as the image key and to derive its
        // folder.
        int column_Index_Data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int position = 0;
        boolean containsFolder = false;

        while (cursor.moveToNext()) {

            try {
                String picturePath = cursor.getString(column_Index_Data);

                // Skips any path containing ".gif" anywhere in it, not only at its end.
                if (!picturePath.contains(".gif")) {
                    File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

                    // Rows whose file no longer exists on disk are dropped.
                    if (file.exists()) {

                        File folder = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).getParentFile();
                        // Searches by absolute parent path. The flag is rewritten on every pass
                        // and the loop breaks on a match, so afterwards it is true exactly when a
                        // folder matched. On the first row the list is empty and the flag keeps
                        // its initial false.
                        for (int i = 0; i < folderData.size(); i++) {
                            if (folderData.get(i).getFolderName().equals(folder.getAbsolutePath())) {
                                containsFolder = true;
                                position = i;
                                break;
                            } else {
                                containsFolder = false;
                            }
                        }

                        if (containsFolder) {
                            // Copies the folder's current list into a new ArrayList, appends the
                            // new entry and sets the new list back rather than adding in place.
                            ArrayList<ImageData> imageData = new ArrayList<>();
                            ImageData data = new ImageData();
                            data.setImagePath(picturePath);
                            data.setSelected(false);
                            data.setCount(0);

                            imageData.addAll(folderData.get(position).getImageData());
                            imageData.add(data);
                            folderData.get(position).setImageData(imageData);
                        } else {

                            // A folder not seen yet is appended with this one image, so every
                            // folder holds at least one image.
                            ArrayList<ImageData> imageData = new ArrayList<>();
                            ImageData data = new ImageData();
                            data.setImagePath(picturePath);
                            data.setSelected(false);
                            data.setCount(0);

                            imageData.add(data);
                            FolderData folderdData = new FolderData();
                            folderdData.setFolderName(folder.getAbsolutePath());
                            folderdData.setImageData(imageData);
                            folderData.add(folderdData);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        progressBar.setVisibility(View.GONE);
        // Folder paths are unique after the grouping above, so at most one entry matches. A null
        // shownFolder matches none, leaving position 0.
        for (int i = 0; i < folderData.size(); i++) {
            if (folderData.get(i).getFolderName().equals(shownFolder)) {
                shownPosition = i;
            }
        }
        // The grid starts on the folder it showed, else on folder 0; the constructor also sets
        // selectedPosition, and getCount returns 0 when no folders were found.
        customImageAdepter = new CustomImageAdepter(shownPosition);
        gridImages.setAdapter(customImageAdepter);
        // Redraws the folder cells from the new list.
        albumlistadapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onBackPressed() {
        // Back from the image grid returns to the folder list. Otherwise both selection lists are
        // cleared before finishing, so the selection does not carry over to the next visit.
        if (gridImages.getVisibility() == View.VISIBLE) {
            gridImages.setVisibility(View.GONE);
            recyclerGalleryFolder.setVisibility(View.VISIBLE);
            textTitle.setText("Select Photo");
        } else {
            Utils.sourceImages.clear();
            Utils.sourceImagesWithEditedImgs.clear();
            finish();
        }
    }

    /**
     * Serves the images of folderData[selectedPosition] to the GridView. Every call reads the
     * field afresh, so it sees a list that a later load swaps in.
     */
    class CustomImageAdepter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * Besides storing nothing itself, this writes the outer selectedPosition, so creating the
         * adapter also switches the shown folder.
         */
        CustomImageAdepter(int position) {
            selectedPosition = position;
            mInflater = LayoutInflater.from(SelectPhotoActivity.this);
        }

        @Override
        public int getCount() {
            if (selectedPosition < folderData.size()) {
                return folderData.get(selectedPosition).getImageData().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return folderData.get(selectedPosition).getImageData().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Reuses a recycled cell's holder from its tag instead of repeating findViewById.
            if (view == null) {

                view = this.mInflater.inflate(R.layout.item_gallery_photo, viewGroup, false);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.imageview);
                holder.imageCheck = view.findViewById(R.id.imageCheck);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {

                Glide.with(SelectPhotoActivity.this).load(folderData.get(selectedPosition).getImageData().get(i).getImagePath()).into(holder.imageView);

                // The check mark shows whenever the path appears anywhere in the selection,
                // compared by string equality.
                if (Utils.sourceImages.contains(folderData.get(selectedPosition).getImageData().get(i).getImagePath())) {
                    holder.imageCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.imageCheck.setVisibility(View.GONE);
                }

                // At 15 selections a tap is refused. Otherwise the path is appended even if
                // already present, so one image can be picked several times, and countadd tallies
                // taps on that image. Both lists gain the same path at the same index, a pairing
                // that removeSelection and next() rely on.
                view.setOnClickListener(view1 -> {
                    if (Utils.sourceImages.size() == 15) {
                        Toast.makeText(SelectPhotoActivity.this, "Max 15 Photos can be Selected.", Toast.LENGTH_SHORT).show();
                    } else {

                        folderData.get(selectedPosition).getImageData().get(i).countadd();

                        Utils.sourceImages.add(folderData.get(selectedPosition).getImageData().get(i).getImagePath());
                        Utils.sourceImagesWithEditedImgs.add(folderData.get(selectedPosition).getImageData().get(i).getImagePath());
                        textCount.setText(formatter.format(Utils.sourceImages.size()));

                        myRecycleviewAdepter.notifyDataSetChanged();
                        recyclerSelectedImages.smoothScrollToPosition(Utils.sourceImages.size());
                        // Rebinds the grid so the tapped cell's check mark appears.
                        notifyDataSetChanged();
                    }
                });

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return view;
        }

        class ViewHolder {
            ImageView imageView, imageCheck;
        }
    }

    /**
     * One cell per folder. It shows the directory's last path segment, its image count, and a
     * thumbnail of image 0, which is the folder's newest because of the sort order.
     */
    public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_folder, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final File folder = new File(folderData.get(position).getFolderName());
                holder.textName.setText(folder.getName());
                holder.textCount.setText(formatter.format(folderData.get(position).getImageData().size()));

                Glide.with(SelectPhotoActivity.this).load(folderData.get(position).getImageData().get(0).getImagePath()).into(holder.imageFolder);

                // The position is captured at bind time. A tap shows that folder in a new grid
                // adapter, hides the folder list and titles the screen with the folder name.
                holder.itemView.setOnClickListener(view -> {
                    try {
                        selectedPosition = position;
                        customImageAdepter = new CustomImageAdepter(position);
                        gridImages.setAdapter(customImageAdepter);
                        recyclerGalleryFolder.setVisibility(View.GONE);
                        gridImages.setVisibility(View.VISIBLE);
                        textTitle.setText(folder.getName());
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return folderData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textName, textCount;
            ImageView imageFolder;

            ViewHolder(View itemView) {
                super(itemView);
                textName = itemView.findViewById(R.id.textName);
                textCount = itemView.findViewById(R.id.textCount);
                imageFolder = itemView.findViewById(R.id.imageFolder);
            }
        }
    }

    /**
     * Empties the temporary directory, or creates it when missing. It then copies each paired
     * path, resolved through Utils.getInstance().getImagePath, to img plus a two-digit index:
     * index 0 gives img00.jpg and index 12 gives img12.jpg.
     */
    final void next() {

        File dir = FileUtils.TEMP_SELECTED_IMAGE_DIRECTORY;

        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // Only entries directly in the folder are deleted. listFiles returns null when the
            // path is not a readable directory, and the null check then skips the loop.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File myFile = files[i];
                    myFile.delete();
                }
            }
        }

        List<String> paths = new ArrayList<>();

        for (int i = 0; i < Utils.sourceImagesWithEditedImgs.size(); i++) {

            File from = new File(Utils.getInstance().getImagePath(Utils.sourceImagesWithEditedImgs.get(i), SelectPhotoActivity.this));
            // The name uses the list index, not the count of successful copies. If index 1 fails,
            // the folder holds img00.jpg and img02.jpg.
            File to = new File(dir, String.format("img%02d.jpg", i));

            // A copy that fails is logged and left out: its target path is neither registered
            // nor scanned.
            try {
                copy(from, to);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }

            paths.add(to.getAbsolutePath());

            // Each copied file is registered as a new ImageData carrying only its path.
            ImageData data = new ImageData();
            data.setImagePath(to.getAbsolutePath());
            Utils.getInstance().addSelectedImage(data);
        }

        // With every copy failed, this scans an empty array.
        mediaScan(paths.toArray(new String[paths.size()]));

        // The result is set only after the interstitial callback runs, so finish() waits for
        // the ad flow to hand back control.
        AppManage.getInstance(SelectPhotoActivity.this).show_INTERSTIAL(() -> {
            setResult(RESULT_OK);
            finish();
        }, AppManage.app_innerClickCntSwAd);
    }

    /**
     * Streams in 1024-byte chunks until read returns -1 at end of input. FileOutputStream
     * truncates an existing target. The nested finally blocks close the output and then the input
     * even when a read or write throws, and the input is still closed if opening the output fails.
     */
    private void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void mediaScan(String[] files) {
        // Passing null MIME types lets the scanner infer them from each file's extension. The
        // completion listener does nothing.
        MediaScannerConnection.scanFile(SelectPhotoActivity.this, files, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Shows Utils.sourceImages in the horizontal strip, one thumbnail per entry, duplicates
     * included.
     */
    public class MyRecycleViewAdepter extends RecyclerView.Adapter<MyRecycleViewAdepter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_photo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                Glide.with(getApplicationContext()).load(Utils.sourceImages.get(position)).into(holder.imageView);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the entry at the bound position. The full refresh then rebinds
                        // every cell so each captured position matches the shortened list.
                        removeSelection(position);
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return Utils.sourceImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, imgCancel;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                imgCancel = itemView.findViewById(R.id.imgCancel);
            }
        }
    }

    /**
     * The bounds check ignores a stale index. Removing the same index from both lists keeps them
     * paired. Only one occurrence goes: with a path at indexes 0 and 2, removing 0 leaves it at 1,
     * so the grid still shows its check mark.
     */
    private void removeSelection(int i) {

        if (i < Utils.sourceImages.size()) {
            try {
                Utils.sourceImages.remove(i);
                Utils.sourceImagesWithEditedImgs.remove(i);
                textCount.setText(formatter.format(Utils.sourceImages.size()));
                customImageAdepter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
