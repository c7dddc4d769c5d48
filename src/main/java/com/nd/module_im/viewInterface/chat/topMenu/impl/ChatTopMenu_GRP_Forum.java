/*
 * Defines a group-chat top-menu entry that opens the group forum. A click first resolves the
 * group's display name from the contact cache, falling back to the chatter URI. It then finds the
 * group for the conversation, loads the group's roles and picks the role whose id matches the
 * current user's member role. If a role is found, it builds a parameter map and fires an
 * app-factory event to open the forum section home. Group owners also get their own uid passed as
 * the manager list.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatTopMenu_GRP_Forum implements IChatTopMenu {
    public ChatTopMenu_GRP_Forum() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_forum);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_forum;
    }

    @Override
    public String getSortName() {
        return "forum";
    }

    /**
     * Looks up the group, finds the current user's role and opens the forum. groupName becomes the
     * "name" parameter of the forum event. All later work happens asynchronously after this method
     * returns.
     */
    private void gotoGrpSet(final Context context, final IConversation conversation, final String groupName) {
        Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversation.getConversationId());
        // Without a matching group there is no group id for the role request, so the user sees a
        // plain toast and nothing else happens.
        if(group == null) {
            ToastUtils.display(context, "group is null");
            return;
        }
        //判断当前是否有可用的操作权限
        GroupRoleManager.INSTANCE.getGroupRolesObservable(context, group.getGid() + "")
                .flatMap(new Func1<List<RoleInfo>, Observable<RoleInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<RoleInfo> call(List<RoleInfo> list) {
                        // Finds the current user's membership in this group, which gives the role
                        // id to match against the role list.
                        GroupMember groupMember = GroupUtil.getGroupMember(group.getGid(), MessageUtils.getCurrentUri());
                        if(groupMember != null) {
                            // A linear scan that stops at the first role whose id equals the
                            // member's role id. Duplicate ids therefore resolve to the earliest
                            // entry.
                            for(RoleInfo info : list) {
                                if(info.getId() == groupMember.getRoleId()) {
                                    return Observable.just(info);
                                }
                            }
                        }
                        // Emits null when the user is not a member or no role id matches. onNext
                        // then drops it, so the click silently does nothing.
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed role lookup is logged and reported with a toast.
                    @Override
                    public void onError(Throwable e) {
                        Logger.e("ChatTopMenu_GRP_Forum", "get group roles failed: " + e);
                        ToastUtils.display(context, R.string.im_chat_group_role_loading_failed);
                    }

                    @Override
                    public void onNext(RoleInfo roleInfo) {
                        // A null role means no usable permission was found, so the forum is not
                        // opened.
                        if(roleInfo == null) {
                            return;
                        }
                        //拼参数对象，根据参数对象打开论坛界面
                        MapScriptable<String, Object> obj = new MapScriptable<>();
                        // Turns the numeric group id into its decimal string, which becomes
                        // scopeid. For example, gid 123 gives "123".
                        String groupId = group.getGid() + "";
                        // Only owners get uid and mng_uids. For uid 1001, the map holds uid=1001
                        // and mng_uids=[1001]. Non-owners get neither key.
                        if(roleInfo.isOwner()) {
                            long uid = IMGlobalVariable.getCurrentUid();
                            obj.put("uid", uid);
                            long[] uids = {uid};
                            obj.put("mng_uids", uids);
                        }
                        // scopetype is the fixed string "2" for every call. scopeid and name
                        // identify this group to the forum page.
                        obj.put("scopetype", "2");
                        obj.put("scopeid",groupId);
                        obj.put("name", groupName);
                        obj.put("subscribeButtonHide", true);
                        // Opening the forum goes through the app-factory event bus by event name,
                        // not through a direct activity start.
                        AppFactory.instance().triggerEvent(context, "event_forum_special_sectionhome", obj);
                        Logger.d("ChatTopMenu_GRP_Forum", "on clike " + obj.toString());
                    }
                });

    }

    @Override
    public void onClick(final Context context, final IConversation conversation) {
        ContactCacheType cacheType = ContactCacheType.GROUP;
        // The chatter URI serves both as the cache lookup key and as the fallback group name when
        // no display name comes back.
        final String id = conversation.getChatterURI();
        ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(cacheType, id).subscribe(new Subscriber<CharSequence>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            // A failed name lookup falls back to the raw chatter URI.
            @Override
            public void onError(Throwable e) {
                Logger.e("ChatTopMenu_GRP_Forum", "get display name failed: " + e);
                gotoGrpSet(context, conversation, id);
            }

            @Override
            public void onNext(CharSequence displayName) {
                String sDisplayName = id;
                // A null or empty display name keeps the chatter URI. For example, an empty name
                // for group "123" passes "123" on as the group name.
                if (!TextUtils.isEmpty(displayName)) {
                    sDisplayName = displayName.toString();
                }
                gotoGrpSet(context, conversation, sDisplayName);
            }
        });

    }
}
