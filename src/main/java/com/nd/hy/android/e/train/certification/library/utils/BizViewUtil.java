/*
 * Reads a server-supplied configuration map keyed by feature type, where each entry is itself a
 * map holding a numeric "status" and an optional "biz_param" map with a "size". The enabled checks
 * all route through one lookup that treats a null configuration, a missing entry or a non-numeric
 * status as closed, while the two count readers dig into biz_param and fall back to 0. Numbers are
 * accepted as boxed Integer or Long, and any other type counts as 0.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import java.util.Map;

/**
 * 仅用于解析从服务端获取的bizview配置参数
 */

public class BizViewUtil {
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_BIZ_PARAM = "biz_param";

    //bizView的类型
    private static final String TYPE_COURSE = "course";//课程学习
    private static final String TYPE_EXAM = "exam";
    private static final String TYPE_EVALUATE = "evaluate";
    private static final String TYPE_LEVEL_GAME = "level_game";
    private static final String TYPE_CERT = "cert";
    private static final String TYPE_RANK = "rank";

    //开放状态
    private static final int OPEN = 1;

    /**
     * 判断bizView--是否开放课程
     */
    public static boolean courseEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_COURSE);
    }

    /**
     * 获取bizView--配置的课程数量
     */
    public static int getCourseCount(Map<String, Map> bizViewConfig) {
        int count = 0;
        // Unlike the enabled checks, this needs a non-null configuration with a course entry; only
        // a missing biz_param or size falls back to 0.
        Map mCourseStatus = bizViewConfig.get(TYPE_COURSE);
        Object object = mCourseStatus.get(PARAM_BIZ_PARAM);
        if (object instanceof Map) {
            Map mSize = (Map) object;
            object = mSize.get(PARAM_SIZE);
            // For example, {"biz_param": {"size": 5}} with 5 as a Long gives 5, while a Double 5.0
            // or a string "5" leaves the count at 0.
            if (object instanceof Integer) {
                count = (int) object;
            } else if (object instanceof Long) {
                count = (int) (long) object;
            }
        }
        return count;
    }

    /**
     * 判断bizView--是否开放考试
     */
    public static boolean examEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_EXAM);
    }

    /**
     * 获取bizView--配置的考试数量
     */
    public static int getExamCount(Map<String, Map> bizViewConfig) {
        int count = 0;
        // Same preconditions and fallback as getCourseCount, reading the exam entry instead.
        Map mExamStatus = bizViewConfig.get(TYPE_EXAM);
        Object object = mExamStatus.get(PARAM_BIZ_PARAM);
        if (object instanceof Map) {
            Map mSize = (Map) object;
            object = mSize.get(PARAM_SIZE);
            if (object instanceof Integer) {
                count = (int) object;
            } else if (object instanceof Long) {
                count = (int) (long) object;
            }
        }
        return count;
    }

    /**
     * 判断bizView--是否开放关卡
     */
    public static boolean levelGameEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_LEVEL_GAME);
    }

    /**
     * 判断bizView--是否开放排名
     */
    public static boolean rankEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_RANK);
    }

    /**
     * 判断bizView--是否开放评价
     */
    public static boolean evaluateEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_EVALUATE);
    }

    /**
     * 判定bizView--是否开放证书
     */
    public static boolean certEnabled(Map<String, Map> bizViewConfig) {
        return enabled(bizViewConfig, TYPE_CERT);
    }

    /**
     * 判定bizView--指定类型是否开放
     */
    private static boolean enabled(Map<String, Map> bizViewConfig, String type) {
        boolean enabled = false;
        if (bizViewConfig != null) {
            Map map = bizViewConfig.get(type);
            int status = getStatus(map);
            // Only a status of exactly 1 is open; 0, 2 or a missing status all give false.
            if (status == OPEN) {
                enabled = true;
            }
        }
        return enabled;
    }

    private static int getStatus(Map map) {
        int status = 0;
        if (map != null) {
            Object object = map.get(PARAM_STATUS);
            // A Long status is narrowed by a cast, so only its low 32 bits are compared with OPEN.
            if (object instanceof Integer) {
                status = (int) object;
            } else if (object instanceof Long) {
                status = (int) (long) object;
            }
        }
        return status;
    }
}
