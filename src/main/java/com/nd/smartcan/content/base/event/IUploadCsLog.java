package com.nd.smartcan.content.base.event;

/**
 * 内容服务日志的上报者（CsBaseManager.initialize的参数，目前不被使用）
 */
public interface IUploadCsLog {
}
