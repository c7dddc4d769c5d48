/*
 * Builds cmp page addresses for the enroll page and the result page, logs them, and passes them to
 * ExpGoPageHelper. The enroll address is a fixed host plus page name with parameters added by
 * CmpUtils. The result address is a query string assembled by hand onto a host the caller
 * supplies.
 */
package com.nd.ele.android.exp.ability.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.exp.ability.common.constants.CmpConstants;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class GoPageHelper {
    public static final String TAG = "GoPageHelper";

    public GoPageHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 跳转到报名页
     *
     * @param activity 当前页面的Context
     * @param examId   考试id
     * @param type     类型，为空时不传
     */
    public static void goPageToEnroll(Context activity, String examId, String type) {

        Map<String, String> map = new HashMap<>();
        map.put(CmpConstants.Param.UNIT_ID, examId);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the type key out
        // entirely. examId is put unconditionally, even when it is null.
        if (!TextUtils.isEmpty(type)) {
            map.put(CmpConstants.Param.TYPE, type);
        }

        String url = CmpConstants.PageHost.ERROLL + CmpConstants.PageName.ENROLL;
        url = CmpUtils.montageCmpParam(url, map);
        goPage(activity, url);
    }

    /**
     * 跳转到成绩页
     *
     * @param activity             当前页面的Context
     * @param cmpHost              成绩页地址
     * @param sessionId            会话id
     * @param userLatestAnswerTime 用户最近答题时间
     */
    public static void goResult(Context activity, String cmpHost, String sessionId, String userLatestAnswerTime) {
        StringBuilder params = new StringBuilder();
        // Values are appended without URL encoding, and a null argument becomes the text "null".
        // For sessionId "s1" and time "100" the url is cmpHost +
        // "?session_id=s1&show_restart_button=true&user_latest_answer_time=100". cmpHost must not
        // already contain a query, because '?' is always added.
        params.append("?").append("session_id").append("=").append(sessionId).append("&");
        params.append("show_restart_button=true&");
        params.append("user_latest_answer_time=").append(userLatestAnswerTime);
        String url = cmpHost + params.toString();
        goPage(activity, url);
    }

    /**
     * Both public methods end here, so every address is logged before navigation is requested.
     */
    private static void goPage(Context activity, String url) {
        ExpLog.d(TAG, " url: " + url);
        ExpGoPageHelper.goPage(activity, url);
    }
}
