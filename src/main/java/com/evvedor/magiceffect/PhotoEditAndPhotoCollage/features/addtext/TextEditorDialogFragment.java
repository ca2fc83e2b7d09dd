/*
 * Shows an edit box seeded from an AddTextProperties object, plus a horizontal colour list.
 * Picking a colour writes it into that same object and recolours the box at once. Done trims the
 * text and either reports the object through the TextEditor or, for blank text, takes the back
 * path; the back control cancels. Each button dismisses first and then calls the listener, which
 * must be set through setOnTextEditorListener before the user presses either button.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.addtext;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw.ColorAdapter;
import com.evvedor.magiceffect.R;

/**
 * Asks for a text and its colour; Done hands them to the TextEditor, back cancels.
 */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = "TextEditorDialogFragment";
    private AddTextProperties addTextProperties;
    private TextEditor textEditor;

    public interface TextEditor {
        void onDone(AddTextProperties addTextProperties);

        void onBackButton();
    }

    public static TextEditorDialogFragment show(AppCompatActivity activity) {
        // Starts from the defaults: empty text, white and size 30.
        return show(activity, new AddTextProperties());
    }

    public static TextEditorDialogFragment show(AppCompatActivity activity, AddTextProperties addTextProperties) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        // The object is edited in place, so a colour picked before cancelling still stays in the
        // caller's instance.
        fragment.addTextProperties = addTextProperties;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_text, container, false);
        EditText editText = view.findViewById(R.id.add_text_edit_text);
        editText.setText(addTextProperties.getText());
        editText.setTextColor(addTextProperties.getTextColor());
        RecyclerView colors = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(new ColorAdapter(getContext(), colorCode -> {
            // Color.parseColor throws IllegalArgumentException on a code it cannot parse.
            addTextProperties.setTextColor(Color.parseColor(colorCode));
            editText.setTextColor(addTextProperties.getTextColor());
        }, true));
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> {
            dismiss();
            String text = editText.getText().toString().trim();
            // Text made only of whitespace is empty after trim, so "   " is treated as a cancel
            // and is not stored.
            if (text.isEmpty()) {
                textEditor.onBackButton();
            } else {
                addTextProperties.setText(text);
                textEditor.onDone(addTextProperties);
            }
        });
        view.findViewById(R.id.add_text_back).setOnClickListener(v -> {
            dismiss();
            textEditor.onBackButton();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog spans the full width but is only as tall as its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
