/*
 * Carries two floating-button flags as a serializable value: whether the answer card is dismissed
 * after each answered quiz, and whether feedback is shown. The nested Builder collects them, build
 * copies both into a new instance, and the class's own members offer no way to change them
 * afterwards.
 */
package com.nd.ele.android.exp.core.player.paper;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 悬浮按钮配置
 */
public final class ExpFloatBtnConfig implements Serializable {

    /**
     * 每答完一题后是否消失答题卡
     */
    private boolean mDismissAnswerCard;

    /**
     * 是否显示反馈
     */
    private boolean mShowFeedback;

    public ExpFloatBtnConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isDismissAnswerCard() {
        return mDismissAnswerCard;
    }

    public boolean isShowFeedback() {
        return mShowFeedback;
    }

    /**
     * The type Builder.
     */
    public static class Builder {

        private boolean mDismissAnswerCard;

        private boolean mShowFeedback;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setDismissAnswerCard(boolean dismissAnswerCard) {
            mDismissAnswerCard = dismissAnswerCard;
            return this;
        }

        public Builder setShowFeedback(boolean showFeedback) {
            mShowFeedback = showFeedback;
            return this;
        }

        /**
         * Each call returns a fresh instance, and any flag that was never set stays false.
         */
        public ExpFloatBtnConfig build() {
            ExpFloatBtnConfig config = new ExpFloatBtnConfig();
            config.mDismissAnswerCard = mDismissAnswerCard;
            config.mShowFeedback = mShowFeedback;
            return config;
        }
    }
}
