package com.nd.ele.collection.common.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 组件一些常量配置
 */
public class CmpConstants {

    public CmpConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * PageHost
     */
    public static class PageHost {

        /**
         * Host prefix ending in a slash; its authority is the same component id that
         * EleCollectionComponent registers with LazyInitManager.
         */
        public static final String COLLECTION = "cmp://com.nd.sdp.component.e101-collection/";

        public PageHost() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 页面名称
     */
    public static class PageName {

        // 收藏列表页面
        public static final String COLLECTION_LIST = "collection_list";
        public static final String SOCIAL_COLLECTION_LIST = "social_collection_list";

        /*测试用页面*/
        public static final String SAMPLE_COLLECTION_TEST = "sample_collection_test";

        public PageName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 页面传递的参数
     */
    public static class Param {

        public Param() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 所传递参数的值
     */
    public static class Value {

        public Value() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
