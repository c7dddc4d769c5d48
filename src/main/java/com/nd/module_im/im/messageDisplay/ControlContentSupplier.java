/*
 * Supplies text for "ctl/json" control messages, with special handling for shake messages. A
 * non-shake message shows its raw body. A shake sent by this user resolves the chat partner's
 * display name asynchronously through the contact cache to build its notice, while an incoming
 * shake gets a fixed colour-spanned string. getContentForChatObservable separately labels SHAKING
 * controls with a short string.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class ControlContentSupplier extends BaseMessageContentSupplier{

	public ControlContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Plain path: returns the raw body with no shake handling. msg must be non-null.
	 */
	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return msg.getRawMessage();
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, ISDPMessage msg) {
		Observable< Pair<Boolean, CharSequence>> contentObservable;
		// Any message that MessageUtils does not classify as a shake gets its raw body with flag
		// true.
		if (!MessageUtils.isShakeMessage(msg)){
			contentObservable = Observable.just(Pair.create(true, msg.getRawMessage()));
			return contentObservable;
		}

		// For a shake sent by this user, the text names the other party, looked up from the cached
		// conversation's chatter URI. With no cached conversation, the raw body is used instead.
		if (msg.isFromSelf()){
			IConversation conversation = ConversationUtils.getConversationFromCache(msg.getConversationId());
			if (conversation == null) {
				contentObservable = Observable.just(Pair.create(true, msg.getRawMessage()));
			}else {
				contentObservable =
					ContactCacheManagerProxy.getInstance()
							.getDisplayNameValue(ContactCacheType.USER, conversation.getChatterURI())
							.map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public Pair<Boolean, CharSequence> call(NameValue nameValue) {
									return getShakeText(nameValue);
								}

								// The flag comes from the NameValue's first element rather than
								// being fixed to true. The second element is formatted into
								// im_chat_shake_me as the sender name.
								public Pair<Boolean, CharSequence> getShakeText(NameValue nameValue){
									String senderName = nameValue.second.toString();
									String msgContent = context.getString(R.string.im_chat_shake_me, senderName);

									return Pair.create(nameValue.first, msgContent);
								}
							});
			}
		}else {
			// Incoming shake: the fixed im_chat_shake_other text is spanned with
			// chatlist_shake_color and emitted at once with flag true.
			String content = context.getString(R.string.im_chat_shake_other);
			CharSequence spannedContent = IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, 0);
			contentObservable = Observable.just(Pair.create(true, spannedContent));
		}

		return contentObservable;
	}

	@Override
	@NonNull
	public String getContentType() {
		return "ctl/json";
	}

	@Override
	public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage msg) {
		if (msg == null){
			return null;
		}

		Observable<CharSequence> result;
		if (msg instanceof IControlMessage){
			IControlMessage controlMessage = (IControlMessage)msg;
			if (controlMessage.getControlType() == ControlType.SHAKING) {
				result = Observable.just(context.getString(R.string.im_chat_shake));
			}else {
				result = Observable.just(msg.getRawMessage());
			}
		}else {
			result = Observable.just(msg.getRawMessage());
		}

		return result;
	}
}
