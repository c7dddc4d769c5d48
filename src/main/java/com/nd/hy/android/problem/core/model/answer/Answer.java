/*
 * Holds one answer to a quiz, either the user's or the standard one: indexed text contents,
 * sub-answers for group questions, score, timing, a mark flag, extra serializable data and a
 * submit state. Judging is delegated: isRight and isDone ask mQuizType when it is set, otherwise
 * mAnswerResult, and checkResult combines them into UNDO, RIGHT or ERROR. Edits and uploads are
 * coordinated through mSyncObj: the sender reads the content and moves to SUBMITTING, an edit
 * moves back to WAIT_SUBMIT, and the success callback only lands if no edit came in between.
 * Contents, sub-answers and the expand map are created lazily, so their getters can return null.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.SyncObject;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答案类
 */
public class Answer implements Serializable {

    // 该题未做
    public static final int UNDO = 0;
    // 回答正确
    public static final int RIGHT = 1;
    // 回答错误
    public static final int ERROR = 2;
    // 回答部分正确
    public static final int PART_RIGHT = 3;
    // 放弃回答
    public static final int DISPENSE = 4;
    // 回答完毕(表示该题已完成)
    public static final int DONE = 16;

    // 测验结果枚举类型
    @IntDef({RIGHT, ERROR, PART_RIGHT, DISPENSE, DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
    }

    /**
     * 答题是否已提交（废弃）
     */
    @Deprecated
    private boolean mSubmitted = true;

    /**
     * 答题是否已保存本地
     */
    private boolean mIsSaveLocal = true;

    /**
     * 答题结果状态
     */
    private int mResult;

    /**
     * 用户答案
     */
    private SerialSparseArray<String> mContents;

    /**
     * 小题的答案，仅对组合类型有效，包含0-n个对象
     */
    private List<Answer> mSubAnswers;

    /**
     * 答案判定类型
     */
    private QuizType mQuizType;

    /**
     * 答案判定类型
     */
    private AnswerResult mAnswerResult;

    /**
     * 答案得分
     */
    private float mScore;

    /**
     * 扩展信息
     */
    private Map<String, Serializable> mSerialExpandMap;

    /**
     * 该题是否需要标记
     */
    private boolean mMark;

    /**
     * 当前答案的花费的时间(秒为单位)
     */
    private long mCostSecond;

    /**
     * 剩余时间
     */
    private long mRemainTime;

    /**
     * 答题提交状态
     */
    private AnswerSubmitState mSubmitState = AnswerSubmitState.NON_SUBMIT;

    /**
     * 同步锁对象
     */
    private final SyncObject mSyncObj = new SyncObject();

    /**
     * Only this constructor installs a default judge; the other two leave either mAnswerResult or
     * mQuizType null, and isRight and isDone then use whichever one is set.
     */
    public Answer() {
        // 默认使用 AnswerResultImpl 判定答案
        mAnswerResult = new AnswerResultImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Answer(@NonNull QuizType quizType) {
        mQuizType = quizType;
    }

    public Answer(@NonNull AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    /**
     * 判断当前答案与标准答案是否一致
     *
     * @return 判定结果（true:ok, false:no)
     */
    public boolean isRight() {
        // Passes a null standard answer, so a QuizType judge must work without one; the
        // AnswerResult path never receives a standard answer anyway.
        return isRight(null);
    }

    /**
     * 判断当前答案与标准答案是否一致
     *
     * @param standardAnswer 标准答案
     * @return 判定结果（true:ok, false:no)
     */
    public boolean isRight(@Nullable Answer standardAnswer) {
        // mQuizType takes precedence when both judges are set; with neither set the answer is
        // never right.
        return mQuizType != null ? mQuizType.isRight(standardAnswer, this) : (mAnswerResult != null && mAnswerResult.isRight(this));
    }

    /**
     * 该题是否已完成，完成的意思是可以提交
     *
     * @return 提交结果（true:可以提交，false:不能提交）
     */
    public boolean isDone() {
        // Same precedence as isRight; with no judge the answer counts as not done, so checkResult
        // returns UNDO.
        return mQuizType != null ? mQuizType.isDone(this) : (mAnswerResult != null && mAnswerResult.isDone(this));
    }

    /**
     * 对答案进行判定，该方法包含了 isDone()（是否完成）和 isRight(standardAnswer)（是否正确）两项的判定
     *
     * @param standardAnswer 标准答案
     * @return 判定结果 {@link Answer#RIGHT} {@link Answer#ERROR} {@link Answer#UNDO}
     */
    public int checkResult(Answer standardAnswer) {
        // Done is checked first, so an unfinished answer is UNDO even if its content would match;
        // done and wrong gives ERROR (2). PART_RIGHT and DISPENSE are never produced here, and
        // mResult is not updated.
        return isDone() ? isRight(standardAnswer) ? RIGHT : ERROR : UNDO;
    }

    /**
     * 修改答案
     */
    public void updateDataChange() {
        // Marks the answer dirty on all three flags so both local saving and submission see
        // pending work; syncSetContentAndSetWaitSubmitState relies on the WAIT_SUBMIT set here to
        // replace an in-flight SUBMITTING.
        setSubmitted(false);
        setSaveLocal(false);
        setSubmitState(AnswerSubmitState.WAIT_SUBMIT);
    }

    // 对答案的各种常用方法及封装

    /**
     * 获得去除空格的内容
     */
    @NonNull
    public String getContentTrimStr() {
        // Trims after joining, so only whitespace at the start and end of the joined string is
        // removed, not between entries.
        return getContentStr().trim();
    }

    /**
     * 获得答案内容
     */
    @NonNull
    public String getContentStr() {
        // Joins every non-null entry with no separator, walking the array by position through
        // keyAt; for example, keys 0 and 2 holding "A" and null give "A", and a null or empty
        // array gives an empty string.
        final StringBuilder contentStr = new StringBuilder();
        if (mContents != null) {
            for (int i = 0; i < mContents.size(); ++i) {
                final String content = mContents.get(mContents.keyAt(i));
                if (content != null) {
                    contentStr.append(content);
                }
            }
        }
        return contentStr.toString();
    }

    /**
     * 同步获得答案
     *
     * @return 答案字符串
     */
    public String syncGetContentAndSetSubmittingState() {
        // Switching to SUBMITTING and reading the content under one lock means no edit can land
        // between them, so the returned string is exactly what is being sent.
        synchronized (mSyncObj) {
            setSubmitState(AnswerSubmitState.SUBMITTING);
            return getContentStr();
        }
    }

    /**
     * 同步设置答案
     */
    public void syncSetContentAndSetWaitSubmitState(String answerStr) {
        // Holding the same lock as the submit read, this write lands either wholly before or
        // wholly after it; if after, updateDataChange turns SUBMITTING back into WAIT_SUBMIT.
        synchronized (mSyncObj) {
            setContent(answerStr);
            updateDataChange();
        }
    }

    public void syncSetSubmitSuccess() {
        synchronized (mSyncObj) {
            // Success is recorded only if the state is still SUBMITTING: after an edit during
            // upload the state is WAIT_SUBMIT and stays so, keeping the newer content queued for
            // another submit.
            if (isSubmitting()) {
                setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
            }
        }
    }

    /**
     * 设置答案内容，默认添加到position 0
     *
     * @see com.nd.hy.android.problem.core.model.answer.Answer#setContent(int, String)
     */
    public void setContent(String answerStr) {
        // Single-content answers live at key 0, so this overwrites any earlier value at that key.
        setContent(0, answerStr);
    }

    /**
     * 设置答案内容
     *
     * @param index     位置
     * @param answerStr 内容
     * @see com.nd.hy.android.commons.util.language.SerialSparseArray
     */
    public void setContent(int index, String answerStr) {
        if (mContents == null) {
            mContents = new SerialSparseArray<>();
        }
        // put replaces any value already stored under the same index; the array itself is created
        // on the first write.
        mContents.put(index, answerStr);
    }

    public int getSubAnswerCount() {
        return mSubAnswers == null ? 0 : mSubAnswers.size();
    }

    /**
     * 添加组合类型答案的小题答案
     *
     * @param subAnswer 小题答案
     */
    public void addSubAnswer(Answer subAnswer) {
        // The list is created on the first add, so getSubAnswers stays null until then.
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        mSubAnswers.add(subAnswer);
    }

    /**
     * 添加组合类型答案的小题答案
     *
     * @param position  插入位置
     * @param subAnswer 小题答案
     */
    public void addSubAnswer(int position, Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        // position follows List.add rules: on a freshly created empty list only 0 is accepted.
        mSubAnswers.add(position, subAnswer);
    }

    /**
     * Empties but keeps the list, so getSubAnswers afterwards returns an empty list, not null.
     */
    public void clearSubAnswer() {
        if (mSubAnswers != null) {
            mSubAnswers.clear();
        }
    }

    /**
     * 获得组合类型题目的指定索引项
     *
     * @param index 索引
     * @return 小题答案
     */
    public Answer getSubAnswer(int index) {
        // Only the upper bound is checked: an index at or past the size gives null, while a
        // negative index goes straight to List.get.
        return mSubAnswers != null && index < mSubAnswers.size() ? mSubAnswers.get(
                index) : null;
    }

    /**
     * The map is created on the first put; getSerialExpand and getSerialExpandSize treat a missing
     * map as empty, returning null and 0.
     */
    public void putSerialExpand(String key, Serializable serialValue) {
        if (mSerialExpandMap == null) {
            mSerialExpandMap = new HashMap<>();
        }
        mSerialExpandMap.put(key, serialValue);
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpandMap == null ? null : mSerialExpandMap.get(key);
    }

    public int getSerialExpandSize() {
        return mSerialExpandMap == null ? 0 : mSerialExpandMap.size();
    }

    /**
     * Returns the stored array itself, so changes made through it bypass updateDataChange and
     * leave the submit state as it was.
     */
    public SerialSparseArray<String> getContents() {
        return mContents;
    }

    public void setContents(SerialSparseArray<String> contents) {
        mContents = contents;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    @Deprecated
    public boolean isSubmitted() {
        return mSubmitted;
    }

    @Deprecated
    public void setSubmitted(boolean submitted) {
        mSubmitted = submitted;
    }

    public boolean isSaveLocal() {
        return mIsSaveLocal;
    }

    public void setSaveLocal(boolean saveLocal) {
        mIsSaveLocal = saveLocal;
    }

    public List<Answer> getSubAnswers() {
        return mSubAnswers;
    }

    public void setSubAnswers(List<Answer> subAnswers) {
        mSubAnswers = subAnswers;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public void setQuizType(QuizType quizType) {
        mQuizType = quizType;
    }

    public AnswerResult getAnswerResult() {
        return mAnswerResult;
    }

    public void setAnswerResult(AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public Map<String, Serializable> getSerialExpandMap() {
        return mSerialExpandMap;
    }

    public void setSerialExpandMap(Map<String, Serializable> serialExpandMap) {
        mSerialExpandMap = serialExpandMap;
    }

    public boolean isMark() {
        return mMark;
    }

    public void setMark(boolean mark) {
        mMark = mark;
    }

    public long getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(long costSecond) {
        mCostSecond = costSecond;
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    public void setRemainTime(long remainTime) {
        mRemainTime = remainTime;
    }

    public AnswerSubmitState getSubmitState() {
        return mSubmitState;
    }

    /**
     * Locks the Answer instance, not mSyncObj; the sync methods hold mSyncObj around their calls
     * to it.
     */
    public synchronized void setSubmitState(AnswerSubmitState submitState) {
        mSubmitState = submitState;
    }

    /**
     * These state checks read the field without taking either lock.
     */
    public boolean isNonSubmit() {
        return mSubmitState == AnswerSubmitState.NON_SUBMIT;
    }

    public boolean isWaitSubmit() {
        return mSubmitState == AnswerSubmitState.WAIT_SUBMIT;
    }

    public boolean isSubmitting() {
        return mSubmitState == AnswerSubmitState.SUBMITTING;
    }

    public boolean isSuccessSubmit() {
        return mSubmitState == AnswerSubmitState.SUCCESS_SUBMIT;
    }
}
