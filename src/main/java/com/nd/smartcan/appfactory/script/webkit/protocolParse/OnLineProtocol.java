package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.net.URI;

/**
 * online://COMPONENT/PATH: the page at the component's online host.
 */
public class OnLineProtocol implements IWebViewProtocol {

    private static final String PROTOCOL_PREFIX = "online://";

    private final URI mUri;

    public OnLineProtocol(URI uri) {
        mUri = uri;
    }

    @Override
    public String getUri() {
        String componentId = mUri.getHost() != null ? mUri.getHost() : mUri.getAuthority();
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        String host = configManager == null || componentId == null ? null : configManager.getHostById(componentId);
        if (host == null) {
            return null;
        }
        String uri = mUri.toString();
        return host + uri.substring(PROTOCOL_PREFIX.length() + componentId.length());
    }

    public static boolean match(String strUri) {
        return strUri != null && strUri.startsWith(PROTOCOL_PREFIX);
    }
}
