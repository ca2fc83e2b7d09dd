/*
 * Data holder for a song read from the device: its file path, its duration as text, its title, an
 * asset size and a type, each set through its own setter. Unlike the online song model, the type
 * starts as null until setType is called.
 */
package com.evvedor.magiceffect.Model;

/**
 * A song found in the device's media store.
 */
public class OfflineMusicList {
    private String filepath;
    private String duration;
    private String title;
    private int assets_size;
    private String type;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAssets_size() {
        return assets_size;
    }

    public void setAssets_size(int assets_size) {
        this.assets_size = assets_size;
    }

    public void setType(String type) {
        this.type = type;
    }
}
