/*
 * Resolves a conversation whose contact is unknown. request looks up the P2P entity group for the
 * conversation id, and doOnNext uses that group to create or update the local conversation, save
 * it, and release messages held in UnknownMessagePool. doOnNext reads the requesting conversation
 * id that request stores on the group, so it expects groups produced by request.
 */
package com.nd.android.coresdk.contact;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

public class UnknownContactProcessor extends SimpleRequester<String, P2PEntityGroup> implements Clearable
{
	public UnknownContactProcessor()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public P2PEntityGroup request(String conversationId)
	{
		Log.d(TAG, "request: " + conversationId);
		P2PEntityGroup pg = null;
		try
		{
			pg  = P2PEntityGroupCom.getP2PEntityGroupByConversation(conversationId);
			// A group without a member or a server conversation id cannot be used, so the lookup
			// counts as failed and returns null.
			if(pg == null || TextUtils.isEmpty(pg.getMember()) || TextUtils.isEmpty(pg.convid))
			{
				Logger.e(TAG,"getP2PConversation：get entity group fail by conversation id:" + conversationId + ",result:" + pg);
				pg = null;
			}
			else
			{
				String member = pg.getMember();
				if(IMSDKMessageUtils.isAgentUser(member))
				{
					// For an agent member, the agent user must also load synchronously. Otherwise
					// the whole result is dropped.
					if(AgentUserManager.getAgentUserSync(member) == null){
						pg = null;
					}
				}

				if(pg != null)
				{
					// Saves the id that was asked for, so doOnNext can compare it with the
					// server's convid.
					pg.setRequestConversationId(conversationId);
				}
			}
		}
		catch (ResourceException e)
		{
			// The error is logged and pg is returned as it stands. It is null when the group
			// lookup itself threw.
			e.printStackTrace();
			Logger.e(TAG,"get entity group fail by conversation id:" + conversationId);
		}

		return pg;
	}

	@Override
	public void doOnNext(P2PEntityGroup pg)
	{
		if(pg != null)
		{
			String oldConvId = pg.getRequestConversationId();
			String uri = pg.getMember();

			ConversationManager manager = Instance.get(ConversationManager.class);
			// Finds the conversation by the member's uri with type 0. A new one is created only
			// when none exists.
			IMConversationImpl conversation = (IMConversationImpl) manager.getConversationByUri(uri, 0);
			String convid = pg.convid;
			if (conversation == null)
			{
				conversation = (IMConversationImpl) manager.createConversation(convid, uri, 0);
			}
			else
			{
				String newConvId = conversation.getConversationId();
				// An existing P2P conversation whose id differs from the server's convid is told
				// the server id.
				if(conversation instanceof IMConversationImpl_P2P && !convid.equals(newConvId))
				{
					((IMConversationImpl_P2P) conversation).notifyGetConversationIdResult(convid);
				}
			}

			if(conversation != null)
			{
				// The numeric group id is stored as text, so gid 42 becomes "42".
				conversation.setEntityGroupId("" + pg.gid);
				ConversationDbOperator.saveOrUpdateConversation(conversation);

				// If the requested id "a" came back as convid "b", both ids are passed to the
				// pool, so messages held under "a" are processed with "b".
				if(!oldConvId.equals(convid))
				{
					Instance.get(UnknownMessagePool.class).processMessage(oldConvId,convid);
				}
				else
				{
					// The ids match, so the held messages are processed under their own id.
					Instance.get(UnknownMessagePool.class).processMessage(oldConvId);
				}
			}
		}
	}
}
