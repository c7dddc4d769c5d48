/*
 * Holds the scope enum that tells in-school team requests apart from cross-school community ones.
 */
package com.nd.schoollife.ui.common.constant;

/**
 * 请求类型
 */
public final class RequestConst {
    public enum ScopeType {
        TEAM,//校内
        COMMUNITY//跨校
    }
}
