package com.nd.android.sdp.dm.options;

/**
 * Names the file a download is written to until it is complete.
 */
public interface TempFileNameStragedy {

    String getTempFileName(String url);
}
