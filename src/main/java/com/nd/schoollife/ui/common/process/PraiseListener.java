package com.nd.schoollife.ui.common.process;

/**
 * 点赞流程监听
 */
public interface PraiseListener {
    /**
     * Screen the praise action comes from.
     */
    public enum PRAISE_TYPE {
        LIST, DETAIL, BROWSER
    }

    /**
     * 点赞
     *
     * @param praiseId 序列id
     */
    void onPraise(String praiseId, boolean showProgress, PRAISE_TYPE fromType);

    /**
     * 取消赞
     *
     * @param praiseId 序列id
     */
    void onCancelPraise(String praiseId, boolean showProgress, PRAISE_TYPE fromType);
}
