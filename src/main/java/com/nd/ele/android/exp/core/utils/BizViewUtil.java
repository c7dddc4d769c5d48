/*
 * Reads per-feature switches from a business view configuration whose values are maps with a
 * status entry. A feature counts as enabled only when its status reads as 1, and certEnabled
 * checks the cert entry.
 */
package com.nd.ele.android.exp.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 商业化view 配置帮助类
 */
public class BizViewUtil {
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_BIZ_PARAM = "biz_param";
    private static final String TYPE_CERT = "cert";
    private static final int OPEN = 1;

    public BizViewUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 模块证书验证器是否开启
     *
     * @return
     */
    public static boolean certEnabled(Map<String, Map> bizViewConfig){
        return enabled(bizViewConfig, TYPE_CERT);
    }

    /**
     * A null configuration, a missing entry for the type, or any status other than 1 all give
     * false.
     */
    private static boolean enabled(Map<String, Map> bizViewConfig, String type){
        if(bizViewConfig != null) {
            Map map = bizViewConfig.get(type);
            if (getStatus(map) == OPEN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only Integer and Long status values are read. Anything else, or a missing map or entry,
     * gives 0. For example, 1L reads as 1, while the string "1" reads as 0.
     */
    private static int getStatus(Map map) {
        int res = 0;
        if (map != null) {
            Object statusO = map.get(PARAM_STATUS);
            if (statusO != null && statusO instanceof Integer) {
                res = ((Integer) statusO).intValue();
            } else if (statusO != null && statusO instanceof Long) {
                res = (int) ((Long)statusO).longValue();
            }
        }
        return res;
    }

}
