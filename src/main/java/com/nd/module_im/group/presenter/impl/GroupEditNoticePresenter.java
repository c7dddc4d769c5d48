/*
 * Edits a group's notice. modify censors the text, posts the censored result as a new notice on
 * the locally held group on an IO thread, then, on the main thread, toasts, shows the returned
 * notice content and fires an app-wide event carrying the group id. get reads the current notice
 * from the group's extended info under "notice". All subscriptions share one composite, so
 * cannelAll cancels whatever is still running.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.censor.CensorManager;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.censor.result.CensorException;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 公告编辑
 */

public class GroupEditNoticePresenter implements IGroupMessagePresenter {

    private long mGroupId;
    private Context mContext;

    private View mView;
    /**
     * Collects the subscriptions from modify and get so cannelAll can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * 群发送公告
     *
     * @param view 群编辑公告视图
     * @param context 上下文
     * @param groupId 组id
     */
    public GroupEditNoticePresenter(View view, Context context, long groupId) {
        mCompositeSubscription = new CompositeSubscription();
        mGroupId = groupId;
        mView = view;
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void modify(String content) {

        // Censoring runs first and only its emitted text is posted, so a censor error ends the
        // chain before posting.
        Subscription subscription = CensorManager.getInstance().censorContent2(content).flatMap(new Func1<String, Observable<GroupNotice>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<GroupNotice> call(final String pCensorResult) {
                // postNotice returns its result directly, so it is wrapped in a source here; that
                // puts the post on the IO scheduler chosen by subscribeOn further down.
                return Observable.create(new Observable.OnSubscribe<GroupNotice>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super GroupNotice> subscriber) {
                        // Skips the post when the subscriber is already cancelled, for example
                        // after cannelAll.
                        if (!subscriber.isUnsubscribed()) {
                            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                            GroupNotice groupNotice;
                            try {
                                groupNotice = group.postNotice(pCensorResult);
                            } catch (ResourceException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                // Returning here keeps the null check and the success emission
                                // from running after the error.
                                return;
                            }
                            // A null notice is treated as a failure. The bare Throwable is not a
                            // CensorException, so onError builds its message with the
                            // create-failed string.
                            if (groupNotice == null) {
                                subscriber.onError(new Throwable());
                            } else {
                                subscriber.onNext(groupNotice);
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupNotice>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String toas = "";
                // Sensitive-word rejections get their own message. Every other failure, including
                // a ResourceException or the null-notice case, goes through the exception helper.
                if (e instanceof CensorException) {
                    toas = mContext.getString(R.string.im_chat_censor_contain_sensitive_word);
                } else {
                    toas = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_notice_create_failed);
                }
                mView.toast(toas);
            }

            @Override
            public void onNext(GroupNotice groupNotice) {
                mView.toast(mContext.getString(R.string.im_chat_group_notice_create_ok));
                // The view shows the content of the notice that was returned, not the raw input.
                mView.onModifySuccess(groupNotice.getContent());
                // The event fires only after a successful post, once the view has been updated.
                notifyOtherModifySucs(String.valueOf(mGroupId));
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Publishes "im_group_notice_modify_success" through AppFactory, with the group id as a string
     * under "gid".
     */
    private void notifyOtherModifySucs(String gid) {
        MapScriptable eventData = new MapScriptable<>();
        eventData.put("gid", gid);
        AppFactory.instance().triggerEvent(mContext, "im_group_notice_modify_success", eventData);
    }


    @Override
    public void get() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Stays empty if the group has no notice entry to read.
                String notice = "";
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // Reads the notice from the locally held group's extended info map under
                        // "notice".
                        notice = (String) _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId)
                                .getGroupExtInfo().get("notice");
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(notice);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String toastMsg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
                mView.toast(toastMsg);
            }

            @Override
            public void onNext(String s) {
                mView.onGetSuccess(s);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void cannelAll() {
        mCompositeSubscription.unsubscribe();
    }
}
