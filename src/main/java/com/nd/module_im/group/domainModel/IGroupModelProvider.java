package com.nd.module_im.group.domainModel;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

/**
 * 群模型Provider接口定义
 */
@Keep
public interface IGroupModelProvider {

    /**
     * 获取一个指定的群对象
     * @param gid 群Gid
     * @return 返回指定GID群的对象
     */
    @Nullable
    IGroupModel getModel(long gid);
}
