/*
 * Holds one batch of results from a getter or searcher: the entity list, whether the listing has
 * reached its end, and the source type the data came from.
 */
package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;

import java.util.List;

/**
 * 获取更多收藏文件的回应
 */
public class EntitiesResponse {

    /**
     * Defaults used by the no-argument constructor are not at the end, network as the source and a
     * null list (not an empty one), so callers of getData must handle null.
     */
    private boolean           mEnd        = false;
    private EntitySourceType  mSourceType = EntitySourceType.Network;
    private List<ICSEntity>   mData       = null;

    public EntitiesResponse() {
    }

    /**
     * Keeps the given list reference as it is, so changes the caller makes to that list later show
     * through getData.
     */
    public EntitiesResponse(boolean pIsEnd, EntitySourceType pType, List<ICSEntity> pData) {
        mEnd = pIsEnd;
        mSourceType = pType;
        mData = pData;
    }

    public boolean isEnd() {
        return mEnd;
    }

    public void setEnd(boolean pEnd) {
        mEnd = pEnd;
    }

    public List<ICSEntity> getData() {
        return mData;
    }

    public void setData(List<ICSEntity> pData) {
        mData = pData;
    }

    public EntitySourceType getSourceType() {
        return mSourceType;
    }

    public void setSourceType(EntitySourceType pSourceType) {
        mSourceType = pSourceType;
    }
}
