package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.up91.security.FileCrypt;

import java.io.File;

/**
 * Fetches a resource like {@link ResEmitter} and then encrypts the file with the flag, so that
 * only the app (which decodes it with the same flag to play it) can read it.
 */
public class EncryptResEmitter extends ResEmitter {
    private final String mEncryptFlag;

    public EncryptResEmitter(Context context, DownloadResource downloadResource, String encryptFlag) {
        super(context, downloadResource);
        mEncryptFlag = encryptFlag == null ? "" : encryptFlag;
    }

    @Override
    protected void onFetched(File file) throws Exception {
        FileCrypt.encode(file.getPath(), mEncryptFlag);
    }
}
