package com.nd.android.im.filecollection.sdk.domainModel.base;

import rx.Observable;

/**
 * 文件/文件夹实体具备的基础操作能力
 */
public interface IEntityOperator {
    /**
     * 重命名
     *
     * @param pNewName 新文件名
     * @return true 重命名成功，false 重命名失败
     */
    public Observable<Boolean> rename(final String pNewName);

    /**
     * 置顶实体节点
     *
     * @param pIsTop true, 置顶; false, 取消置顶
     * @return true 置顶成功，false 置顶失败
     */
    public Observable<Boolean> stick(final boolean pIsTop);
}
