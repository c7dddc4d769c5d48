/*
 * Defines event name strings, each prefixed with ele.exp.ped., that senders and listeners must
 * match exactly to reach each other.
 */
package com.nd.ele.android.exp.period.common.event;

public class HermesEvents {
    public static final String ON_PREPARE_SHOW_CURRENT_RESULT = "ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT";
    public static final String REFRESH_PREPARE_FRAGMENT = "ele.exp.ped.refresh_prepare_fragment";
    public static final String ON_EXAM_SCROLL_TO_TOP = "ele.exp.ped.ON_EXAM_SCROLL_TO_TOP";
    public static final String ON_EXAM_CTF_APPLICABLE = "ele.exp.ped.ON_EXAM_CTF_APPLICABLE";

}
