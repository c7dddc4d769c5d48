package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the files of an emotion group lie: an emotion's picture is {@code dirName/fileName.ext}
 * under the strategy's root.
 */
public interface IFileStragedy {

    /** The address of the file, as the chat's picture messages name it ("assets://..."). */
    String getUri(String dirName, String fileName, String ext);

    InputStream open(Context context, String dirName, String fileName, String ext) throws IOException;
}
