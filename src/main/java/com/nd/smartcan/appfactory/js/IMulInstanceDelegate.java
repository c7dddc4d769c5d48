package com.nd.smartcan.appfactory.js;

public interface IMulInstanceDelegate {
}
