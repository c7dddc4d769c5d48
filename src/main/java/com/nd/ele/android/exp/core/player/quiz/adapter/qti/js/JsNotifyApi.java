package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

/**
 * Callbacks the QTI player page makes into native code. These are invoked from JS, not from the UI
 * thread.
 */
public interface JsNotifyApi {

    /**
     * 当小题加载完毕后触发
     *
     * @param position         小题在docContext中的索引
     * @param extraSettings 传递额外的设置参数至adapter层
     */
    void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean autoChangePage, String extraSettings);

    /**
     * 当答案变更的时候触发通知
     * <p>
     * 触发时刻：
     * 单选中用户选中了一个选项
     * 多选中用户选中一个或多个选项
     * 排序题中用户拖动过选项
     * 问答题中用户输入了一段文本
     * 等等
     * <p>
     * 存在连续触发的可能
     *
     * @param position          小题在docContext中的索引
     * @param qtiAnswerJsonStr  当前的答案。 注意这里的answerContentJson是qti学生答案的内容，而不是答案的json表示。
     * @param autoChangePage 是否自动变换到下一页
     * @param isValid        答案是否有效
     */
    void onUserAnswerChange(int position, String qtiAnswerJsonStr, boolean autoChangePage, boolean isValid);

    /**
     * <p/>
     * 打印前端日志
     *
     * @param msg
     */
    void printLocalLog(String msg);
}
