/*
 * Groups the string keys used to address and parameterize cmp pages: host prefixes, a page name
 * appended to a prefix, and query parameter keys. GoPageHelper joins PageHost.ERROLL with
 * PageName.ENROLL and fills a map keyed by Param constants to build the enroll page address.
 */
package com.nd.ele.android.exp.ability.common.constants;

import com.nd.sdp.imapp.fix.Hack;

public class CmpConstants {
    public CmpConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Page names are concatenated straight onto a PageHost prefix. They therefore carry no leading
     * slash, since the prefix already ends with one.
     */
    public static class PageName {
        /**
         * 报名页面
         */
        public static final String ENROLL = "enroll";

        public PageName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class PageHost {
        /**
         * 跳转到报名页面
         */
        public static final String ERROLL = "cmp://com.nd.sdp.component.elearn-enroll/";
        /**
         * 跳转到查看成绩页面
         */
        public static final String ABILITY_RESULT = "cmp://com.nd.sdp.component.elearning-exam-player/ability_result";

        public PageHost() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * These are keys of the map handed to CmpUtils.montageCmpParam. UNIT_ID is always put, and
     * TYPE only when a non-empty type is given.
     */
    public static class Param {
        /**
         * 报名考试UnitId
         */
        public static final String UNIT_ID = "unit_id";

        /**
         * 类型
         */
        public static final String TYPE = "type";

        public Param() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class Value {
        public Value() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
