package com.evvedor.magiceffect.Utills;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.evvedor.magiceffect.Api.ApiService;
import com.evvedor.magiceffect.BuildConfig;
import com.evvedor.magiceffect.Model.ImageData;
import com.evvedor.magiceffect.Model.MusicModel;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {
    private static final String PREFS_NAME = "magic_effect";
    private static final String KEY_INTRO_SHOW = "is_intro_show";
    private static final String KEY_SONG_RESPONSE = "song_response";
    private static final String KEY_SONG_DATE = "song_date";
    /**
     * Created on first use and kept for the life of the process.
     */
    private static Utils instance;
    // Paths of the photos picked for a creation, in the order picked, and the same list with
    // edited copies in place of the photos edited since.
    public static final List<String> sourceImages = new ArrayList<>();
    public static final List<String> sourceImagesWithEditedImgs = new ArrayList<>();

    public File cDir;
    public List<MusicModel.MusicCategory> musicList = new ArrayList<>();
    // The online song the user picked last, for its download.
    public String songTitle;
    public String songAssets;
    public int songAssetsSize;
    public final List<ImageData> selectedImages = new ArrayList<>();

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsIntroShow(Context context) {
        // false until set, so the intro counts as not shown on a first run.
        return getPrefs(context).getBoolean(KEY_INTRO_SHOW, false);
    }

    public void setIsIntroShow(Context context, boolean isIntroShow) {
        getPrefs(context).edit().putBoolean(KEY_INTRO_SHOW, isIntroShow).apply();
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    /**
     * The file path of a content uri, read from the media store; a plain path is returned as it is.
     */
    public String getImagePath(String path, Context context) {
        if (!path.startsWith("content://")) {
            return path;
        }
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(path), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Also returned as given when the query yields no cursor or no row.
        return path;
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // true only for a connected Wi-Fi network. Mobile data or no network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public String getFormattedDate() {
        // Day, month and year. Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public String getSongResDate(Context context) {
        // null until the first successful fetch.
        return getPrefs(context).getString(KEY_SONG_DATE, null);
    }

    public String getSongResponse(Context context) {
        return getPrefs(context).getString(KEY_SONG_RESPONSE, null);
    }

    public void setSongList(String songResponse) {
        // A new list, so inserting the Offline entry below changes only this copy.
        List<MusicModel.MusicCategory> songList = new ArrayList<>(new Gson().fromJson(songResponse, MusicModel.class).getData());
        // An Offline entry at index 0 stays first, so a restored Offline tab still finds its songs.
        if (musicList.size() > 0 && musicList.get(0).getTitle().equalsIgnoreCase("Offline")) {
            songList.add(0, musicList.get(0));
        }
        // The whole list is replaced. Only an Offline entry at index 0 survives.
        musicList = songList;
    }

    /**
     * Fetches the online song list and saves it with today's date. The activity is recreated to
     * show it: it then reads the saved list into musicList. Filling musicList here instead would
     * change the shown pager's count before the activity is gone.
     */
    public void getMusicData(Activity activity) {
        // A new client is built for every fetch.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(BuildConfig.MAIN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        apiService.getMusicData().enqueue(new Callback<MusicModel>() {
            @Override
            public void onResponse(Call<MusicModel> call, Response<MusicModel> response) {
                // Failed or empty responses are dropped, and the saved list and date stay as they
                // were.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The body goes back to JSON for storage, and setSongList parses it again.
                String songResponse = new Gson().toJson(response.body());
                // Runs on the UI thread, since recreate must run there.
                activity.runOnUiThread(() -> {
                    getPrefs(activity).edit().putString(KEY_SONG_RESPONSE, songResponse)
                            .putString(KEY_SONG_DATE, getFormattedDate()).apply();
                    // A finishing activity is not recreated. The saved list is kept for the next
                    // start.
                    if (!activity.isFinishing()) {
                        activity.recreate();
                    }
                });
            }

            @Override
            public void onFailure(Call<MusicModel> call, Throwable t) {
                // A failure is only logged, and nothing saved changes.
                Log.e("Utils", "getMusicData: " + t.getMessage());
            }
        });
    }
}
