/*
 * Presents a matched group as a search result, built through create(). The avatar is drawn from
 * the group id, and clicking it hands that id to the avatar manager. The name row shows the
 * summary text, and the subtitle row stays hidden.
 */
package com.nd.module_im.search_v2.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.match.MatchResult;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;

public class GroupItem extends BaseSearchItem implements View.OnClickListener {
	private final String groupId;
	private final String groupName;
	private final String summary;

    public String getGroupName() {
        return groupName;
    }

	public String getGroupId() {
    	return groupId;
    }

	public String getSummary() {
        return summary;
    }

    public static GroupItem create(String groupId, String groupName, String summary, MatchResult sortKey) {
		return new GroupItem(groupId, groupName, summary, sortKey);
	}

	private GroupItem(String groupId, String groupName, String summary, MatchResult sortKey) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.summary = summary;
        this.sortKey = sortKey;
	}

	@Override
	public void loadAvatar(ImageView avatar) {
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, groupId, avatar, true);
        // Registers this item as the click listener, so a tap on the avatar reaches onClick with
        // the group id this item holds.
        avatar.setOnClickListener(this);
	}

	@Override
	public void bindSubtitle(TextView tv) {
		tv.setVisibility(View.GONE);
	}

	@Override
	public Observable<CharSequence> loadName(Context context) {
		// The name row shows summary rather than groupName, and it is emitted at once with no
		// lookup.
		return Observable.just(summary);
	}

	@Override
	public String getId() {
		return groupId;
	}

	@Override
	public void onClick(View v) {
		AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, getId(), v.getContext());
	}
}
