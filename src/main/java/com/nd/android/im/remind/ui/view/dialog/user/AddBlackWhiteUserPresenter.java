/*
 * Runs the user-list requests for AddBlackWhiteUserDialog: it loads a user's display name, adds
 * the user to the given list, or marks the user as not to be asked again for now. Each request
 * runs on the io scheduler, delivers its results on the Android main thread, and is added to
 * mCompositeSubscription from BasePresenter. Every call to the view is guarded by a null check on
 * mView. For the two list actions, a pending dialog is shown first and dismissed on both
 * completion and error.
 */
package com.nd.android.im.remind.ui.view.dialog.user;

import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.sdk.domainModel.user.RemindReqUser;
import com.nd.android.im.remind.ui.view.base.BasePresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加黑白名单 Presenter
 */

public class AddBlackWhiteUserPresenter extends BasePresenter<IAddBlackWhiteUserPresenter.IView> implements IAddBlackWhiteUserPresenter {

    public AddBlackWhiteUserPresenter(IAddBlackWhiteUserPresenter.IView view) {
        super(view);
    }

    @Override
    public void getUserName(long uid) {
        // The uid is turned into a string key for the contact cache; every emitted name is passed
        // on to the view, so the dialog text can change more than once.
        mCompositeSubscription.add(ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed name lookup is only printed, so the dialog keeps showing the
                        // id.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        if (mView != null) {
                            mView.loadUserNameSuccess(charSequence);
                        }
                    }
                }));
    }

    @Override
    public void addUser(IUserList pUserList, long uid) {
        if (mView != null) {
            mView.showPending(R.string.remind_dealing);
        }

        mCompositeSubscription.add(
                pUserList.addUser(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RemindReqUser>() {
                            @Override
                            public void onCompleted() {
                                // Success is reported on completion rather than on each emitted
                                // item, so the dialog closes only after the add request has
                                // finished.
                                if (mView != null) {
                                    mView.dismissPending();
                                    mView.actionSuccess();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                // The order of calls is dismiss pending, then actionFailed, then
                                // the toast; the add dialog stays open so the user can try again.
                                if (mView != null) {
                                    mView.dismissPending();
                                    mView.actionFailed();
                                    mView.toast(e, R.string.remind_dealing_failed);
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(RemindReqUser pUser) {

                            }
                        })
        );
    }

    @Override
    public void addLater(IUserList pUserList, long uid) {
        if (mView != null) {
            mView.showPending(R.string.remind_dealing);
        }

        mCompositeSubscription.add(
                pUserList.donotAskRecent(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null) {
                                    mView.dismissPending();
                                    mView.actionSuccess();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                if (mView != null) {
                                    mView.dismissPending();
                                    mView.actionFailed();
                                    mView.toast(e, R.string.remind_dealing_failed);
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Boolean pUser) {

                            }
                        })
        );
    }


}
