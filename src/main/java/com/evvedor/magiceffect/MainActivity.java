/*
 * Home screen that keeps the display on and opens each part of the app from a card: photo
 * selection, the gallery picker for editing, music, saved creations and more apps. Only the
 * gallery pick is handled on return. Its URI is turned into a path and passed to
 * EditImageActivity. Media permissions are checked only when the activity is first created.
 */
package com.evvedor.magiceffect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.activities.EditImageActivity;
import com.evvedor.magiceffect.Utills.Utils;

/**
 * Home screen: one card for each part of the app.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Marks the gallery pick in onActivityResult. Results for codes 101 and 102 also arrive there,
     * but they match no branch.
     */
    private static final int REQUEST_EDIT_PHOTO = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        findViewById(R.id.cardCreate).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, SelectPhotoActivity.class), 101));
        findViewById(R.id.cardEditPhoto).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_EDIT_PHOTO));
        findViewById(R.id.cardMusic).setOnClickListener(v -> startActivityForResult(new Intent(MainActivity.this, MusicTabActivity.class), 102));
        findViewById(R.id.cardMyCreation).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MyCreationActivity.class)));
        findViewById(R.id.cardMoreApps).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MoreAppActivity.class)));

        // A non-null state means the activity is being recreated, for example after rotation, so
        // the permission prompt is not shown again.
        if (savedInstanceState == null) {
            askPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are dropped, so EditImageActivity is started
        // only with a picked image.
        if (requestCode == REQUEST_EDIT_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, EditImageActivity.class);
            intent.putExtra("Single_Image_Select", Utils.getInstance().getImagePath(data.getData().toString(), this));
            startActivity(intent);
        }
    }

    private void askPermissions() {
        // From API level 33, storage access is split into per-media permissions, so images and
        // audio are requested instead of external storage.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // At the first missing permission, the whole set is requested under code 100 and the
            // loop stops, so one prompt covers all of them.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 100);
                return;
            }
        }
    }
}
