/*
 * Holds a folder name and the list of its photos. The list starts empty, and getImageData returns
 * that same list, so adding to it changes this folder.
 */
package com.evvedor.magiceffect.Model;

import java.util.ArrayList;

/**
 * A gallery folder and its photos.
 */
public class FolderData {
    private String folderName;
    private ArrayList<ImageData> imageData = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
