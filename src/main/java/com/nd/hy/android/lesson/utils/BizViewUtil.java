/*
 * Reads per-feature switches from a course's business view configuration, which is a map from
 * feature type key to that feature's config map. Each public check delegates to a shared lookup
 * that treats a feature as on only when its "status" value is 1. A separate reader extracts the
 * exam count from the exam entry's nested "biz_param" map. All members are static and stateless.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class BizViewUtil {
    /**
     * A status equal to this value means the feature is switched on; 0, the default, and every
     * other value mean off.
     */
    private static final int OPEN = 1;
    private static final String TYPE_EVALUATE = "evaluate";//评价入口
    private static final String TYPE_CERT = "cert";//证书入口
    private static final String TYPE_FAQ = "faq";//常见问题
    private static final String TYPE_NOTE = "note";//笔记
    private static final String TYPE_EXAM = "exam";//考试
    private static final String TYPE_CATALOGUE = "catalogue";//课程目录
    private static final String TYPE_SIGN = "sign";//签到
    private static final String TYPE_RANK = "rank";//战队排行榜
    private static final String TYPE_ROOM = "room";//互动教室
    private static final String TYPE_PK = "pk";//资源PK挑战赛入口
    private static final String TYPE_KNOWLEDGE_MAP = "knowledge_map";//知识图谱入口
    private static final String TYPE_LEVEL_GAME = "level_game";//闯关练习入口
    private static final String TYPE_EXERCISE_REPORT = "exercise_report";

    /**
     * Names of the keys read inside each feature's config map.
     */
    private static final String PARAM_BIZ_PARAM = "biz_param";
    private static final String PARAM_SIZE = "size";//考试数量
    private static final String PARAM_STATUS = "status";

    public BizViewUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean catalogueEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_CATALOGUE);
    }
    public static boolean knowledgeMapEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_KNOWLEDGE_MAP);
    }
    public static boolean examEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_EXAM);
    }
    /**
     * Reads map[exam][biz_param][size]. The size is accepted as an Integer or a Long, and any
     * other type or a missing value gives 0. For example, {"exam": {"biz_param": {"size": 3L}}}
     * yields 3.
     */
    public static int getExamCount(Map<String, Map> map) {
        Map config = map.get(TYPE_EXAM);
        Object params = config.get(PARAM_BIZ_PARAM);
        int size = 0;
        if (params instanceof Map) {
            Object obj = ((Map) params).get(PARAM_SIZE);
            if (obj instanceof Integer) {
                size = (Integer) obj;
            } else if (obj instanceof Long) {
                size = ((Long) obj).intValue();
            }
        }
        return size;
    }

    public static boolean noteEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_NOTE);
    }

    public static boolean faqEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_FAQ);
    }

    public static boolean pkEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_PK);
    }

    public static boolean rankEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_RANK);
    }

    public static boolean evaluateEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_EVALUATE);
    }

    public static boolean certEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_CERT);
    }

    public static boolean roomEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_ROOM);
    }

    public static boolean signEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_SIGN);
    }
    public static boolean levelGameEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_LEVEL_GAME);
    }

    public static boolean exerciseReportEnabled(Map<String, Map> map) {
        return enabled(map, TYPE_EXERCISE_REPORT);
    }

    /**
     * Returns false for a null outer map or an absent feature entry, because getStatus maps a null
     * config to 0.
     */
    private static boolean enabled(Map<String, Map> map, String type) {
        if (map != null) {
            Map config = map.get(type);
            int status = getStatus(config);
            if (status == OPEN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the "status" entry as an int when it is an Integer or a Long, and 0 otherwise. A
     * string "1" therefore reads as off. A Long is narrowed with intValue, so 4294967297L becomes
     * 1.
     */
    private static int getStatus(Map config) {
        int status = 0;
        if (config != null) {
            Object obj = config.get(PARAM_STATUS);
            if (obj instanceof Integer) {
                status = (Integer) obj;
            } else if (obj instanceof Long) {
                status = ((Long) obj).intValue();
            }
        }
        return status;
    }
}
