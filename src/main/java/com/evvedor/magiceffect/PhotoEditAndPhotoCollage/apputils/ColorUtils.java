package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorUtils {
    /** A new list at each call, since callers insert into it. */
    public static List<String> lstColorForBrush() {
        // Colors in #RRGGBB form, starting with white and black.
        return new ArrayList<>(Arrays.asList("#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
                "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"));
    }
}
