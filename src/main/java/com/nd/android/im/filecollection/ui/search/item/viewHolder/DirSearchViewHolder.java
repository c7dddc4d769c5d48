/*
 * Holder for a directory row in search results. Download state and the common row content are
 * delegated to an ICommonDownloadView built over the same item view, while this class owns the
 * name and tag text views. The name is redrawn with highlighting only when setHighlightKey is
 * called, and that needs setData to have run first.
 */
package com.nd.android.im.filecollection.ui.search.item.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.base.utils.CommonUiUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class DirSearchViewHolder extends BaseSearchViewHolder {

    protected TextView mTvName;
    protected TextView mTvTag;

    protected ICommonDownloadView mCommonDownloadView;

    public DirSearchViewHolder(View itemView, ICommonDownloadView commonDownloadView) {
        super(itemView);

        // Assigned before init() because init() calls into it straight away.
        mCommonDownloadView = commonDownloadView;

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init() {
        mCommonDownloadView.init();

        mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void setData(ICSEntity data){
        super.setData(data);
        mCommonDownloadView.setData(data);
        // The tag is cleared and hidden for every bound row, so a reused view never shows a tag
        // left over from its earlier use.
        mTvTag.setText("");
        mTvTag.setVisibility(View.GONE);
    }

    @Override
    public void download() {
        mCommonDownloadView.download();
    }

    @Override
    public void recycled() {
        mCommonDownloadView.recycled();
    }

    @Override
    public void setHighlightKey(String highlightKey) {
        super.setHighlightKey(highlightKey);
        // mData must already be set here; a null key is passed on to generateHighlight unchanged.
        mTvName.setText(CommonUiUtils.generateHighlight(itemView.getContext(), mData.getName(), highlightKey));
    }
}
