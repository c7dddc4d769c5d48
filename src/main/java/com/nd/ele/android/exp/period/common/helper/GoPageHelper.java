package com.nd.ele.android.exp.period.common.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.ele.android.exp.period.common.constants.CmpConstants;

import java.util.HashMap;
import java.util.Map;

public class GoPageHelper {
    public static final String TAG = "GoPageHelper";

    public static void goPageToEnroll(Context context, String unitId, String type) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(CmpConstants.Param.UNIT_ID, unitId);
        // The type parameter is added only when non-empty, while unitId is always put, even if
        // null or empty.
        if (!TextUtils.isEmpty(type)) {
            paramMap.put(CmpConstants.Param.TYPE, type);
        }
        String url = CmpUtils.montageCmpParam(CmpConstants.PageHost.ERROLL +
                        CmpConstants.PageName.ENROLL,
                paramMap);

        goPage(context, url);
    }

    public static void toWqOnlineExamList(Context context, String examName, String sessionId) {
        String url;
        // examName and sessionId are encoded before being appended to the URL.
        url = "cmp://com.nd.sdp.component.elearning-exam-player/wq_online_exam_list?exam_name="
                + Uri.encode(examName) + "&online_exam_id=" + Uri.encode(sessionId);
        goPage(context, url);
    }

    public static void goResult(Context context, String hostAndPort, String sessionId, String userLatestAnswerTime) {
        String url;
        // Unlike toWqOnlineExamList, these values are appended without encoding, and
        // show_restart_button is always true.
        url = hostAndPort + "?session_id=" + sessionId + "&show_restart_button=true&user_latest_answer_time=" + userLatestAnswerTime;
        goPage(context, url);
    }

    /**
     * Single exit point, so every navigation URL is logged under TAG before routing.
     */
    private static void goPage(Context context, String url) {
        ExpLog.d(TAG, " url: " + url);
        ExpGoPageHelper.goPage(context, url);
    }
}
