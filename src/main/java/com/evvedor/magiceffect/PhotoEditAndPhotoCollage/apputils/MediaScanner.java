package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Nothing is left to do once a saved file is scanned.
 */
public enum MediaScanner implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * One shared instance is enough, since the listener keeps no state.
     */
    INSTANCE;

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
