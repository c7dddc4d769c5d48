/*
 * Event name strings that the sender and the listener must share exactly. Matching is on each
 * constant's value, not its name. So EVENT_MYSTUDYREFRESH fires listeners on
 * "event_mystudy_checking_show", and EVENT_ON_STUDY_GO_STUDY fires listeners on
 * "ele_f_go_to_all_courses".
 */
package com.nd.hy.android.elearning.mystudy.base;

import com.nd.sdp.imapp.fix.Hack;

public class Events {
    public static final String EVENT_MYSTUDYREFRESH = "event_mystudy_checking_show";
    public static final String EVENT_REFRESH_REVIEW = "event_refresh_review";
    public static final String EVENT_ON_STUDY_STATUS_ENROLLING_COUNT_CHANGED = "event_on_study_status_enrolling_count_changed";
    public static final String EVENT_ON_STUDY_STATUS_STUDYING_COUNT_CHANGED = "event_on_study_status_studying_count_changed";
    public static final String EVENT_ON_STUDY_STATUS_FINISH_COUNT_CHANGED = "event_on_study_status_finish_count_changed";
    public static final String EVENT_ON_STUDY_STATUS_REQUIRE_COUNT_CHANGED = "event_on_study_status_require_count_changed";
    public static final String EVENT_ON_FILTER = "ele_my_study_event_on_filter";
    public static final String EVENT_ON_STUDY_GO_STUDY = "ele_f_go_to_all_courses";
    public static final String EVENT_SEARCH_MORE = "event_search_more";
    public static final String EVENT_OPEN_SEARCH_ITEM = "event_open_search_item";
    public static final String EVENT_DEL_ITEM_KEYWORD_HISTORY = "event_del_item_keyword";
    public static final String EVENT_REFRESH_MY_STUDY_STATUS_COUNT = "event_refresh_my_study_status_count";

    /**
     * Public, unlike BundleKey's private constructor, so instances can be created even though
     * every member is static.
     */
    public Events() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
