package com.nd.ele.android.exp.pk.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

public class PkGoPageHelper {
    public static final String TAG = "ExpMainGoPageHelper";

    /**
     * cmp://com.nd.sdp.component.elearning-exam-player/pk_challenge?pk_id=&rival_id=
     *
     * @param context
     * @param pkId
     * @param rivalId
     */
    public static void goPagePkChallenge(Context context, String pkId, String rivalId) {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_challenge?pk_id=%1$s&rival_id=%2$s";
        // %1$s and %2$s take pkId and rivalId in that order, and both values are inserted as
        // given, without encoding.
        String destUrl = String.format(url, pkId, rivalId);
        ExpGoPageHelper.goPage(context, destUrl);
    }

    /**
     * cmp://com.nd.sdp.component.elearning-exam-player/pk_match?pk_id=&rival_id=
     *
     * @param context
     * @param pkId
     * @param rivalId 如果为null, 则传空字符串.
     */
    public static void goPagePkMatch(Context context, String pkId, String rivalId) {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_match?pk_id=%1$s&rival_id=%2$s";
        // A null rivalId becomes an empty string, so the URL ends in "rival_id=" instead of
        // carrying the text "null".
        String destUrl = String.format(url, pkId, rivalId == null ? "" : rivalId);
        ExpGoPageHelper.goPage(context, destUrl);
    }

    /**
     * destUrl: "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id="
     *
     * @param pkId
     * @return
     */
    public static String generatePkPrepare(String pkId) {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=%1$s";
        // Unlike the goPage methods, this only builds the prepare URL, and opening it is left to
        // the caller.
        return String.format(url, pkId);
    }

    /**
     * 跳转到PK排行榜.
     *
     * @param context
     * @param pkId
     */
    public static void goPageToPkRanking(Context context, String pkId) {
        String destUrl = "react://com.nd.sdp.component.ele-rank/web_pk_rank?id=" + pkId;
        ExpGoPageHelper.goPage(context, destUrl);
    }

    public static void goPagePkResult(Context context, long pkRecordId) {
        // Passes a null answer time, which the three-argument overload leaves out of the URL.
        goPagePkResult(context, pkRecordId, null);
    }
    //pk_result    PK结果
    public static void goPagePkResult(Context context, long pkRecordId, String userLatestAnswerTime) {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_result";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pk_record_id", String.valueOf(pkRecordId));
        // The answer time is added only when non-empty, so null and "" both produce a URL that
        // carries just pk_record_id.
        if (!TextUtils.isEmpty(userLatestAnswerTime)) {
            paramMap.put("user_latest_answer_time", userLatestAnswerTime);
        }
        String destUrl = CmpUtils.montageCmpParam(url, paramMap);
        ExpGoPageHelper.goPage(context, destUrl);
    }

    /**
     * cmp://com.nd.sdp.component.elearning-exam-player/pk_answer
     *
     * @param context
     * @param pkId            pk_id
     * @param name            name, URI编码后传递
     * @param isFirstAnswer   是否是第一次答题
     */
    public static void goPagePkAnswer(Context context, String pkId, String name, boolean isFirstAnswer) {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/pk_answer?pk_id=%1$s&name=%2$s&is_first_answer=%3$s";
        // Only the name is URI-encoded, so characters in it cannot break the query string;
        // isFirstAnswer is written as "true" or "false".
        String destUrl = String.format(url, pkId, ProtocolUtils.UriEncode(name), String.valueOf(isFirstAnswer));
        ExpGoPageHelper.goPage(context, destUrl);
    }

}
