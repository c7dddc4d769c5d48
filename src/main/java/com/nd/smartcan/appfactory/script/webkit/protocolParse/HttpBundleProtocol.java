package com.nd.smartcan.appfactory.script.webkit.protocolParse;

public class HttpBundleProtocol {
}
