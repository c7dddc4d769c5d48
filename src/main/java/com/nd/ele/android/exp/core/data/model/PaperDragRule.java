/*
 * Describes whether a paper question may be dragged, where it may go, and what message to show
 * when dragging fails. Instances are filled only through the nested Builder. Its setters each
 * return the builder for chaining, and build copies the three values into a new rule, so the rule
 * itself has no setters.
 */
package com.nd.ele.android.exp.core.data.model;

public class PaperDragRule {
    /**
     * 当前题是否允许拖动
     */
    private boolean mCanDrag;
    /**
     * 拖动题目的目标位置
     */
    private int mTargetPosition;
    /**
     * 拖动失败的提示信息
     */
    private String mTipMsg;

    public PaperDragRule() {
    }

    public boolean isCanDrag() {
        return mCanDrag;
    }

    public int getTargetPosition() {
        return mTargetPosition;
    }

    public String getTipMsg() {
        return mTipMsg;
    }

    @Override
    public String toString() {
        return "PaperDragRule{" +
                "mCanDrag=" + mCanDrag +
                ", mTargetPosition=" + mTargetPosition +
                ", mTipMsg='" + mTipMsg + '\'' +
                '}';
    }

    public static class Builder {
        private boolean mCanDrag;
        private int mTargetPosition;
        private String mTipMsg;

        public Builder() {
        }

        public Builder setCanDrag(boolean canDrag) {
            mCanDrag = canDrag;
            return this;
        }

        public Builder setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
            return this;
        }

        public Builder setTipMsg(String tipMsg) {
            mTipMsg = tipMsg;
            return this;
        }

        /**
         * Each call returns a new object, so later setter calls on the builder do not alter rules
         * already built. Values never set stay false, 0 and null.
         */
        public PaperDragRule build() {
            PaperDragRule paperDragRule = new PaperDragRule();
            paperDragRule.mCanDrag = mCanDrag;
            paperDragRule.mTargetPosition = mTargetPosition;
            paperDragRule.mTipMsg = mTipMsg;
            return paperDragRule;
        }
    }
}
