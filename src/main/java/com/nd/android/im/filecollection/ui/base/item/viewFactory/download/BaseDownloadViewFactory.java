/*
 * Two-step registry for download-list rows. An entity's exact runtime class maps to a view type,
 * and that view type maps to a holder creator. Subclasses fill both maps through register;
 * getViewType and getViewHolder then resolve a row in two lookups.
 */
package com.nd.android.im.filecollection.ui.base.item.viewFactory.download;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载列表基类ViewHolder生产器
 */

public abstract class BaseDownloadViewFactory<V extends BaseDownloadViewHolder>  implements IDownloadViewFactory<V> {

    protected Map<Class<? extends ICSEntity>, Integer> mViewTypeMap;
    protected Map<Integer, IDownloadViewHolderCreator<V>> mViewHolderCreatorMap;

    public BaseDownloadViewFactory() {
        mViewTypeMap = new HashMap<>();
        mViewHolderCreatorMap = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void register (Class<? extends ICSEntity> csEntity, Integer viewType, IDownloadViewHolderCreator<V> viewHolderCreator) {
        // A repeated class or type overwrites the earlier entry. Lookup uses the exact class, so a
        // subclass needs its own registration.
        mViewTypeMap.put(csEntity, viewType);
        mViewHolderCreatorMap.put(viewType, viewHolderCreator);
    }

    @Override
    public int getViewType(ICSEntity data) {
        Integer viewType =  mViewTypeMap.get(data.getClass());

        // Unregistered classes fall back to type 0.
        return viewType != null ? viewType : 0;
    }

    @Override
    public V getViewHolder(Context context, ViewGroup parent, int viewType) {
        IDownloadViewHolderCreator<V> creator = mViewHolderCreatorMap.get(viewType);

        // Null when nothing is registered under the type.
        return creator != null ? creator.createViewHolder(context, parent) : null;
    }
}
