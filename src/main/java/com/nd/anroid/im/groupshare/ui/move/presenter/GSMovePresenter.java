/*
 * Presenter for choosing a move target inside a group's shared files. The constructor resolves the
 * group's tenant and starts at its root directory. The two getter factories build enter and
 * go-back loaders from that tenant and the current directory. If the tenant or its root is
 * missing, the view is asked to finish.
 */
package com.nd.anroid.im.groupshare.ui.move.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.ui.move.presenter.BaseMovePresenter;
import com.nd.android.im.filecollection.ui.move.presenter.IBaseMovePresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSSelectDirEnterGetter;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSSelectDirGobackGetter;

public class GSMovePresenter extends BaseMovePresenter {

    public GSMovePresenter(IBaseMovePresenter.IView view, long gid) {
        super(view);
        mTenant = GroupShareSDK.getInstance().getTenantByBizID(gid);
        if (mTenant == null) {
            Log.d(getClass().getSimpleName(), "Tenant is null~~~");
            mView.finishActivity();
            // Return here because reading the root directory needs a non-null tenant.
            return;
        }
        // 从租户获取
        mCurrentDir = mTenant.getRootDir();
        if (mCurrentDir == null) {
            Log.d(getClass().getSimpleName(), "RootDir is null~~~");
            mView.finishActivity();
        }
    }

    @Override
    protected IFileGetter generateLoadAllDirDataGetter() {
        return new GSSelectDirEnterGetter(mView.getContext(), mTenant, mCurrentDir);
    }

    @Override
    protected IFileGetter generateGoBackGetter() {
        return new GSSelectDirGobackGetter(mView.getContext(), mTenant, mCurrentDir);
    }
}
