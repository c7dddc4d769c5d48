/*
 * Default notification for ordinary messages. The text comes from the content supplier registered
 * for the message, and the chat screen class is resolved through RecentConversationFactory,
 * falling back to the system chat fragment. For app-agent conversations the tap intent may instead
 * open SwitchAgentUserUrlActivity with the agent's URL.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

@Keep
public class MsgNotification extends AbstractMsgNotification {
	public MsgNotification(ISDPMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected Observable<CharSequence> getContent(Context context) {
		// The supplier is chosen from the message itself and provides the notification text as an
		// observable.
		IContentSupplier contentSupplier = ContentSupplierManager.INSTANCE.getSupplier(mMessage);
		assert contentSupplier != null;
		return contentSupplier.getContentForNotificationObservable(context, mMessage);
	}

	/**
	 * A missing conversation counts as not an agent, so such messages take the base chat intent
	 * path.
	 */
	private boolean isAgentUser(String conversationId) {
		IConversation iConversation = _IMManager.instance.getConversation(conversationId);
		return iConversation != null && iConversation.getChatterEntity() == MessageEntity.APP_AGENT;
	}

	@Override
	protected Observable<Intent> getIntent(final Context context) {
		// Wrapping the message in just and flatMap defers the agent check and any cache lookup
		// until subscription.
		return Observable.just(mMessage)
				.flatMap(new Func1<ISDPMessage, Observable<Intent>>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public Observable<Intent> call(ISDPMessage sdpMessage) {
						Observable<Intent> intentObservable;
						if (!isAgentUser(sdpMessage.getConversationId())) {
							intentObservable = MsgNotification.super.getIntent(context);
						} else {
							// For agent conversations the AgentUser is looked up in the AGENT
							// contact cache using the message sender's URI.
							String uri = sdpMessage.getSender();
							intentObservable = ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.AGENT)
									.get(uri)
									.map(new Func1<CacheValue, AgentUser>() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public AgentUser call(CacheValue cacheValue) {
											// The cached entry's second element holds the
											// AgentUser object.
											return (AgentUser) cacheValue.second;
										}
									})
									.flatMap(new Func1<AgentUser, Observable<Intent>>() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public Observable<Intent> call(AgentUser agentUser) {
											String url = agentUser.getUrl();
											// A valid notify account opens the switch activity
											// with the conversation id, the agent's URL and the
											// agent's URI; otherwise the ordinary chat intent from
											// the base class is used.
											return agentUser.isNotifyAccountValid() ?
													Observable.just(SwitchAgentUserUrlActivity.createIntent(
															context,
															mMessage.getConversationId(),
															url,
															agentUser.getUri()))
													: MsgNotification.super.getIntent(context);
										}
									});
						}
						return intentObservable;
					}
				});
	}

	@Override
	protected Class<?> getChatClass() {
		IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
		// If the factory throws CreateRecentConversationException, the stack trace is printed and
		// ChatFragment_System is returned instead.
		try {
			return new RecentConversationFactory().create(conversation).getChatClass();
		} catch (RecentConversationFactory.CreateRecentConversationException e) {
			e.printStackTrace();
		}
		return ChatFragment_System.class;
	}
}
