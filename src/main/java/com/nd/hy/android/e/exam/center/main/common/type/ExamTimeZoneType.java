package com.nd.hy.android.e.exam.center.main.common.type;

/**
 * Where now stands against an exam's times: before its start (appointment), while it is open
 * (join), in the time to answer after its end (challenge), or after all of it (finish).
 */
public enum ExamTimeZoneType {
    APPOINT, JOIN, CHALLENGE, FINISH
}
