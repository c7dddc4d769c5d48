package com.nd.ele.android.exp.ability.utils;

/**
 * The ability tests' MAC signing: the exam player's.
 */
public class MacUtils extends com.nd.ele.android.exp.core.common.utils.MacUtils {
}
