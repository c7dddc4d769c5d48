package com.nd.android.im.filecollection.ui.select.presenter;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.presenter.BaseFileListPresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The folder picker's presenter: the subclass names the tenant, its start folder and the getters
 * that list a folder's folders (entering it, going back to it).
 */
public abstract class BaseSelectPresenter extends BaseFileListPresenter<IBaseSelectPresenter.IView>
        implements IBaseSelectPresenter {

    protected ITenant mTenant;
    protected CSBaseDir mCurrentDir;

    public BaseSelectPresenter(IBaseSelectPresenter.IView view) {
        super(view);
    }

    protected abstract IFileGetter generateLoadAllDirDataGetter();

    protected abstract IFileGetter generateGoBackGetter();

    @Override
    public CSBaseDir getCurrentDir() {
        return mCurrentDir;
    }

    @Override
    public void loadAllDirData() {
        show(mCurrentDir.getMore(mView.getContext(), generateLoadAllDirDataGetter()));
    }

    @Override
    public void visit(CSBaseDir dir) {
        mCurrentDir = dir;
        loadAllDirData();
    }

    @Override
    public void goBack() {
        if (mCurrentDir.isRoot()) {
            mView.finishActivity();
            return;
        }
        show(mTenant.getEntityObservable(mCurrentDir.getParentID())
                .flatMap(new Func1<ICSEntity, Observable<EntitiesResponse>>() {
                    @Override
                    public Observable<EntitiesResponse> call(ICSEntity parent) {
                        if (parent == null) {
                            return Observable.error(new Exception("ICSEntity is null~~~"));
                        }
                        mCurrentDir = (CSBaseDir) parent;
                        return mCurrentDir.getMore(mView.getContext(), generateGoBackGetter());
                    }
                }));
    }

    private void show(Observable<EntitiesResponse> listing) {
        mView.showPending(R.string.cscollection_loading);
        mCompositeSubscription.add(listing
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_loading_failed);
                        mView.showEmpty();
                    }

                    @Override
                    public void onNext(EntitiesResponse response) {
                        if (response == null || ParamUtils.isListEmpty(response.getData())) {
                            mView.showEmpty();
                        } else {
                            mView.showData(response.getData());
                        }
                    }
                }));
    }
}
