/*
 * Static helpers that broadcast exam-flow actions on the shared EventBus, each under a fixed
 * string tag: three ways to start a paper submission, a successful submission with its answer, an
 * answer-sheet position change, a back press and a reset of the paper player. Subscribers match on
 * these exact tag strings, so changing a tag here disconnects its listeners without any compile
 * error.
 */
package com.nd.ele.android.exp.core.provider;

import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.imapp.fix.Hack;

public class ExpExtraEventProvider {
    public ExpExtraEventProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 自动交卷
     */
    public static void postAutoSubmit() {
        EventBus.postEvent("ele.exp.core.ON_AUTO_SUBMIT_PAPER");
    }

    /**
     * 手动交卷经过确认弹框
     */
    public static void postManualSubmit() {
        EventBus.postEvent("ele.exp.core.ON_MANUAL_SUBMIT_PAPER");
    }

    /**
     * 未答完题无需确认弹框提示直接交卷
     */
    public static void postNoConfirmSubmit() {
        EventBus.postEvent("ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER");
    }

    /**
     * 提交成功
     */
    public static void postSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // The submitted answer object travels as the event payload.
        EventBus.postEvent("ele.exp.core.ON_SUBMIT_SUCCESS", userPaperAnswer);
    }

    /**
     * 切换答题卡题号
     * @param position
     */
    public static void postChangePosition(int position) {
        // The position is autoboxed to Integer and sent as the payload.
        EventBus.postEvent("ele.exp.core.CHANGE_QUIZ_POSITION", position);
    }

    /**
     * 点击返回按钮
     */
    public static void postExit() {
        EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
    }

    /**
     * 重置试卷判卷服务
     */
    public static void postResetPaperPlayer() {
        EventBus.postEvent("ele.exp.core.ON_RESET_PAPER_PLAYER");
    }
}
