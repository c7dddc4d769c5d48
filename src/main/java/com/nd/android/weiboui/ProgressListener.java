/*
 * Receives integer progress values; GetMicroblogListTask republishes them as list status codes.
 */
package com.nd.android.weiboui;

public interface ProgressListener {

    void onProgress(Integer progress);

}
