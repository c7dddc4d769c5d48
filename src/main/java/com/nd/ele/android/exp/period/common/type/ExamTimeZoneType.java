package com.nd.ele.android.exp.period.common.type;

/**
 * Where now stands against a periodic exam's times.
 */
public enum ExamTimeZoneType {
    APPOINT, JOIN, CHALLENGE, FINISH;
}
