/*
 * Page names and parameter keys used by the component's routing: goPage compares against RES_PLAY
 * and PLAY_RESOURCE and reads the activity id under ACTIVITY_ID.
 */
package com.nd.sdp.android.ele.study.plan.player.constant;

public class EleSppConstants {
    public static final String RES_PLAY = "resplay";
    public static final String PLAY_RESOURCE = "playResource";
    public static final String ACTIVITY_ID = "activityId";
    public static final String ACTIVITY_TYPE = "activityType";

    public static final String RESOURCE_INFO = "RESOURCE_INFO";
    public static final String RESOURCE_WRAPPER = "RESOURCE_WRAPPER";
}
