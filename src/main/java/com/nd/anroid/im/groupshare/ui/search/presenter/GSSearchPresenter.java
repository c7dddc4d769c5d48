/*
 * Builds the group-share searchers for the shared search screen. Name searches page by an
 * update-time cursor, and file-type searches page by offset, sorted by update time descending.
 * Each searcher gets the view's context, the tenant resolved from the group id, and the tenant's
 * conversation ID. The constructor asks the view to finish when the tenant or its root directory
 * is missing.
 */
package com.nd.anroid.im.groupshare.ui.search.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OrderType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.SortType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.FileTypeGetterInfo;
import com.nd.android.im.filecollection.ui.search.presenter.BaseSearchPresenter;
import com.nd.android.im.filecollection.ui.search.presenter.IBaseSearchPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSFileKeySearcher;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSFileTypeSearcher;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;

public class GSSearchPresenter extends BaseSearchPresenter {

    public GSSearchPresenter(IBaseSearchPresenter.IView view, long gid) {
        super(view);
        mTenant = GroupShareSDK.getInstance().getTenantByBizID(gid);

        if (mTenant == null || mTenant.getRootDir() == null) {
            Log.d(getClass().getSimpleName(), "Tenant or RootDir is null~~~");
            mView.finishActivity();
        }
    }

    @Override
    protected IFileSearcher generateSearchByNameGetter(int limit, String name) {
        // The first page of a name search passes 0 where the follow-up call passes the last update
        // time.
        return new GSFileKeySearcher(mView.getContext(), mTenant, ((GSTenant)mTenant).getConvID(), name, 0, limit);
    }

    @Override
    protected IFileSearcher generateSearchByTypeGetter(int limit, String type) {
        // The first type page starts at offset 0, so with a limit of 20 it asks for 20 items from
        // the start, newest update time first.
        FileTypeGetterInfo getterInfo = new FileTypeGetterInfo(0, limit, SortType.Desc.getValue(), OrderType.UpdateTime.getValue(), type);
        return new GSFileTypeSearcher(mView.getContext(), mTenant, getterInfo, ((GSTenant)mTenant).getConvID());
    }

    @Override
    protected IFileSearcher generateMoreSearchByNameGetter(int limit, long updateTime, String name) {
        return new GSFileKeySearcher(mView.getContext(), mTenant, ((GSTenant)mTenant).getConvID(), name, updateTime, limit);
    }

    @Override
    protected IFileSearcher generateMoreSearchByTypeGetter(int limit, int offset, String type) {
        // Uses the same ordering as the first page; only the offset changes, and the caller
        // supplies it.
        FileTypeGetterInfo getterInfo = new FileTypeGetterInfo(offset, limit, SortType.Desc.getValue(), OrderType.UpdateTime.getValue(), type);
        return new GSFileTypeSearcher(mView.getContext(), mTenant, getterInfo, ((GSTenant)mTenant).getConvID());
    }
}
