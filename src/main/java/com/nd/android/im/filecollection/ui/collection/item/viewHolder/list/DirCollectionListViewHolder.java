/*
 * Binds a directory entry to a list row that combines the base collection row with a download view
 * and a multi-select checkbox. The constructor stores the download view and then calls init(),
 * which initialises that view and finds the checkbox, so both are ready before any setter runs.
 * Data, download and recycle calls go to the download view. Each check-state setter updates the
 * base class first and then copies the state onto the checkbox.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolder.list;

import android.view.View;
import android.widget.CheckBox;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.ICommonDownloadView;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class DirCollectionListViewHolder extends BaseCollectionViewHolder {


    /**
     * Given by the creator and built over this same row view; setData, download and recycled are
     * all forwarded to it.
     */
    protected ICommonDownloadView mCommonDownloadView;

    // 多选专用 CheckBox
    protected CheckBox mCbSelect;

    public DirCollectionListViewHolder(View itemView, ICommonDownloadView commonDownloadView) {
        super(itemView);
        mCommonDownloadView = commonDownloadView;

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs inside the constructor, so it needs mCommonDownloadView to be assigned already, and an
     * override would run before any subclass fields are set.
     */
    protected void init() {

        mCommonDownloadView.init();

        mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        // Taps on the box itself do not toggle it, so its state changes only through setChecked.
        mCbSelect.setClickable(false);
    }

    @Override
    public void setData(ICSEntity data) {
        super.setData(data);

        mCommonDownloadView.setData(data);
    }

    @Override
    public void download() {
        // Does not call the base implementation; the download view alone handles the request.
        mCommonDownloadView.download();
    }

    @Override
    public void recycled() {
        mCommonDownloadView.recycled();
    }

    @Override
    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);

        mCbSelect.setChecked(isChecked);
    }

    @Override
    public void setCheckVisible(boolean isCheckVisible) {
        super.setCheckVisible(isCheckVisible);

        // GONE rather than INVISIBLE, so a hidden box frees its layout space.
        mCbSelect.setVisibility(isCheckVisible? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckEnable(boolean isCheckEnable) {
        super.setCheckEnable(isCheckEnable);

        mCbSelect.setEnabled(isCheckEnable);
    }

}
