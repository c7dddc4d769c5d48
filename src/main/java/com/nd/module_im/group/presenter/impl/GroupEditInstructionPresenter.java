/*
 * Edits a group's introduction text. modify passes the content through the censor and sends the
 * censored text as the "introduction" field of a group modification; get reads the introduction
 * from the locally held group's extended info. Both run their work on IO threads and report to the
 * view on the main thread. Every subscription goes into one composite so cannelAll cancels all
 * outstanding requests at once; per RxJava, subscriptions added to a composite after it is
 * unsubscribed are cancelled immediately.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.censor.CensorManager;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群简介编辑
 */

public class GroupEditInstructionPresenter implements IGroupMessagePresenter {

    private long mGroupId;
    private Context mContext;

    private View mView;
    /**
     * Owns every subscription started by modify and get, so one unsubscribe stops them all.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * 群简介编辑
     *
     * @param view 群简介编辑视图
     * @param context 上下文
     * @param groupId 群Id
     */
    public GroupEditInstructionPresenter(View view, Context context, long groupId) {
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
        // censorContent2 emits the censored text, and flatMap forwards only that text to the
        // modification request, so a censor error ends the chain before any modification is sent.
        Subscription subscription = CensorManager.getInstance().censorContent2(content).flatMap(new Func1<String, Observable<Map<String, Object>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Map<String, Object>> call(String pCensorResult) {
                // The field name "introduction" is also the key read back from the response in
                // onNext and from the extended info in get.
                return _IMManager.instance.getMyGroups().getModificationObservable(mGroupId, "introduction", pCensorResult);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, Object>>() {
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
                // Censor rejections and failed modification requests both arrive here; the helper
                // builds the toast text from the exception and the modify-failure string resource.
                String msg = GroupExceptionUtil.getExceptionMessageIncludeCensorException(e, R.string.im_chat_modify_group_intro_error);
                mView.toast(msg);
            }

            @Override
            public void onNext(Map<String, Object> stringObjectMap) {
                mView.toast(mContext.getString(R.string.im_chat_modify_group_introduction_success));
                // The view receives the introduction from the response map, not the text passed to
                // modify.
                String introduction = (String) stringObjectMap.get("introduction");
                mView.onModifySuccess(introduction);
            }
        });
        mCompositeSubscription.add(subscription);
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
                if (!subscriber.isUnsubscribed()) {
                    // Stays empty if the group has no introduction entry to read.
                    String introduction = "";
                    try {
                        // The value comes from the locally held group's extended info map under
                        // "introduction", with no modification request involved.
                        introduction = (String) _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId)
                                .getGroupExtInfo().get("introduction");
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(introduction);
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
                String toasMsg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
                mView.toast(toasMsg);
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
