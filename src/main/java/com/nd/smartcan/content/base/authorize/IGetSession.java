package com.nd.smartcan.content.base.authorize;

import java.util.UUID;

/**
 * 内容服务会话的提供者
 */
public interface IGetSession {

    UUID getSession();
}
