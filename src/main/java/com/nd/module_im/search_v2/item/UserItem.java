/*
 * Presents a matched user in search results, built through Builder2 from fromUser or fromUserId.
 * The name row is the display name, with a greyed organisation label in HTML placed before or
 * after it. When no display name is held, loadName fetches one from the contact cache and may
 * store it for later calls. The subtitle shows the node name, and avatar taps reach onClick with
 * the user id. The setters change display fields after construction, so later loadName and
 * bindSubtitle calls see the new values.
 */
package com.nd.module_im.search_v2.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.match.MatchResult;

import java.util.Map;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.functions.Func1;

public class UserItem extends BaseSearchItem implements View.OnClickListener {
	private final String userId;
	/**
	 * Unlike userId and title, this field is mutable, because the setters and loadName may fill it
	 * in after construction.
	 */
	private String displayName;
	private String nodeName;
	private final String title;
	private String orgCode;
	private String orgFullName;


    private UserItem(Builder2 builder) {
		userId = builder.userId;
		displayName = builder.displayName;
		orgCode = builder.orgCode;
		nodeName = builder.nodeName;
		title = builder.title;
		sortKey = builder.sortKey;
		orgFullName = builder.orgFullName;

	}

	public String getTitle() {
        return title;
    }

    public String getUserId() {
		return userId;
	}

	public String getDisplayName2(){
		return displayName;
	}

	@Override
	public void loadAvatar(ImageView avatar) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, userId, avatar, true);
        avatar.setOnClickListener(this);
	}

	private CharSequence formatName(Context context, String displayName){
		CharSequence ret;
		boolean isShowOrg;
		// Whole-organisation search adds orgFullName as the label whenever it is non-empty.
		// Otherwise orgCode is shown only if it is non-empty and the org tree page allows codes to
		// be visible.
		if(CompPage_OrgTree.isSearchUserFromWholeVOrg()){
			isShowOrg = !TextUtils.isEmpty(orgFullName);
			ret = formatWithOrg(context, displayName, orgFullName, isShowOrg);
		}else{
			isShowOrg = !TextUtils.isEmpty(orgCode) && CompPage_OrgTree.isOrgCodeVisable();
			ret = formatWithOrg(context, displayName, orgCode, isShowOrg);
		}

		return ret;
	}

	private CharSequence formatWithOrg(Context context, String displayName, String orgCode, boolean isShowOrgCode){
		CharSequence ret = displayName;
		if(isShowOrgCode) {
			// The mask drops the alpha byte so the colour fits six hex digits: 0xFF888888 becomes
			// 0x888888, which is formatted as #888888.
			int intColor = context.getResources().getColor(R.color.common_text_color_secondary) & 0x00FFFFFF;
			String color = String.format("#%06X", intColor);
            // names are escaped so that they are shown as plain text inside the markup
            String safeName = TextUtils.htmlEncode(displayName);
            String safeOrg = TextUtils.htmlEncode(orgCode);
            int layoutDirection = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getLayoutDirection();
            // Layout direction 1 puts the bracketed org label before the name. Any other value
            // puts it after, as in name (ORG).
            if (layoutDirection == 1) {
                ret = Html.fromHtml(String.format("<font color='%s'>(%s)</font> %s", color, safeOrg, safeName));
            } else {
                ret = Html.fromHtml(String.format("%s <font color='%s'>(%s)</font>", safeName, color, safeOrg));
            }
		}
		return ret;
	}

	@Override
	public Observable<CharSequence> loadName(final Context context) {
        // A name that is already held is formatted synchronously, while an empty or null one
        // triggers the cache lookup.
        if (!TextUtils.isEmpty(displayName)) {
            return Observable.just(formatName(context, displayName));
        } else {
            return  ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, userId)
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return formatValue((NameValue)o);
                        }

                        public CharSequence formatValue(NameValue nameValue) {
                            // The value is kept in displayName only when the cache sets first, so
                            // the next loadName call skips the lookup. Otherwise the name is shown
                            // but not stored.
                            if (nameValue.first) {
                                displayName = nameValue.second.toString();
                            }
                            return formatName(context, nameValue.second.toString());
                        }
                    });
        }
	}

	@Override
	public void bindSubtitle(TextView tv) {
		// An empty or null node name hides the row. Otherwise the text is set and the row is made
		// visible, so a row that was hidden earlier is shown again.
		if (!TextUtils.isEmpty(nodeName)) {
			tv.setText(nodeName);
			tv.setVisibility(View.VISIBLE);
        } else {
			tv.setVisibility(View.GONE);
        }
	}

	@Override
	public String getId() {
		return userId;
	}

	@Override
	public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, getId(), v.getContext());
	}


    /**
     * Builds an item holding just the numeric id, with an empty name, org code and node name and
     * no sort key, so loadName will go to the contact cache.
     */
    public static UserItem fromUserId(long id){
    	return new Builder2(String.valueOf(id))
				.withDisplayName("")
				.withOrgCode("")
				.withNodeName("")
				.build();
	}

    public static UserItem fromUser(IUser user, MatchResult sortKey) {
        String orgCode = user.getOrgCode();
        Map<String, Object> exInfo = user.getExInfo();
        String nodeName = null;
		// Only the first node item supplies the subtitle; a null or empty list leaves nodeName
		// null.
		if(user.getNodeItems() != null && !user.getNodeItems().isEmpty()){
			nodeName = user.getNodeItems().get(0).getNodeName();
		}

        String orgFullName = null;
		if(exInfo != null){
			// The cast assumes the org_full_name entry, when present, is a String.
			orgFullName = (String) exInfo.get("org_full_name");
		}

		Friend friend = FriendCacheManager.getInstance().getFriend("" + user.getUid());
		String remark = null;
		if(friend != null){
			remark = friend.getRemarkName();
		}
        // A non-empty friend remark takes priority over the org adapter's display name for this
        // user.
        String displayName = TextUtils.isEmpty(remark) ? OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(user) : remark;

        return new Builder2(String.valueOf(user.getUid()))
                .withDisplayName(displayName)
                .withOrgCode(orgCode)
                .withNodeName(nodeName)
                .withSortKey(sortKey)
				.withOrgFullName(orgFullName)
                .build();

    }

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setOrgFullName(String orgFullName) {
		this.orgFullName = orgFullName;
	}

	/**
	 * Collects fields for the private UserItem constructor. Only userId is required, and any field
	 * not set stays null.
	 */
	public static final class Builder2 {
		private String userId;
		private String displayName;
		private String orgCode;
		private String nodeName;
		private String title;
		private MatchResult sortKey;
		private String orgFullName;

		public Builder2(String userId) {
			this.userId = userId;
		}

		public Builder2 withDisplayName(String displayName) {
			this.displayName = displayName;
			return this;
		}

		public Builder2 withOrgCode(String orgCode) {
			this.orgCode = orgCode;
			return this;
		}

		public Builder2 withNodeName(String nodeName) {
			this.nodeName = nodeName;
			return this;
		}

		public Builder2 withTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder2 withSortKey(MatchResult sortKey) {
			this.sortKey = sortKey;
			return this;
		}

		public Builder2 withOrgFullName(String orgFullName) {
			this.orgFullName = orgFullName;
			return this;
        }

        public UserItem build() {
            return new UserItem(this);
        }
	}

}
