package com.nd.hy.android.e.exam.center.main.utils;

/**
 * The exam center's reading of the servers' ISO times (the exam player's, whose format they share).
 */
public class DateUtil extends com.nd.ele.android.exp.common.utils.DateUtils {
}
