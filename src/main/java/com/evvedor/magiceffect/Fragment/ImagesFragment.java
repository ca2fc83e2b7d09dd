/*
 * Fills the shared creation grid with the files of FileUtils.OUTPUT_DIRECTORY1.
 */
package com.evvedor.magiceffect.Fragment;

import com.evvedor.magiceffect.Utills.FileUtils;

import java.io.File;

public class ImagesFragment extends CreationFragment {
    @Override
    protected File getFolder() {
        return FileUtils.OUTPUT_DIRECTORY1;
    }
}
