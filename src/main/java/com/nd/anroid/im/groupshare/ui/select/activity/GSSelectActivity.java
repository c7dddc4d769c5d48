/*
 * Directory picker for group share. It gives the base select screen the group share root label, a
 * list adapter whose view factory is keyed to GroupShareDir, and a GSSelectPresenter bound to the
 * group id from the launching intent.
 */
package com.nd.anroid.im.groupshare.ui.select.activity;

import com.nd.android.im.filecollection.ui.select.activity.BaseSelectActivity;
import com.nd.android.im.filecollection.ui.select.adapter.SelectListAdapter;
import com.nd.android.im.filecollection.ui.select.item.viewFactory.SelectViewFactory;
import com.nd.android.im.filecollection.ui.select.presenter.IBaseSelectPresenter;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.ui.select.presenter.GSSelectPresenter;
import com.nd.app.factory.tbdx.R;

public class GSSelectActivity extends BaseSelectActivity
{

    @Override
    protected String getRootDirString() {
        return getString(R.string.group_share);
    }

    @Override
    protected SelectListAdapter getAdapter() {
        return new SelectListAdapter(this, new SelectViewFactory(GroupShareDir.class));
    }

    @Override
    protected IBaseSelectPresenter getPresenter() {
        // When the intent has no GROUP_ID extra this yields 0, and the presenter still receives
        // that value.
        long gid = getIntent().getLongExtra("GROUP_ID", 0);
        return new GSSelectPresenter(this, gid);
    }
}
