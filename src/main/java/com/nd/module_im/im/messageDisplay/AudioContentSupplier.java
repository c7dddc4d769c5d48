/*
 * Supplies display text for "audio/xml" messages, replacing the audio payload with a fixed
 * localized label. getContent and getContentObservable both go through getAudioText, and the
 * observable variant also colours the label when a burn message comes from someone else.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public class AudioContentSupplier extends BaseMessageContentSupplier{

	public AudioContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getAudioText(context, msg);
	}

	/**
	 * A null msg gives null. An IAudioMessage gets the im_chat_audio_message string, and any other
	 * message gets its raw body.
	 */
	protected String getAudioText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		if (msg instanceof IAudioMessage){
			return context.getString(R.string.im_chat_audio_message);
		}else {
			return msg.getRawMessage();
		}
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage msg) {
		CharSequence content = getAudioText(context, msg);
		// Only burn messages not sent by this user are passed to IMStringUtils.getSpannedContent
		// with chatlist_shake_color. msg must be non-null here, because isFromSelf is called
		// without a null check. The String cast holds because getAudioText returns a String.
		if (!msg.isFromSelf() && msg.isBurn()){
			content = IMStringUtils.getSpannedContent(context, (String)content, content.length(), R.color.chatlist_shake_color, 0);
		}

		// In this method the flag is always true, and Observable.just emits the pair as soon as it
		// is subscribed.
		return Observable.just(Pair.create(true, content));
	}

	@Override
	@NonNull
	public String getContentType() {
		return "audio/xml";
	}
}
