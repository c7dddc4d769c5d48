/*
 * Picks a protocol handler for an address string and returns the address that handler resolves.
 * The constructor parses the string and chooses the first handler whose match accepts it, trying
 * local, bundle, then online; getUrl then asks that handler. Unparseable or unmatched input has no
 * handler and getUrl hands back the original string.
 */
package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;

public class ProtocolParser {
    private IWebViewProtocol mProtocol;
    /**
     * Kept so getUrl can return the input untouched when parsing or matching fails.
     */
    private String mOriginalUri;
    public ProtocolParser(Context context,String uri) {
        this.mOriginalUri = uri;
        URI mUri = null;
        try {
            mUri = new URI(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if(mUri!=null) {
            mProtocol = getProtocol(context,mUri);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUrl() {
        // The handler resolves again on every call, so file checks happen per call; a handler
        // returning null passes null through rather than the original string.
        return mProtocol!=null?mProtocol.getUri():mOriginalUri;
    }

    private IWebViewProtocol getProtocol(Context context, URI uri) {
        IWebViewProtocol protocol = null;
        //判断协议合法性
        String strUri = uri.toString();
        // Order matters because the first matching handler wins.
        if (LocalProtocol.match(strUri)) {
            protocol = new LocalProtocol(context, uri);
        } else if (HttpBundleProtocol.match(strUri)) {
            protocol = new HttpBundleProtocol(context, uri);
        } else if (OnLineProtocol.match(strUri)) {
            protocol = new OnLineProtocol(uri);
        } else {
            //均未能匹配，url为非法协议
            Logger.e(this.getClass(),"Illegal protocol :" + strUri);
        }
        return protocol;
    }
}
