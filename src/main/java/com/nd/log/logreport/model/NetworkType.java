package com.nd.log.logreport.model;

/**
 * The kind of the active network connection.
 */
public enum NetworkType {
    TypeNone,
    TypeWifi,
    TypeMobile
}
