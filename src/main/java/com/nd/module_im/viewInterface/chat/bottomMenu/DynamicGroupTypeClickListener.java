/*
 * Handles clicks on provider menu items in group chats. It looks up the display names of the
 * current user and the group, checks on an IO thread whether the group may create a video
 * conference (only for the conference-creation URL), then on the main thread either shows a
 * no-permission toast or fills the URL template and opens the result. Any error in the chain is
 * only printed.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageTemplateFormatter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群聊类型的点击实现
 */
@Keep
public class DynamicGroupTypeClickListener implements BottomFunction_DynChatInput.TypeClickListener {

    /**
     * Same value as ChatType2.Group.
     */
    public static final int GROUP_TYPE = 2;

    @Override
    public void onClick(final Context context, final String url, final IConversation conversation) {
        // The current user's URI, used both for the name lookup and in the template.
        final String currentUri = IMGlobalVariable.getCurrentUri();
        Observable<CharSequence> observableUser1 = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, currentUri);
        // In a group conversation the chatter URI is the group ID; isAllow parses it as a long, so
        // it must be numeric here.
        final String groupUri = conversation.getChatterURI();
        Log.e("level", "selfUid:" + currentUri + " " + "url:" + url + " " + "id:" + groupUri);
        Observable<CharSequence> observableUser2 = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.GROUP, groupUri);
        final String chatterUri = groupUri;

        // concat keeps the order, so after toList index 0 holds the user's name and index 1 the
        // group's. toList emits only after both lookups complete, and the later
        // observeOn(Schedulers.io()) runs the permission check off the main thread because it
        // blocks.
        Observable.concat(observableUser1, observableUser2)
                .toList()
                .observeOn(Schedulers.io())
                .map(new Func1<List<CharSequence>, Pair<List<CharSequence>, Boolean>>() {
                    @Override
                    public Pair<List<CharSequence>, Boolean> call(List<CharSequence> result) {
                        Pair<List<CharSequence>, Boolean> pair;
                        // Only the conference-creation URL needs the level check; every other URL
                        // is allowed.
                        if (!url.contains("cmp://com.nd.social.videoconference/create")) {
                            pair = new Pair<>(result, true);
                        } else {
                            pair = new Pair<>(result, isAllow(groupUri));
                        }
                        return pair;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<CharSequence>, Boolean>>() {
                    // Runs on the main thread because it shows a toast or starts navigation.
                    @Override
                    public void call(Pair<List<CharSequence>, Boolean> pair) {
                        // A refused permission wins over everything else, so the user gets the
                        // toast and no page opens.
                        if (!pair.second) {
                            ToastUtils.display(context, R.string.im_chat_group_donot_have_vedio_conferrence_permission);
                        } else if (pair.first != null && pair.first.size() >= 2) {
                            // Fewer than two names makes the click do nothing; with both, an empty
                            // name falls back to its URI, for example an empty group name is
                            // replaced by the group ID.
                            String currentUid = currentUri;
                            String currentName = !TextUtils.isEmpty(pair.first.get(0)) ? pair.first.get(0).toString
                                    () : currentUid;
                            String chatterUid = chatterUri;
                            String chatterName = !TextUtils.isEmpty(pair.first.get(1)) ? pair.first.get(1).toString
                                    () : chatterUid;
                            // The template is filled with both IDs, both names and the
                            // conversation ID, and the filled event is then opened as a cmp or
                            // http address.
                            String event = MessageTemplateFormatter.formatGroupTemplate(url, currentUri, currentName, chatterUri, chatterName,
                                    conversation.getConversationId());
                            CommonUtils.handleUrlEventCMPAndHttp(context, event);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors, including a number format failure from isAllow, are printed and
                    // otherwise dropped.
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Returns false when the group is not in local storage. Example: with level info whose meeting
     * capacity limit is 5 the result is true; with limit 0 it is false.
     */
    private boolean isAllow(String id) {
        boolean isAllow = false;
        Group g = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(id));
        if (g != null) {
            // toBlocking().first() waits for the level info, which is why the caller moves this
            // work to an IO thread.
            GroupLevelInfo info = g.getCurrentLevelInfo().toBlocking().first();
            // With no level info the group is allowed.
            if (info == null) {
                Log.e("level", "level info null");
                isAllow = true;
            } else {
                // Level info without meeting capacity data refuses the conference.
                if (info.getPriviledgeMeetingCapacity() == null) {
                    Log.e("level", "getPriviledgeMeetingCapacity null");
                    isAllow = false;
                } else {
                    int limit = info.getPriviledgeMeetingCapacity().getLimit();
                    Log.e("level", "level limit" + limit + " bound:" + info.getPriviledgeMeetingCapacity().getBound());
                    // Only a limit of exactly 0 refuses; any other value allows it.
                    isAllow = (limit != 0);
                }
            }
        }
        return isAllow;
    }
}
