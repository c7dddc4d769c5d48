/*
 * Folded entry that gathers every conversation whose chatter is a department group into a single
 * row of the recent list. getConversationsObservable maps the full conversation stream to the
 * department subset, sorts it and records its first element as mLastConversation. The row has a
 * fixed name and a bundled icon, and opens the community list on click. It stays pinned by
 * reporting the largest possible sort value and up-time. Long-press, avatar click, delete and sort
 * updates do nothing.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.CommunityConversationListActivity;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Func1;

/**
 * 社区聊天入口
 */
public class CommunityRecentConversation extends FoldedRecentConversation {

    @Override
    protected Observable<List<IConversation>> getConversationsObservable() {
        return getAllConversationObservables().map(new Func1<List<IConversation>, List<IConversation>>() {

            @Override
            public List<IConversation> call(List<IConversation> iConversations) {
                return filterDepartmentConversations(iConversations);
            }

            private List<IConversation> filterDepartmentConversations(List<IConversation> allConversations) {
                List<IConversation> departmentConversations = new ArrayList<>();
                // Blocks the mapping thread until the department group list emits its first value;
                // if that source completes without emitting, an empty list is used and no
                // conversation passes the filter.
                List<Group> departments = GroupUtil.getDepartmentGroups()
                        .toBlocking()
                        .firstOrDefault(new ArrayList<Group>());

                for (IConversation conversation : allConversations) {
                    // The chatter URI is parsed as a numeric group id and then looked up in the
                    // department list.
                    long gid = StringUtils.getLong(conversation.getChatterURI());
                    if (GroupUtil.inGroupList(gid, departments)) {
                        departmentConversations.add(conversation);
                    }
                }
                // Sorting uses IConversation's natural order; element 0 then becomes
                // mLastConversation, and an empty result leaves the previous value in place.
                Collections.sort(departmentConversations);
                if (!ParamUtils.isListEmpty(departmentConversations)) {
                    mLastConversation = departmentConversations.get(0);
                }

                return departmentConversations;
            }
        });
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int flags) {
        return Observable.just(context.getString(R.string.im_chat_community_group));
    }

    /**
     * The UrlFactory ignores both arguments and always yields a drawable URI for the bundled
     * collective icon, under one fixed cache id.
     */
    @Override
    public void showAvatar(ImageView avatarImg) {
        NDAvatarLoader.with(avatarImg.getContext())
                .urlFactory(new UrlFactory() {
                    @Override
                    public String getId() {
                        return "drawable_avatar_resId";
                    }

                    @Override
                    public String getUrl(String s, int i) {
                        return "drawable://" + R.drawable.chat_system_icon_collective;
                    }
                })
                .into(avatarImg);
    }

    @Override
    public void onClick(View view) {
        CommunityConversationListActivity.start(view.getContext());
    }

    @Override
    public void clickAvatar(View view) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void delete() {

    }

    @Override
    public void updateSortValue(long newSortValue) {

    }

    /**
     * Long.MAX_VALUE keeps this entry ahead of anything ordered by sort value, and because
     * updateSortValue does nothing it cannot be moved.
     */
    @Override
    public long getSortValue() {
        return Long.MAX_VALUE;
    }

    @Override
    public Observable<Long> getUpTime() {
        return Observable.just(Long.MAX_VALUE);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, so lookups by equals treat any two community entries
        // as the same row.
        return o instanceof CommunityRecentConversation;
    }
}
