/*
 * Group setting row that previews up to seven member avatars with the total member count, and
 * keeps both current while the screen is open. initData registers a member-change observer, seeds
 * the count from member_num in the group detail and starts getMembers. getMembers shows the
 * locally stored preview at once and again after a network refresh. Add, remove and quit events
 * then edit the cached preview list and adjust the count arithmetically, and removal of the
 * current user closes the screen. destroy must run to unregister the observer and cancel the
 * loading stream.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.GroupMemberShowActivity;
import com.nd.module_im.group.setting.item.BaseGroupSettingItem;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.MessageUtils;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @brief：群成员
 */
@Keep
public class GroupSettingGroupMemberItem extends BaseGroupSettingItem {

    /**
     * Holds the getMembers stream so destroy can cancel it; the event-driven streams are
     * subscribed separately and are not added here.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * The members the preview is built from; null until getMembers first delivers, which the
     * remove and quit handlers check for.
     */
    private List<GroupMember> mPartialGroupMembers;
    /**
     * Starts from the server's member_num and is then adjusted for each add, remove or quit
     * event rather than reloaded.
     */
    private int mCurrentMemberCount;


    private ProgressBar mPbGroupMember;

    private TextView mTvMemberCount;

    private LinearLayout mLlMembers;

    private SquareImageView mIvViewMembers;

    /**
     * 成员改变监听器
     */
    private IGroupMemberChangedObserver mGroupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onRemoveGroupMember(final long groupId, final List<String> uries) {
            // Events for other groups are ignored; each handler compares the event's group id with
            // mGroupId.
            if (groupId == mGroupId) {
                // Removal of the current user finishes the activity; the preview is still updated
                // in the same call.
                if (uries.contains(MessageUtils.getCurrentUri())) {
                    mActivity.finish();
                }

                // Rebuilds the preview without the removed uris, and the count drops by the
                // number of members removed together.
                if (mPartialGroupMembers != null) {
                    // Delivered on the main thread because the subscriber changes views and the
                    // shared list.
                    Observable.from(mPartialGroupMembers)
                        .filter(new Func1<GroupMember, Boolean>() {
                            @Override
                            public Boolean call(GroupMember groupMember) {
                                return isNotRemovedMember(groupMember);
                            }

                            public Boolean isNotRemovedMember(GroupMember groupMember) {
                                return !uries.contains(groupMember.getUri());
                            }
                        })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<GroupMember>>() {
                            @Override
                            public void call(List<GroupMember> groupMembers) {
                                updateMembers(groupMembers);
                            }

                            // The filtered list replaces the cached one before redrawing, so the
                            // next event works on the shortened list.
                            public void updateMembers(List<GroupMember> groupMembers) {
                                mPartialGroupMembers = groupMembers;
                                setMembers(groupMembers);
                                // Example: a count of 20 and an event carrying 3 uris shows 17,
                                // whether or not those uris were in the preview.
                                mCurrentMemberCount -= uries.size();
                                setGroupMemberCount(mCurrentMemberCount);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                }
            }
        }

        @Override
        public void onAddGroupMember(final long groupId, List<GroupMember> groupMembers) {
            if (groupId == mGroupId) {
                // Events carrying several members are filtered and added one at a time, each with
                // its own redraw.
                Observable.from(groupMembers)
                    .filter(new Func1<GroupMember, Boolean>() {
                        @Override
                        public Boolean call(GroupMember groupMember) {
                            return isNewMember(groupMember);
                        }

                        public Boolean isNewMember(GroupMember groupMember) {
                            // Membership is tested with List.contains, so it depends on
                            // GroupMember equality; a member already in the preview is neither
                            // added nor counted again.
                            return !mPartialGroupMembers.contains(groupMember);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GroupMember>() {
                        @Override
                        public void call(GroupMember groupMember) {
                            addPartialMember(groupMember);
                        }

                        public void addPartialMember(GroupMember groupMember) {
                            mPartialGroupMembers.add(groupMember);
                            setMembers(mPartialGroupMembers);
                            // Each new member both grows the preview and adds one to the count;
                            // two new members on a count of 10 give 12. The preview list keeps
                            // growing here, but setMembers still draws at most seven.
                            mCurrentMemberCount += 1;
                            setGroupMemberCount(mCurrentMemberCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            handleError(e);
                        }

                        public void handleError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
            }
        }

        @Override
        public void onGroupMemberRoleChange(long l, List<String> list, RoleInfo roleInfo) {

        }

        @Override
        public void onGroupMemberInit(long groupId, List<GroupMember> groupMembers) {
            if (groupId == mGroupId) {
            }
        }

        @Override
        public void onGroupMemberQuit(final long groupId, final String uri) {
            if (groupId == mGroupId && mPartialGroupMembers != null) {
                Observable.from(mPartialGroupMembers)
                    .filter(new Func1<GroupMember, Boolean>() {
                        @Override
                        public Boolean call(GroupMember groupMember) {
                            return isNotQuitMember(groupMember);
                        }

                        public Boolean isNotQuitMember(GroupMember groupMember) {
                            // Drops the member whose uri equals the quitting one; the count below
                            // falls by one even if that member was not in the preview.
                            return !groupMember.getUri().equals(uri);
                        }
                    })
                    .map(new Func1<GroupMember, GroupMember>() {
                        @Override
                        public GroupMember call(GroupMember groupMember) {
                            return identity(groupMember);
                        }

                        public GroupMember identity(GroupMember groupMember) {
                            return groupMember;
                        }
                    })
                    .toList()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<GroupMember>>() {
                        @Override
                        public void call(List<GroupMember> groupMembers) {
                            updateMembers(groupMembers);
                        }

                        public void updateMembers(List<GroupMember> groupMembers) {
                            setMembers(groupMembers);
                            mPartialGroupMembers = groupMembers;
                            mCurrentMemberCount -= 1;
                            setGroupMemberCount(mCurrentMemberCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            handleError(e);
                        }

                        public void handleError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
            }
        }
    };

    public GroupSettingGroupMemberItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_group_member;
    }

    @Override
    protected void initView() {
        mPbGroupMember = (ProgressBar) mItemView.findViewById(R.id.pbGroupMember);
        mTvMemberCount = (TextView) mItemView.findViewById(R.id.tvMemberCount);
        mLlMembers = (LinearLayout) mItemView.findViewById(R.id.llMembers);
        mIvViewMembers = (SquareImageView) mItemView.findViewById(R.id.ivViewMembers);
    }

    @Override
    protected void initData() {
        // The observer added here is removed in destroy; the row must be destroyed to stop
        // receiving member events.
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
        // member_num is read as an Integer from the detail map and becomes the base that later
        // events adjust.
        mCurrentMemberCount = (Integer) mDetail.get("member_num");
        setGroupMemberCount(mCurrentMemberCount);
        getMembers();
    }

    @Override
    public void onClick(View view) {
        EventAspect.triggerEvent("IM_group_set_1", "群成员");
        // Tapping the row opens the full member list for this group after logging the click.
        GroupMemberShowActivity.startActivity(mActivity, mGroupId);
    }

    /**
     * 设置群成员数量
     *
     * @param count 成员数
     */
    private void setGroupMemberCount(int count) {
        // Formats the count into the im_chat_member_count string resource; called after each count
        // change.
        mTvMemberCount.setText(mContext.getString(R.string.im_chat_member_count, count));
    }

    /**
     * 刷新并获取部分群成员
     */
    private void getMembers() {

        // The bar is hidden only by the completion action, after both loads have finished.
        showLoading();

        // merge emits true right away and once more after the network refresh, so the flatMap
        // reads the local members twice: first the stored preview, then the refreshed one.
        mCompositeSubscription.add(Observable.merge(Observable.just(true), Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                 refreshGroupMembers(subscriber);
            }

            public void refreshGroupMembers(Subscriber<? super Boolean> subscriber) {
                // Without a network the refresh is skipped, and a failed refresh is only logged;
                // in both cases true is still emitted, so the second local read happens.
                if (NetWorkUtils.isNetworkAvaiable(mContext)) {
                    try {
                        // Runs on the io scheduler chosen by subscribeOn further down, off the
                        // main thread.
                        _IMManager.instance.getMyGroups().updateGroupMember(mGroupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }))
            .flatMap(new Func1<Boolean, Observable<List<GroupMember>>>() {
            @Override
            public Observable<List<GroupMember>> call(Boolean success) {
                return loadPartialMembers(success);
            }

            // The Boolean argument is not read; each emission just triggers a fresh read of the
            // stored members.
            public Observable<List<GroupMember>> loadPartialMembers(Boolean success) {
                return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                    @Override
                    public void call(Subscriber<? super List<GroupMember>> subscriber) {
                        emitPartialMembers(subscriber);
                    }

                    public void emitPartialMembers(Subscriber<? super List<GroupMember>> subscriber) {
                        try {
                            // Asks for 8 members: a result of 8 or more shows the view-members
                            // icon in setMembers, while only seven avatars are drawn.
                            List<GroupMember> partMember = GroupUtil.getGroupMemberBySize(mGroupId, 8L);
                            subscriber.onNext(partMember);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<GroupMember>>() {
                @Override
                public void call(List<GroupMember> groupMembers) {
                    showPartialMembers(groupMembers);
                }

                // Each of the two emissions replaces the preview list and redraws it on the main
                // thread.
                public void showPartialMembers(List<GroupMember> groupMembers) {
                    mPartialGroupMembers = groupMembers;
                    setMembers(groupMembers);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                }
            }, new Action0() {
                @Override
                public void call() {
                    hideLoading();
                }
            }));
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        mPbGroupMember.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the row does not
        // shift when loading ends.
        mPbGroupMember.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置群成员
     *
     * @param groupMembers 群成员
     */
    private void setMembers(List<GroupMember> groupMembers) {
        // A null list leaves the current avatars untouched.
        int size = 0;
        if (groupMembers != null) {
            // Removes every child except the last, which stays at the end while avatars are
            // inserted before it.
            mLlMembers.removeViews(0, mLlMembers.getChildCount() - 1);
            size = groupMembers.size();
            //先判断大小，再判断群成员
            mIvViewMembers.setVisibility(size < 8 ? View.GONE : View.VISIBLE);
            // 当大于7时，只显示7个
            size = size < 7 ? size : 7;
            // Example: 5 members draw 5 avatars with the icon gone; exactly 7 draw 7 with the icon
            // gone; 8 draw 7 with the icon shown.
            for (int index = 0; index < size; index++) {
                addMemberToView(groupMembers.get(index));
            }
        }
    }

    /**
     * 添加群成员到布局中
     *
     * @param member 群成员
     */
    private void addMemberToView(final GroupMember member) {
        final ImageView imageView = (ImageView) mInflater.inflate(R.layout.im_chat_item_memberavatar, mLlMembers, false);
        // Inserting at childCount - 1 places each avatar just before the last child, keeping the
        // list order.
        mLlMembers.addView(imageView, mLlMembers.getChildCount() - 1);

        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, member.getUri(), imageView, true);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, member.getUri(), mContext);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering here matches the add in initData; clearing the subscription stops a
        // pending getMembers from touching views.
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
        mCompositeSubscription.clear();
    }
}
