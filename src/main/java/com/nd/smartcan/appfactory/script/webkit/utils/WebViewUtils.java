package com.nd.smartcan.appfactory.script.webkit.utils;

public class WebViewUtils {
}
