package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.smartcan.frame.js.INativeContext;

/**
 * Maps the paths JS gives and gets to files of the device.
 */
public interface IFileStragedy {

    String getAbsolutePath(INativeContext nativeContext, String path);

    String getRelativePath(INativeContext nativeContext, String absolutePath);

    boolean fileExits(String absolutePath);
}
