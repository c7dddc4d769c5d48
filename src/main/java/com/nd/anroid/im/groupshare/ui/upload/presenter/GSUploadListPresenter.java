/*
 * Presenter for the group-share upload list. It resolves the tenant from a group id, then reads
 * and deletes entries through the tenant's upload file list. Both operations show a pending
 * indicator, run on the io scheduler, deliver on the main thread and register their subscription
 * in the inherited mCompositeSubscription. A completed delete triggers a full reload from the
 * tenant.
 */
package com.nd.anroid.im.groupshare.ui.upload.presenter;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.upload.presenter.BaseUploadListPresenter;
import com.nd.android.im.filecollection.ui.upload.presenter.IBaseUploadListPresenter;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for {@link com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadListActivity}
 */
public class GSUploadListPresenter extends BaseUploadListPresenter
{
    // Current group share tenant
    private GSTenant mTenant;

    public GSUploadListPresenter(IBaseUploadListPresenter.IView view, long gid) {
        super(view);
        mTenant = (GSTenant) GroupShareSDK.getInstance().getTenantByBizID(gid);
        if (mTenant == null || mTenant.getRootDir() == null) {
            Log.d(getClass().getSimpleName(), "Tenant or RootDir is null~~~");
            mView.finishActivity();
        }
    }

    @Override
    public void loadAllUploadData() {
        // The indicator is cleared in onCompleted after a successful load and in onError after a
        // failed one, so either outcome dismisses it.
        mView.showPending(R.string.cscollection_loading);
        mCompositeSubscription.add(mTenant.getUploadFileList().getAllUploadFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IUploadFile>>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // fail status
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_loading_failed);
                        // A failed load shows the empty state in addition to the toast.
                        mView.showEmpty();
                    }

                    @Override
                    public void onNext(List<IUploadFile> uploadFileList) {
                        // A list that ParamUtils reports as empty shows the empty state.
                        // Otherwise, with for example 3 entries, the size 3 is logged and all 3
                        // entries go to showData.
                        if (ParamUtils.isListEmpty(uploadFileList)) {
                            mView.showEmpty();
                        } else {
                            Log.e("upload","load all upload data:"+uploadFileList.size());
                            mView.showData(uploadFileList);
                        }
                    }
                })
        );
    }

    @Override
    public void delete(IUploadFile uploadFile) {
        mView.showPending(R.string.cscollection_dealing);
        mCompositeSubscription.add(mTenant.getUploadFileList().deleteUploadFile(uploadFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                // The indicator is dismissed and the list reloaded whenever the
                                // delete completes, whatever Boolean it emitted, since onNext
                                // ignores it. loadAllUploadData then shows its own pending
                                // indicator. A failed delete only toasts and does not reload.
                                mView.dismissPending();
                                // reload
                                loadAllUploadData();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissPending();
                                mView.toast(e, R.string.cscollection_dealing_failed);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {

                            }
                        })
        );
    }
}
