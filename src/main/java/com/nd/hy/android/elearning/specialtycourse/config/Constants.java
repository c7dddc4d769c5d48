/*
 * String keys for specialty-course search types and the plan id, where each value equals its
 * constant's name.
 */
package com.nd.hy.android.elearning.specialtycourse.config;

public class Constants {
    public static final String EL_SPEC_SEARCH_TYPE_COURSE = "EL_SPEC_SEARCH_TYPE_COURSE";
    public static final String EL_SPEC_SEARCH_TYPE_TERM = "EL_SPEC_SEARCH_TYPE_TERM";
    public static final String EL_SPEC_SEARCH_TYPE_SCORE_RANGE = "EL_SPEC_SEARCH_TYPE_SCORE_RANGE";
    public static final String ESC_PLAN_ID="ESC_PLAN_ID";
}
