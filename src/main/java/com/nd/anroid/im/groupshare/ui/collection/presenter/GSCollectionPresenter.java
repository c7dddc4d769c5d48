/*
 * Presenter for browsing one group's shared-file collection, filling in the getter hooks that its
 * base collection presenter calls for local, network, sorted, paged and back-navigation loads. The
 * constructor resolves the group's tenant and root directory, and each getter hook reads that
 * tenant and the current directory. It also fetches the current user's group role off the main
 * thread and reports it back to the view. Every hook casts the tenant to GSTenant to read its
 * conversation ID, so the tenant found for the group must be of that type.
 */
package com.nd.anroid.im.groupshare.ui.collection.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.DirGetterInfo;
import com.nd.android.im.filecollection.ui.collection.presenter.BaseCollectionPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSDbFileGetter;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSFileCacheGetter;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSFileGetter;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The type Group share collection activity presenter.
 */
public class GSCollectionPresenter extends BaseCollectionPresenter
        implements IGSCollectionPresenter {

    /**
     * Instantiates a new Group share collection activity presenter.
     *
     * @param view the view
     * @param gid  the group id
     */
    public GSCollectionPresenter(IGSCollectionPresenter.IView view, long gid) {
        super(view);
        // The group ID is looked up as a business ID in the SDK. When either the tenant or its
        // root directory is missing, the activity is asked to finish and the constructor returns
        // early.
        mTenant = GroupShareSDK.getInstance().getTenantByBizID(gid);
        if (mTenant == null) {
            Log.d(this.getClass().getSimpleName(), "Tenant is null~~~");
            mView.finishActivity();
            return;
        }
        // Browsing starts at the tenant's root directory, and this becomes the directory every
        // getter below reads from.
        mCurrentDir = mTenant.getRootDir();
        if (mCurrentDir == null) {
            Log.d(this.getClass().getSimpleName(), "RootDir is null~~~");
            mView.finishActivity();
            return;
        }
    }

    @Override
    protected IFileGetter generateLoadDataFromLocalGetter(int itemCount) {
        DirGetterInfo info;
        // A local load starts at offset 0 and asks for itemCount entries, using the directory's
        // own sort and order settings.
        info =  new DirGetterInfo(mCurrentDir.getID(),
                itemCount, 0,
                mCurrentDir.getSortType(),
                mCurrentDir.getOrderType());
        return new GSDbFileGetter(mView.getContext(), mTenant, mCurrentDir, ((GSTenant) mTenant).getConvID(), info);
    }

    @Override
    protected IFileGetter generateLoadDataFromNetGetter(int itemCount) {
        DirGetterInfo info;
        // A network refresh reads from offset 0 and uses StorageType.Override, so the fetched page
        // is stored with the Override mode rather than added to the earlier results.
        info = new DirGetterInfo(mCurrentDir.getID(),
                itemCount, 0,
                mCurrentDir.getSortType(),
                mCurrentDir.getOrderType());
        return new GSFileGetter(mView.getContext(), mTenant, ((GSTenant) mTenant).getConvID(),
                mCurrentDir, info, StorageType.Override);
    }

    @Override
    protected IFileGetter generateLoadDataBySortFromNetGetter(int itemCount, String order, String sort) {
        DirGetterInfo info;
        // The caller's sort and order values replace the directory's stored settings. Note that
        // sort goes before order here, the same way round as the other getters pass getSortType
        // and getOrderType.
        info = new DirGetterInfo(mCurrentDir.getID(),
                itemCount, 0,
                sort,
                order);
        return new GSFileGetter(mView.getContext(), mTenant, ((GSTenant) mTenant).getConvID(),
                mCurrentDir, info, StorageType.Override);
    }

    @Override
    protected IFileGetter generateLoadMoreDataFromNetGetter(int itemCount, int loadedCount) {
        DirGetterInfo info;
        // Paging passes loadedCount as the start offset. For example, with itemCount 20 after 40
        // rows have loaded, the request asks for 20 items starting at offset 40. StorageType.No is
        // used so that the next page does not replace what was already fetched.
        info = new DirGetterInfo(mCurrentDir.getID(),
                itemCount, loadedCount,
                mCurrentDir.getSortType(),
                mCurrentDir.getOrderType());
        return new GSFileGetter(mView.getContext(), mTenant, ((GSTenant) mTenant).getConvID(),
                mCurrentDir, info, StorageType.No);
    }

    @Override
    protected IFileGetter generateGoBackDataFromLocalGetter(int toLoadingCount) {
        // Going back first reads from the cache getter, sized to the number of items about to be
        // shown, before any network call is made.
        return new GSFileCacheGetter(mView.getContext(), mTenant, mCurrentDir, ((GSTenant) mTenant).getConvID(), toLoadingCount);
    }

    @Override
    protected IFileGetter generateGoBackDataFromNetGetter(int itemCount) {
        // The network side of going back behaves like a fresh refresh: offset 0, the directory's
        // own sort settings, and Override storage.
        DirGetterInfo info = new DirGetterInfo(mCurrentDir.getID(),
                itemCount, 0,
                mCurrentDir.getSortType(),
                mCurrentDir.getOrderType());
        return new GSFileGetter(mView.getContext(), mTenant, ((GSTenant) mTenant).getConvID(), mCurrentDir, info, StorageType.Override);
    }

    /**
     * 获取群权限
     */
    @Override
    public void getPermission() {

        ((GSTenant) mTenant).getPermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view shows the permission-failed message and is then told
                        // the fetch failed. There are no retries.
                        mView.toast(e,
                                com.nd.app.factory.tbdx.R.string.group_share_get_permission_failed);
                        ((IGSCollectionPresenter.IView) mView).getPermissionFailed();
                    }

                    @Override
                    public void onNext(RoleInfo roleInfo) {
                        ((IGSCollectionPresenter.IView) mView).getPermissionSuccess(roleInfo);
                    }
                });
    }

}
