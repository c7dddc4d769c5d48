/*
 * Holds component-platform constants in three nested classes: PAGE_HOST for the enroll component's
 * base address, PAGE_PARAM for unit and user id parameter names, and PAGE_NAME for the voucher and
 * scanning pages. Callers reference them by nested name, for example
 * CmpConstant.PAGE_NAME.VOUCHER.
 */
package com.nd.hy.android.e.train.certification.library.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 双知netlearning子项目常量定义
 */
public class CmpConstant {

    public CmpConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 对外的域名
     */
    public static class PAGE_HOST {
        public final static String ENROLL_HOST = "cmp://com.nd.sdp.component.elearn-enroll/";

        public PAGE_HOST() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * 参数定义
     */
    public static class PAGE_PARAM {
        /**单位ID**/
        public static final String UNIT_ID = "unit_id";
        /**用户ID**/
        public static final String USER_ID = "user_id";

        public PAGE_PARAM() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Page names for the electronic voucher and QR-code scanning screens.
     */
    public static class PAGE_NAME{

        /** 电子凭证 **/
        public static final String VOUCHER = "voucher";
        /** 二维码扫描 **/
        public static final String SCANNING = "scanning";

        public PAGE_NAME() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
