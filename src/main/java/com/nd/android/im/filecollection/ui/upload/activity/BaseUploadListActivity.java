package com.nd.android.im.filecollection.ui.upload.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.activity.BaseFileListActivity;
import com.nd.android.im.filecollection.ui.base.adapter.upload.UploadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadListPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * The collection's uploads: each file being uploaded, waiting or failed, which a click starts or
 * pauses and a long press deletes; an upload done leaves the list.
 */
public abstract class BaseUploadListActivity extends BaseFileListActivity<UploadFileListAdapter<BaseUploadViewHolder>, IBaseUploadListPresenter>
        implements IBaseUploadListPresenter.IView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter.setOnItemListener(new UploadFileListAdapter.OnItemListener() {
            @Override
            public void onItemClick(IUploadFile uploadFile) {
            }

            @Override
            public boolean onItemLongClick(IUploadFile uploadFile) {
                mPresenter.delete(uploadFile);
                return true;
            }
        });
        mAdapter.setOnUploadListener(new BaseUploadViewHolder.OnUploadListener() {
            @Override
            public void onSuccess(IUploadFile uploadFile) {
                mPresenter.loadAllUploadData();
            }
        });
        mPresenter.loadAllUploadData();
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.cscollection_title_upload_list);
    }

    @Override
    public void showData(List<IUploadFile> data) {
        mLayoutNoData.setVisibility(View.GONE);
        mAdapter.setDataList(data);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mAdapter.setDataList(null);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadMoreData(int index) {
        // the uploads come all at once
    }
}
