/*
 * Subclasses supply a preview view and, optionally, option controls, which onCreateView places
 * into the dialog_tool layout. Save calls the subclass's save and then dismisses; Close only
 * dismisses. open styles and shows the fragment, and onStart stretches its window over the whole
 * screen.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.evvedor.magiceffect.R;

/**
 * A full-screen tool over the photo: its preview, its options, and Save, which hands the result
 * on, or Close.
 */
public abstract class ToolDialog extends DialogFragment {

    protected abstract View createPreview();

    protected void addOptions(LinearLayout options) {
    }

    protected abstract void save();

    protected void open(AppCompatActivity activity) {
        // The style must be set before the dialog is created, which means before show.
        setStyle(STYLE_NO_TITLE, 0);
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tool, container, false);
        ((FrameLayout) view.findViewById(R.id.toolPreview)).addView(createPreview());
        // createPreview runs first, so a subclass can use the views it made there when it builds
        // its options.
        addOptions(view.findViewById(R.id.toolOptions));
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSave).setOnClickListener(v -> {
            save();
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after super.onStart, so its size is set here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
