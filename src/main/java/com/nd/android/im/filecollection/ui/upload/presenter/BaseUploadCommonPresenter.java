/*
 * Abstract presenter that uploads local files into a common-area directory and reports the outcome
 * to its view. upload runs the directory's upload on the io scheduler and delivers the result on
 * the Android main thread, bracketed by a pending indicator. getDataById is left to subclasses.
 */
package com.nd.android.im.filecollection.ui.upload.presenter;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.ui.base.presenter.BasePresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传文件到通用中抽象父类
 */
public abstract class BaseUploadCommonPresenter extends BasePresenter<IBaseUploadCommonPresenter.IView> implements
        IBaseUploadCommonPresenter {
    public BaseUploadCommonPresenter(IBaseUploadCommonPresenter.IView view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upload(CommonDir commonDir, List<String> filePaths) {
        // A null directory or an empty path list returns silently: no pending indicator is shown
        // and the view gets no success or failure callback.
        if (commonDir == null || ParamUtils.isListEmpty(filePaths)) {
            return;
        }
        // The pending indicator shown here is dismissed in onCompleted or in onError, so each
        // finished or failed upload clears it.
        mView.showPending(R.string.cscollection_dealing);
        // The subscription joins the base class's composite subscription, so the presenter holds
        // the running upload together with its other requests.
        mCompositeSubscription.add(commonDir.uploadFile(filePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                        mView.uploadFailed();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result means the upload finished without an error but was
                        // rejected, so the view gets a failure toast and uploadFailed; onCompleted
                        // then dismisses the pending indicator.
                        if (aBoolean) {
                            mView.uploadSuccess();
                        } else {
                            mView.toast(R.string.cscollection_dealing_failed);
                            mView.uploadFailed();
                        }

                    }
                }));
    }
}
