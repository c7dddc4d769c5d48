/*
 * Presents a matched public number in search results, built through create(), whose argument order
 * puts description before subtitle. The name row shows name, and the subtitle row is hidden even
 * though a subtitle is stored. The avatar is drawn and clicked under the public-number entity
 * type, and taps are routed to onClick with the stored id.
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

public class PublicNumberItem extends BaseSearchItem implements View.OnClickListener {
	private final String id;
	private final String name;
	private final String subtitle;
	private final String description;

    public String getNumberId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private PublicNumberItem(String id, String name, String description, String subtitle, MatchResult sortKey) {
        this.id = id;
        this.name = name;
        this.description = description;
		this.subtitle = subtitle;
        this.sortKey = sortKey;
    }

	/**
	 * Arguments pass straight to the constructor in the same order, so callers must not swap
	 * description and subtitle.
	 */
	public static PublicNumberItem create(String id, String name, String description, String subtitle, MatchResult sortKey) {
		return new PublicNumberItem(id, name, description, subtitle, sortKey);
	}

	@Override
	public void loadAvatar(ImageView avatar) {
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, id, avatar, true);
        avatar.setOnClickListener(this);
	}

	@Override
	public void bindSubtitle(TextView tv) {
		tv.setVisibility(View.GONE);
	}

	@Override
	public Observable<CharSequence> loadName(Context context) {
        return Observable.just(name);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void onClick(View v) {
        // Uses getId(), which is the same id the avatar was drawn with.
        AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, getId(), v.getContext());
	}
}
