/*
 * Wraps a matched chat message as a search result. The stored display text becomes the name row,
 * the subtitle is hidden, and the avatar is chosen from the message entity together with entityId.
 * Identity for deduplication is entityId, so results that share one entity collapse to a single
 * item in sets.
 */
package com.nd.module_im.search_v2.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.match.MatchResult;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

public class MessageItem extends BaseSearchItem {
	private final MessageEntity message;
	private final String displayText;
	private final String entityId;
	private final String extra;

	private MessageItem(MessageEntity message, String entityId, String extra, String displayText, MatchResult sortKey) {
		this.message = message;
		this.entityId = entityId;
		this.extra = extra;
		this.displayText = displayText;
		this.sortKey = sortKey;
	}

	public static MessageItem create(MessageEntity message, String entityId, String extra, String displayText, MatchResult sortKey) {
		return new MessageItem(message, entityId, extra, displayText, sortKey);
	}

	public MessageEntity getMessage() {
		return message;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public void loadAvatar(ImageView avatar) {
		// Unlike the group, public number and user items, this method sets no click listener on
		// the avatar.
		AvatarManger.instance.displayAvatar(message, entityId, avatar, true);
	}

	@Override
	public Observable<CharSequence> loadName(Context context) {
		return Observable.just(displayText);
	}

	@Override
	public void bindSubtitle(TextView tv) {
		tv.setVisibility(View.GONE);
	}

	@Override
	public String getId() {
		return entityId;
	}
}
