package com.nd.smartcan.appfactory.script.webkit.protocolParse;

/**
 * An address scheme of the web view, resolved to the address the web view loads.
 */
public interface IWebViewProtocol {

    String getUri();
}
