/*
 * Displays the image whose file path arrives in the AppConstant.SAVE_IMAGE_PATH extra, decoded in
 * full on the main thread. A back button closes the screen.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils.AppConstant;
import com.evvedor.magiceffect.R;

/**
 * Shows the photo the editor saved.
 */
public class SavedPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ((ImageView) findViewById(R.id.imageSaved)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(AppConstant.SAVE_IMAGE_PATH)));
        findViewById(R.id.imageBack).setOnClickListener(v -> finish());
    }
}
