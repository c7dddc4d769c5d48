package com.nd.hy.android.e.exam.center.main.utils;

/**
 * The exam center's score format (the exam player's: whole scores without decimals).
 */
public class NumberUtils extends com.nd.ele.android.exp.core.common.utils.NumberUtil {
}
