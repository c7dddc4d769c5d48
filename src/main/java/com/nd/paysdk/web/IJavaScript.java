package com.nd.paysdk.web;

/** An object the pay SDK hands to a web page as its JavaScript interface. */
public interface IJavaScript {
}
