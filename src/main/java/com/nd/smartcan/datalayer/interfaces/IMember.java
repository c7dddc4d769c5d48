package com.nd.smartcan.datalayer.interfaces;

/**
 * 当前用户（缓存按用户区分）
 */
public interface IMember {

    String getId();

    boolean isLogin();

    String memberSeq();
}
