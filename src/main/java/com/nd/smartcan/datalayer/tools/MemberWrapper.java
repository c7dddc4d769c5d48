package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

/**
 * 数据层取当前用户的入口，由登录模块设置实现；未设置时为匿名用户（id为"0"：缓存库的SQL把id当作数字）
 */
public final class MemberWrapper implements IMember {
    private static final MemberWrapper INSTANCE = new MemberWrapper();
    private volatile IMember mImplement;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember member) {
        mImplement = member;
    }

    @Override
    public String getId() {
        IMember m = mImplement;
        String id = m == null ? null : m.getId();
        return id == null || id.length() == 0 ? "0" : id;
    }

    @Override
    public boolean isLogin() {
        IMember m = mImplement;
        return m != null && m.isLogin();
    }

    @Override
    public String memberSeq() {
        IMember m = mImplement;
        String seq = m == null ? null : m.memberSeq();
        return seq == null ? "" : seq;
    }
}
