/*
 * Reads IM group data and renders group avatars and member role tags. Queries go to the IM
 * component through AppFactory's synchronous events, and the reply maps, read through the KEY_
 * constants, become GroupBaseInfo, GroupRole and GroupMember beans. displayGroupAvatar runs the
 * group lookup inside an Observable and loads the resulting avatar URL, falling back to a default
 * drawable. getGroupMembersFromIM builds a role table with loadRoleInfos before loadMemberInfos
 * attaches roles to members, and generateGroupMemberNameTags turns a member's role into a coloured
 * label through getSpan.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.sdk.bean.group.GroupRole;
import com.nd.android.im.filecollection.ui.base.widget.RoundedBackgroundSpan;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import utils.DisplayUtil;

/**
 * IMGroup工具类
 */
public class ImGroupUtil {

    /**
     * Tag background padding and corner radius in dp; getSpan converts them to pixels with
     * DisplayUtil.dip2px.
     */
    public static final int GROUP_MEMBER_NAME_TAG_BG_PADDING = 3;
    public static final int GROUP_MEMBER_NAME_TAG_BG_RADIUS = 2;

    /**
     * Component id of the IM module; both IM queries return null right away when AppFactory has no
     * component registered under it.
     */
    private static final String COMPONENT_ID_IM = "com.nd.social.im";
    /**
     * Status field of the member query reply; members are read only when it is the Integer 0.
     */
    private static final String KEY_RETCODE = "retCode";
    /**
     * gids carries a list of group ids for the group-info query, while gid carries a single id in
     * the member query and in each reply entry.
     */
    private static final String KEY_GIDS = "gids";
    private static final String KEY_GID = "gid";
    private static final String KEY_GNAME = "gName";
    private static final String KEY_GAVATAR = "gAvatar";
    private static final String KEY_ROLEINFOS = "roleInfos";
    private static final String KEY_ROLEID = "roleId";
    private static final String KEY_ROLENAME = "roleName";
    private static final String KEY_PERMISSION = "permission";
    private static final String KEY_GROUP_MEMBERINFOS = "gMemberInfos";
    private static final String KEY_UID = "uid";

    private ImGroupUtil() {
    }

    /**
     * Convenience overload that passes the round default drawable to ContentServiceAvatarManager
     * for the display options and also uses it as the fallback image.
     */
    public static void displayGroupAvatar(final Context context, final String groupId, final ImageView imageView) {
        int defaultDrawable = R.drawable.contentservice_ic_circle_default;
        DisplayImageOptions options = ContentServiceAvatarManager.getDisplayOptions(true, defaultDrawable);
        displayGroupAvatar(context, groupId, imageView, defaultDrawable, options);
    }

    /**
     * Looks up the group's avatar URL inside an Observable composed with RxUtil.applySchedulers,
     * then loads it into imageView when the single value arrives; stream errors are ignored.
     */
    public static void displayGroupAvatar(final Context context, final String groupId, final ImageView imageView,
                                          final int defaultDrawable, final DisplayImageOptions options) {
        // Universal Image Loader URI for the drawable resource; shown when the group lookup throws
        // NullPointerException or when loading the fetched URL fails.
        final String defaultUri = "drawable://" + defaultDrawable;
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // If the group is not found the URL stays empty rather than becoming defaultUri.
                String url = "";
                try {
                    GroupBaseInfo info = getGroupBaseInfoFromIM(context, groupId);
                    if (info != null) {
                        url = info.getGavatar();
                    }
                } catch (NullPointerException e) {
                    url = defaultUri;
                }
                subscriber.onNext(url);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final String url) {
                ImageUtils.displayImage(imageView, url, options, new ImageUtils.ImgLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap arg2) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        // Falls back only when the failure belongs to the URL this call requested
                        // and the view is an ImageView; the retry passes no listener, so a failure
                        // of the default image ends there.
                        if (url.equals(uri) && view != null && view instanceof ImageView) {
                            ImageUtils.displayImage((ImageView) view, defaultUri, options, null);
                        }
                    }

                    @Override
                    public void onLoadingProgress(long progress, long arg1) {
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onProgressUpdate(String arg0, View arg1, long arg2, long arg3) {
                    }
                });
            }
        });
    }

    /**
     * Builds a coloured role label for a member, or returns null when the context or member is
     * null, the uid or role name is empty, or isMinRole() is true. Role values 1 to 6 each get
     * their own background colour and anything above 6 reuses the sixth; for example role "8"
     * named "Owner" gives "Owner " on the sixth colour.
     */
    public static CharSequence generateGroupMemberNameTags(Context context, GroupMember groupMember) {
        CharSequence text = null;
        if (context != null && groupMember != null && !TextUtils.isEmpty(groupMember.getUid())
                && !TextUtils.isEmpty(groupMember.getRoleName()) && !groupMember.isMinRole()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String role = groupMember.getRoleName();
            // The role id must parse as an integer; a non-numeric or null id gets no tag.
            Integer roleValue;
            try {
                roleValue = Integer.parseInt(groupMember.getRole());
            } catch (NumberFormatException e) {
                return null;
            }
            switch (roleValue) {
                case 1:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_first,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                case 2:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_second,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                case 3:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_third,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                case 4:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_fourth,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                case 5:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_fifth,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                case 6:
                    builder.append(getSpan(context, R.color.cloudalbum_group_role_color_sixth,
                            R.color.cloudalbum_group_member_name_fg, role));
                    break;
                default:
                    // Zero and negative role values append nothing, which makes the method return
                    // null below.
                    if (roleValue > 6) {
                        builder.append(getSpan(context, R.color.cloudalbum_group_role_color_sixth,
                                R.color.cloudalbum_group_member_name_fg, role));
                    }
                    break;
            }
            if (builder.length() != 0) {
                text = builder;
            }
        }
        return text;
    }

    /**
     * Asks the IM component synchronously for one group's info by sending the id in a one-element
     * list under gids, then reads the gInfos list from the first reply. The first entry with a
     * non-empty String gid becomes the result, without comparing that gid to groupId; name and
     * avatar are copied only when they are Strings. Returns null for an empty id, a missing IM
     * component, an empty reply or no usable entry.
     */
    public static GroupBaseInfo getGroupBaseInfoFromIM(Context context, String groupId) {
        GroupBaseInfo groupBaseInfo = null;
        if (!TextUtils.isEmpty(groupId)
                && AppFactory.instance().getComponent(COMPONENT_ID_IM) != null) {
            MapScriptable map = new MapScriptable();
            List<String> gids = new ArrayList<>();
            gids.add(groupId);
            map.put(KEY_GIDS, gids);
            MapScriptable[] msArray = AppFactory.instance().triggerEventSync(context, "im_event_query_groups_info", map);
            if (msArray != null && msArray.length > 0) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msArray[0].get("gInfos");
                if (list != null && !list.isEmpty()) {
                    for (Map<String, Object> groupInfo : list) {
                        if (groupInfo != null && groupInfo.containsKey(KEY_GID)
                                && groupInfo.get(KEY_GID) instanceof String
                                && !TextUtils.isEmpty((String) groupInfo.get(KEY_GID))) {
                            groupBaseInfo = new GroupBaseInfo();
                            groupBaseInfo.setGid((String) groupInfo.get(KEY_GID));
                            if (groupInfo.containsKey(KEY_GNAME)
                                    && groupInfo.get(KEY_GNAME) instanceof String) {
                                groupBaseInfo.setGname((String) groupInfo.get(KEY_GNAME));
                            }
                            if (groupInfo.containsKey(KEY_GAVATAR) && groupInfo.get(KEY_GAVATAR) instanceof String) {
                                groupBaseInfo.setGavatar((String) groupInfo.get(KEY_GAVATAR));
                            }
                            // Stops at the first usable entry, so later entries in the reply are
                            // never read.
                            break;
                        }
                    }
                }
            }
        }
        return groupBaseInfo;
    }

    /**
     * Fetches a group's members with their roles from the IM component; an id of 0 counts as no
     * group, and the id is sent as its decimal string under gid. Returns null when the component
     * is missing, the reply is empty or its retCode is not the Integer 0, or a
     * NullPointerException occurs while parsing, which is logged.
     */
    public static List<GroupMember> getGroupMembersFromIM(Context context, long groupId) {
        try {
            if (groupId == 0 || AppFactory.instance().getComponent(COMPONENT_ID_IM) == null) {
                return null;
            }
            MapScriptable map = new MapScriptable();
            map.put(KEY_GID, String.valueOf(groupId));
            MapScriptable[] msArray = AppFactory.instance().triggerEventSync(context,
                    "im_event_query_group_members", map);
            if (msArray != null && msArray.length > 0 && msArray[0].get(KEY_RETCODE) instanceof Integer
                    && (int) msArray[0].get(KEY_RETCODE) == 0) {
                // Roles are loaded first because members carry only a role id, which
                // loadMemberInfos resolves through the role table and the lowest-role id in this
                // pair.
                Pair<ArrayMap<String, GroupRole>, String> pair = loadRoleInfos(msArray[0]);
                return loadMemberInfos(msArray[0], pair);
            }
        } catch (NullPointerException e) {
            Log.e("ImGroupUtil", "getGroupMembersFromIM error: ", e);
        }
        return null;
    }

    /**
     * Returns the role name followed by one space, with the rounded background span covering only
     * the name; for "Admin" the text is "Admin " and the span runs from 0 to 5, so the space
     * separates the tag from what follows.
     */
    private static SpannableStringBuilder getSpan(Context context, @ColorRes int bgColorId, @ColorRes int fgColorId,
                                                  String role) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(role);
        builder.append(" ");
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(context.getResources().getColor(bgColorId),
                context.getResources().getColor(fgColorId));
        span.setPadding(DisplayUtil.dip2px(context, GROUP_MEMBER_NAME_TAG_BG_PADDING));
        span.setCornerRadius(DisplayUtil.dip2px(context, GROUP_MEMBER_NAME_TAG_BG_RADIUS));
        builder.setSpan(span, 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Converts each gMemberInfos entry that has a uid key into a GroupMember, dropping entries
     * without it. The uid is set only when it is a String, and role id, name, permission and
     * lowest-role flag are set only when the role table is non-empty and the member's String
     * roleId is a key in it. Returns null when there is no member list or it is empty.
     */
    private static List<GroupMember> loadMemberInfos(MapScriptable msArray0,
                                                     Pair<ArrayMap<String, GroupRole>, String> pair) {
        List<GroupMember> groupMemberList = null;
        if (msArray0 != null && msArray0.containsKey(KEY_GROUP_MEMBERINFOS)) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) msArray0.get(KEY_GROUP_MEMBERINFOS);
            if (list != null && !list.isEmpty()) {
                groupMemberList = new ArrayList<>();
                for (Map<String, Object> memberInfo : list) {
                    GroupMember groupMember = null;
                    if (memberInfo.containsKey(KEY_UID)) {
                        groupMember = new GroupMember();
                        if (memberInfo.get(KEY_UID) instanceof String) {
                            groupMember.setUid(String.valueOf(memberInfo.get(KEY_UID)));
                        }
                        if (pair != null && pair.first != null && !pair.first.isEmpty()) {
                            if (memberInfo.get(KEY_ROLEID) instanceof String
                                    && pair.first.containsKey(memberInfo.get(KEY_ROLEID))) {
                                GroupRole role = pair.first.get(memberInfo.get(KEY_ROLEID));
                                if (role != null) {
                                    groupMember.setRole(role.getRoleId());
                                    groupMember.setRoleName(role.getRoleName());

                                    boolean isMinRole = false;
                                    if (pair.second != null) {
                                        // The lowest role is the one with the largest numeric id:
                                        // with role ids "1", "2" and "5", members holding "5" are
                                        // flagged, which generateGroupMemberNameTags checks.
                                        isMinRole = pair.second.equals(role.getRoleId());
                                    }
                                    groupMember.setMinRole(isMinRole);
                                    groupMember.setPermission(role.getPermission());
                                }
                            }
                        }
                    }
                    if (groupMember != null) {
                        groupMemberList.add(groupMember);
                    }
                }
            }
        }
        return groupMemberList;
    }

    /**
     * Builds a table from role id to GroupRole plus, as the second value, the largest numeric role
     * id as a string. Entries without a roleId key are skipped; entries whose roleId is not a
     * non-empty String are filled in but not stored. A roleId that does not parse as an integer is
     * logged and left out of the maximum. Returns null when roleInfos is missing or empty.
     */
    private static Pair<ArrayMap<String, GroupRole>, String> loadRoleInfos(MapScriptable ms) {
        Pair<ArrayMap<String, GroupRole>, String> pair = null;
        if (ms != null && ms.containsKey(KEY_ROLEINFOS)) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) ms.get(KEY_ROLEINFOS);
            if (list != null && !list.isEmpty()) {
                int max = -1;
                ArrayMap<String, GroupRole> roles = new ArrayMap<>();
                for (Map<String, Object> role : list) {
                    GroupRole groupRole = null;
                    if (role.containsKey(KEY_ROLEID)) {
                        String roleId = null;
                        groupRole = new GroupRole();
                        if (role.get(KEY_ROLEID) instanceof String) {
                            roleId = String.valueOf(role.get(KEY_ROLEID));
                            groupRole.setRoleId(roleId);
                            if (!TextUtils.isEmpty(roleId)) {
                                try {
                                    int roleInt = Integer.parseInt(roleId);
                                    if (roleInt > max) {
                                        max = roleInt;
                                    }
                                } catch (Exception e) {
                                    Log.e("loadRoleInfos", "error", e);
                                }
                            }
                        }
                        if (role.get(KEY_ROLENAME) instanceof String) {
                            groupRole.setRoleName(String.valueOf(role.get(KEY_ROLENAME)));
                        }

                        if (role.get(KEY_PERMISSION) instanceof String) {
                            groupRole.setPermission(String.valueOf(role.get(KEY_PERMISSION)));
                        }

                        if (!TextUtils.isEmpty(roleId)) {
                            roles.put(roleId, groupRole);
                        }
                    }
                }
                // If no id parsed, max stays -1 and the second value is "", which never equals a
                // stored non-empty role id, so no member is flagged as lowest role.
                pair = new Pair<>(roles, max >= 0 ? String.valueOf(max) : "");
            }
        }
        return pair;
    }
}
