/*
 * Builds a tabbed list of music categories, one MusicTabFragment page per entry of the shared
 * Utils.getInstance().musicList, with device MP3 files prepended as an "Offline" category. On
 * Wi-Fi the online categories are either restored from the same-day saved response or requested
 * through Utils.getMusicData; then a MediaStore CursorLoader scans device audio. The pager and
 * tabs are built only in onLoadFinished, after the Offline category has been placed at index 0, so
 * the tabs reflect whatever musicList holds at that moment. Tab highlighting is kept by
 * SetOnSelectView and SetUnSelectView, which restyle the custom tab views made by getTabView.
 */
package com.evvedor.magiceffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evvedor.magiceffect.Fragment.MusicTabFragment;
import com.evvedor.magiceffect.Model.MusicModel;
import com.evvedor.magiceffect.Model.OfflineMusicList;
import com.evvedor.magiceffect.Utills.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MusicTabActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    Context context;
    Activity activity;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView imageBack;

    private MusicViewPagerAdapter musicViewPagerAdapter;
    private String TAG = MusicTabActivity.class.getSimpleName();

    private ArrayList<OfflineMusicList> deviceSongs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_music_tab);

        context = this;
        activity = this;
        deviceSongs = new ArrayList<>();

        init();

        // Without Wi-Fi the online list is left untouched and only the device scan below adds to
        // musicList.
        if (Utils.getInstance().isWifiConnected(context)) {
            // getSongResDate holds the date the saved response was stored; a match with today's
            // formatted date reuses the prefs copy instead of fetching.
            if (Utils.getInstance().getSongResDate(MusicTabActivity.this) != null
                    && Utils.getInstance().getSongResDate(MusicTabActivity.this).equals(Utils.getInstance().getFormattedDate())) {
                // Same day: reuse the song list saved in prefs
                Utils.getInstance().setSongList(Utils.getInstance().getSongResponse(MusicTabActivity.this));
            } else {
                Utils.getInstance().getMusicData(activity);
            }
        }

        // Loader id 0 with this activity as callbacks; the device scan's cursor arrives in
        // onLoadFinished, which is what finally builds the tabs.
        getLoaderManager().initLoader(0, null, this);
    }


    private void init() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        imageBack = findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // *** Method Call For Set DataAdapter
    private void setDataAdapter() {
        musicViewPagerAdapter = new MusicViewPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(musicViewPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views can
        // only be attached after this call.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        // *** Highlight the first tab
        musicViewPagerAdapter.SetOnSelectView(tabLayout, 0);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                musicViewPagerAdapter.SetOnSelectView(tabLayout, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                musicViewPagerAdapter.SetUnSelectView(tabLayout, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    // *** find Set CustumView and Set On TabLayout In Position
    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each custom view carries textCategoryName and viewSelect, which SetOnSelectView and
            // SetUnSelectView look up later.
            tab.setCustomView(musicViewPagerAdapter.getTabView(i));
        }
    }


    /**
     * Count, titles, pages and tab views all index the same Utils musicList, so tab i, its title
     * and its fragment refer to one category.
     */
    public class MusicViewPagerAdapter extends FragmentStatePagerAdapter {
        Activity activity;

        public MusicViewPagerAdapter(FragmentManager manager, Activity activity) {
            super(manager);
            this.activity = activity;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Utils.getInstance().musicList.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy and recreate pages, so each page's position
            // and category title travel in its arguments bundle rather than in fields.
            Fragment fragment = new MusicTabFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putString("categoryTitle", Utils.getInstance().musicList.get(position).getTitle());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return Utils.getInstance().musicList.size();
        }


        // *** Set Custom View on Tab Item
        @SuppressLint("SetTextI18n")
        public View getTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView textCategoryName = view.findViewById(R.id.textCategoryName);
            // Concatenating with "" turns a null title into the text "null" instead of throwing.
            textCategoryName.setText("" + Utils.getInstance().musicList.get(position).getTitle());
            return view;
        }

        // *** When Tab Item Select then Set Select View Visibile
        public void SetOnSelectView(TabLayout tabLayout, int position) {
            // getCustomView is only non-null once setupTabIcons has run for this tab, so these two
            // methods must not be called before it.
            View selectedTabView = tabLayout.getTabAt(position).getCustomView();
            TextView textCategoryName = selectedTabView.findViewById(R.id.textCategoryName);
            textCategoryName.setTextColor(context.getResources().getColor(R.color.selected));
            View viewSelect = selectedTabView.findViewById(R.id.viewSelect);
            viewSelect.setVisibility(View.VISIBLE);
        }

        // *** When Tab Item Unselect then Set Select View InVisibile
        public void SetUnSelectView(TabLayout tabLayout, int position) {
            View unSelectedTabView = tabLayout.getTabAt(position).getCustomView();
            TextView textCategoryName = unSelectedTabView.findViewById(R.id.textCategoryName);
            textCategoryName.setTextColor(context.getResources().getColor(R.color.white));
            View viewSelect = unSelectedTabView.findViewById(R.id.viewSelect);
            viewSelect.setVisibility(View.INVISIBLE);
        }
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects every column of rows flagged as music (IS_MUSIC != 0), ordered by DATE_ADDED
        // ascending; the .mp3 filter is applied afterwards in onLoadFinished.
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DATE_ADDED);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A fresh list each time, since a CursorLoader delivers a new cursor whenever the media
        // store changes and this method then runs again.
        deviceSongs = new ArrayList<>();
        try {
            cursor.moveToFirst();
            // Each row has its own try, so a row that fails, for example a non-numeric duration in
            // parseInt, is skipped while the scan continues.
            do {
                String fileName = null;
                try {
                    // Only paths ending in .mp3 or .MP3 pass: song.mp3 and SONG.MP3 are kept,
                    // while Song.Mp3 is not.
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".mp3") || cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".MP3")) {
                        OfflineMusicList song = new OfflineMusicList();

                        String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        File fileP = new File(filepath);
                        fileName = fileP.getName();

                        song.setFilepath("" + filepath);
                        song.setDuration(stringForTime(Integer.parseInt(duration)));
                        song.setTitle(fileName);
                        song.setAssets_size((int) fileP.length());
                        song.setType("audio");

                        // This is contains, not endsWith: any path holding temp.mp3, such as
                        // /music/mytemp.mp3, is left out.
                        if (!song.getFilepath().contains("temp.mp3")) {
                            deviceSongs.add(song);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());


            // A stale Offline entry at index 0 gives way to this load's, so no duplicate appears.
            if (Utils.getInstance().musicList.size() > 0 && Utils.getInstance().musicList.get(0).getTitle().equalsIgnoreCase("Offline")) {
                Utils.getInstance().musicList.remove(0);
            }
            if (Utils.getInstance().musicList.size() > 0) {
                // If index 0 is still titled Offline after the removal above, no second Offline
                // category is added.
                if (!Utils.getInstance().musicList.get(0).getTitle().equalsIgnoreCase("Offline")) {
                    List<MusicModel.MusicCategory.MusicList> musicList = new ArrayList<>();

                    for (OfflineMusicList offlineMusicList : deviceSongs) {
                        MusicModel.MusicCategory.MusicList musicList1 = new MusicModel.MusicCategory.MusicList();
                        // The category entry's title is the full file path, whereas song.title
                        // above holds only the file name.
                        musicList1.setTitle(offlineMusicList.getFilepath());
                        musicList1.setDuration(offlineMusicList.getDuration());
                        musicList1.setAssetsSize(offlineMusicList.getAssets_size());
                        musicList.add(musicList1);
                    }

                    MusicModel.MusicCategory offlinecatergory = new MusicModel.MusicCategory();
                    offlinecatergory.setTitle("Offline");
                    offlinecatergory.setNewmusic(musicList);

                    Utils.getInstance().musicList.add(0, offlinecatergory);
                }
            } else {
                // With an empty musicList, as when no online data was loaded, Offline becomes the
                // only category, so the pager gets at least one tab.
                List<MusicModel.MusicCategory.MusicList> musicList = new ArrayList<>();

                for (OfflineMusicList offlineMusicList : deviceSongs) {
                    MusicModel.MusicCategory.MusicList musicList1 = new MusicModel.MusicCategory.MusicList();
                    musicList1.setTitle(offlineMusicList.getFilepath());
                    musicList1.setDuration(offlineMusicList.getDuration());
                    musicList1.setAssetsSize(offlineMusicList.getAssets_size());
                    musicList.add(musicList1);
                }

                MusicModel.MusicCategory offlinecatergory = new MusicModel.MusicCategory();
                offlinecatergory.setTitle("Offline");
                offlinecatergory.setNewmusic(musicList);

                Utils.getInstance().musicList.add(0, offlinecatergory);
            }
            // A new pager adapter replaces the previous one on each delivery, picking up the
            // updated category list.
            setDataAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as clock text: 185000 ms is 185 s, giving 03:05; 3725000 ms is 1 h, 2
     * min, 5 s, giving 1:02:05. Zero, negative values and values of 24 hours or more all give
     * 00:00.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
