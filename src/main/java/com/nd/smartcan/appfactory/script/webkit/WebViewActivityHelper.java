package com.nd.smartcan.appfactory.script.webkit;

public class WebViewActivityHelper {
}
