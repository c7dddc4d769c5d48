/*
 * Translates question-type identifiers into QuizType objects and answers simple questions about
 * those types. transferQuizType maps integer item codes and qtiTransferQuizType maps QTI type
 * names; both build a fresh object per call and fall back to UnknownQuizType. Interactive types
 * carry a string resource id that selects their label, while QTI types are built with no argument.
 * isObject and isSingleChoice read the QuizTypeKey of a type to classify it, and
 * transformAnswerResult converts an answer status into an outgoing result code. Every method is
 * static and keeps no state, so calls can come in any order.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.quiztype.interact.InteractIcQuizType;
import com.nd.ele.android.exp.core.data.quiztype.interact.InteractOralQuizType;
import com.nd.ele.android.exp.core.data.quiztype.interact.InteractParticleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.interact.InteractPrQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.QtiGroupQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.QtiOptionalQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiJudgeQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMatrixscaleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMultiQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSingleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.subject.QtiBlankQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.subject.QtiBriefQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.sdp.imapp.fix.Hack;

public class ExpCodeTableManager {
    public ExpCodeTableManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Picks a class and, for interactive codes, a label resource. Different codes may share both,
     * as 417 and 424 do, so a resulting type cannot be traced back to a single code. Any code not
     * listed, including 0 or a negative value, yields UnknownQuizType rather than null, so callers
     * never receive null from this method.
     */
    public static QuizType transferQuizType(int itemType) {
        QuizType result;
        switch (itemType) {
            case 402:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_sequencing);
                break;
            case 421:
                result = new InteractParticleQuizType(R.string.ele_exp_core_ic_quiz_type_chooseword);
                break;
            case 403:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_table);
                break;
            case 406:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_wordpuzzle);
                break;
            case 407:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_memorycard);
                break;
            case 409:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_compare);
                break;
            case 410:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_guessword);
                break;
            case 417:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_label);
                break;
            case 415:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_category);
                break;
            case 418:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_order);
                break;
            case 424:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_label);
                break;
            case 414:
                result = new InteractParticleQuizType(R.string.ele_exp_core_ic_quiz_type_text_choice);
                break;
            case 401:
                result = new InteractParticleQuizType(R.string.ele_exp_core_ic_quiz_type_linkup);
                break;
            case 416:
                result = new InteractParticleQuizType(R.string.ele_exp_core_ic_quiz_type_fraction);
                break;
            case 411:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_magicbox);
                break;
            case 408:
                result = new InteractIcQuizType(R.string.ele_exp_core_ic_quiz_type_count);
                break;

            // Codes 459 to 463 all produce InteractOralQuizType and differ only in the label
            // resource they pass.
            case 459:
                result = new InteractOralQuizType(R.string.ele_exp_core_oral_quiz_type_word);
                break;
            case 460:
                result = new InteractOralQuizType(R.string.ele_exp_core_oral_quiz_type_sentence);
                break;
            case 461:
                result = new InteractOralQuizType(R.string.ele_exp_core_oral_quiz_type_paragraph);
                break;
            case 462:
                result = new InteractOralQuizType(R.string.ele_exp_core_oral_quiz_type_dialogue);
                break;
            case 463:
                result = new InteractOralQuizType(R.string.ele_exp_core_oral_quiz_type_composition);
                break;

            // 466 is the only code that produces InteractPrQuizType.
            case 466:
                result = new InteractPrQuizType(R.string.ele_exp_core_pr_quiz_type_dialogue);
                break;

            // From here on, codes map to the same no-argument QTI classes that qtiTransferQuizType
            // returns. Codes 209 and 216 both give a blank type, and 206 and 232 both give a brief
            // type.
            case 201:
                result = new QtiSingleQuizType();
                break;
            case 202:
                result = new QtiMultiQuizType();
                break;
            case 203:
                result = new QtiJudgeQuizType();
                break;
            case 209:
            case 216:
                result = new QtiBlankQuizType();
                break;
            case 206:
            case 232:
                result = new QtiBriefQuizType();
                break;
            case 208:
                result = new QtiGroupQuizType();
                break;
            case 237:
                result = new QtiOptionalQuizType();
                break;
            case 241:
                result = new QtiSurveyQuizType();
                break;
            case 242:
                result = new QtiMatrixscaleQuizType();
                break;

            default:
                result = new UnknownQuizType();
                break;
        }
        return result;
    }


    /**
     * Matching is an exact, case-sensitive string switch, so "OptionalChoice" falls through to
     * UnknownQuizType. A Java string switch calls hashCode on its argument, so a null qtiItemType
     * throws NullPointerException instead of reaching the default branch. itemSize is read only in
     * the "data" case.
     */
    public static QuizType qtiTransferQuizType(String qtiItemType, int itemSize) {
        QuizType result;
        switch (qtiItemType) {
            case "choice":
                result = new QtiSingleQuizType();
                break;
            case "multiplechoice":
                result = new QtiMultiQuizType();
                break;
            case "judge":
                result = new QtiJudgeQuizType();
                break;
            case "textentrymultiple":
            case "textentry":
                result = new QtiBlankQuizType();
                break;
            case "extendedtext":
                result = new QtiBriefQuizType();
                break;
            case "matrixscale":
                result = new QtiMatrixscaleQuizType();
                break;
            case "optionalChoice":
                result = new QtiOptionalQuizType();
                break;
            case "survey":
                result = new QtiSurveyQuizType();
                break;
            // For "data", itemSize decides the type. With itemSize 3 the result is
            // QtiGroupQuizType, while a size of 1, 0 or a negative number gives QtiBlankQuizType.
            case "data":
                if (itemSize > 1) {//材料题
                    result = new QtiGroupQuizType();
                } else {
                    result = new QtiBlankQuizType();
                }
                break;
            default:
                result = new UnknownQuizType();
                break;
        }
        return result;
    }

    /**
     * Returns true for the keys SINGLE, JUDGE, MULTI and INDETERMINATE and false for every other
     * key. The null checks come first because a switch on a null enum throws NullPointerException,
     * so a null type or a null key gives false.
     */
    public static boolean isObject(QuizType quizType) {
        boolean isObject = false;
        if (quizType == null) {
            return isObject;
        }
        QuizTypeKey key = quizType.getTypeKey();
        if (key == null) {
            return isObject;
        }
        switch (key) {
            case SINGLE:
            case JUDGE:
            case MULTI:
            case INDETERMINATE:
                isObject = true;
                break;
            default:
                break;
        }
        return isObject;
    }

    //单选或者判断
    public static boolean isSingleChoice(Quiz quiz) {
        // Narrower than isObject: only SINGLE and JUDGE give true, so MULTI and INDETERMINATE give
        // false here. The quiz, its type and the key are each checked for null before use, and any
        // null gives false.
        boolean isObject = false;
        if (quiz == null) {
            return isObject;
        }
        QuizType quizType = quiz.getQuizType();
        if (quizType == null) {
            return isObject;
        }
        QuizTypeKey key = quizType.getTypeKey();
        if (key == null) {
            return isObject;
        }
        switch (key) {
            case SINGLE:
            case JUDGE:
                isObject = true;
                break;
            default:
                break;
        }
        return isObject;
    }

    // Maps a local answer status to the result code sent with the answer; unknown statuses map to 0.
    public static int transformAnswerResult(int result) {
        // Statuses 3 and 4 both give 2, so the mapping cannot be reversed. Status 1 gives 16 and
        // status 2 gives 1.
        int answerResult = 0;
        switch (result) {
            case 1:
                answerResult = 16;
                break;
            case 2:
                answerResult = 1;
                break;
            case 3:
                answerResult = 2;
                break;
            case 4:
                answerResult = 2;
                break;
            default:
                break;
        }
        return answerResult;
    }
}
