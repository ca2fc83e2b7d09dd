package com.evvedor.magiceffect.Utills;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class Utils {
    private static final String PREFS_NAME = "magic_effect";
    private static final String KEY_INTRO_SHOW = "is_intro_show";
    private static Utils instance;

    public File cDir;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsIntroShow(Context context) {
        return getPrefs(context).getBoolean(KEY_INTRO_SHOW, false);
    }

    public void setIsIntroShow(Context context, boolean isIntroShow) {
        getPrefs(context).edit().putBoolean(KEY_INTRO_SHOW, isIntroShow).apply();
    }
}
