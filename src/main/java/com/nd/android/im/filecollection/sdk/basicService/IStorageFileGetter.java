package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;

/**
 * 从存储中获取文件
 */
public interface IStorageFileGetter extends IFileGetter {

    /**
     * 获取前端存储类型
     *
     * @return 前端存储类型
     */
    StorageType getStorageType();
}
