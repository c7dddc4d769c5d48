package com.nd.ele.android.exp.pk.vp.container.title;

import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import java.io.Serializable;

/**
 * What the PK title bar shows: the stage, the question count, the times and the defender's marks.
 */
public class PkTitleBarConfig implements Serializable {

    private PkProgressType pkProgressType;
    private int questionTotalCount;
    private StartAnswerInfo startAnswerInfo;
    private UserInfo defenderUserInfo;
    private SerialSparseArray<QuestionMarkInfo> defenderQuestionMarkInfos;

    public PkProgressType getPkProgressType() {
        return pkProgressType;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public StartAnswerInfo getStartAnswerInfo() {
        return startAnswerInfo;
    }

    public UserInfo getDefenderUserInfo() {
        return defenderUserInfo;
    }

    public SerialSparseArray<QuestionMarkInfo> getDefenderQuestionMarkInfos() {
        return defenderQuestionMarkInfos;
    }

    public static class Builder {

        private final PkTitleBarConfig mConfig = new PkTitleBarConfig();

        public Builder setPkProgressType(PkProgressType pkProgressType) {
            mConfig.pkProgressType = pkProgressType;
            return this;
        }

        public Builder setQuestionTotalCount(int questionTotalCount) {
            mConfig.questionTotalCount = questionTotalCount;
            return this;
        }

        public Builder setStartAnswerInfo(StartAnswerInfo startAnswerInfo) {
            mConfig.startAnswerInfo = startAnswerInfo;
            return this;
        }

        public Builder setDefenderUserInfo(UserInfo defenderUserInfo) {
            mConfig.defenderUserInfo = defenderUserInfo;
            return this;
        }

        public Builder setDefenderQuestionMarkInfos(SerialSparseArray<QuestionMarkInfo> defenderQuestionMarkInfos) {
            mConfig.defenderQuestionMarkInfos = defenderQuestionMarkInfos;
            return this;
        }

        public PkTitleBarConfig build() {
            return mConfig;
        }
    }
}
