/*
 * Settings row that names the group owner; it is read-only, since a tap does nothing. initData
 * registers a member observer and shows the name for the owner URI stored in the group detail map.
 * When a role change makes someone owner of this group, the observer redraws the row. Names come
 * from the contact cache, and the raw URI is shown when the lookup fails or returns empty text.
 * destroy undoes both steps: it unregisters the observer and clears pending lookups.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.setting.item.TextGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 群主
 */

public class GroupOwnerItem extends TextGroupSettingItem {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupOwnerItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_owner);
        MyGroups myGroups = _IMManager.instance.getMyGroups();
        // Registered here and removed only in destroy.
        myGroups.addGroupMemberChangedObserver(memberObserver);

        // The detail map must hold the owner URI as a String under "owner_uri"; any other type
        // would fail the cast.
        String ownerUri = (String) mDetail.get("owner_uri");
        showOwnerName(ownerUri);
    }

    private IGroupMemberChangedObserver memberObserver = new GroupMemberChangedObserverAdapter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onRemoveGroupMember(long groupId, List<String> memberUris) {
        }

        // Only handles role changes that make someone the owner of this group; it takes the first
        // URI as the new owner.
        @Override
        public void onGroupMemberRoleChange(long groupId, List<String> memberUris, RoleInfo roleInfo) {
            // Events for other groups are ignored, and so are role changes that do not make
            // someone owner.
            if (groupId == mGroupId && roleInfo.isOwner()) {
                showOwnerName(memberUris.get(0));
            }
        }

        @Override
        public void onAddGroupMember(long groupId, List<GroupMember> groupMembers) {
        }

        @Override
        public void onGroupMemberQuit(long groupId, String memberUri) {
        }

        @Override
        public void onGroupMemberInit(long groupId, List<GroupMember> groupMemberList) {
        }
    };

    private void showOwnerName(final String ownerUri) {
        // Each call adds a new subscription, so a later role change starts a second lookup
        // alongside any earlier one still pending.
        subscriptions.add(ContactCacheManagerProxy.getInstance()
                .getDisplayName(ContactCacheType.USER, ownerUri)
                .subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        setOwnerName(null);
                    }

                    @Override
                    public void onNext(CharSequence name) {
                        setOwnerName(name);
                    }

                    private void setOwnerName(CharSequence charName) {
                        // The URI is the default text. When the cache errors or returns null or
                        // empty text, the URI itself stays on screen.
                        String name = ownerUri;
                        if (null != charName && !TextUtils.isEmpty(charName)) {
                            name = charName.toString();
                        }
                        mTvText.setText(name);
                    }
                }));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void destroy() {
        super.destroy();
        MyGroups myGroups = _IMManager.instance.getMyGroups();
        // Unregisters the same instance registered in initData, so role changes stop updating this
        // row.
        myGroups.removeGroupMemberChangedObserver(memberObserver);
        subscriptions.clear();
    }
}
