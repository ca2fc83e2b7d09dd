package com.evvedor.magiceffect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Home screen: one card for each part of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        findViewById(R.id.cardCreate).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, SelectPhotoActivity.class), 101));
        findViewById(R.id.cardMusic).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, MusicTabActivity.class), 102));
        findViewById(R.id.cardMyCreation).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MyCreationActivity.class)));
        findViewById(R.id.cardMoreApps).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MoreAppActivity.class)));

        if (savedInstanceState == null) {
            askPermissions();
        }
    }

    private void askPermissions() {
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 100);
                return;
            }
        }
    }
}
