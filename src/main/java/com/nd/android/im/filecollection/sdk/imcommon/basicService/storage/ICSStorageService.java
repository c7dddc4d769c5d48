package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage;

/**
 * 存储服务的统一接口
 */
public interface ICSStorageService {
}
