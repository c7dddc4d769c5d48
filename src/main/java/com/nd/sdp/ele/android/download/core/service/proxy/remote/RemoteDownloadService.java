package com.nd.sdp.ele.android.download.core.service.proxy.remote;

import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.local.LocalDownloadService;

/**
 * The download service for a process of its own (ServiceType.REMOTE): the same service, whose
 * events go out as system broadcasts.
 */
public class RemoteDownloadService extends LocalDownloadService {

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.REMOTE;
    }
}
