package com.nd.ele.android.exp.period.common.type;

/**
 * Progress of generation, from waiting through running to one of the two end states.
 */
public enum PrepareStatus {
    /** * 等待开始生成 */
    UN_START,
    /** * 生成中 */
    STARTING,
    /** * 生成成功 */
    SUCCESS,
    /** * 生成失败 */
    ERROR
}
