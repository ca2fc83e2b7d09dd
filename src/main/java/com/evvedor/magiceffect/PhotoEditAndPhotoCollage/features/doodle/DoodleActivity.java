/*
 * Reads DoodleParams from the intent, decodes the image at its path and places it in a PaintView
 * with the given brush width and colour. The colour list reports choices through onColorChanged,
 * which switches between a plain colour and a tiled shader brush. Save writes the painted copy as
 * a PNG into the cache directory and returns its path; Back only finishes.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.BrushColorListener;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.PaintView;
import com.evvedor.magiceffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Drawing on the photo with a colour or a shader brush. Save writes the image and returns its
 * path as "key_image_path"; an image that cannot be read or written returns -111.
 */
public class DoodleActivity extends AppCompatActivity implements BrushColorListener {
    public static final int RESULT_ERROR = -111;
    // While set, the brush list only asks for a shape.
    public static boolean isCheck = false;
    private static final int[] SHADERS = {R.drawable.doodle_shader1, R.drawable.doodle_shader2, R.drawable.doodle_shader3,
            R.drawable.doodle_shader4, R.drawable.doodle_shader5};
    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoodleParams params = (DoodleParams) getIntent().getSerializableExtra("key_doodle_params");
        if (params.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_doodle);
        // decodeFile returns null when the file is missing or is not an image, and the activity
        // then ends with RESULT_ERROR.
        Bitmap bitmap = BitmapFactory.decodeFile(params.mImagePath);
        if (bitmap == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        paintView = new PaintView(this, bitmap);
        // mPaintUnitSize is in dp, and multiplying by density gives view pixels: 10 dp at density
        // 2.0 is 20 px.
        paintView.setBrushSize(params.mPaintUnitSize * getResources().getDisplayMetrics().density);
        paintView.getPaint().setColor(params.mPaintColor);
        ((FrameLayout) findViewById(R.id.doodleContainer)).addView(paintView);

        RecyclerView rvColors = findViewById(R.id.rvDoodleColors);
        rvColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This activity is the BrushColorListener that the list reports to.
        rvColors.setAdapter(new ColorAdapter2(this, this, true));
        findViewById(R.id.imageBack).setOnClickListener(v -> finish());
        findViewById(R.id.textSave).setOnClickListener(v -> save());
    }

    @Override
    public void onColorChanged(String colorCode) {
        // A one-character code is a shader number from 1 to 5, so "3" picks SHADERS[2]. Longer
        // codes are parsed as colours. The shader is cleared first because a shader overrides the
        // paint colour.
        if (colorCode.length() == 1) {
            Bitmap shader = BitmapFactory.decodeResource(getResources(), SHADERS[Integer.parseInt(colorCode) - 1]);
            paintView.getPaint().setShader(new BitmapShader(shader, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paintView.getPaint().setShader(null);
            paintView.getPaint().setColor(Color.parseColor(colorCode));
        }
    }

    private void save() {
        // The timestamp gives each save its own file.
        File file = new File(getCacheDir(), "doodle_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            paintView.getResult().compress(Bitmap.CompressFormat.PNG, 100, out);
            // The result is set only after compress returns. An IOException from opening or
            // closing the stream sets RESULT_ERROR instead, and the activity finishes in either
            // case.
            setResult(RESULT_OK, new Intent().putExtra("key_image_path", file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_ERROR);
        }
        finish();
    }
}
