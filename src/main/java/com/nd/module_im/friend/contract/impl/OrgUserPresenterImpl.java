/*
 * Loads every organisation user through the UC org adapter in one background job and hands the
 * full list to an OrgUserView. loadUsers shows the loading state and runs loadAllUsers on an io
 * thread. It delivers the list, completion and errors on the main thread. While the subscription
 * field is set, further loadUsers calls are ignored; cancel unsubscribes and clears it, so a new
 * load can start.
 */
package com.nd.module_im.friend.contract.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.friend.contract.OrgUserPresenter;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * Description ：一次性把所有用户加载给个view展示
 */
public class OrgUserPresenterImpl implements  OrgUserPresenter {

    private OrgUserView view;
    private Context context;
    /**
     * Non-null while a load is running, until completion, error or cancel clears it.
     */
    private Subscription subscription;

    public OrgUserPresenterImpl(Context context, OrgUserView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void cancel() {
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private List<IUser> loadAllUsers() throws Exception {
        // Network availability is read once and passed to every page request.
        boolean isNetAvailable = NetWorkUtils.isNetworkAvaiable(context);
        List<IUser> users = new ArrayList<IUser>();
        boolean goContinue = true;
        int page = 0;
        List<IUser> tmpUsers;
        while (goContinue) {
            // Pages of 200 are read at offsets 0, 200, 400 and so on. If the calls return 200,
            // 200, 50 and then nothing, four calls are made and 450 users are kept.
            tmpUsers = OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                    .getAllUser(200 * page, 200, isNetAvailable);
            // A short page does not end the loop; only a null or empty page does.
            if(tmpUsers != null && tmpUsers.size() != 0) {

                users.addAll(tmpUsers);
            } else {
                goContinue = false;
                break;
            }
            page+=1;
        }
        return users;
    }

    @Override
    public void loadUsers() {
        if(this.subscription == null) {
            // showLoading runs on the calling thread, before the job is subscribed.
            this.view.showLoading();
            this.subscription = Observable.create(new Observable.OnSubscribe<List<IUser>>() {
                @Override
                public void call(Subscriber<? super List<IUser>> subscriber) {
                    fetchAll(subscriber);
                }

                public void fetchAll(Subscriber<? super List<IUser>> subscriber) {
                    try {
                        // Any exception from the paging loop is delivered to onError on the main
                        // thread.
                        subscriber.onNext(loadAllUsers());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<List<IUser>>() {
                  @Override
                  public void onNext(List<IUser> iUsers) {
                      deliver(iUsers);
                  }

                  public void deliver(List<IUser> iUsers) {
                      view.showUsers(iUsers);
                  }

                  @Override
                  public void onCompleted() {
                      // Clearing the field here and in onError lets the next loadUsers call start
                      // a new job.
                      subscription = null;
                      view.hideLoading();
                  }

                  @Override
                  public void onError(Throwable throwable) {
                      subscription = null;
                      view.hideLoading();
                      String errorMessage = ExceptionUtils.getDisplayMessage(context, throwable);
                      // Falls back to a fixed message when ExceptionUtils yields an empty one.
                      if (TextUtils.isEmpty(errorMessage)) {
                          errorMessage = "getUserFaild!";
                      }
                      view.showError(errorMessage);
                  }
              });
        }
    }

}
