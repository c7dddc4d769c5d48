/*
 * Upload list screen for group share. It gives the base list activity an adapter whose view
 * factory is keyed to GSUploadFile and a GSUploadListPresenter for the group id from the launching
 * intent.
 */
package com.nd.anroid.im.groupshare.ui.upload.activity;

import com.nd.android.im.filecollection.ui.base.adapter.upload.UploadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.upload.activity.BaseUploadListActivity;
import com.nd.android.im.filecollection.ui.upload.item.viewFactory.UploadViewFactory;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadListPresenter;
import com.nd.anroid.im.groupshare.sdk.domainModel.uploadlist.GSUploadFile;
import com.nd.anroid.im.groupshare.ui.upload.presenter.GSUploadListPresenter;

/**
 * Upload list activity for group share
 */
public class GSUploadListActivity extends BaseUploadListActivity
{
    @Override
    protected UploadFileListAdapter<BaseUploadViewHolder> getAdapter() {
        return new UploadFileListAdapter<>(this, new UploadViewFactory(GSUploadFile.class));
    }

    @Override
    protected IBaseUploadListPresenter getPresenter() {
        // GROUP_ID defaults to 0 when the intent lacks it, and the presenter looks up the tenant
        // for whatever id arrives.
        long gid = getIntent().getLongExtra("GROUP_ID", 0);
        return new GSUploadListPresenter(this,gid);
    }

}
