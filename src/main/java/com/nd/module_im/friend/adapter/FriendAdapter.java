/*
 * Shows friends in a list with pinned alphabetical sections. Each friend gets one sort key, its
 * simple name sequencer or else its user id, and that key drives the section names, the sort order
 * and the filter. updateFriends copies the list in, sorts it, rebuilds the sections and redraws.
 * Each row hosts a user-info view from a separate component and a chat-intimacy level icon
 * streamed from a plugin. Those icon subscriptions are pooled until unsubscribeAll is called.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.chatIntimacy.IChatIntimacyFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.utils.GlideUtils;
import com.nd.module_im.common.widget.pinnedListView.PinnedListAdapter;
import com.nd.module_im.common.widget.pinnedListView.SectionItems;
import com.nd.module_im.group.util.GroupNameComparator;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FriendAdapter extends PinnedListAdapter<Friend> {
    private Context context;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The manager is obtained once per adapter. It creates a user-info view for each new row and
     * rebinds that view when the row is recycled.
     */
    private IGroupViewManager groupViewManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
    /**
     * This field is protected so that subclasses can read rows by position; getData returns this
     * same list object.
     */
    protected List<Friend> friends;

    public FriendAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence getSectionTitle(int i) {
        // Each section object is cast to SectionItem to read its title, so i must be a valid index
        // into getSections().
        return ((SectionItems.SectionItem) getSections()[i]).getTitle();
    }

    /**
     * The list is kept as given, with no sorting and no redraw. Section headers follow the list's
     * current order, so callers wanting grouped headers should go through updateFriends.
     */
    public void setFriends(List<Friend> friends) {
        this.friends = friends;

        String[] sectionNames = buildSectionNames(this.friends);
        this.setSectionItems(new SectionItems(sectionNames,true));
    }

    /**
     * 从friend列表中取名字排序信息,组成数组给公共代码处理
     * @param friends   好友列表
     */
    private String[] buildSectionNames(List<Friend> friends) {
        // One name is built per friend, in list order, so name i always belongs to friend i. A
        // null list yields an empty array.
        List<String> names = new ArrayList<String>();
        if(friends!=null) {
            for (Friend friend : friends) {
                names.add(getSortName(friend));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private String getSortName(Friend friend) {
        // For example, a friend with an empty sequencer and user id "2001" gets the sort key
        // "2001".
        String sortName = friend.getNameSimpleSequencer();
        if(TextUtils.isEmpty(sortName)){
            sortName=friend.getUserId();
        }
        return sortName;
    }

    public void updateFriends(List<Friend> friends) {
        // If setFriends stored a caller's list earlier, that same list object is cleared and
        // refilled here; otherwise a new list is allocated first.
        if (this.friends == null) {
            this.friends = new ArrayList<>();
        }
        this.friends.clear();
        this.friends.addAll(friends);
        final GroupNameComparator comparator = new GroupNameComparator();
        // The sort uses the same key as the section names, so friends sharing a section end up
        // next to each other.
        Collections.sort(this.friends, new Comparator<Friend>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(Friend f1, Friend f2) {
                return comparator.compareNames(getSortName(f1),
                        getSortName(f2));
            }
        });
        // Sections are rebuilt only after sorting, so the headers match the new order before the
        // redraw.
        this.setFriends(this.friends);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        final Friend entry=this.getItem(i);
        CommonParams params = CommonParams.createDefault();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_friendlist_item_userinfo, viewGroup,
                    false);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.header_text);
            viewHolder.chatLevelIcon = (ImageView) convertView.findViewById(R.id.chatLevelIcon);
            viewHolder.container = (FrameLayout) convertView.findViewById(R.id.container);
            // A new row gets its own user-info view for layout "A01" and the friend's id as a
            // long, added to the container once. Recycled rows rebind that view instead, so the
            // container never gains a second child.
            IUserInfoGroupView userInfoGroupView = groupViewManager.getGroupView(context,
                    "A01",
                    StringUtils.getLong(entry.getUserId()),params.getParams(),0,null);
            viewHolder.container.addView(userInfoGroupView.getView(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.groupView = userInfoGroupView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            groupViewManager.bindGroupView(viewHolder.groupView
                    ,"A01",StringUtils.getLong(entry.getUserId()),params.getParams(),0,null);
        }

        bindChatLevel(viewHolder, entry);

        // The friend is stored on the container so that click handlers can tell which friend a row
        // shows.
        viewHolder.container.setTag(entry);

        bindSectionHeader(viewHolder.headerView, null, i);
        return convertView;
    }

    private void bindChatLevel(final ViewHolder holder, final Friend friend) {
        // The previous friend's icon subscription is cancelled and the icon hidden first, so a
        // recycled row never shows a stale icon while the new one loads.
        if (holder.subscription != null) {
            holder.subscription.unsubscribe();
        }
        holder.chatLevelIcon.setVisibility(View.GONE);

        IChatIntimacyFunction chatIntimacyFunction = PluginFunctions.getChatIntimacyFunction();
        // Without the chat-intimacy plugin the icon simply stays hidden.
        if (chatIntimacyFunction == null) {
            return;
        }

        // If the consumer falls behind, only the latest icon value for the conversation is kept.
        // The stream passes through the shared default schedulers before the subscription is made.
        holder.subscription = chatIntimacyFunction.getChatLevelIcon(friend.getConvId())
                .onBackpressureLatest()
                .compose(RxJavaUtils.<Pair<String, Boolean>>applyDefaultSchedulers())
                .subscribe(new Subscriber<Pair<String, Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure is only logged, and the icon stays hidden.
                        Log.w("CsManager Utils", "get chat developing icon failed.", throwable);
                    }

                    @Override
                    public void onNext(Pair<String, Boolean> pair) {
                        showIcon(pair);
                    }

                    private void showIcon(Pair<String, Boolean> pair) {
                        // pair.first is the image source handed to Glide; a null pair or an empty
                        // source hides the icon. pair.second is not read.
                        if (pair == null || TextUtils.isEmpty(pair.first)) {
                            holder.chatLevelIcon.setVisibility(View.GONE);
                            return;
                        }
                        holder.chatLevelIcon.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(holder.chatLevelIcon, pair.first);
                    }
                });
        subscriptions.add(holder.subscription);
    }

    @Override
    public boolean matchesFilter(Friend entry, CharSequence filter) {
        // An empty filter matches every friend. Otherwise the match is a case-insensitive
        // substring test on the sort key in the default locale; for example, "ZH" matches
        // "zhangsan", and an empty key never matches.
        boolean result = true;
        if (!TextUtils.isEmpty(filter)) {
            String name = getSortName(entry);
            result = !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault())
                    .contains(filter.toString().toLowerCase(Locale.getDefault()));
        }
        return result;
    }

    @Override
    public List<Friend> getData() {
        return friends;
    }

    private static class ViewHolder {
        IUserInfoGroupView groupView;
        ImageView chatLevelIcon;
        TextView headerView;
        FrameLayout container;
        Subscription subscription;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 反注册底层订阅,必须主动调用
     */
    public void unsubscribeAll(){
        // Once called, the composite cancels anything added afterwards, so this belongs at
        // teardown.
        subscriptions.unsubscribe();
    }
}
