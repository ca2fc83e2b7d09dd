/*
 * Shows the plain files of one folder, chosen by a subclass through getFolder, as a two-column
 * grid of file name and Glide thumbnail, newest first. onCreateView lists and sorts the files once
 * into a local list. The anonymous adapter reads that list for both its count and its binding, so
 * files added later appear only when the view is created again.
 */
package com.evvedor.magiceffect.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvedor.magiceffect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of one output folder, newest first, with a thumbnail each.
 */
public abstract class CreationFragment extends Fragment {

    /**
     * Returns the folder to list; it is read once on each onCreateView call.
     */
    protected abstract File getFolder();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creation, container, false);
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, so that case
        // becomes an empty list and shows the empty text.
        File[] listed = getFolder().listFiles(File::isFile);
        if (listed != null) {
            files.addAll(Arrays.asList(listed));
        }
        // Sorts in descending order of modification time, so a file changed at 2000 ms comes
        // before one changed at 1000 ms.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        view.findViewById(R.id.textEmpty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerCreations = view.findViewById(R.id.recyclerCreations);
        recyclerCreations.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerCreations.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.textName)).setText(files.get(position).getName());
                // Glide.with(fragment) ties the load to the fragment's lifecycle, so pending loads
                // stop when the fragment goes away.
                Glide.with(CreationFragment.this).load(files.get(position)).into((ImageView) holder.itemView.findViewById(R.id.imageThumb));
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
        return view;
    }
}
