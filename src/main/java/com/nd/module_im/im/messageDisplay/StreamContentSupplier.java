/*
 * Supplies text for "stream/xml" messages, which describe a transferred file or folder. getContent
 * returns the raw body, while getContentObservable builds a received notice from the send time and
 * file name, with file or folder wording chosen by the stream type. For messages sent by this
 * user, it also looks up the chat partner's display name through the contact cache, so that result
 * arrives asynchronously.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

import rx.Observable;
import rx.functions.Func1;

public class StreamContentSupplier extends BaseMessageContentSupplier{

	public StreamContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getStreamText(context, msg);
	}

	/**
	 * There is no null check here, so msg must be non-null.
	 */
	protected String getStreamText(Context context, ISDPMessage msg){
		return msg.getRawMessage();
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, ISDPMessage msg) {
		Observable<Pair<Boolean, CharSequence>> result;
		// A null message yields an empty string with flag true, and a message that is not an
		// IStreamMessage yields its raw body.
		if (msg == null){
			result = Observable.just(Pair.create(true, ""));
			return result;
		}

		if (!(msg instanceof IStreamMessage)){
			result = Observable.just(Pair.create(true, msg.getRawMessage()));
			return result;
		}

		final IStreamMessage streamMessage = (IStreamMessage)msg;
		// The shift keeps the upper 32 bits of getTime(), which are then multiplied by 1000 before
		// formatting. For example, (1500L << 32) | 7 gives 1500 and then 1,500,000.
		long reallyTime = msg.getTime() >> 32;
		final String dateTimeStr = TimeUtils.getTimeString(reallyTime * 1000);
		if (msg.isFromSelf()){
			// With no cached conversation, the raw body is used. Otherwise the other party's name,
			// found from the conversation's chatter URI, is formatted in together with the time
			// and file name.
			IConversation conversation = ConversationUtils.getConversationFromCache(msg.getConversationId());
			if (conversation == null) {
				result = Observable.just(Pair.create(true, msg.getRawMessage()));
			}else {
				 result = ContactCacheManagerProxy.getInstance()
						.getDisplayNameValue(ContactCacheType.USER, conversation.getChatterURI()).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public Pair<Boolean, CharSequence> call(NameValue nameValue) {
								return getStreamNoticeText(nameValue);
							}

							// The flag comes from the NameValue's first element, and its second
							// element supplies the sender name.
							public Pair<Boolean, CharSequence> getStreamNoticeText(NameValue nameValue){
								String senderName = nameValue.second.toString();

								// Type 0 selects file wording; every other type value uses folder
								// wording.
								if (streamMessage.getType() == 0){
									String content = context.getString(R.string.im_chat_file_received_other,
											dateTimeStr, senderName, streamMessage.getFileName());

									return Pair.create(nameValue.first, content);
								}else {
									String content = context.getString(R.string.im_chat_folder_received_other,
											dateTimeStr, senderName, streamMessage.getFileName());
									return Pair.create(nameValue.first, content);
								}
							}

						});
			}

		}else {
			// Incoming notices need no name lookup, so they are emitted at once with flag true. As
			// above, type 0 means a file and any other value means a folder.
			if (streamMessage.getType() == 0) {
				String subject = context.getString(R.string.im_chat_file_received, dateTimeStr, streamMessage.getFileName());
				result = Observable.just(Pair.create(true, subject));
				return result;
			}else {
				String subject = context.getString(R.string.im_chat_folder_received, dateTimeStr, streamMessage.getFileName());
				result = Observable.just(Pair.create(true, subject));
				return result;
			}
		}

		return result;
	}

	@Override
	@NonNull
	public String getContentType() {
		return "stream/xml";
	}
}
