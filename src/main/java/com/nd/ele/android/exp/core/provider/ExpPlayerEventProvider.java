/*
 * Static helpers that publish paper-player events on the shared EventBus under fixed string tags,
 * each with one payload: a question mark, the outcome of loading the paper player, the current
 * question position, and wrong-question actions (add to the wrong set, delete, edit reasons).
 * These tags share the ele.exp.core. prefix with ExpExtraEventProvider in this package, so a new
 * tag must not reuse an existing string, or unrelated subscribers would receive it.
 */
package com.nd.ele.android.exp.core.provider;

import com.nd.ele.android.exp.core.data.model.AddWrongSetInfo;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.sdp.imapp.fix.Hack;

public class ExpPlayerEventProvider {

    public ExpPlayerEventProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 试题标记
     */
    public static void postQuestionMark(QuestionMarkInfo questionMarkInfo) {
        EventBus.postEvent("ele.exp.core.ON_QUESTION_MARK", questionMarkInfo);
    }

    /**
     * 试卷判卷信息加载成功
     * @param startAnswerInfo 开始答题信息
     */
    public static void postPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        // Success and failure use separate tags, so code waiting on the load must subscribe to
        // both to learn the outcome.
        EventBus.postEvent("ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS", startAnswerInfo);
    }

    /**
     * 试卷判卷信息加载失败
     * @param errorEntry
     */
    public static void postPaperPlayerLoadError(ProblemErrorEntry errorEntry) {
        EventBus.postEvent("ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR", errorEntry);
    }

    /**
     * 试题题号位置变化
     * @param position
     */
    public static void postCurrentPositionChange(int position) {
        // The int is autoboxed to Integer before posting, so subscribers receive an Integer
        // payload.
        EventBus.postEvent("ele.exp.core.ON_CURRENT_POSITION_CHANGE", position);
    }

    /**
     * 添加到错题本
     * @param addWrongSetInfo
     */
    public static void postAddWrongSet(AddWrongSetInfo addWrongSetInfo) {
        EventBus.postEvent("ele.exp.core.ON_ADD_WRONG_SET", addWrongSetInfo);
    }

    /**
     * 删除错题
     * @param wrongQuestion
     */
    public static void postDeleteWrongQuestion(WrongQuestion wrongQuestion) {
        EventBus.postEvent("ele.exp.core.DELETE_WRONG_QUESTION", wrongQuestion);
    }

    /**
     * 编辑错因
     * @param wrongQuestionInfo
     */
    public static void postEditWrongReasons(WrongQuestionInfo wrongQuestionInfo) {
        EventBus.postEvent("ele.exp.core.EDIT_WRONG_REASONS", wrongQuestionInfo);
    }
}
