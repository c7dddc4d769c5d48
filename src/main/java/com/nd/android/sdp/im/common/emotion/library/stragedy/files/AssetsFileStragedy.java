package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** The built-in groups' files, in the program's assets. */
public class AssetsFileStragedy implements IFileStragedy {

    public static final String SCHEME = "assets://";

    @Override
    public String getUri(String dirName, String fileName, String ext) {
        return SCHEME + path(dirName, fileName, ext);
    }

    @Override
    public InputStream open(Context context, String dirName, String fileName, String ext) throws IOException {
        return context.getAssets().open(path(dirName, fileName, ext));
    }

    private static String path(String dirName, String fileName, String ext) {
        return dirName + "/" + fileName + "." + ext;
    }
}
