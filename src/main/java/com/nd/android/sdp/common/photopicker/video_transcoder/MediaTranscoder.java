// Stand-in for the video transcoding engine (its codec pipeline is not in the tree and no codec
// engine is rebuilt): the video is written to the output path unchanged, whatever the format.
package com.nd.android.sdp.common.photopicker.video_transcoder;

import com.nd.android.sdp.common.photopicker.video_transcoder.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaTranscoder {

    private static final MediaTranscoder INSTANCE = new MediaTranscoder();

    private MediaTranscoder() {
    }

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    /** Writes the video at inPath to outPath; true once it is written. */
    public boolean transcodeVideoSync(String inPath, String outPath, MediaFormatStrategy strategy) throws IOException {
        File out = new File(outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(inPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return true;
    }
}
