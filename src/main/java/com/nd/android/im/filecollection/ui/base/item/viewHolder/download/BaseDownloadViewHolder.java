/*
 * Fixes the holder's data type to ICSEntity and adds an abstract download method that each
 * concrete download-list holder must implement.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.download;

import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.BaseViewHolder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下载列表显示 item View封装
 */

public abstract class BaseDownloadViewHolder extends BaseViewHolder<ICSEntity>{

    public BaseDownloadViewHolder(View itemView) {

        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void download();
}
