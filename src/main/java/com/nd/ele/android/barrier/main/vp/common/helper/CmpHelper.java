package com.nd.ele.android.barrier.main.vp.common.helper;

import android.content.Context;

import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

/**
 * CMP 协议跳转辅助类，便于调试
 */
public class CmpHelper {

    public static final String TAG = "BarrierCmpHelper";

    public CmpHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 闯关地图-继续答题-使用 CMP 跳转
     *
     * @param context   上下文
     * @param barrierId 关卡 ID
     * @param sessionId 会话 ID
     */
    public static void gotoAnswer(Context context, String barrierId, String sessionId) {

        // The literal path and keys here duplicate CmpConstants.PageName.BARRIER_RESULT and
        // Param.BARRIER_ID / SESSION_ID, so a rename must change both places.
        String resultCmp =
                "cmp://com.nd.sdp.component.elearning-barrier/barrier_result?barrier_id=" + barrierId + "&session_id=" + sessionId;
        // resultCmp is URI-encoded because it contains its own ? and &; unencoded, its session_id
        // would be parsed as a second parameter of the outer URL. The exam player is given this
        // link to open after answering.
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/barrier_answer?session_id=" + sessionId + "&result_cmp=" + ProtocolUtils.UriEncode(resultCmp);
        goPage(context, url);
    }

    /**
     * 使用 CMP 跳转到测试解析页面
     *
     * @param context   上下文
     * @param sessionId 会话 ID
     */
    public static void gotoAnalyse(Context context, String sessionId) {
        // sessionId is appended without encoding, so it must not contain & or ?.
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/barrier_analyse?session_id=" + sessionId;
        goPage(context, url);
    }

    /**
     * 使用 CMP 跳转到课件播放页面
     *
     * @param context    上下文
     * @param activityId 课件 ID
     */
    public static void gotoResourcesActivity(Context context, String activityId) {
        String url = "cmp://com.nd.sdp.component.ele-resources-activity/playResource?activityId=" + activityId;
        goPage(context, url);
    }

    /**
     * 使用 react 协议跳转到关卡地图排行榜
     *
     * @param context       上下文
     * @param barrierMapId  闯地图 ID
     */
    public static void gotoBarrierMapRank(Context context, String barrierMapId) {
        // The map ranking uses the game path, while the single-level ranking below uses web_game;
        // both pass their ID as the id parameter.
        String url = "react://com.nd.sdp.component.ele-rank/game?id=" + barrierMapId;
        goPage(context, url);
    }

    /**
     * 使用 react 协议跳转到关卡排行榜
     *
     * @param context       上下文
     * @param barrierId     闯关关卡 ID
     */
    public static void gotoBarrierRank(Context context, String barrierId) {
        String url = "react://com.nd.sdp.component.ele-rank/web_game?id=" + barrierId;
        goPage(context, url);
    }

    /**
     * 通用的跳转
     *
     * @param context   上下文
     * @param url       跳转协议串
     */
    public static void goPage(Context context, String url) {

        // Every jump is logged with its full URL before dispatch, which makes failed routing easy
        // to trace.
        BarLog.d(TAG, "url=" + url);

        EleAppFactory.getInstance().goPage(context, url);

    }
}
