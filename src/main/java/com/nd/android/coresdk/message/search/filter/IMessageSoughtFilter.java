/*
 * Defines a test that decides whether one search hit should be kept.
 */
package com.nd.android.coresdk.message.search.filter;

import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;

/**
 * 搜索消息的过滤器接口
 */
public interface IMessageSoughtFilter {

    boolean isValid(ISoughtMessage soughtMessage);

}
