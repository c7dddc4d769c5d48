/*
 * Implements the image-thumbnail and video-compression hooks by handing each request to the Thor
 * image builder or the Loki video builder and returning the file they produce. It returns null
 * when the builder throws a caught exception. ImageBody and VideoBody fetch this callback type
 * from the extension service, and call it only when a message is flagged for compression.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.interfaces.ICreateThumbCallback;
import com.nd.sdp.android.common.ui.mediacompress.image.Thor;
import com.nd.sdp.android.common.ui.mediacompress.video.Loki;
import com.nd.sdp.android.common.ui.mediacompress.video.format.VideoFormatStrategy;

import java.io.File;
import java.io.IOException;

public class CompressCallbackImpl implements ICreateThumbCallback {


    @Override
    public File createThumbFile(@NonNull Context context, @NonNull String srcFilePath, @NonNull String targetCompressPath) {
        // Stays null if the builder throws, so callers must treat null as "no thumbnail produced".
        File dstFile = null;
        try {
            dstFile = Thor.with(context).load(srcFilePath).ignoreBy(100).targetPath(targetCompressPath).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dstFile;
    }

    @Override
    public File compressVideoFile(@NonNull String inPath, @NonNull String outPath) {
        File dstFile = null;
        // Only IOException is caught here; any runtime exception from the builder propagates to
        // the caller.
        try {
            dstFile = Loki.with()
                    .inPath(inPath)
                    .outPath(outPath)
                    .mediaFormatStrategy(new VideoFormatStrategy())
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dstFile;
    }
}
