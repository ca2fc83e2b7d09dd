/*
 * Shows one category of music as a scrolling list with ad rows mixed in, and takes a tapped song
 * to the trim screen. The song is taken from app storage, or is first downloaded there after a
 * full-screen rewarded ad. onViewCreated reads the "position" and "categoryTitle" arguments and
 * copies that category's songs from the Utils singleton before init builds the adapter, so the
 * arguments must be set before the view is created. A tap stores the chosen song's title, asset
 * and size in Utils; the download code reads them from there. The flagstop field is shared by the
 * dialog's Cancel button and the running download task. When the trim activity reports success,
 * the fragment passes the title back to its host activity and finishes it.
 */
package com.evvedor.magiceffect.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.Model.MusicModel;
import com.evvedor.magiceffect.MusicTrimActivity;
import com.evvedor.magiceffect.R;
import com.evvedor.magiceffect.Utills.Utils;
import com.pesonal.adsdk.AppManage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list UI, and the download dialog views and flags that the nested adapter and download
 * task read and write.
 */
public class MusicTabFragment extends Fragment {
    RecyclerView recyclerMusicList;
    private Context context;
    private Activity activity;
    MusicDataAdapter musicDataAdapter;
    private String categoryTitle;
    /**
     * Formats sizes with at most two decimals, so 1,572,864 bytes shows as "1.5" before the unit
     * is added.
     */
    private DecimalFormat format = new DecimalFormat("#.##");
    private long MiB = 1024 * 1024;
    private long KiB = 1024;
    RelativeLayout layoutNoData;
    private boolean onRewarded=false;
    /**
     * Static, so every instance of this fragment shares one list, and each onViewCreated
     * overwrites it with its own category; the adapter copies it into its own list.
     */
    private static List<MusicModel.MusicCategory.MusicList> musicList = new ArrayList<>();
    public TextView textProgress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        activity = getActivity();
        int position = getArguments().getInt("position");
        categoryTitle = getArguments().getString("categoryTitle");
        // The list comes from the category at the given position in the list held by the Utils
        // singleton.
        musicList = Utils.getInstance().musicList.get(position).getNewmusic();
        init(view);

    }

    private void init(View view) {
        layoutNoData = view.findViewById(R.id.layoutNoData);
        recyclerMusicList = view.findViewById(R.id.recycleMusicList);
        recyclerMusicList.setLayoutManager(new LinearLayoutManager(context));
        // An empty category gets no adapter at all, and the no-data layout is shown instead of the
        // list.
        if (musicList.size() > 0) {
            recyclerMusicList.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            musicDataAdapter = new MusicDataAdapter(musicList);
            recyclerMusicList.setAdapter(musicDataAdapter);
        } else {
            recyclerMusicList.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Owns a private copy of the songs with "ad" rows inserted, binds song and ad rows, and runs
     * the click, reward, download and trim flow for each song row.
     */
    public class MusicDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Shadows the outer static list, so every position inside the adapter refers to this copy,
         * which includes the ad rows.
         */
        List<MusicModel.MusicCategory.MusicList> musicList = new ArrayList<>();

        public MusicDataAdapter(List<MusicModel.MusicCategory.MusicList> musicList) {

            List<MusicModel.MusicCategory.MusicList> tempMusicList = new ArrayList<>();

            // Insert an ad placeholder before every storeMusicNativeCount-th item, or one at the end for short lists
            if (musicList.size() > storeMusicNativeCount)
            {
                for (int i = 0; i < musicList.size(); i++)
                {
                    // The temp list is empty only on the first pass, so index 0 never gets an ad
                    // before it, even though 0 % 4 == 0.
                    if (tempMusicList.size() == 0)
                    {
                        tempMusicList.add(musicList.get(i));
                    } else if ( i % storeMusicNativeCount == 0)
                    {
                        // An ad row is a bare model whose type is "ad"; getItemViewType later maps
                        // it to view type 0. With 10 songs and a count of 4, ads go before songs 4
                        // and 8, giving 12 rows.
                        MusicModel.MusicCategory.MusicList adItem = new MusicModel.MusicCategory.MusicList();
                        adItem.setType("ad");
                        tempMusicList.add(adItem);
                        tempMusicList.add(musicList.get(i));
                    }
                    else
                    {
                        tempMusicList.add(musicList.get(i));
                    }
                }
            }else {
                // A list of 4 songs or fewer (equal to the count still lands here) gets all its
                // songs and then a single ad row at the end, so 3 songs become 4 rows.
                tempMusicList.addAll(musicList);
                MusicModel.MusicCategory.MusicList adItem = new MusicModel.MusicCategory.MusicList();
                adItem.setType("ad");
                tempMusicList.add(adItem);
            }

            // The field was created empty, so the clear only makes sure it holds exactly the rows
            // just built.
            this.musicList.clear();
            this.musicList.addAll(tempMusicList);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mvh = null;
            // View types match getItemViewType: 1 inflates a song row and 0 inflates a native ad
            // row. Any other value would return a null holder.
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_tab, parent, false);
                    mvh = new MyViewHolder(view);
                    view.setTag(mvh);
                    break;
                case 0:
                    View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_list_layout, parent, false);
                    mvh = new UnifiedNativeAdViewHolder(v1);
                    v1.setTag(mvh);
                    break;
                default:
                    break;
            }
            return mvh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if (getItemViewType(position) == 0) {
                if (holder instanceof UnifiedNativeAdViewHolder) {
                    try {
                        UnifiedNativeAdViewHolder adViewHolder = (UnifiedNativeAdViewHolder) holder;
                        // The ad library fills the row's container, and the text view is passed
                        // along with it; a failure is only printed, so one bad ad row does not
                        // stop binding.
                        AppManage.getInstance(context).showNativeAdInsideList(adViewHolder.banner_container,adViewHolder.txtNoSpace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                final MusicModel.MusicCategory.MusicList modelMusicList = musicList.get(position);
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.textMusicName.setText(modelMusicList.getTitle());
                // Size picks the largest unit it exceeds: 2,048 bytes shows as "2 KB", while
                // exactly 1,024 bytes is not above KiB and shows as "1024 B".
                double bytes = modelMusicList.getAssetsSize();
                String fileSize;
                if (bytes > MiB) {
                    fileSize = format.format((bytes / MiB)) + " MB";
                } else if (bytes > KiB) {
                    fileSize = format.format((bytes / KiB)) + " KB";
                } else {
                    fileSize = format.format(bytes) + " B";
                }
                myViewHolder.textMusicDuration.setText(modelMusicList.getDuration() + " | " + fileSize);
                // In online categories the title is a file name inside the OnlineSongs folder. The
                // button reads "Use" once that file has been downloaded and "Add" before that.
                if (!categoryTitle.equalsIgnoreCase("Offline")) {
                    File f = new File(new File(getOnlineMusicPath()), musicList.get(position).getTitle());
                    if (f.exists()) {
                        myViewHolder.textAdd.setText("Use");
                    } else {
                        myViewHolder.textAdd.setText("Add");
                    }
                    myViewHolder.textMusicName.setText(musicList.get(position).getTitle());
                } else {
                    myViewHolder.textAdd.setText("Use");
                    // In the Offline category the title holds a full file path, so only its last
                    // segment is shown as the name.
                    File file = new File(musicList.get(position).getTitle());
                    myViewHolder.textMusicName.setText(file.getName());
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!categoryTitle.equalsIgnoreCase("Offline")) {
                            // The song is stored in the Utils singleton because the rewarded-ad
                            // callback and the download later read the title, asset and size from
                            // there, not from this position.
                            Utils.getInstance().songTitle = musicList.get(position).getTitle();
                            Utils.getInstance().songAssets = musicList.get(position).getAssets();
                            Utils.getInstance().songAssetsSize = musicList.get(position).getAssetsSize();
                            final File localMusicPath = new File(getOnlineMusicPath());
                            final File file = new File(localMusicPath, musicList.get(position).getTitle());
                            // Canonical paths resolve ".." and separators in the title. A title
                            // like "../x.mp3" ends up outside OnlineSongs, so it is refused with a
                            // toast and nothing is downloaded.
                            if (!isInsideFolder(file, localMusicPath)) {
                                Toast.makeText(context, "Unable to download this music.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A song that was downloaded before goes straight to trimming, with no
                            // dialog and no ad.
                            if (file.exists()) {
                                redirectToAudioCutter(file.getAbsolutePath());
                            } else {

                                // Wi-Fi is checked before the premium dialog is offered, and
                                // checked again after the ad, since the connection can change
                                // while it plays.
                                if (Utils.getInstance().isWifiConnected(context)) {
                                    Dialog premiumDialog = new Dialog(context);
                                    premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    premiumDialog.setContentView(R.layout.dialog_premium);
                                    premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    premiumDialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    premiumDialog.setCanceledOnTouchOutside(false);
                                    premiumDialog.setCancelable(false);
                                    ImageView imageCancel = premiumDialog.findViewById(R.id.imageCancel);
                                    CardView cardWatchNow = premiumDialog.findViewById(R.id.cardWatchNow);
                                    TextView textTitle = premiumDialog.findViewById(R.id.textTitle);
                                    TextView textSubTitle = premiumDialog.findViewById(R.id.textSubTitle);
                                    textTitle.setText("Premium Music");
                                    textSubTitle.setText("Please watch full video Ads to use this music");
                                    imageCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            premiumDialog.dismiss();
                                        }
                                    });
                                    cardWatchNow.setOnClickListener(v1 -> {
                                        premiumDialog.dismiss();

                                        AppManage.getInstance(context).show_REWARDED_VIDEO(true, (rewarded, closed) -> {
                                            // The download starts whether the user earned the
                                            // reward or just closed the ad, so closing the ad
                                            // early still downloads the song.
                                            if (rewarded || closed) {
                                                if (Utils.getInstance().isWifiConnected(context)) {
                                                    // The dialog must be built first, because it assigns
                                                    // the textProgress and progressBarDownload fields
                                                    // that are passed to the task on the next lines.
                                                    setDownloadDialog();
                                                    // getOnlineMusicPath ends with a separator, so plain
                                                    // concatenation with the title gives a path inside
                                                    // the folder.
                                                    final String downloadFilePath = getOnlineMusicPath() + Utils.getInstance().songTitle;


                                                    DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL("http://music-host.example/" + Utils.getInstance().songAssets, downloadFilePath, textProgress, progressBarDownload, Utils.getInstance().songAssetsSize, downloadDialog);
                                                    downloadFileFromURL.execute();
                                                } else
                                                    Toast.makeText(context, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                                            }

                                        });

                                    });
                                    premiumDialog.show();
                                } else {
                                    Toast.makeText(context, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            File file = new File(musicList.get(position).getTitle());
                            redirectToAudioCutter(file.getAbsolutePath());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            int VIEW_TYPE_NATIVE_AD = 0;
            int VIEW_TYPE_RECENT=1;

            // Reading the type of each row is what separates the inserted ad rows from songs.
            if (musicList.get(position).getType().equalsIgnoreCase("ad")) {
                return VIEW_TYPE_NATIVE_AD;
            } else
                return VIEW_TYPE_RECENT;
        }


        private Dialog downloadDialog;

        private boolean isInsideFolder(File file, File folder) {
            try {
                // The trailing separator makes a sibling folder such as "OnlineSongs2" fail the
                // prefix test against ".../OnlineSongs/".
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        private void redirectToAudioCutter(String path) {

            // The name is the text after the last "/"; a path with no slash gives the whole
            // string, because lastIndexOf returns -1.
            String name = path.substring(path.lastIndexOf("/") + 1);
            // The trim screen opens only from the interstitial's callback, which the ad library
            // runs with the inner-click counter setting.
            AppManage.getInstance(getContext()).show_INTERSTIAL(() -> {
                Intent intent = new Intent(getActivity(), MusicTrimActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("name", name);
                // Request code 4444 is the one onActivityResult checks to pass the result on.
                startActivityForResult(intent, 4444);

            }, AppManage.app_innerClickCntSwAd);

        }


        /**
         * Builds a full-screen dialog that cannot be dismissed, with a native ad, a percent text,
         * a progress bar and a Cancel card. If the context is null, nothing is built and
         * downloadDialog keeps its earlier value.
         */
        private void setDownloadDialog() {
            try {
                if (context != null) {
                    downloadDialog = new Dialog(context);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setContentView(R.layout.dialog_download);
                    downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    downloadDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.setCancelable(false);
                    AppManage.getInstance(context).show_NATIVE(downloadDialog.findViewById(R.id.banner_container),downloadDialog.findViewById(R.id.txtNoSpace), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
                    // These fragment fields are replaced on every call, so each download is given
                    // the views of its own dialog.
                    textProgress = downloadDialog.findViewById(R.id.textProgress);
                    progressBarDownload = downloadDialog.findViewById(R.id.progressBarDownload);
                    cardCancel = downloadDialog.findViewById(R.id.cardCancel);
                    textTitle = downloadDialog.findViewById(R.id.textTitle);
                    textTitle.setText("Download Music....");
                    textProgress.setText("0%");
                    progressBarDownload.setProgress(0);
                    // Clearing flagstop stops the running download loop
                    cardCancel.setOnClickListener(view1 -> {
                        flagstop = false;
                        downloadDialog.cancel();
                    });


                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "setDownloadDialog ==> " + e.getMessage());
            }
        }

        /**
         * Downloads one song to a file while the dialog shows its progress. When it finishes, it
         * either deletes the partial file or opens the trimmer. The count field persists after the
         * loop so onPostExecute can tell whether the stream was read to its end.
         */
        class DownloadFileFromURL extends AsyncTask<String, String, String> {
            String downloadPath;
            String musicUrl;
            int count;
            /**
             * The expected byte size, used only as the divisor for percentages.
             */
            int musicSize;
            ProgressBar progressBar;
            Dialog downloadDialog;
            TextView txtProgress;

            DownloadFileFromURL(String musicUrl, String downloadPath, TextView textViewProgress, ProgressBar progressBar, int musicSize, Dialog downloadDialog) {
                this.downloadPath = downloadPath;
                this.musicUrl = musicUrl;
                this.progressBar = progressBar;
                this.txtProgress = textViewProgress;
                this.musicSize = musicSize;
                this.downloadDialog = downloadDialog;

            }

            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown before the background read starts.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        downloadDialog.show();
                    }
                });

            }

            @Override
            protected String doInBackground(String... f_url) {

                try {
                    URL url = new URL(musicUrl);

                    URLConnection conection1 = url.openConnection();
                    conection1.connect();

                    // Both streams are closed when this block exits, even if a read or write
                    // throws.
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream output = new FileOutputStream(downloadPath)) {
                        byte[] data = new byte[1024];

                        long total = 0;
                        // count ends at -1 only when the whole stream was read
                        while ((count = input.read(data)) != -1 && flagstop) {
                            total += count;
                            // With a 3,000,000-byte size, a total of 1,500,000 gives 50. A size of
                            // zero makes the division throw, and the catch below ends the download
                            // with count not equal to -1.
                            int percent = (int) ((total * 100) / this.musicSize);
                            publishProgress("" + percent);
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }
                } catch (Exception e1) {
                    // Any network, file or arithmetic error ends up here; onPostExecute later
                    // finds the download incomplete.
                    Log.e("Error: ", e1.getMessage());
                }

                return null;
            }

            protected void onProgressUpdate(String... p) {
                try {
                    // Values up to 100 are shown as they are. The reported size can be smaller
                    // than the real stream, so larger values show "100%" and the bar resets to 0.
                    if (Integer.parseInt(p[0]) <= 100) {
                        this.txtProgress.setText(Integer.parseInt(p[0]) + "%");
                        this.progressBar.setProgress(Integer.parseInt(p[0]));
                    } else {
                        this.txtProgress.setText("100%");
                        this.progressBar.setProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(String file_url) {
                File file = new File(downloadPath);
                // A download counts as failed if the file is missing, if Cancel cleared flagstop,
                // or if the loop stopped before the end of the stream.
                if (!file.exists() || !flagstop || count != -1) {
                    // A download that failed, not one that was cancelled, is told.
                    if (flagstop) {
                        Toast.makeText(context, "Unable to download this music.", Toast.LENGTH_SHORT).show();
                    }
                    // Whether or not a part was written (the connection may have failed, or Cancel
                    // came before it opened), the next download runs again.
                    flagstop = true;
                    // Any partial file is deleted so the row does not switch to "Use" and a later
                    // tap downloads again.
                    if (file.exists()) {
                        this.txtProgress.setText("0%");
                        new File(downloadPath).delete();
                    }
                    this.downloadDialog.dismiss();
                } else {
                    try {
                        // A refresh rebinds the rows, so the downloaded song now shows "Use".
                        if (musicDataAdapter != null) {
                            musicDataAdapter.notifyDataSetChanged();
                        }
                        this.downloadDialog.dismiss();
                        new File(getOnlineMusicPath()).mkdirs();
                        // The file is found again from the title held in Utils, which the tap set
                        // before the download began.
                        final File file1 = new File(new File(getOnlineMusicPath()), Utils.getInstance().songTitle);
                        if (file1.exists()) {
                            redirectToAudioCutter(file1.getAbsolutePath());
                        }

                    } catch (Error e) {
                        Log.e("IOEXCEPTION: ", e.toString());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textAdd, textMusicDuration, textMusicName;
            CardView cardUse;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cardUse = itemView.findViewById(R.id.cardUse);
                textAdd = itemView.findViewById(R.id.textAdd);
                textMusicDuration = itemView.findViewById(R.id.textMusicDuration);
                textMusicName = itemView.findViewById(R.id.textMusicName);
            }
        }

        public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
            LinearLayout banner_container;
            TextView txtNoSpace;

            UnifiedNativeAdViewHolder(View view) {
                super(view);
                banner_container = itemView.findViewById(R.id.banner_container);
                txtNoSpace = itemView.findViewById(R.id.txtNoSpace);
            }
        }
    }

    /**
     * Returns the OnlineSongs folder inside the app's internal files directory, creating it first
     * if needed. Needs the fragment to be attached, because getContext supplies the directory.
     */
    public String getOnlineMusicPath() {

        File songsFolder = new File(getContext().getFilesDir().getAbsolutePath() + File.separator + "OnlineSongs");
        if (!songsFolder.exists()) {
            songsFolder.mkdirs();

        }
        // The returned path ends with a separator, so callers can append a file name directly.
        return songsFolder.getAbsolutePath() + File.separator;
    }


    private String TAG = MusicTabFragment.class.getSimpleName();

    public TextView textTitle;
    private ProgressBar progressBarDownload;
    private CardView cardCancel;
    /**
     * True lets downloads run; the Cancel card sets it false, and a failed or cancelled download
     * sets it back to true.
     */
    private boolean flagstop = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful trim from request 4444 whose "result" extra is true is passed to the
        // host activity with its title, and that activity then finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 4444) {
            boolean result = data.getBooleanExtra("result", false);
            String title = data.getStringExtra("title");
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                intent.putExtra("title", title);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
    /**
     * Spacing between inserted ad rows. Instance fields are set when the fragment is constructed,
     * so the adapter sees 4.
     */
    public int storeMusicNativeCount = 4;
}
