/*
 * Supplies the group-share pieces of the move-destination screen: the root label, a list adapter
 * whose items are built for GroupShareDir, and a presenter bound to the group id passed in the
 * launching intent.
 */
package com.nd.anroid.im.groupshare.ui.move.activity;

import com.nd.android.im.filecollection.ui.move.activity.BaseMoveActivity;
import com.nd.android.im.filecollection.ui.move.adapter.MoveListAdapter;
import com.nd.android.im.filecollection.ui.move.item.viewFactory.MoveViewFactory;
import com.nd.android.im.filecollection.ui.move.presenter.IBaseMovePresenter;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.ui.move.presenter.GSMovePresenter;
import com.nd.app.factory.tbdx.R;

/**
 * 移动选择界面
 */
public class GSMoveActivity extends BaseMoveActivity {

    @Override
    protected String getRootDirString() {
        return getString(R.string.group_share);
    }

    @Override
    protected MoveListAdapter getAdapter() {
        return new MoveListAdapter(this, new MoveViewFactory(GroupShareDir.class));
    }

    @Override
    protected IBaseMovePresenter getPresenter() {
        // A missing GROUP_ID extra yields 0; the presenter then looks up the tenant for that id
        // and asks the view to finish if none exists.
        long gid = getIntent().getLongExtra("GROUP_ID", 0);
        return new GSMovePresenter(this, gid);
    }
}
