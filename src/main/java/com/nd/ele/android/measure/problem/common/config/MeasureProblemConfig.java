package com.nd.ele.android.measure.problem.common.config;

import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.ele.exam.data.model.EnOralConfig;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import java.io.Serializable;

/**
 * What a measure's problem pages answer or analyse: the exam and its session, the kind of measure
 * and of response, the paper's type, the note and result pages' settings and, for a video quiz,
 * the video's questions. It travels in the pages' bundles, so it stays serializable.
 */
public class MeasureProblemConfig implements Serializable {

    private String mExamId;
    private String mSessionId;
    private String mExamName;
    private MeasureModuleType mMeasureModuleType;
    private MeasureResponseType mMeasureResponseType;
    private PaperType mPaperType;
    private boolean mNeedGetPrepareInfo;
    private String mCustomData;
    private WrongQuestionBody.Source mSource;
    private long mLocation;
    private String mResultPageBaseCmp;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private long mUserFinishTime;
    private long mExamDurationSecond;
    private EnOralConfig mEnOralConfig;
    private QtiPaper mQtiPaper;
    private VideoProblemConfig mVideoProblemConfig;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getExamName() {
        return mExamName;
    }

    public MeasureModuleType getMeasureModuleType() {
        return mMeasureModuleType;
    }

    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    public PaperType getPaperType() {
        return mPaperType;
    }

    /** Whether the page, opened with the exam alone, gets the exam's session and times itself. */
    public boolean isNeedGetPrepareInfo() {
        return mNeedGetPrepareInfo;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /** The page the measure was opened from, which its wrong questions and notes name. */
    public WrongQuestionBody.Source getSource() {
        return mSource;
    }

    public String getNoteBizCmp() {
        return mNoteBizCmp;
    }

    public String getNoteBizParam() {
        return mNoteBizParam;
    }

    public String getNoteBizOtherData() {
        return mNoteBizOtherData;
    }

    /** When the user's session must be handed in, in server milliseconds. */
    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public void setUserFinishTime(long userFinishTime) {
        mUserFinishTime = userFinishTime;
    }

    public long getExamDurationSecond() {
        return mExamDurationSecond;
    }

    public void setExamDurationSecond(long examDurationSecond) {
        mExamDurationSecond = examDurationSecond;
    }

    public EnOralConfig getEnOralConfig() {
        return mEnOralConfig;
    }

    /** The QTI paper answered, its sections and quizzes. */
    public QtiPaper getQtiPaper() {
        return mQtiPaper;
    }

    public VideoProblemConfig getVideoProblemConfig() {
        return mVideoProblemConfig;
    }

    public static class Builder {

        private final MeasureProblemConfig mConfig = new MeasureProblemConfig();

        public Builder setExamId(String examId) {
            mConfig.mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setExamName(String examName) {
            mConfig.mExamName = examName;
            return this;
        }

        public Builder setMeasureModuleType(MeasureModuleType measureModuleType) {
            mConfig.mMeasureModuleType = measureModuleType;
            return this;
        }

        public Builder setMeasureResponseType(MeasureResponseType measureResponseType) {
            mConfig.mMeasureResponseType = measureResponseType;
            return this;
        }

        public Builder setPaperType(PaperType paperType) {
            mConfig.mPaperType = paperType;
            return this;
        }

        public Builder setNeedGetPrepareInfo(boolean needGetPrepareInfo) {
            mConfig.mNeedGetPrepareInfo = needGetPrepareInfo;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setSource(WrongQuestionBody.Source source) {
            mConfig.mSource = source;
            return this;
        }

        public Builder setLocation(long location) {
            mConfig.mLocation = location;
            return this;
        }

        public Builder setResultPageBaseCmp(String resultPageBaseCmp) {
            mConfig.mResultPageBaseCmp = resultPageBaseCmp;
            return this;
        }

        public Builder setNoteBizCmp(String noteBizCmp) {
            mConfig.mNoteBizCmp = noteBizCmp;
            return this;
        }

        public Builder setNoteBizParam(String noteBizParam) {
            mConfig.mNoteBizParam = noteBizParam;
            return this;
        }

        public Builder setNoteOtherData(String noteBizOtherData) {
            mConfig.mNoteBizOtherData = noteBizOtherData;
            return this;
        }

        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig) {
            mConfig.mVideoProblemConfig = videoProblemConfig;
            return this;
        }

        public Builder setEnOralConfig(EnOralConfig enOralConfig) {
            mConfig.mEnOralConfig = enOralConfig;
            return this;
        }

        public MeasureProblemConfig build() {
            return mConfig;
        }
    }
}
