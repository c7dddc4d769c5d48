package com.nd.android.coresdk;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.service.ConnectService;
import com.nd.android.coresdk.service.ConnectServiceImpl;
import com.nd.android.coresdk.service.ExtensionService;
import com.nd.android.coresdk.service.ExtensionServiceImpl;
import com.nd.android.coresdk.service.MessageService;
import com.nd.android.coresdk.service.MessageServiceImpl;

/** The core SDK's services: the IM connection, the message builders and the extension points. */
public final class CoreSdkImpl {
    private static final ConnectService CONNECT_SERVICE = new ConnectServiceImpl();
    private static final MessageService MESSAGE_SERVICE = new MessageServiceImpl();

    private CoreSdkImpl() {
    }

    public static ConnectService getConnectService() {
        return CONNECT_SERVICE;
    }

    public static MessageService getMessageService() {
        return MESSAGE_SERVICE;
    }

    public static ExtensionService getExtensionService() {
        return Instance.get(ExtensionServiceImpl.class);
    }
}
