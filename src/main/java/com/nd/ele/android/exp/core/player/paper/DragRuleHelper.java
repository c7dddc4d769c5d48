/*
 * Decides whether the user may drag past the quiz at a given position, and to which position. It
 * also records the effect of such a jump. canDrag is the entry point. Survey quizzes are judged by
 * IsSurveyQuizCanDrag from the quiz's extra settings and the parsed answer. Other response quizzes
 * go through getPaperDragRule only when openDragRule is set; it combines the paper question's skip
 * control and branch rules and calls handlerDragRule to pick a target. putQuizDragRule writes
 * per-position QuizDragRule entries into the shared ExpCacheManager singleton and clears answers
 * of the quizzes that were jumped over.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpExplainManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.PaperDragRule;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DragRuleHelper {
    public DragRuleHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the position has no quiz, is not a response type, or holds a non-survey
     * quiz while openDragRule is false; a survey response quiz gets a rule carrying only the
     * canDrag flag, whatever openDragRule says.
     */
    public static PaperDragRule canDrag(ProblemContext problemContext, int quizPosition, boolean openDragRule) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null || !problemContext.isResponseType(quizPosition)) {
            return null;
        }

        if (quiz.getQuizType() instanceof QtiSurveyQuizType) {
            return new PaperDragRule.Builder()
                    .setCanDrag(IsSurveyQuizCanDrag(problemContext, quizPosition))
                    .build();
        }

        if (openDragRule) {
            return getPaperDragRule(problemContext, quizPosition);
        }

        return null;
    }

    /**
     * Defaults to true unless a setting demands extra text. It reads EXTRA_SETTINGS as a JSON map
     * of key to boolean and the answer content as a JSON map. For the first key whose setting is
     * true and whose answer entry has a non-empty value list, it requires an extra list holding at
     * least one non-empty string. For example, settings {"q1":true} with answer
     * {"q1":{"value":["A"],"extra":[""]}} give false, while extra ["note"] gives true.
     */
    private static boolean IsSurveyQuizCanDrag(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return true;
        }

        String extraSettingNotes = (String) quiz.getSerialExpand("EXTRA_SETTINGS");
        if (TextUtils.isEmpty(extraSettingNotes)) {
            return true;
        }

        Map<String, Boolean> extraSettings = null;
        Gson gson = new Gson();

        // The Gson parse sits outside the try block, so unparseable settings text reaches the
        // caller as an exception instead of yielding true.
        extraSettings = gson.fromJson(extraSettingNotes, new TypeToken<Map<String, Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }.getType());

        Answer answer = problemContext.getUserAnswer(quizPosition);
        Map<String, Object> answerMap = null;
        if (answer != null) {
            try {
                // A parse failure is only printed and leaves answerMap null, which makes the
                // method return true below; a missing answer has the same effect.
                answerMap = ObjectMapperUtils.getMapperInstance().readValue(answer.getContentStr(),
                        Map.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (answerMap == null) {
            return true;
        }

        if (extraSettings == null || extraSettings.isEmpty()) {
            return true;
        }

        Object valueObj;
        for (String key : extraSettings.keySet()) {
            Object valueObject = answerMap.get(key);
            if (valueObject == null) {
                continue;
            }

            if (!(valueObject instanceof Map)) {
                continue;
            }
            valueObj = ((Map) valueObject).get("value");
            if (valueObj == null) {
                continue;
            }

            // Only an ArrayList value counts; any other type makes this key irrelevant.
            if (!(valueObj instanceof ArrayList)) {
                continue;
            }

            // Keys set to false and keys answered with an empty value list impose no extra-text
            // requirement; the first key that does impose it decides the whole result.
            if (!((ArrayList) valueObj).isEmpty() && extraSettings.get(key)) {
                Map<String, Object> answerMData = (Map<String, Object>) answerMap.get(key);
                if (answerMData != null) {
                    valueObj = answerMData.get("extra");

                    if (!(valueObj instanceof List)) {
                        return false;
                    }

                    if (((List) valueObj).isEmpty()) {
                        return false;
                    }

                    // Dragging is allowed once any extra entry is a non-empty string
                    for (Object extra : ((List) valueObj)) {
                        if (!(extra instanceof String)) {
                            continue;
                        }
                        if (TextUtils.isEmpty((String) extra)) {
                            continue;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }

        // Reached when no key required extra text.
        return true;
    }

    /**
     * Case table, where a null question lookup gives null. When skipping is allowed, or there is
     * no session control: no branch rules gives null; with branch rules, an unfinished answer
     * blocks dragging with the drag-rule tip and a finished one defers to handlerDragRule. When
     * skipping is forbidden: an unfinished answer blocks, using the not-allow-skipping tip unless
     * branch rules exist, in which case the drag-rule tip is used. A finished answer defers to
     * handlerDragRule when branch rules exist and gives null otherwise.
     */
    private static PaperDragRule getPaperDragRule(ProblemContext problemContext, int quizPosition) {
        PaperDragRule dragRule = null;
        PaperQuestion paperQuestion = ExpPaperManager.findPaperQuestionByIndex(quizPosition);
        if (paperQuestion == null) {
            return dragRule;
        }

        List<PaperQuestion.BranchRule> branchRules = paperQuestion.getBranchRules();
        Answer answer = problemContext.getUserAnswer(quizPosition);
        boolean isUserAnswerDone = answer != null && answer.isDone();
        boolean isSkipping = paperQuestion.getItemSessionControl() == null || paperQuestion.getItemSessionControl().isAllowSkipping();
        if (isSkipping) {
            if (branchRules != null && !branchRules.isEmpty()) {
                if (isUserAnswerDone) {
                    dragRule = handlerDragRule(problemContext, branchRules, quizPosition);
                } else {
                    dragRule = new PaperDragRule.Builder()
                            .setCanDrag(false)
                            .setTipMsg(AppContextUtil.getString(R.string.ele_exp_core_drag_rule))
                            .build();
                }
            }
        } else {
            int tipResId = R.string.ele_exp_core_drag_not_allow_skipping;
            if (isUserAnswerDone) {
                if (branchRules != null && !branchRules.isEmpty()) {
                    dragRule = handlerDragRule(problemContext, branchRules, quizPosition);
                }
            } else {
                if (branchRules != null && !branchRules.isEmpty()) {
                    tipResId = R.string.ele_exp_core_drag_rule;
                }
                dragRule = new PaperDragRule.Builder()
                        .setCanDrag(false)
                        .setTipMsg(AppContextUtil.getString(tipResId))
                        .build();
            }
        }
        return dragRule;
    }

    /**
     * Scans the rules in order and returns on the first one whose logic is NOT_NULL or equals the
     * user's answer content. Rules with empty logic are ignored, and null comes back when none
     * match or there is no answer. The target EXIT_TEST maps to the current quiz count; any other
     * target maps to the index ExpPaperManager finds for that quiz id. Example: rules [logic A to
     * q5, logic NOT_NULL to EXIT_TEST] with answer B skip the first rule and return the quiz
     * count.
     */
    private static PaperDragRule handlerDragRule(ProblemContext problemContext, List<PaperQuestion.BranchRule> branchRules, int quizPosition) {
        if (branchRules == null || branchRules.isEmpty()) {
            return null;
        }
        Answer answer = problemContext.getUserAnswer(quizPosition);
        if (answer == null) {
            return null;
        }
        for (PaperQuestion.BranchRule rule : branchRules) {
            String logic = rule.getLogic();
            if (TextUtils.isEmpty(logic)) {
                continue;
            }
            String userAnswerContent = ExpExplainManager.getUserAnswerContentNotGroupQuizType(answer);
            if (logic.equals("NOT_NULL") || logic.equals(userAnswerContent)) {
                if ("EXIT_TEST".equals(rule.getTarget())) {
                    return new PaperDragRule.Builder()
                            .setCanDrag(true)
                            .setTargetPosition(problemContext.getCurrentQuizCount())
                            .build();
                } else {
                    return new PaperDragRule.Builder()
                            .setCanDrag(true)
                            .setTargetPosition(ExpPaperManager.findQuizIndexById(rule.getTarget()))
                            .build();
                }
            } else {
                continue;
            }
        }
        return null;
    }

    /**
     * Records a jump from position from to position to. Each position strictly between them is
     * marked dispensed, creating the cache entry if absent, and any finished answer there is reset
     * to empty content in the waiting-submit state. For from 2 and to 5, positions 3 and 4 are
     * marked and position 5 stores a rule remembering 2. When to is not above from + 1 the loop
     * does nothing, but the entry at to is still written; a negative position on either side makes
     * the call a no-op.
     */
    public static void putQuizDragRule(ProblemContext problemContext, int from, int to) {
        if (from < 0 || to < 0) {
            return;
        }
        for (int i = from + 1; i < to; i++) {
            QuizDragRule dragRule = ExpCacheManager.getInstance().getQuizDragRule(i);
            if (dragRule != null) {
                dragRule.setDispense(true);
            } else {
                dragRule = new QuizDragRule(i, true);
                ExpCacheManager.getInstance().putQuizDragRule(i, dragRule);
            }

            Answer answer = problemContext.getUserAnswer(i);
            if (answer == null || !answer.isDone()) {
                continue;
            }
            answer.syncSetContentAndSetWaitSubmitState("");
        }
        // Replaces any rule already cached at the target position with one pointing back to the
        // origin.
        ExpCacheManager.getInstance().putQuizDragRule(to, new QuizDragRule(from));
    }
}
