/*
 * Measures elapsed wall-clock time between a start call and an end call that share a string key,
 * and logs the result through ExpLog. Start times live in one static map shared by all keys. A
 * start stores the current millisecond time, and the matching end logs the difference and removes
 * the key, so each start pairs with at most one end. The i pair always records, while the d pair
 * does nothing unless setDebug(true) was called first; the constants are the keys callers pass in.
 */
package com.nd.ele.android.exp.data.util;

import com.nd.ele.android.exp.common.utils.ExpLog;

import java.util.HashMap;

public class ConsumeUtils {

    private static final String TAG = "ConsumeUtils";

    public static final String JSON_CONVERTER_FROM_BODY = "json_converter_from_body";

    //自主考试与在线考试 获得试卷试题
    public static final String CORE_QTI_SHOW_QUIZ = "core_qti_show_quiz";

    //记录自主考试首次创建时间与在线考试查询在线考试运行记录时间
    public static final String CORE_RESPONSE_ON_CREATE = "core_response_on_create";

    //获得运行记录中的答案
    public static final String CORE_RESPONSE = "core_response";

    //记录运行记录封装过程
    public static final String CORE_RESPONSE_OPERATE_DATA = "core_response_operate_data";

    //答题提交试卷
    public static final String CORE_SUBMIT_PAPER = "core_submit_paper";

    //记录解析步骤时间
    public static final String CORE_ANALYSE = "core_analyse";


    //在线考试准备获得准备记录的请求时间
    public static final String ONLINE_PREPARE_ON_CREATE = "online_prepare_on_create";

    //在线考试准备获得准备记录服务端响应时间
    public static final String ONLINE_PREPARE_RESPONSE = "online_prepare_response";

    //在线考试准备获得标准答案的http请求时间
    public static final String ONLINE_STANDARD_RESPONSE = "online_standard_response";

    public static final String ONLINE_PREPARE = "online_prepare";

    //在线考试准备获得历史记录
    public static final String ONLINE_HISTORY = "online_history";

    //在线考试记录封装结果数据
    public static final String ONLINE_RESULT = "online_result";

    //在线考试计算得分
    public static final String ONLINE_SCORE = "online_score";


    /**
     * Maps a key to its start time in milliseconds; an entry lives from a start until its matching
     * end.
     */
    private static HashMap<String, Long> sTimeMap = new HashMap();
    private static boolean sDebug;


    public static void setDebug(boolean isDebug){
        sDebug = isDebug;
    }

    public static void iStart(String key){
        startRecode(key);
    }

    public static void iEnd(String key){
        endRecode("ConsumeUtils/i", key);
    }

    public static void dStart(String key){
        if (sDebug)
            startRecode(key);
    }

    public static void dEnd(String key){
        if (sDebug)
            endRecode("ConsumeUtils/d", key);
    }

    /**
     * Starting again under a key that is still open replaces the earlier time, so only the latest
     * start counts.
     */
    private static void startRecode(String key){
        if (sTimeMap.containsKey(key)){
            sTimeMap.remove(key);
        }

        sTimeMap.put(key, System.currentTimeMillis());
    }

    private static void endRecode(String logKey, String key){
        Long lasTime = sTimeMap.get(key);
        // An end with no open start, or a second end for the same key, only logs a warning.
        if(lasTime == null){
            ExpLog.w(logKey, "key=" + key + " is no container");
            return;
        }

        long nowTime = System.currentTimeMillis();
        // Example: a start at 1000 ms and an end at 1250 ms logs consumeTime=250ms.
        long consumeTime = nowTime - lasTime;

        ExpLog.i(logKey, "key=" + key + "; consumeTime=" + consumeTime + "ms");

        sTimeMap.remove(key);
    }
}
