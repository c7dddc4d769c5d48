/*
 * Supplies text for "box/xml" messages, whose raw body is markup parsed by BoxView. The basic
 * content is the raw body. The base class's recent-conversation and notification observables are
 * then mapped so that, unless the message was recalled, the markup is reduced to its summary by
 * BoxView.parseMsgSummary. When no summary is found, a generic app-message string is used instead.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class BoxContentSupplier extends BaseMessageContentSupplier{

	public BoxContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected CharSequence getContent(Context context, ISDPMessage msg) {
		return getBoxText(context, msg);
	}

	/**
	 * A null msg gives null; otherwise the raw body is returned unparsed. Summarising happens only
	 * in the two observable overrides below.
	 */
	protected String getBoxText(Context context, ISDPMessage msg){
		if (msg == null){
			return null;
		}

		return msg.getRawMessage();
	}

	@Override
	@NonNull
	public String getContentType() {
		return "box/xml";
	}

	@Override
	public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage message, int pullMsgCount) {
		// Keeps the base pipeline and only post-processes each emitted pair, so the Boolean flag
		// passes through unchanged and only the text is replaced.
		Observable<Pair<Boolean,CharSequence>> result =  super.getContentForRecentConversationObservable(context, message, pullMsgCount);

		return result.map(new Func1<Pair< Boolean, CharSequence>, Pair< Boolean, CharSequence>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Pair< Boolean, CharSequence> call(Pair< Boolean, CharSequence> booleanCharSequencePair) {
				return adjustRecentSummary(context, message, booleanCharSequencePair);
			}
		});
	}

	@Override
	public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage message) {
		// The notification text gets the same treatment as the recent-conversation text, but as a
		// bare CharSequence with no flag.
		Observable<CharSequence> result =  super.getContentForNotificationObservable(context, message);

		return result.map(new Func1<CharSequence, CharSequence>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public CharSequence call(CharSequence charSequence) {
				return adjustNotificationSummary(context, message, charSequence);
			}
		});
	}

	private Pair<Boolean, CharSequence> adjustRecentSummary(Context context, ISDPMessage message, Pair<Boolean, CharSequence> pair){
		// A recalled message keeps whatever text the base produced, and parsing is skipped.
		if (MessageUtils.isRecalledMessage(message)){
			return pair;
		}

		// pair.second must be non-null for toString. A null or empty summary falls back to
		// im_chat_app_message, while pair.first is carried over.
		String msgSummary = BoxView.parseMsgSummary(pair.second.toString());
		if (TextUtils.isEmpty(msgSummary)) {
			msgSummary = context.getString(R.string.im_chat_app_message);
		}

		return Pair.create(pair.first, msgSummary);
	}

	/**
	 * Follows the same rule as adjustRecentSummary: a recalled message passes through, and
	 * otherwise the result is the parsed summary or the generic app-message string when the
	 * summary is empty.
	 */
	private CharSequence adjustNotificationSummary(Context context, ISDPMessage message, CharSequence charSequence){
		if (MessageUtils.isRecalledMessage(message)){
			return charSequence;
		}

		String msgSummary = BoxView.parseMsgSummary(charSequence.toString());
		if (TextUtils.isEmpty(msgSummary)) {
			return context.getString(R.string.im_chat_app_message);
		}

		return msgSummary;
	}
}
