package com.nd.smartcan.datatransfer.upload;

/**
 * 上传器，由上传的数据处理器（IDataProcessor）自己完成上传，这里只作为配置项传递
 */
public interface IFileUpLoader {
}
