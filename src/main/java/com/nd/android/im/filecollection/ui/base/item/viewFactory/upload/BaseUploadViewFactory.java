/*
 * Two-step registry for upload-list rows. An upload file's exact runtime class maps to a view
 * type, and that view type maps to a holder creator. Subclasses fill both maps through register;
 * getViewType and getViewHolder then resolve a row in two lookups.
 */
package com.nd.android.im.filecollection.ui.base.item.viewFactory.upload;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.upload.IUploadViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传列表基类ViewHolder生产器
 */

public abstract class BaseUploadViewFactory<V extends BaseUploadViewHolder>  implements IUploadViewFactory<V> {

    protected Map<Class<? extends IUploadFile>, Integer> mViewTypeMap;
    protected Map<Integer, IUploadViewHolderCreator<V>> mViewHolderCreatorMap;

    public BaseUploadViewFactory() {
        mViewTypeMap = new HashMap<>();
        mViewHolderCreatorMap = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void register (Class<? extends IUploadFile> uploadFile, Integer viewType, IUploadViewHolderCreator<V> viewHolderCreator) {
        // A repeated class or type overwrites the earlier entry. Lookup uses the exact class, so a
        // subclass needs its own registration.
        mViewTypeMap.put(uploadFile, viewType);
        mViewHolderCreatorMap.put(viewType, viewHolderCreator);
    }

    @Override
    public int getViewType(IUploadFile data) {
        Integer viewType =  mViewTypeMap.get(data.getClass());

        // Unregistered classes fall back to type 0.
        return viewType != null ? viewType : 0;
    }

    @Override
    public V getViewHolder(Context context, ViewGroup parent, int viewType) {
        IUploadViewHolderCreator<V> creator = mViewHolderCreatorMap.get(viewType);

        // Null when nothing is registered under the type.
        return creator != null ? creator.createViewHolder(context, parent) : null;
    }
}
