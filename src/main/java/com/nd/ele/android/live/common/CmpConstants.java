/*
 * Constants for the live and recorded course component. PageName values are matched by
 * ELiveComponent.goPage to choose an activity, and Param keys name the PageUri parameters it
 * reads. Events and Values hold event names and play-state strings.
 */
package com.nd.ele.android.live.common;

/**
 * 录播直播的规则，event定义等
 */

public class CmpConstants {

    public static class PageName {
        /**
         * These values are the case labels in goPage's switch. Changing one changes which page URI
         * opens which activity.
         */
        public static final String PAGE_LIVE_COURSE = "live_course";
        public static final String PAGE_RECORD_COURSE = "record_course";
    }

    public static class Param {
        public static final String DOMAIN = "domain";
        public static final String ROOM_ID = "room_id";
        public static final String ROOM_JOIN_PWD = "room_join_pwd";
        public static final String RESOURCE_ID = "resource_id";
        public static final String TYPE_ID = "type_id";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String NOTE_BIZ_CMP = "note_biz_cmp";
        public static final String NOTE_BIZ_PARAM = "note_biz_param";
        public static final String NOTE_BIZ_OTHER_DATA = "note_biz_other_data";
        public static final String NICK_NAME = "nick_name";
        public static final String REPORT_INTERVAL = "report_interval";//播放进度上报间隔

        /**
         * goPage does not read these four keys.
         */
        public static final String PLAY_ACTION = "play_action";
        public static final String LOCATION = "location";
        public static final String CURRENT_POSITION = "current_position";
        public static final String SEEK_TO = "seek_to";

    }


    /**
     * Names of component events; their senders and receivers lie outside the routing in
     * ELiveComponent.
     */
    public static class Events {
        /**
         * 直播课程，Q&A聊天界面提出问题，点击重新回到直播界面
         */
        public static final String EVENT_ELE_LIVE_FINISH = "event_ele_live_finish";
        /**
         * 直播课程，点击免费提问
         * 跳转到公共聊天界面
         */
        public static final String EVENT_ELE_LIVE_OPEN_QA = "event_ele_live_open_qa";

        /**
         * 录播课程，返回当前播放的时间
         */
        public static final String EVENT_ELE_RECORD_PROGRESS = "event_ele_record_progress";
    }

    public static class Values {
        /**
         * 播放状态要传的值
         */
        public static final String ACTION_PLAY = "action_play";
        public static final String ACTION_PAUSE = "action_pause";
        public static final String ACTION_FINISH = "action_finish";
        public static final String ACTION_REPORT = "action_report";
        public static final String ACTION_SEEK = "action_seek";

    }
}
