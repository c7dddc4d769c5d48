/*
 * Runs the menu actions against the file collection model. Rename, pin, unpin and delete open a
 * dialog or build an RxJava request, run it on the io scheduler, and report back on the main
 * thread through the view's pending indicator, toasts and the IMenuItemCallback. Every request
 * subscription is added to one CompositeSubscription, which destroy clears so results arriving
 * after that are not delivered. Move only gathers ids and defers to the abstract
 * jumpToMoveActivity, and forward and forwardNetDisk are left to subclasses. Rename and stick cast
 * the entity to CSBaseEntity, so it must be one.
 */
package com.nd.android.im.filecollection.ui.base.menu;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseEntity;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.dialog.DeleteDialog;
import com.nd.android.im.filecollection.ui.base.dialog.RenameDialog;
import com.nd.android.im.filecollection.ui.base.presenter.IBasePresenter;
import com.nd.android.im.filecollection.ui.base.utils.FileUiUtils;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** 对于重命名、置顶等result为void的请求，请使用doAction方法 */
public abstract class MenuItemPresenter implements IMenuItemPresenter{
    /** 用于退出时，终止所有的网络联络 */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Supplies the context for dialogs and shows the pending indicator and toasts.
     */
    protected IBasePresenter.IBaseView mView;
    /**
     * Used by delete to look up the entity's parent directory.
     */
    protected ITenant mTenant;
    /**
     * Told success or failed when a request finishes; it must not be null, as it is called without
     * a check.
     */
    protected IMenuItemCallback mCallback;


    public MenuItemPresenter(IBasePresenter.IBaseView view, ITenant tenant, IMenuItemCallback callback) {
        mView = view;
        mTenant = tenant;
        mCallback = callback;
    }

    @Override
    public void rename(ICSEntity entity) {
        // Files are renamed without their extension. The dialog edits only the part getFileName
        // returns, and on confirm the part from getFileExtName is appended unchanged. For example,
        // if the name splits into "report" and ".pdf", typing "summary" saves "summary.pdf".
        if (entity instanceof CSBaseFile) {
            final String fileExtName = FileUiUtils.getFileExtName(entity.getName());
            //获取去除后缀名前的文件名
            final String fileName = FileUiUtils.getFileName(entity.getName());
            final RenameDialog renameDialog = new RenameDialog(mView.getContext(), fileName);
            renameDialog.setOnNewFolderListener(new RenameDialog.OnRenameListener() {
                @Override
                public void onConfirm(String name) {
                    String s = name + fileExtName;
                    // The dialog closes right away, before the request finishes; the outcome
                    // arrives through doAction, and tracking the subscription lets destroy cancel
                    // it.
                    mCompositeSubscription.add(doAction(((CSBaseEntity)entity).rename(s)));
                    renameDialog.dismiss();
                }
            });
            renameDialog.show();
        } else {
            // Directories and other entities edit the full name, with no extension handling.
            final RenameDialog renameDialog = new RenameDialog(mView.getContext(), entity.getName());
            renameDialog.setOnNewFolderListener(new RenameDialog.OnRenameListener() {
                @Override
                public void onConfirm(String name) {
                    mCompositeSubscription.add(doAction(((CSBaseEntity)entity).rename(name)));
                    renameDialog.dismiss();
                }
            });
            renameDialog.show();
        }
    }

    @Override
    public void move(ICSEntity entity) {
        // The list holds just this entity's id, and its parent id is passed as the source
        // directory.
        List<Long> entityIdList = new ArrayList<>();
        entityIdList.add(entity.getID());
        long sourceDirId = entity.getParentID();
        jumpToMoveActivity(entityIdList, sourceDirId);
    }

    @Override
    public void top(ICSEntity entity) {
         // stick(true) pins the entity. As a void-result request it goes through doAction, which
         // reacts only to completion or error.
         mCompositeSubscription.add(doAction(((CSBaseEntity)entity).stick(true)));
    }

    @Override
    public void untop(ICSEntity entity) {
       mCompositeSubscription.add(doAction(((CSBaseEntity)entity).stick(false)));
    }

    @Override
    public void delete(final ICSEntity entity) {
        // Nothing is deleted until the user confirms the dialog.
        final DeleteDialog deleteDialog = new DeleteDialog(mView.getContext());
        deleteDialog.setOnDeleteListener(new DeleteDialog.OnDeleteListener() {
            @Override
            public void onConfirm() {
                final List<ICSEntity> entityList = new ArrayList<>();
                entityList.add(entity);
                long parentDirId = entity.getParentID();
                // Deletion is done by the parent directory, so the parent is fetched first and its
                // delete is given the one-item list. That makes totalCount always 1 here.
                mCompositeSubscription.add(getDeleteListSubscription(mTenant.getEntityObservable(parentDirId)
                                .flatMap(new Func1<ICSEntity, Observable<List<ICSEntity>>>() {
                                    @Override
                                    public Observable<List<ICSEntity>> call(ICSEntity icsEntity) {
                                        // A null parent becomes an error and reaches onError: the
                                        // pending indicator is dismissed, a failure toast is shown
                                        // and the callback is told failed.
                                        if (icsEntity == null) {
                                            Exception e = new Exception("ICSEntity is null~~~");
                                            return Observable.error(e);
                                        } else {
                                            // Any parent type other than CSBaseDir throws
                                            // ClassCastException here, which RxJava routes to
                                            // onError as well.
                                            CSBaseDir dir = (CSBaseDir) icsEntity;
                                            return dir.delete(entityList);
                                        }
                                    }
                                })
                        , entityList.size()));
                // The dialog closes at once; progress then shows through the view's pending
                // indicator.
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Shows the pending indicator before subscribing, so it is visible while the io-thread work
     * runs. The list onNext receives is read as the entities actually deleted and compared against
     * totalCount.
     */
    private Subscription getDeleteListSubscription(Observable<List<ICSEntity>> observable, final int totalCount) {
        mView.showPending(R.string.cscollection_dealing);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ICSEntity>>() {
                    @Override
                    public void onCompleted() {
                        // Only hides the indicator; the outcome is reported from onNext.
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                        mCallback.failed();
                    }

                    @Override
                    public void onNext(List<ICSEntity> entityList) {
                        // With totalCount 3: 3 returned reports success; 1 or 2 shows the
                        // partial-failure toast yet still reports success; 0 shows the failure
                        // toast and reports failed. A null list, totalCount 0 or a count above 3
                        // matches no branch and reports nothing.
                        if (entityList != null && totalCount != 0) {
                            if (entityList.size() == totalCount) {
                                mCallback.success();
                            } else if (entityList.size() > 0 && entityList.size() < totalCount) {
                                mView.toast(R.string.cscollection_tips_delete_failed_partially);
                                mCallback.success();
                            } else if (entityList.size() == 0) {
                                mView.toast(R.string.cscollection_tips_delete_failed);
                                mCallback.failed();
                            }
                        }
                    }
                });
    }

    /**
     * 订阅Observable
     *
     * @param observable 其生成的resultList为void的可订阅对象
     */
    private Subscription doAction(Observable<? extends Object> observable) {
        // Success is reported in onCompleted, not per item, so a request that never completes
        // leaves the indicator up and the callback silent.
        mView.showPending(R.string.cscollection_dealing);
        return observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                        mCallback.success();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                        mCallback.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /** {@inheritDoc} */
    @Override
    public void destroy() {
        // clear unsubscribes every tracked request but keeps the composite usable, so later
        // actions can still be added.
        mCompositeSubscription.clear();
    }

    /**
     * Called by move with a one-id list and the entity's parent id; subclasses decide what
     * follows.
     */
    protected abstract void jumpToMoveActivity(List<Long> entityIdList, long sourceDirId);

}
