/*
 * Registers two user-info processors with the user-info view component, under the keys "A01" and
 * "A03". Each processor copies the item list of the UserInfo it gets, edits the name-related items
 * in the copy, and returns a new UserInfo built from the original with that list. The friend
 * processor hides NAME items when a non-empty remark exists and otherwise fills the first empty
 * NAME from the contact cache. The search processor wraps the nickname in parentheses when a
 * remark is present, fills a missing nickname or name from the contact cache, and drops empty NAME
 * items. Contact-cache lookups block the calling thread until the first value arrives.
 */
package com.nd.module_im.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置用户相关信息
 */
public class UserInfoConfig {

    private static IProcessor sFriendNameFilterProcessor = new IProcessor() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public UserInfo processor(@NonNull UserInfo userInfo) {
            // Edits are made on the result copy, so the caller's list is left as it was. A null or
            // empty list yields a UserInfo with an empty list.
            List<UserInfoItem> infos = userInfo.getUserInfoItemList();

            List<UserInfoItem> result = new ArrayList<>();
            if (infos != null && !infos.isEmpty()) {
                result.addAll(infos);
                //查看是否存在备注，备注存在则不显示名字
                boolean hasRemark = false;
                // Only the first IM_REMARK item decides. If that remark is blank, hasRemark stays
                // false even when a later one has text.
                for (UserInfoItem item : result) {
                    if ("IM_REMARK".equals(item.getSourceType())) {
                        hasRemark = !TextUtils.isEmpty(item.getText());
                        break;
                    }
                }
                //有备注，则移除名字
                if (hasRemark) {
                    // Iterates the original list while removing from the copy, so no
                    // ConcurrentModificationException occurs. Every NAME item is removed, not just
                    // the first.
                    for (UserInfoItem item :infos) {
                        //移除名字
                        if ("NAME".equals(item.getType())) {
                            result.remove(item);
                        }
                    }
                }
                //名字部分如果为空，则从联系人模块获取
                for (int i = 0, length = result.size(); i < length; i++) {
                    UserInfoItem item = result.get(i);
                    if ("NAME".equals(item.getType()) && TextUtils.isEmpty(item.getText())) {
                        UserInfoItem.Builder builder = new UserInfoItem.Builder(item);
                        // toBlocking().first() waits on this thread for the first emitted display
                        // name and throws if the observable completes without one.
                        String name = ContactCacheManagerProxy.getInstance()
                                .getDisplayNameExceptKey(ContactCacheType.USER, userInfo.getUid() + "")
                                .toBlocking()
                                .first()
                                .toString();
                        builder.setText(name);
                        UserInfoItem newItem = builder.build();
                        result.remove(i);
                        result.add(i, newItem);
                        // Only the first empty NAME item is filled.
                        break;
                    }
                }
            }
            UserInfo.Builder builder = new UserInfo.Builder(userInfo);
            builder.setList(result);
            return builder.build();
        }

    };

    private static IProcessor sSearchNameFilterProcessor = new IProcessor() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public UserInfo processor(@NonNull UserInfo userInfo) {
            List<UserInfoItem> infos = userInfo.getUserInfoItemList();
            List<UserInfoItem> result = new ArrayList<>();
            if (infos != null && !infos.isEmpty()) {
                result.addAll(infos);
                //获取名字和备注的信息
                boolean hasName = false;
                boolean hasRemark = false;
                // hasRemark is set when any IM_REMARK item has text, and hasName when any NAME
                // item has text. The scan stops once both are found.
                for (int i = 0, length = result.size(); i < length; i++) {
                    UserInfoItem item = result.get(i);

                    if ("IM_REMARK".equals(item.getSourceType())
                            && !TextUtils.isEmpty(item.getText())) {
                        hasRemark = true;
                    }

                    if ("NAME".equals(item.getType())
                            && !TextUtils.isEmpty(item.getText())) {
                        hasName = true;
                    }
                    if (hasName && hasRemark) {
                        break;
                    }
                }
                //需要加显示昵称
                if (hasRemark) {
                    // Runs before the fills below, so a nickname filled from the contact cache is
                    // never wrapped.
                    wrapNicknameInParentheses(result);
                }
                //名字部分为空，则从联系人模块获取name和nickName
                if (!hasName) {
                    // Tries the first empty UC_NICKNAME item first. An empty NAME item is filled
                    // only when no empty nickname item exists. Both use the same display name
                    // lookup.
                    hasName = setNicknameFromContactCache(result, "" + userInfo.getUid());
                    if (!hasName) {
                        hasName = setNameFromContactCache(result, "" + userInfo.getUid());
                    }
                }
                //有数据则移除为空的名字
                if (hasName) {
                    // Only once some name text exists, so a list that is still nameless keeps its
                    // empty NAME items.
                    removeEmptyNames(result);
                }
            }
            UserInfo.Builder builder = new UserInfo.Builder(userInfo);
            builder.setList(result);
            return builder.build();
        }

        private void removeEmptyNames(List<UserInfoItem> result) {
            //移除空得名字部分
            List<UserInfoItem> itemsTemp = new ArrayList<>();
            // Iterates a snapshot so items can be removed from result during the loop.
            itemsTemp.addAll(result);
            for (UserInfoItem item : itemsTemp) {
                if ("NAME".equals(item.getType()) && TextUtils.isEmpty(item.getText())) {
                    result.remove(item);
                }
            }
        }

        private boolean setNameFromContactCache(List<UserInfoItem> result, String uid) {
            //从返回的数据中为空字段，从联系人处获取
            boolean hasName = false;
            for (int i = 0, length = result.size(); i < length; i++) {
                UserInfoItem item = result.get(i);

                if ("NAME".equals(item.getType()) && TextUtils.isEmpty(item.getText())) {
                    UserInfoItem.Builder builder = new UserInfoItem.Builder(item);
                    String name = ContactCacheManagerProxy.getInstance()
                            .getDisplayNameExceptKey(ContactCacheType.USER, uid)
                            .toBlocking()
                            .first()
                            .toString();
                    builder.setText(name);
                    UserInfoItem newItem = builder.build();
                    result.remove(i);
                    result.add(i, newItem);
                    hasName = true;
                    break;
                }
            }
            return hasName;
        }

        private void wrapNicknameInParentheses(List<UserInfoItem> infos) {
            //查找nickName元素
            for (int i = 0, length = infos.size(); i < length; i++) {
                UserInfoItem item = infos.get(i);

                // Only the first UC_NICKNAME item is looked at. For example "abc" becomes "(abc)".
                // An empty nickname is left alone, and the loop still stops.
                if ("UC_NICKNAME".equals(item.getSourceType())) {
                    if (!TextUtils.isEmpty(item.getText())) {
                        UserInfoItem.Builder builder = new UserInfoItem.Builder(item);
                        builder.setText("(" + item.getText() + ")");
                        UserInfoItem newItem = builder.build();
                        infos.remove(i);
                        infos.add(i, newItem);
                    }
                    break;
                }
            }
        }
        private boolean setNicknameFromContactCache(List<UserInfoItem> infos, String uid) {
            //从返回的数据中为名字字段补NicknName，从联系人处获取
            boolean hasName = false;
            for (int i = 0, length = infos.size(); i < length; i++) {
                UserInfoItem item = infos.get(i);

                // Only the first UC_NICKNAME item whose text is empty is filled. It is replaced at
                // the same index, so the order of items is kept.
                if ("UC_NICKNAME".equals(item.getSourceType()) && TextUtils.isEmpty(item.getText())) {
                    UserInfoItem.Builder builder = new UserInfoItem.Builder(item);
                    String name = ContactCacheManagerProxy.getInstance()
                            .getDisplayNameExceptKey(ContactCacheType.USER, uid + "")
                            .toBlocking()
                            .first()
                            .toString();
                    builder.setText(name);
                    UserInfoItem newItem = builder.build();
                    infos.remove(i);
                    infos.add(i, newItem);
                    hasName = true;
                    break;
                }
            }
            return hasName;
        }
    };

    public UserInfoConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void initUserInfoConfig() {
        // The keys "A01" and "A03" select which processor the component applies.
        IProcessorManager processorManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().processor();
        processorManager.register(sFriendNameFilterProcessor, "A01");
        processorManager.register(sSearchNameFilterProcessor, "A03");
    }
}
