/*
 * Presenter for the group-share directory picker. The constructor resolves the tenant for a group
 * id and starts at its root directory, asking the view to finish if either lookup yields null. The
 * two getter factories pass that tenant and the current directory to the enter and go-back
 * loaders, using the view's context.
 */
package com.nd.anroid.im.groupshare.ui.select.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.ui.select.presenter.BaseSelectPresenter;
import com.nd.android.im.filecollection.ui.select.presenter.IBaseSelectPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSSelectDirEnterGetter;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSSelectDirGobackGetter;

public class GSSelectPresenter extends BaseSelectPresenter
{

    public GSSelectPresenter(IBaseSelectPresenter.IView view, long gid) {
        super(view);
        mTenant = GroupShareSDK.getInstance().getTenantByBizID(gid);
        // Returns early on a missing tenant, because the next step reads the root directory from
        // it.
        if (mTenant == null) {
            Log.d(getClass().getSimpleName(), "Tenant is null~~~");
            mView.finishActivity();
            return;
        }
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
