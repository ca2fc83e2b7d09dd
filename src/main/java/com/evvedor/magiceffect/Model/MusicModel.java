/*
 * Data holder for the online music list: a list of categories, each with a title and its songs.
 * Each song carries a title, a duration, an asset, an asset size and a type. The lists start
 * empty, so a response or category whose list is never set reads as empty rather than null.
 */
package com.evvedor.magiceffect.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of ApiService.getMusicData: the song categories of the online list.
 */
public class MusicModel {
    private List<MusicCategory> data = new ArrayList<>();

    /**
     * Returns the list itself, so any change the caller makes shows in this model.
     */
    public List<MusicCategory> getData() {
        return data;
    }

    public static class MusicCategory {
        private String title;
        private List<MusicList> newmusic = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the list itself, so any change the caller makes shows in the category.
         */
        public List<MusicList> getNewmusic() {
            return newmusic;
        }

        /**
         * Passing null here replaces the empty default, and getNewmusic then returns null.
         */
        public void setNewmusic(List<MusicList> newmusic) {
            this.newmusic = newmusic;
        }

        public static class MusicList {
            private String title;
            private String duration;
            private String assets;
            private int assetsSize;
            // "ad" marks a list slot for an ad; every song keeps this default.
            private String type = "audio";

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getAssets() {
                return assets;
            }

            public int getAssetsSize() {
                return assetsSize;
            }

            public void setAssetsSize(int assetsSize) {
                this.assetsSize = assetsSize;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
