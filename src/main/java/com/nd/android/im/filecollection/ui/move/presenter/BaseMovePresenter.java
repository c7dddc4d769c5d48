/*
 * Drives a folder picker that moves entities into the folder on screen. mCurrentDir is the shared
 * cursor: visit, goBack and newFolder change it, while listing, path and move requests read it, so
 * it must be set before any of them run. Each request runs on the io scheduler, reports on the
 * main thread and is added to mCompositeSubscription. Subclasses supply the two getters; mTenant,
 * which this class only reads, resolves ids for goBack and moveList.
 */
package com.nd.android.im.filecollection.ui.move.presenter;

import android.util.Pair;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.presenter.BaseFileListPresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 移动列表P层基类
 */
public abstract class BaseMovePresenter extends
        BaseFileListPresenter<IBaseMovePresenter.IView> implements IBaseMovePresenter {

    /**
     * Used to look up the parent folder in goBack and the moved entities and source folder in
     * moveList; this class never assigns it.
     */
    protected ITenant mTenant;
    /**
     * The folder whose contents are listed and which receives moved entities; every public method
     * here except visit reads it.
     */
    protected CSBaseDir mCurrentDir;

    public BaseMovePresenter(IBaseMovePresenter.IView view) {
        super(view);
    }

    /**
     * Getter handed to getMore when a folder is entered or reloaded through loadAllDirData.
     */
    protected abstract IFileGetter generateLoadAllDirDataGetter();

    /**
     * Getter handed to getMore only by goBack, after the cursor has been switched to the parent.
     */
    protected abstract IFileGetter generateGoBackGetter();

    @Override
    public void getCurrentDirFullPath() {
        // A failure only toasts, so the path already shown stays as it was.
        mCompositeSubscription.add(mCurrentDir.getFullPath("/")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e, R.string.cscollection_dealing_failed);
                    }

                    @Override
                    public void onNext(String s) {
                        mView.showCurrentDirFullPath(s);
                    }
                }));
    }

    @Override
    public void loadAllDirData() {
        // Always shows the pending dialog; getSubscription closes it on completion or error.
        mCompositeSubscription.add(getSubscription(loadAllDataFromServer(), true));
    }

    private Observable<EntitiesResponse> loadAllDataFromServer() {
        return mCurrentDir.getMore(mView.getContext(), generateLoadAllDirDataGetter());
    }

    private Observable<EntitiesResponse> loadGoBackDataFromLocal() {
        return mCurrentDir.getMore(mView.getContext(), generateGoBackGetter());
    }

    /**
     * Shared listing pipeline: a null response or an empty data list ends in showEmpty, an error
     * toasts and also shows empty, and any other response is passed to showData.
     */
    private Subscription getSubscription(Observable<EntitiesResponse> observable, final boolean showPending) {

        if (showPending) {
            mView.showPending(R.string.cscollection_loading);
        }

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed on completion rather than in onNext, so it stays up
                        // until the stream finishes.
                        if (showPending) {
                            mView.dismissPending();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showPending) {
                            mView.dismissPending();
                        }

                        mView.toast(e, R.string.cscollection_loading_failed);
                        mView.showEmpty();
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        // Null and empty responses are treated alike, so showData never receives
                        // an empty list from here.
                        if (entitiesResponse == null || ParamUtils.isListEmpty(entitiesResponse.getData())) {
                            mView.showEmpty();
                            return;
                        }

                        mView.showData(entitiesResponse.getData());
                    }
                });
    }

    @Override
    public void visit(CSBaseDir entity) {
        // The cursor moves before loading, so after a failed load mCurrentDir still points at the
        // new folder.
        mCurrentDir = entity;
        loadAllDirData();
    }

    @Override
    public void goBack() {
        // At the root there is no parent to show, so back closes the screen instead.
        if (mCurrentDir.isRoot()) {
            mView.finishActivity();
            return;
        }

        long parentDirId = mCurrentDir.getParentID();

        // Loads without a pending dialog. mCurrentDir is switched to the parent inside flatMap, on
        // the main thread, before the parent's listing is fetched.
        mCompositeSubscription.add(getSubscription(
                mTenant.getEntityObservable(parentDirId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<ICSEntity, Observable<EntitiesResponse>>() {
                            @Override
                            public Observable<EntitiesResponse> call(ICSEntity o) {
                                // A missing parent becomes an error, which getSubscription turns
                                // into a toast and the empty view; mCurrentDir keeps the child
                                // folder.
                                if (o == null) {
                                    return Observable.error(new Exception("ICSEntity is null~~~"));
                                }
                                mCurrentDir = (CSBaseDir) o;

                                // observeOn moved the chain to the main thread to set mCurrentDir,
                                // so subscribeOn sends the parent listing back to io.
                                return loadGoBackDataFromLocal().subscribeOn(Schedulers.io());
                            }
                        }), false));
    }

    @Override
    public void newFolder(String name) {
        // Unlike listings, this dialog is closed in onNext and onError, because on success visit
        // opens its own loading dialog.
        mView.showPending(R.string.cscollection_dealing);
        mCompositeSubscription.add(mCurrentDir.addDir(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ICSEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                    }

                    @Override
                    public void onNext(ICSEntity icsEntity) {
                        mView.dismissPending();
                        // The created entity is cast to CSBaseDir and opened, so the screen moves
                        // into the new folder.
                        visit((CSBaseDir) icsEntity);
                    }
                }));
    }

    @Override
    public void moveList(List<Long> entityIdList, final long sourceDirId) {
        // zip emits a single pair only once both lookups have emitted.
        Observable<List<ICSEntity>> listObservable = mTenant.getEntityObservable(entityIdList);
        Observable<ICSEntity> sourceDirObservable = mTenant.getEntityObservable(sourceDirId);
        mCompositeSubscription.add(getMoveListSubscription(Observable.zip(listObservable, sourceDirObservable, new Func2<List<ICSEntity>, ICSEntity, Pair<List<ICSEntity>, ICSEntity>>() {
            @Override
            public Pair<List<ICSEntity>, ICSEntity> call(List<ICSEntity> entityList, ICSEntity entity) {
                return new Pair<>(entityList, entity);
            }
        }).flatMap(new Func1<Pair<List<ICSEntity>, ICSEntity>, Observable<List<ICSEntity>>>() {
            @Override
            public Observable<List<ICSEntity>> call(Pair<List<ICSEntity>, ICSEntity> pair) {
                // If either lookup yields null, the move is skipped and the subscriber closes the
                // dialog and toasts.
                if (pair.first == null || pair.second == null) {
                    return Observable.error(new Exception("ICSEntity is null~~~"));
                }
                // mCurrentDir is read when the pair arrives, so the target is whatever folder is
                // current at that moment.
                return mCurrentDir.moveFrom(pair.first, (CSBaseDir) pair.second);
            }
        }), entityIdList.size()));
    }

    /**
     * The outcome depends on how many entities come back. With 5 requested, 5 returned means
     * success; 3 returned toasts a partial failure but still reports success; 0 returned toasts
     * failure only. A list longer than 5 matches no branch, so nothing is shown.
     */
    private Subscription getMoveListSubscription(Observable<List<ICSEntity>> listObservable, final int totalCount) {
        mView.showPending(R.string.cscollection_dealing);
        return listObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ICSEntity>>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                    }

                    @Override
                    public void onNext(List<ICSEntity> entityList) {
                        // An empty id list (totalCount 0) or a null result returns silently;
                        // onCompleted or onError still closes the dialog.
                        if (entityList == null || totalCount == 0) {
                            return;
                        }

                        if (entityList.size() == totalCount) {
                            mView.moveListSuccess();
                        } else if (entityList.size() > 0 && entityList.size() < totalCount) {
                            mView.toast(R.string.cscollection_tips_move_failed_partially);
                            mView.moveListSuccess();
                        } else if (entityList.size() == 0) {
                            mView.toast(R.string.cscollection_tips_move_failed);
                        }
                    }
                });
    }
}
