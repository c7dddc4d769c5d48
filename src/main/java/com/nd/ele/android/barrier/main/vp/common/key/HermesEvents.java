package com.nd.ele.android.barrier.main.vp.common.key;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Signal 事件名称
 */
public class HermesEvents {

    /**
     * 推送 闯关关卡排行榜 按钮事件到 MapAdapter
     */
    public static final String ON_BARRIER_RANK_CLICK = "on_barrier_rank_click";

    /**
     * 推送 闯关地图排行榜 按钮事件到 MapAdapter
     */
    public static final String ON_BARRIER_MAP_RANK_CLICK = "on_barrier_map_rank_click";

    /**
     * 推送 继续答题 按钮事件 到 MapAdapter
     */
    public static final String ON_MAP_CONTINUE_ANSWER_CLICK = "on_map_continue_answer_click";

    /**
     * 推送 立即开始 按钮事件 到 MapAdapter
     */
    public static final String ON_MAP_START_ANSWER_CLICK = "on_map_start_answer_click";

    /**
     * 推送 刷新 MapFlow/MapRecord
     */
    public static final String ON_MAP_REFRESH_DATA_FLOW = "on_map_refresh_data_flow";

    /**
     * 推送 注入用户数据 到 MapAdapter
     */
    public static final String ON_MAP_INJECT_USER_BY_CLIENT = "on_map_inject_user_by_client";

    /**
     * 推送 设置关卡的名称到等级
     */
    public static final String ON_LEVEL_GAME_TITLE = "on_level_game_title";

    public HermesEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
