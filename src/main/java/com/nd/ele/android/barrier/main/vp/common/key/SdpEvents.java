/*
 * Event names and payload keys for events exchanged with the barrier map: Name lists the event
 * names and Key lists the keys for the data carried with them. The Name values mix styles. Most
 * are camelCase strings such as linkToRank, while the two request names use snake_case with an
 * ele_bar_ prefix, so each must be copied exactly wherever the event is sent or received.
 * Key.BARRIER_MAP_ID has the same value as CmpConstants.Param.BARRIER_MAP_ID, and Key.CLASS_NAME
 * is upper case, unlike the other keys.
 */
package com.nd.ele.android.barrier.main.vp.common.key;

import com.nd.sdp.imapp.fix.Hack;

/**
 * SDP 事件
 */
public class SdpEvents {

    public SdpEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 事件名称
     */
    public static class Name {

        /**
         * 闯关地图：BarrierMapContainerAdapter 接收到 [闯关关卡排行榜] 点击事件
         */
        public static final String ELE_BAR_ON_BARRIER_RANK_CLICK = "linkToLevelRank";

        /**
         * 闯关地图：BarrierMapContainerAdapter 接收到 [闯关地图排行榜] 点击事件
         */
        public static final String ELE_BAR_ON_RANK_CLICK = "linkToRank";

        /**
         * 闯关地图：BarrierMapContainerAdapter 注入用户信息数据到接口请求返回的 Response 中
         */
        public static final String ELE_BAR_MAP_INJECT_USER = "injectUsersByClient";

        /**
         * 闯关地图：请求时间流数据后，需要向业务层获取其他业务数据，获取完成后合并数据刷新 MAP
         */
        public static final String ELE_BAR_REFRESH_MAP_DATA = "refreshDataFlow";

        /**
         * 闯关地图：在获取到闯关地图的用户数据后，需要业务层配合进行请求，并解析出需要的头像地址
         */
        public static final String ELE_BAR_MAP_REQUEST_USERS = "requestUsers";

        /**
         * 闯关关卡：请求地图界面是 Container 的 className
         */
        public static final String ELE_BAR_REQUEST_MAP_VIEW = "ele_bar_request_map_view";

        /**
         * 闯关关卡：请求地图数据所在的类的 className
         */
        public static final String ELE_BAR_REQUEST_CLASS = "ele_bar_request_class";

        /**
         * 点击头像，处理点击效果
         */
        public static final String ELE_BAR_MAP_AVATAR_CLICK = "handleUserAvatorClick";

        /**
         * 闯关关卡：获取关卡的名称，即等级（保级/挑战）
         */
        public static final String ELE_BAR_ON_LEVEL_GAME_TITLE = "gameLevelTitle";

        /**
         * Name and Key carry only static constants, so their instances hold no state.
         */
        public Name() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 事件数据 Key
     */
    public static class Key {

        /**
         * 闯关地图ID
         */
        public static final String BARRIER_MAP_ID = "barrier_map_id";

        /**
         * 参数
         */
        public static final String BARRIER_PARAM = "param";

        /**
         * 待注入的控件组 ID
         */
        public static final String BARRIER_MAP_CONTAINER_ID = "barrier_map_container_id";

        /**
         * Request Map 的参数
         */
        public static final String BARRIER_MAP_FRAGMENT_MANAGER = "barrier_map_fragment_manager";

        /**
         * 类名称
         */
        public static final String CLASS_NAME = "CLASS_NAME";

        /**
         * String keys compare case-sensitively, so a lookup with class_name would not match
         * CLASS_NAME.
         */
        public Key() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
