/*
 * Builds the asset paths for each sticker category. Each public method names a folder and how many
 * numbered PNGs it holds, and lst turns that into a list of paths.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset paths of each sticker category: sticker/<category>/1.png and on.
 */
public class AssetUtils {
    /**
     * Numbering starts at 1: lst("emoji", 2) gives sticker/emoji/1.png and sticker/emoji/2.png,
     * and a count of 0 gives an empty list. Each call builds a new list.
     */
    private static List<String> lst(String category, int count) {
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            paths.add("sticker/" + category + "/" + i + ".png");
        }
        return paths;
    }

    public static List<String> lstCatFaces() {
        return lst("cat", 1);
    }

    public static List<String> lstCkeeks() {
        return lst("cheek", 1);
    }

    public static List<String> lstDiadems() {
        return lst("diadem", 1);
    }

    /**
     * The only category listed with two stickers; every other category lists one.
     */
    public static List<String> lstEmoji() {
        return lst("emoji", 2);
    }

    public static List<String> lstEyes() {
        return lst("eye", 1);
    }

    public static List<String> lstGiddy() {
        return lst("giddy", 1);
    }

    public static List<String> lstGlasses() {
        return lst("glasses", 1);
    }

    public static List<String> lstHeard() {
        return lst("heart", 1);
    }

    public static List<String> lstMuscle() {
        return lst("muscle", 1);
    }

    public static List<String> lstOthers() {
        return lst("other", 1);
    }

    public static List<String> lstTatoos() {
        return lst("tattoo", 1);
    }

    public static List<String> lstTexts() {
        return lst("text", 1);
    }

    public static List<String> lstTies() {
        return lst("tie", 1);
    }
}
