/*
 * Search screen over a group's shared files. The group id from the launching intent feeds both the
 * presenter and a long-press menu. Directory hits open the main group-share screen at that
 * directory, and a successful menu action reruns the current search so the results reflect the
 * change.
 */
package com.nd.anroid.im.groupshare.ui.search.activity;

import android.os.Bundle;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.menu.IMenuItemCallback;
import com.nd.android.im.filecollection.ui.search.activity.BaseSearchActivity;
import com.nd.android.im.filecollection.ui.search.adapter.SearchListAdapter;
import com.nd.android.im.filecollection.ui.search.presenter.IBaseSearchPresenter;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile;
import com.nd.anroid.im.groupshare.ui.menu.GSMenuDialog;
import com.nd.anroid.im.groupshare.ui.search.item.GSSearchViewFactory;
import com.nd.anroid.im.groupshare.ui.search.presenter.GSSearchPresenter;
import com.nd.anroid.im.groupshare.ui.utils.JumpUtils;
import com.nd.app.factory.tbdx.R;

public class GSSearchActivity extends BaseSearchActivity {

    private long mGid;

    private GSMenuDialog mGSMenuDialog;

    @Override
    protected String getRootDirString() {
        return getString(R.string.group_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so mGid already holds the group id (0 when the extra is
        // absent) if the base setup calls getPresenter.
        mGid = getIntent().getLongExtra("GROUP_ID", 0);
        super.onCreate(savedInstanceState);
        mGSMenuDialog = new GSMenuDialog(this, mGid,new IMenuItemCallback() {
            @Override
            public void success() {
                // Only a name-only or type-only search is rerun; when both or neither are set,
                // nothing is refreshed.
                if (mSearchName != null && mSearchType == null) {
                    mPresenter.searchByName(mSearchName);
                }else if (mSearchName == null && mSearchType != null) {
                    mPresenter.searchByType(mSearchType);
                }
            }

            // A failed menu action leaves the current results as they are.
            @Override
            public void failed() {

            }
        });
    }

    @Override
    protected void checkDir(CSBaseDir dir) {
        JumpUtils.jumpToMainActivity(this, mGid, dir.getID(), false);
    }

    @Override
    protected void setupItemLongClick(ICSEntity entity) {
        // The dialog is built in onCreate, so long clicks rely on onCreate having finished.
        mGSMenuDialog.showForSearch(entity);
    }

    @Override
    protected SearchListAdapter getAdapter() {
        return new SearchListAdapter(this, new GSSearchViewFactory(GroupShareDir.class, GroupShareFile.class));
    }

    @Override
    protected IBaseSearchPresenter getPresenter() {
        return new GSSearchPresenter(this, mGid);
    }
}
