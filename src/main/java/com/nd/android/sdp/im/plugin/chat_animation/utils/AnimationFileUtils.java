package com.nd.android.sdp.im.plugin.chat_animation.utils;

import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.im.plugin.chat_animation.cache.loader.StyleConfig;

import java.io.File;

/**
 * The animation bundles' files: where they are kept, their style file, their removal.
 */
public final class AnimationFileUtils {
    private AnimationFileUtils() {
    }

    /** The external storage, where the bundles are kept. */
    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** Deletes a folder with all it holds. */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** @return a bundle's style file (style.json), null when it is missing or unreadable */
    public static StyleConfig parseStyleConfig(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(file, StyleConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
