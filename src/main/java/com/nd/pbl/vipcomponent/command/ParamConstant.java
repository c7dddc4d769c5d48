/*
 * Holds integer and string constants for the VIP flows in nested holder classes. Most holders pair
 * one string constant with the int codes of one flow, and a top-level constant gives the number of
 * records fetched per page. Nothing here computes anything; callers compare against these values.
 * Changing a number therefore changes what callers send or match.
 */
package com.nd.pbl.vipcomponent.command;

import com.nd.sdp.imapp.fix.Hack;

public class ParamConstant {

    public ParamConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The return-gift code is 0 and the default is -1, so in this group 0 is a real choice, not an
     * unset marker.
     */
    public static final class VIP_GIVING {
        public static final String GIVING_PRESENT_TYPE = "GIVING_PRESENT_TYPE";

        /**
         * 默认值(无意义)
         */
        public static final int VIP_COMPONENT_TYPE_GIVING_DEFUALT = -1;

        /**
         * 赠送给好友
         */
        public static final int VIP_COMPONENT_TYPE_GIVING_AWAY = 1;

        /**
         * 回赠
         */
        public static final int VIP_COMPONENT_TYPE_GIVING_RETURN = 0;

        public VIP_GIVING() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Codes 0 to 2 overlap numerically with the codes in VIP_GIVING, so a bare number means
     * something only once you know which holder it came from.
     */
    public static final class VIP_UPGRADE {
        /**
         * 开通
         */
        public static final int VIP_COMPONENT_TYPE_OPEN = 0;

        /**
         * 升级
         */
        public static final int VIP_COMPONENT_TYPE_UPGRADE = 1;

        /**
         * 赠送
         */
        public static final int VIP_COMPONENT_TYPE_GIVING = 2;

        public VIP_UPGRADE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 1 stands for a successful payment and 0 for a failed one.
     */
    public static final class VIP_GIVING_PAYMENT_RESULT {
        public static final String GIVING_PAYMENT_RESULT = "GIVING_PAYMENT_RESULT";

        public static final int VIP_COMPONENT_TYPE_GIVING_PAY_SUCCESS = 1;

        public static final int VIP_COMPONENT_TYPE_GIVING_PAY_FAILE = 0;

        public VIP_GIVING_PAYMENT_RESULT() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Selects which list of gift records to show: 0 for gifts received, 1 for gifts given.
     */
    public static final class VIP_GIVING_RECORD {
        public static final String VIP_GIVING_TYPE = "VIP_GIVING_TYPE";
        /**
         * 已收到
         */
        public static final int RECEIVED = 0;
        /**
         * 已赠送
         */
        public static final int GIVING = 1;

        public VIP_GIVING_RECORD() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 会员记录一页的最大接口获取数量
     */
    public static final int VIP_COMPONENT_GET_RECORD_LIMIT = 10;
}
