/*
 * Builds the forum endpoint addresses by appending a resource word to the ${ForumUrl} placeholder.
 * The real host comes from whatever later replaces that placeholder.
 */
package com.nd.android.forum.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 论坛接口url
 */
public class ForumRequireUrl {

    /**
     * No slash is added between the base and the segment, so SECTION_URL is ${ForumUrl}forums. The
     * text put in for the placeholder must therefore end with / to produce a path such as
     * host/forums.
     */
    public static final String BASE_URL = "${ForumUrl}";

    public static final String SECTION_URL = BASE_URL + "forums";

    public static final String POST_TIMELINE_URL = BASE_URL + "timelines";

    public static final String RECOMMAND_URL = BASE_URL + "honour";

    public static final String THREAD_URL = BASE_URL + "threads";

    public static final String POST_URL = BASE_URL + "posts";

    public static final String SUBSCRIBE_URL = BASE_URL + "subscribers";

    public static final String REPORT_URL = BASE_URL + "reports";

    public static final String TOP_URL = BASE_URL + "top";

    public static final String IMAGE_URL = BASE_URL + "images";

    public static final String COUNTER_URL = BASE_URL + "counters";

    public ForumRequireUrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
