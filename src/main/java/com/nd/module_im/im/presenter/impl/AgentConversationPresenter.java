/*
 * Builds the list of folded conversations, meaning official-account (agent) conversations with
 * do-not-disturb set, from the IM manager's observable conversation list. getFoldedConversations
 * starts one subscription that filters and sorts conversations on an IO thread. On the main thread
 * it then diffs the result against the list the view currently shows and hands the diff and the
 * new list to the view. quit cancels that subscription. mGetAgentSub is the only state the two
 * methods share, and it keeps a second call from starting a duplicate stream while one is live.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.RxDiffUtil;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AgentConversationPresenter implements IFoldedConversationPresenter {

    private IFoldedConversationPresenter.IView mView;
    /**
     * Live subscription to the conversation stream; null before the first fetch and after quit.
     */
    private Subscription mGetAgentSub;

    private final RecentConversationFactory mRecentConversationFactory;

    public AgentConversationPresenter(IView view) {
        this.mView = view;
        mRecentConversationFactory = new RecentConversationFactory();
    }

    @Override
    public void init() {

    }

    @Override
    public void quit() {
        if (mGetAgentSub != null) {
            mGetAgentSub.unsubscribe();
            mGetAgentSub = null;
        }
    }

    @Override
    public void getFoldedConversations() {
        // A new stream starts only when none is running, so repeated calls while one is active do
        // nothing; after quit or after the stream ends, a call subscribes again.
        if (mGetAgentSub == null || mGetAgentSub.isUnsubscribed()) {
            mGetAgentSub = _IMManager.instance
                    .getObservableConversations()

                    .map(new Func1<List<IConversation>, List<IRecentConversation>>() {
                        @Override
                        public List<IRecentConversation> call(List<IConversation> conversations) {
                            List<IRecentConversation> recentList = new ArrayList<>();
                            for (IConversation conversation : conversations) {
                                // 只保留免打扰的公众号会话
                                if (ConversationUtils.isAgentAndDisturb(conversation)) {
                                    try {
                                        // A conversation the factory cannot convert is logged and
                                        // left out, so one bad entry does not fail the whole list.
                                        recentList.add(mRecentConversationFactory.create(conversation));
                                    } catch (RecentConversationFactory.CreateRecentConversationException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Uses IRecentConversation's natural ordering, so the order the view
                            // shows is whatever its compareTo defines.
                            Collections.sort(recentList);
                            return recentList;
                        }
                    })

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .map(RxDiffUtil.<IRecentConversation>diff(new RxDiffUtil.IDiffable<IRecentConversation>() {
                        @Override
                        public List<IRecentConversation> getList() {
                            // Read on the main thread because the diff step comes after observeOn;
                            // it supplies the old list that the freshly built one is compared
                            // against.
                            return mView.getList();
                        }
                    }))

                    .subscribe(new Action1<Pair<DiffUtil.DiffResult, List<IRecentConversation>>>() {
                                   @Override
                                   public void call(Pair<DiffUtil.DiffResult, List<IRecentConversation>> result) {
                                       // The view receives both the DiffResult and the new list,
                                       // so it can swap its data and dispatch the diff together.
                                       mView.updateList(result);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    e.printStackTrace();
                                }
                            });
        }
    }
}
