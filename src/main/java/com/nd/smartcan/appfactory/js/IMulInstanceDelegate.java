package com.nd.smartcan.appfactory.js;

/**
 * One of several instances of a js class (AppFactory.newInstance).
 */
public interface IMulInstanceDelegate {
}
