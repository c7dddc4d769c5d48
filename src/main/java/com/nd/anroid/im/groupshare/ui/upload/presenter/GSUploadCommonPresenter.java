/*
 * Shared presenter for the group-share file and image upload screens. The constructor resolves the
 * tenant from a group id and asks the view to finish if the tenant or its root directory is
 * missing. Uploads with no chosen directory go to the tenant's root. getDataById loads one entity
 * off the main thread and reports it to the view.
 */
package com.nd.anroid.im.groupshare.ui.upload.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.ui.upload.presenter.BaseUploadCommonPresenter;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadCommonPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.app.factory.tbdx.R;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for {@link com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadFileActivity}
 * {@link com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadImageActivity}
 */
public class GSUploadCommonPresenter extends BaseUploadCommonPresenter
{
    // Current group share tenant
    private GSTenant mTenant;

    public GSUploadCommonPresenter(IBaseUploadCommonPresenter.IView view, long gid) {
        super(view);
        mTenant = (GSTenant) GroupShareSDK.getInstance().getTenantByBizID(gid);
        if (mTenant == null || mTenant.getRootDir() == null) {
            Log.d(getClass().getSimpleName(), "Tenant or RootDir is null~~~");
            mView.finishActivity();
        }
    }

    /**
     * A null dir is replaced by mTenant.getRootDir(), cast to CommonDir to match the base upload
     * signature. Any other dir is passed through unchanged.
     */
    @Override
    public void upload(CommonDir dir, List<String> localPathList) {
        // if dir == null, just upload to root dir
        super.upload(dir == null ? (CommonDir) mTenant.getRootDir() : dir, localPathList);
    }

    @Override
    public void getDataById(long entityId) {
        // The entity is fetched on the io scheduler and delivered on the main thread, and the
        // subscription is kept in the inherited mCompositeSubscription. On error the view gets
        // both getDataFailed and a loading-failed toast; onCompleted does nothing.
        mCompositeSubscription.add(mTenant.getEntityObservable(entityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ICSEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getDataFailed();
                        mView.toast(e, R.string.cscollection_loading_failed);
                    }

                    @Override
                    public void onNext(ICSEntity entity) {
                        mView.getDataSuccess(entity);
                    }
                })
        );
    }
}
