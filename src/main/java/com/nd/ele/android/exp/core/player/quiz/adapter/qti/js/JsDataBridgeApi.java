package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

/**
 * Data the QTI player page reads from native code. All positions are indexes in docContext.
 */
public interface JsDataBridgeApi {

    /**
     * 获取QTI类型
     *
     * @return
     */
    String getQtiType();

    /**
     * 将复合题中的每小题平铺

     *
     * @return
     */
    boolean showCompositeSeparate();

    /**
     * 获取小题显示的位置指示.e.g:2/5
     *
     * @param position 小题在docContext中的索引
     * @return
     */
    String getQuizPositionIndicator(int position);

    /**
     * 获取问题的内容
     * @param position 小题在docContext中的索引
     * @return
     */
    String getQuizJson(int position);

    /**
     * 获取对应问题的标准得分
     * @param position 小题在docContext中的索引
     * @return
     */
    String getQuizScoreJson(int position);

    /**
     * 检查是否自动切换到下一页（针对单选题、判断题）
     *
     * @param position 小题在docContext中的索引
     * @return
     */
    boolean checkAutoChangePage(int position);

    /**
     * 获取用户对某小题的答题结果
     * @param position  小题在docContext中的索引
     * @return
     */
    String getUserAnswerJson(int position);

    /**
     * 获取问题的解析内容
     * @param position 小题在docContext中的索引
     * @return
     */
    String getExplainJson(int position);
}
