/*
 * List row for a file in search results: the base holder fills the row, then secret files also
 * show a secret tag.
 */
package com.nd.anroid.im.groupshare.ui.search.item;

import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.FileSearchViewHolder;
import com.nd.anroid.im.groupshare.ui.base.GSCommonUiUtils;

public class GSFileSearchViewHolder extends FileSearchViewHolder {

    public GSFileSearchViewHolder(View itemView, ICommonDownloadView commonDownloadView) {
        super(itemView, commonDownloadView);
    }

    @Override
    public void setData(ICSEntity data) {
        super.setData(data);

        // Only secret files touch the tag here; for other files its text and visibility stay as
        // the base setData left them.
        if (isSecret()) {
            mTvTag.setText(GSCommonUiUtils.generateSecretTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        }

    }

    private boolean isSecret() {
        // The cast assumes a file entity, which holds because GSSearchViewFactory registers this
        // holder's creator for the file class.
        return ((CSBaseFile) mData).isSecret();
    }
}
