package com.nd.ele.android.exp.data.model.type;

/**
 * Where now stands against a PK's times.
 */
public enum PkTimeZoneType {
    WAITING, JOIN, FINISH;
}
