package com.nd.hy.android.ele.exam.data.utils;

import com.nd.hy.android.ele.exam.utils.TimeUtil;

/**
 * The server's dates as the data layer reads them: the exam's {@link TimeUtil}.
 */
public class DateUtil extends TimeUtil {
}
