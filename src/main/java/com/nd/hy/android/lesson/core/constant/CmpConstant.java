/*
 * Groups string constants for opening another component's pages: page names, the host prefix of
 * the enroll component, and the names of the parameters those pages take. Each group is a nested
 * class whose members are only static constants.
 */
package com.nd.hy.android.lesson.core.constant;

import com.nd.sdp.imapp.fix.Hack;

public class CmpConstant {

    public CmpConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class PAGE_NAME {
        public static final String VOUCHER = "voucher";
        public static final String SCANNING = "scanning";

        public PAGE_NAME() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class PAGE_HOST {
        /**
         * Includes the scheme and ends with a slash, so callers can append a page name to it
         * directly.
         */
        public static final String ENROLL_HOST = "cmp://com.nd.sdp.component.elearn-enroll/";

        public PAGE_HOST() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class PAGE_PARAM {
        public static final String UNIT_ID = "unit_id";
        public static final String USER_ID = "user_id";

        public PAGE_PARAM() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
