package com.nd.android.sdp.dm.service.download;

import android.net.Uri;

import com.nd.android.sdp.dm.options.DownloadOptions;

import java.io.File;
import java.util.Map;

/**
 * Where a download is written until it is complete (beside its destination, under the name the
 * options' temp file strategy gives its url), and the url it is fetched from.
 */
class DownloadPathResolver {

    File getTempFile(DownloadOptions options, String taskId) {
        return new File(options.getParentDirPath(), options.getTempFileNameStragedy().getTempFileName(taskId));
    }

    /**
     * The task's url with the options' url parameters added.
     */
    static String resolveUrl(String taskId, DownloadOptions options) {
        if (options.getUrlParams().isEmpty()) {
            return taskId;
        }
        Uri.Builder builder = Uri.parse(taskId).buildUpon();
        for (Map.Entry<String, String> param : options.getUrlParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
