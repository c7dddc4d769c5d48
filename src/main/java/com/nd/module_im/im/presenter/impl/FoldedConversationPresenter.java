package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.util.RxDiffUtil;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The conversations a chat list entry folds (the official accounts', the community's...), as the
 * entry's view model gives them, sorted and applied to the page by their difference.
 */
public class FoldedConversationPresenter implements IFoldedConversationPresenter {
    private final IView mView;
    private final FoldedRecentConversation mFolded;
    private final RecentConversationFactory mFactory = new RecentConversationFactory();
    private Subscription mSubscription;

    public FoldedConversationPresenter(IView view, FoldedRecentConversation folded) {
        mView = view;
        mFolded = folded;
    }

    @Override
    public void init() {
    }

    @Override
    public void quit() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void getFoldedConversations() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mView.showProgress();
        mSubscription = mFolded.getFoldedConversations()
                .map(new Func1<List<IConversation>, List<IRecentConversation>>() {
                    @Override
                    public List<IRecentConversation> call(List<IConversation> conversations) {
                        List<IRecentConversation> list = new ArrayList<>();
                        for (IConversation conversation : conversations) {
                            try {
                                list.add(mFactory.create(conversation));
                            } catch (RecentConversationFactory.CreateRecentConversationException e) {
                                e.printStackTrace();
                            }
                        }
                        Collections.sort(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RxDiffUtil.<IRecentConversation>diff(new RxDiffUtil.IDiffable<IRecentConversation>() {
                    @Override
                    public List<IRecentConversation> getList() {
                        return mView.getList();
                    }
                }))
                .subscribe(new Action1<Pair<DiffUtil.DiffResult, List<IRecentConversation>>>() {
                    @Override
                    public void call(Pair<DiffUtil.DiffResult, List<IRecentConversation>> result) {
                        mView.dismissProgress();
                        mView.updateList(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        throwable.printStackTrace();
                    }
                });
    }
}
