package com.nd.ele.android.exp.core.data.model;

/**
 * The stage of a PK answering.
 */
public enum PkProgressType {
    WAIT, ANSWER, CHALLENGE;
}
