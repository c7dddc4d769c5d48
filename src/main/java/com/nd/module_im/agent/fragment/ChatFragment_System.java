/*
 * Builds the system-message chat screen on top of the shared chat fragment, swapping in an agent
 * presenter and keeping it in step with conversation id changes. initPresenter creates the
 * presenter, gives it this view and stores the same object as the base class's chat presenter, so
 * later calls here rely on it having run first. When the current conversation is point-to-point,
 * its id stream is subscribed to and each emitted map is passed on to the presenter. That
 * subscription is released in onDestroy.
 */
package com.nd.module_im.agent.fragment;

import android.view.Menu;
import android.view.MenuInflater;

import com.nd.module_im.agent.chat.AgentChatPresenter;
import com.nd.module_im.agent.chat.impl.AgentChatPresenterImpl;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

import rx.Subscriber;
import rx.Subscription;

/**
 * 系统消息页面
 */
public class ChatFragment_System extends ChatFragment implements AgentChatPresenter.AgentChatView {
    private AgentChatPresenter presenter;

    private Subscription convIdSubscription;

    @Override
    protected void initPresenter() {
        presenter = new AgentChatPresenterImpl();
        // 设置presenter的view
        presenter.onViewAttached(this);
        // Assigning the same instance lets the base fragment drive it while this class keeps its
        // agent-specific methods.
        mChatPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null unless a point-to-point conversation was found, so there may be nothing to
        // release.
        if (convIdSubscription != null) {
            convIdSubscription.unsubscribe();
        }
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();

        IConversation conversation = presenter.getConversation();
        if (conversation instanceof IConversation_P2P) {
            convIdSubscription = (((IConversation_P2P) conversation).getConvIdObs()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object obj) {
                    onConvIdsChanged((Map<String,String>)obj);
                }

                public void onConvIdsChanged(Map<String,String> ids){
                    presenter.onContactSelected(ids);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        presenter.addAgentMenuItem(menu);
    }

    @Override
    public int getChatType() {
        return 3;
    }

}
