/*
 * Provides one eagerly created, process-wide factory instance through getInstance, from which a
 * file downloader is requested.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import com.nd.android.im.filecollection.sdk.transferer.download.ICSFileDownloader;
import com.nd.sdp.imapp.fix.Hack;

public class GroupShareOperatorFactory {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static GroupShareOperatorFactory ourInstance = new GroupShareOperatorFactory();

    public static GroupShareOperatorFactory getInstance() {
        return ourInstance;
    }

    private GroupShareOperatorFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ICSFileDownloader getFileDownloader() {
        return null;
    }
}
