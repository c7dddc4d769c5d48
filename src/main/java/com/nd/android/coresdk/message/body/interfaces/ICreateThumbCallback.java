/*
 * Callback for video work: it makes a thumbnail file from a video path and compresses a video to
 * an output path, and each method returns the resulting File.
 */
package com.nd.android.coresdk.message.body.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public interface ICreateThumbCallback {
    /**
     * 产生缩略图
     */
    File createThumbFile(@NonNull Context context, @NonNull String videoPath, @NonNull String thumbPath);

    /**
     * 压缩视频文件
     */
    File compressVideoFile(@NonNull String videoPath, @NonNull String outputPath);
}
