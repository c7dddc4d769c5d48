package com.nd.sdp.android.common.ui.mediacompress.video;

import com.nd.sdp.android.common.ui.mediacompress.video.format.VideoFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for the media-compress library's video transcoder (a codec engine, not rebuilt
 * here): the video is copied to the output path unchanged.
 */
public final class Loki {
    private String inPath;
    private String outPath;

    private Loki() {
    }

    public static Loki with() {
        return new Loki();
    }

    public Loki inPath(String inPath) {
        this.inPath = inPath;
        return this;
    }

    public Loki outPath(String outPath) {
        this.outPath = outPath;
        return this;
    }

    public Loki mediaFormatStrategy(VideoFormatStrategy strategy) {
        return this;
    }

    public File get() throws IOException {
        File out = new File(outPath);
        InputStream in = new FileInputStream(inPath);
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out;
    }
}
