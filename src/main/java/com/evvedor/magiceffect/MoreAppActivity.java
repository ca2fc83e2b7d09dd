/*
 * Shows a screen of other apps in one or two grids, with a native ad placed into banner_container
 * through the ad SDK. The app lists are not fetched here: both grids read static lists that
 * SplashActivity already holds, and the size of SplashActivity.appArrayList decides whether the
 * second grid is filled. Each grid cell is bound by CustomAdapter, which shows the app name and
 * logo and opens the app's Play Store page on tap.
 */
package com.evvedor.magiceffect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreApp_Data;

import java.util.List;

public class MoreAppActivity extends AppCompatActivity {
    private Context context;
    private ImageView imageBack;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_more_app);

        ViewGroup viewGroup = findViewById(R.id.banner_container);
        TextView txtNoSpace = findViewById(R.id.txtNoSpace);
        // The ad SDK singleton is handed the banner container and the txtNoSpace view together
        // with the two AppManage constants; what it draws there is decided inside the SDK.
        AppManage.getInstance(this).show_NATIVE(viewGroup, txtNoSpace, AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);

        // Set before any grid is built, because the adapters' Glide calls use this activity
        // context rather than the application context the adapters are given.
        context = this;

        imageBack = findViewById(R.id.imageBack);
        layout = findViewById(R.id.layout);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // More than six entries in SplashActivity.appArrayList shows the second grid, fed from
        // secondGridApps. Otherwise only the first grid, fed from firstGridApps, is filled and the
        // second layout is hidden.
        if (SplashActivity.appArrayList.size() > 6) {
            layout.setVisibility(View.VISIBLE);
            getMoreappApi();
            getMoreappApi2();
        } else {
            layout.setVisibility(View.GONE);
            getMoreappApi();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void getMoreappApi() {
        //setAdapter
        GridView gridView = findViewById(R.id.gridview);
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), SplashActivity.firstGridApps);
        gridView.setAdapter(customAdapter);
    }

    public void getMoreappApi2() {
        //setAdapter
        GridView gridView = findViewById(R.id.gridview2);
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), SplashActivity.secondGridApps);
        gridView.setAdapter(customAdapter);

    }

    /**
     * Rows come from appsModels1, not from ArrayAdapter's own storage, which the two-argument
     * super call leaves empty; getCount is overridden so the grid is sized from appsModels1.
     */
    class CustomAdapter extends ArrayAdapter<MoreApp_Data> {
        Context mContext;
        List<MoreApp_Data> appsModels1;

        CustomAdapter(Context context, List<MoreApp_Data> appsModels1) {
            super(context, R.layout.more_app_item);
            this.mContext = context;
            this.appsModels1 = appsModels1;
        }

        @Override
        public int getCount() {
            return appsModels1.size();
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when the grid has no recycled view; its child views are
            // cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_app_item, parent, false);
                holder.txtName = convertView.findViewById(R.id.tv_name);
                holder.appicon = convertView.findViewById(R.id.iv_icon);
                holder.progress = convertView.findViewById(R.id.progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                holder.txtName.setText(appsModels1.get(position).getApp_name());
                //App_icon
                Glide.with(context).load(R.drawable.progree).into(holder.progress);
                // DiskCacheStrategy.DATA keeps the downloaded logo data on disk, so reopening the
                // screen can decode the icon without fetching it again.
                Glide.with(context).load(appsModels1.get(position).getApp_logo()).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.appicon);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //OnClick_App_Gridview_Item
                convertView.setOnClickListener(view -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appsModels1.get(position).getApp_packageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        private class ViewHolder {
            TextView txtName;
            ImageView appicon, progress;
        }
    }

}
