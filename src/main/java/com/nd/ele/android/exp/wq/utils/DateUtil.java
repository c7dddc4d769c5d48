package com.nd.ele.android.exp.wq.utils;

import com.nd.ele.android.exp.common.utils.DateUtils;

/**
 * The wrong-question book's dates: the exam player's date utilities.
 */
class DateUtil extends DateUtils {
}
