/*
 * Static helpers for the IM module's group features: prefixing a group name with a department icon
 * span, turning a join policy into a display string, finding members locally and then from the
 * server, deriving pinyin sort keys and collecting groups by tag. Department groups come from the
 * synced group cache if it is ready, otherwise from the local database after a finished load,
 * otherwise from paged network calls that also store locally. getDepartmentGroups wraps that
 * choice in an Observable.
 */
package com.nd.module_im.group.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.widget.DrawableIconSpan;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;

@Keep
public final class GroupUtil {

    public GroupUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CharSequence getGroupNameWithTag(Group group) {
        if (group == null) {
            return null;
        }
        return getGroupNameWithTag(group.getGroupName(), group);
    }

    public static CharSequence getGroupNameWithTag(CharSequence groupName, Group group) {
        if (group == null) {
            return null;
        }

        CharSequence groupTag = generateGroupTags(group);
        if (groupTag != null) {
            // The tag span is inserted before the name, so the icon always leads; a group without
            // a tag gets its name back unchanged.
            SpannableStringBuilder ssb = new SpannableStringBuilder(groupName);
            ssb.insert(0, groupTag);
            return ssb;
        }
        return groupName;
    }

    /**
     * @param groupInfo 群组信息
     * @return 返回群组标签，如果没有标签则返回null
     */
    public static CharSequence generateGroupTags(Group groupInfo) {
        if (groupInfo == null){
            return null;
        }
        int tag = groupInfo.getTag();
        SpannableStringBuilder spannedGroupName = null;
        // Only department groups get a tag; the icon span replaces the '#' at index 0, and the
        // trailing space separates it from the name.
        if (tag == GroupTag.DEPARTMENT.getValue()) {
            DrawableIconSpan icon = new DrawableIconSpan(AppFactory.instance().getApplicationContext(),
                                                         R.drawable.chat_icon_department_group);
            spannedGroupName = new SpannableStringBuilder("# ");
            spannedGroupName.setSpan(icon, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannedGroupName;
    }

    public static CharSequence getGroupTag(String groupid) {
        // groupid must parse as a long, or NumberFormatException is thrown; an unknown group or
        // one without a tag yields "".
        Group groupInfo = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(groupid));
        CharSequence groupTag = generateGroupTags(groupInfo);
        return groupTag == null ? "" : groupTag;
    }

    /**
     * 根据群验证方式类型获取状态值字符串
     */
    public static String getGroupJoinPolicyString(final GroupJoinRequestPolicy policy, final Context context)
    {
        String strState = "";
        // A null policy throws NullPointerException here, and any policy not listed leaves the
        // empty string.
        switch (policy)
        {
            //手动授予
            case MANUAL_GRANT:
                strState = context.getString(R.string.im_chat_administrator_grant);
                break;
            //自动同意(无需验证)
            case AUTOMATIC_GRANT:
                strState = context.getString(R.string.im_chat_agree_to_join);
                break;
            //自动拒绝
            case AUTOMATIC_REJECT:
                strState = context.getString(R.string.im_chat_reject_request);
                break;
            default:

        }
        return strState;
    }

    public static boolean isDealtMessage(Throwable throwable, Context context) {
        // A throwable without a message is compared as "", so it only matches if the resource
        // string is empty.
        return GroupExceptionUtil.getExceptionMessage(throwable, "")
                .equals(context.getString(R.string.IMG_REQUEST_NOT_FOUND));
    }


    /**
     * 获取群成员(最多100人)
     * @param gId 群gid
     * @param size 要获取的群成员数量
     * @return 群成员
     * @throws Exception 获取失败
     */
    public static List<GroupMember> getGroupMemberBySize(final long gId, final long size) throws Exception {
        // The count is capped at 100; for example, size 250 requests 100 members.
        long max = size > 100 ? 100 : size;
        Group group = _IMManager.instance.getMyGroups().getGroup(gId);
        if (group == null) {
            return null;
        }
        // The database is tried first; only an empty or null result triggers the paged fetch,
        // whose result is returned even if still empty.
        List<GroupMember> memberList = group.getMembersFromDb(0, (int) max);
        if (memberList == null || memberList.size() <= 0) {
            // 数据库群成员数据为空，则分页获取
            memberList = group.getMembersByPage(0, (int) max);
        }
        return memberList;
    }


    public static GroupMember getGroupMember(long gid, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // The local lookup comes first, and the server is asked only when it returns null.
        GroupMember member = GroupUtil.getGroupMemberFromLocal(gid, uid);
        if (member == null) {
            member = GroupUtil.getGroupMemberFromServer(gid, uid);
        }
        return member;
    }

    /**
     * 从本地获取群成员
     * @param gid 群gid
     * @param uid 群成员uid
     * @return 群成员对象
     */
    public static GroupMember getGroupMemberFromLocal(final long gid, final String uid){
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return new Group(gid).getGroupMemberByUid(uid);
    }

    /**
     * 从服务器获取群成员
     * @param gid 群gid
     * @param uid 群成员uid
     * @return 群成员对象
     */
    public static GroupMember getGroupMemberFromServer(final long gid, final String uid){
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return GroupMember.reflashGroupMember(gid, uid);
    }

    /**
     * 设置名字排序信息
     *
     * @param groupMember 群成员
     * @param name 群成员名字
     */
    public static void setPinyinValue(GroupMember groupMember, String name) {
        // Only the first character decides; a name starting with Chinese is converted whole to
        // tone-less pinyin joined with no separator, and any other name, including empty or null,
        // is stored as given.
        if (!TextUtils.isEmpty(name) && ChineseHelper.isChinese(name.charAt(0))) {
            groupMember.setNameSimpleSequencer(
                    PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE));
        } else {
            groupMember.setNameSimpleSequencer(name);
        }
    }

    public static int uidIndexOf(List<GroupMember> list, String strUid){
        for (int i = 0 ; i < list.size() ; i++){
            // Linear scan by URI; returns the first match, or -1 when none matches.
            if (list.get(i).getUri().equals(strUid)){
                return i;
            }
        }
        return -1;
    }

    /**
     * 是否为阅后即焚群，gid群gid
     * @param groupId 群id
     * @return 是否为阅后即焚群
     */
    public static boolean isBurnMsgGroup(long groupId) {
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        // A group missing from the local store counts as not burn-after-reading.
        return group != null && group.getMsgPolicy() == GroupMsgPolicy.Burn;
    }

    @Keep
    public static boolean inGroupList(long groupId, List<Group> groupList) {
        if (!ParamUtils.isListEmpty(groupList)) {
            for (Group group : groupList) {
                if (groupId == group.getGid()) {
                    return true;
                }
            }
        }
        return false;
    }


    public static List<Group> getDepartGroups() throws Exception {
        List<Group> groups;
        // The cache is filtered here by tag; the other branches ask the database or the network
        // for department groups directly.
        if (GroupCacheManager.getInstance().isSynerOk()) {
            groups = new ArrayList<>();
            for (Group group : GroupCacheManager.getInstance().getMyAllGroup()) {
                if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
                    groups.add(group);
                }
            }
        } else {
            // The database is read only after a load has finished and succeeded; otherwise the
            // groups are fetched from the network, and a failed page throws.
            if (!GroupInnerUtil.INSTANCE.isLoading()
                    && GroupInnerUtil.INSTANCE.isLoadSuccess()) {
                groups = _IMManager.instance.getMyGroups().getGroupByTagDb(GroupTag.DEPARTMENT);
            } else {
                groups = getAllGroupsByTagNetSaveLocal(GroupTag.DEPARTMENT);
            }
        }

        return groups;
    }

    /**
     * 获取部门群列表
     * 返回部门群的列表。
     * @return 部门群列表
     */
    public static Observable<List<Group>> getDepartmentGroups() {
        // The lookup runs on subscription, on the subscribing thread, and emits a single list
        // before completing, or onError if it throws.
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                emitDepartGroups(subscriber);
            }

            private void emitDepartGroups(Subscriber<? super List<Group>> subscriber) {
                List<Group> groups = null;
                try {
                    groups = getDepartGroups();
                    subscriber.onNext(groups);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    public static boolean isBurnMsgGroupMsg(ISDPMessage message) {
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (!ConversationUtils.isGroupConversation(conversation)) {
            return false;
        } else {
            // For a group conversation, the chatter URI holds the group id as a decimal string.
            return GroupUtil.isBurnMsgGroup(Long.parseLong(conversation.getChatterURI()));
        }
    }

    public static boolean isDepartGroupConversation(IConversation iConversation) {
        // Only conversations of the group entity type can be department groups; any other type
        // returns false without a lookup.
        if (iConversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            Group group = MyGroups.getInstance().getGroupByConversationId(iConversation.getConversationId());
            return group != null && group.getTag() == GroupTag.DEPARTMENT.getValue();
        }
        return false;
    }

    public static List<Group> getAllGroupsByTagNet(@Nullable GroupTag tag) {
        List<Group> all = new ArrayList<>();
        int offset = 0;
        // Pages are requested at offsets 0, 100, 200 and so on; with 250 groups the calls return
        // 100, 100 and 50, and the short page ends the loop.
        int count = 100;
        List<Group> page;
        do {
            try {
                page = MyGroups.INSTANCE.getGroupsByTagNet(offset, count, tag);
            } catch (Exception e) {
                e.printStackTrace();
                page = null;
            }
            // With exactly 200 groups a third call is still made, and its empty page ends the
            // loop.
            offset += count;
            if (page != null) {
                all.addAll(page);
            }
            // A failed page ends the loop, and the groups gathered so far are returned.
            if (page == null) {
                break;
            }
        } while (page.size() >= count);
        return all;
    }

    /**
     * Same paging rules as getAllGroupsByTagNet, but through the call that also stores each page
     * locally, and a failed page is thrown as a RuntimeException instead of ending the loop.
     */
    public static List<Group> getAllGroupsByTagNetSaveLocal(@Nullable GroupTag tag) {
        List<Group> all = new ArrayList<>();
        int offset = 0;
        int count = 100;
        List<Group> page;
        do {
            try {
                // Each page is stored locally by this call as well as returned.
                page = MyGroups.INSTANCE.getGroupsByTagNetSaveLocal(offset, count, tag);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            offset += count;
            if (page != null) {
                all.addAll(page);
            }
            if (page == null) {
                break;
            }
        } while (page.size() >= count);
        return all;
    }
}
