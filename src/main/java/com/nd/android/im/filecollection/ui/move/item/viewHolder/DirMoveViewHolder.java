package com.nd.android.im.filecollection.ui.move.item.viewHolder;

import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;

/**
 * A folder of the move's list: shown by the common folder view, which a click opens.
 */
public class DirMoveViewHolder extends BaseMoveViewHolder {

    protected ICommonDownloadView mCommonDownloadView;

    public DirMoveViewHolder(View itemView, ICommonDownloadView commonDownloadView) {
        super(itemView);
        mCommonDownloadView = commonDownloadView;
        mCommonDownloadView.init();
    }

    @Override
    public void setData(ICSEntity data) {
        super.setData(data);
        mCommonDownloadView.setData(data);
    }

    @Override
    public void download() {
        mCommonDownloadView.download();
    }

    @Override
    public void recycled() {
        mCommonDownloadView.recycled();
    }
}
