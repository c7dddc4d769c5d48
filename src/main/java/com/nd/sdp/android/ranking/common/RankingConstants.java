/*
 * Gathers shared constants for the ranking module: integer codes for display styles, item kinds
 * and user-versus-organization rows, event-bus keys, rank position strings, click-action names and
 * replacement tokens. It also holds a few mutable static strings that act as process-wide state,
 * plus a helper that returns the signed-in user's id from UCManager.
 */
package com.nd.sdp.android.ranking.common;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 依赖模块中生产常量
 */
public class RankingConstants {
    public static final String TAG = "RankingConstants";
    public static final String KEY_RANK_HELP_TEXT = "KEY_RANK_HELP_TEXT";
    public static final class RankingShowType {
        //列表展示
        public static final int TYPE_LIST = 0;
        //瀑布流展示
        public static final int TYPE_WATER_FALL = 1;
        //top3列表
        public static final int TYPE_LIST_FIRST = 2;
        //top3瀑布流展示
        public static final int TYPE_FALL_FIRST = 3;
    }
    /**
     * Its codes match RankingShowType for the plain list and the waterfall (0 and 1), but it has
     * no top-three variants.
     */
    public static final class RankingCurShowType {
        //列表展示
        public static final int TYPE_SHOW_LIST = 0;
        //瀑布流展示
        public static final int TYPE_SHOW_WATER_FALL = 1;
    }
    public static final class RankingItemType {
        public static final int TYPE_LEVEL = 1;
        public static final int TYPE_FLOWER = 2;
        public static final int TYPE_COMMON = 3;
    }
    public static final class RankingStyleType {
        public static final int TYPE_USER = 0;
        public static final int TYPE_ORG = 1;
    }
    /**
     * These are non-final and start empty, so any code can overwrite them for the whole process.
     */
    public static String sCMP_PARAM = "";
    public static String sCMP_TRANSMISSION_PARAM = "";

    public static final String EVENT_BUS_RANK_REFRESH_LIST = "EVENT_BUS_RANK_REFRESH_LIST";
    public static final String EVENT_BUS_RANK_SHOW_STYLE_MENU = "EVENT_BUS_RANK_SHOW_STYLE_MENU";
    /**
     * Also non-final, and holds the string "0" until something reassigns it.
     */
    public static String ORG_NAME = "0";

    public static final class RANK {
        /**
         * Positions are held as strings rather than ints, so compare them with equals.
         */
        public static final String FIRST = "1";
        public static final String SECOND = "2";
        public static final String THIRD = "3";
    }
    public static final class RANK_CLICK_ACTION {
        /**
         * 卡片是默认的点击
         */
        public static final String CARD = "card";
        /**
         * 头像是默认的点击
         */
        public static final String AVATAR = "avatar";
        /**
         * 模拟点击第一个可用的按钮
         */
        public static final String SIMULATION1 = "simulation1";
    }

    /**
     * Asks UCManager for the current user id on each call instead of caching it.
     */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static final class RANK_PROVIDE_FIELD_KEY {
        /**
         * These values are literal ${...} tokens, meant to be matched in text rather than used as
         * data.
         */
        public static final String RANK_DEST = "${rank_dest_pblrankinglist}";
        public static final String UID_DEST = "${uid_dest_pblrankinglist}";
    }

    public RankingConstants() {
    }
}
