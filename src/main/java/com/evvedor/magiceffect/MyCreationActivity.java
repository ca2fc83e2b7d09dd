/*
 * Shows saved creations in a two-page pager, videos at page 0 and images at page 1, under a header
 * with one tab per page. Tapping a header tab moves the pager and restyles the header directly,
 * and a page-change listener applies the same styling after swipes, so the text colours and
 * underline views follow the current page. Both fragments are made once in the Pager constructor
 * and stored in the activity's fields.
 */
package com.evvedor.magiceffect;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvedor.magiceffect.Fragment.ImagesFragment;
import com.evvedor.magiceffect.Fragment.VideosFragment;

public class MyCreationActivity extends AppCompatActivity {
    private LinearLayout layoutVideos, layoutImages;
    private ImagesFragment imagesFragment;
    private VideosFragment videosFragment;
    private TextView textVideos, textImages;
    private ViewPager viewPager;
    private View viewVideos, viewImages;
    private ImageView imageBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_creation);

        layoutVideos = findViewById(R.id.layoutVideos);
        layoutImages = findViewById(R.id.layoutImages);
        imageBack = findViewById(R.id.imageBack);
        textVideos = findViewById(R.id.textVideos);
        textImages = findViewById(R.id.textImages);
        viewVideos = findViewById(R.id.viewVideos);
        viewImages = findViewById(R.id.viewImages);
        // Starts hidden because page 0, videos, is the first one shown.
        viewImages.setVisibility(View.INVISIBLE);
        viewPager = findViewById(R.id.viewPager);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Styling is applied here as well as in onPageSelected, since tapping the page already
        // shown does not fire onPageSelected.
        layoutVideos.setOnClickListener(v -> {
            viewPager.setCurrentItem(0, true);
            textVideos.setTextColor(getResources().getColor(R.color.colorAccent));
            textImages.setTextColor(getResources().getColor(R.color.white));
            viewVideos.setVisibility(View.VISIBLE);
            viewImages.setVisibility(View.INVISIBLE);
        });

        layoutImages.setOnClickListener(v -> {
            viewPager.setCurrentItem(1, true);
            textImages.setTextColor(getResources().getColor(R.color.colorAccent));
            textVideos.setTextColor(getResources().getColor(R.color.white));
            viewImages.setVisibility(View.VISIBLE);
            viewVideos.setVisibility(View.INVISIBLE);
        });

        viewPager.setCurrentItem(0);
        // A tabCount of 2 matches the two cases in getItem; any other position would get null.
        Pager adapter = new Pager(getSupportFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs after both swipes and the setCurrentItem calls above; only positions 0 and 1
            // exist, matching the Pager count.
            public void onPageSelected(final int position) {

                if (position == 0) {
                    viewPager.setCurrentItem(0, true);
                    textVideos.setTextColor(getResources().getColor(R.color.colorAccent));
                    textImages.setTextColor(getResources().getColor(R.color.white));
                    viewVideos.setVisibility(View.VISIBLE);
                    viewImages.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1, true);
                    textImages.setTextColor(getResources().getColor(R.color.colorAccent));
                    textVideos.setTextColor(getResources().getColor(R.color.white));
                    viewImages.setVisibility(View.VISIBLE);
                    viewVideos.setVisibility(View.INVISIBLE);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hands out the same two fragment instances for every getItem call instead of building new
     * ones per request.
     */
    public class Pager extends FragmentStatePagerAdapter {
        int tabCount;

        Pager(FragmentManager fm, int tabCount) {
            super(fm);
            // Written to the outer activity's fields, so the activity and pager share one
            // ImagesFragment and one VideosFragment.
            MyCreationActivity.this.imagesFragment = new ImagesFragment();
            MyCreationActivity.this.videosFragment = new VideosFragment();
            this.tabCount = tabCount;
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return videosFragment;
                case 1:
                    return imagesFragment;
                default:
                    return null;
            }

        }

        /**
         * Fixed by the constructor argument rather than derived from the fragments.
         */
        public int getCount() {
            return tabCount;
        }
    }

}
