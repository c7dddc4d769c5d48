/*
 * Adds members to a group from its settings screen. A click loads the locally stored group and all
 * of its members from the database on an IO thread. Back on the main thread, it collects the
 * members' URIs and opens the member selector with a limit of 50. The join strategy reported by
 * the group detail page decides whether the selector's action sends invitations or adds members
 * directly. Loads in progress are held in one composite subscription that destroy clears.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.invitation.GroupInvitationSender;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群设置—添加群成员 Item
 */
public class GroupSettingAddMemberItem extends SimpleGroupSettingItem {

    /**
     * Holds every member load started by a click so destroy can drop them together. Because clear
     * keeps the container usable, loads started by later clicks are still tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupSettingAddMemberItem(Activity activity) {
        super(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_add_group_member);
    }

    @Override
    public void onClick(View v) {
        // Records the click as an analytics event before any loading starts.
        EventAspect.triggerEvent("IM_group_set_1", "添加群成员");
        // subscribeOn sets the thread the load itself runs on (IO), even though it is written
        // after observeOn. observeOn moves the result and error callbacks to the main thread,
        // where the activity is started or the toast is shown.
        subscriptions.add(loadGroupMembers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<Group, List<GroupMember>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Pair<Group, List<GroupMember>> pair) {
                        handleMembers(pair);
                    }

                    void handleMembers(Pair<Group, List<GroupMember>> pair) {
                        openMemberSelector(pair.first, pair.second);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    void handleError(Throwable throwable) {
                        // A failed load logs the stack trace and shows a toast; the selector is
                        // not opened.
                        throwable.printStackTrace();
                        toast(R.string.im_chat_get_members_in_the_group_failed);
                    }
                }));
    }

    private Observable<Pair<Group, List<GroupMember>>> loadGroupMembers() {
        return Observable.create(new Observable.OnSubscribe<Pair<Group, List<GroupMember>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Pair<Group, List<GroupMember>>> subscriber) {
                fetchMembers(subscriber);
            }

            void fetchMembers(Subscriber<? super Pair<Group, List<GroupMember>>> subscriber) {
                try {
                    // Reads the group from the local store by the id held by the base item, then
                    // its full member list from the database. Both reads run inside the
                    // subscription, so they happen on the IO thread.
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);

                    subscriber.onNext(Pair.create(group, group.getMembersAllFromDb()));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // A ResourceException from either read ends the stream with that error, which
                    // the click's error callback turns into a toast.
                    subscriber.onError(e);
                }
            }
        });
    }

    private void openMemberSelector(final Group group, final List<GroupMember> members) {
        // The same limit goes into the selector call and into the title text, so the number shown
        // matches the one enforced; the title is formatted with 50.
        final int addMemberLimit = 50;
        String title = mContext.getString(R.string.im_chat_select_user_reach_limit, addMemberLimit);

        //得到已有成员列表
        final ArrayList<String> uidsToSelect = new ArrayList<>();
        // Each existing member contributes its URI, so a group of 3 members hands a list of 3 URIs
        // to the selector.
        for (final GroupMember member : members) {
            uidsToSelect.add(member.getUri());
        }

        // Under the invitation strategy, the selection is handed to an invitation sender. Any
        // other strategy uses the direct add action. Both are bound to this group id.
        if (CompPage_GroupDetail.getJoinGroupStrategy() == JoinGroupStrategy.ByInvitation) {
            SelectMemberActivity.start(mContext, uidsToSelect,
                    new GroupInvitationSender(mGroupId), addMemberLimit, title);
        } else {
            SelectMemberActivity.start(mContext, uidsToSelect,
                    new SelectMemberActivity.AddMemberAction(mGroupId), addMemberLimit, title);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing after the base cleanup unsubscribes any load still in flight, so its callbacks
        // cannot open a selector or show a toast for a torn-down screen.
        subscriptions.clear();
    }
}
