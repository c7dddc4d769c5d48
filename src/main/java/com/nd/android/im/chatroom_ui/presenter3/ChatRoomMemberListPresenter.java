/*
 * Fills a chat room's member screen in two stages: a first load that returns administrators and
 * the first page of online members together, and later pages of online members fetched by offset.
 * The first load concatenates the admin request with the online-members request, drops the current
 * user from each batch and merges both into one list. A shared counts array records how many
 * entries came from each source, and dispatchResult uses it to split the list back into admins and
 * members. Load-more is refused while either request is active, and it drops members the view
 * already shows.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.room.member.MemberListPresenter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 聊天室成员列表Presenter
 */
public class ChatRoomMemberListPresenter implements MemberListPresenter {
    private MemberListPresenter.MemberListView view;
    private IChatRoomUserOperator userOperator;
    /**
     * Page size for online members, used for the first page and for each load-more page.
     */
    private static final int LIMIT = 20;
    private String roomId;
    private Subscription loadSubscription;
    private Subscription loadMoreSubscription;

    public ChatRoomMemberListPresenter(@NonNull MemberListPresenter.MemberListView view, @NonNull ChatRoomType roomType, @NonNull String roomId) {
        this.view = view;
        this.roomId = roomId;
        userOperator = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(roomType).getChatRoomUserOperator();
    }

    @Override
    public void loadMembers() {
        if (isLoading()) {
            return;
        }

        // counts[0] holds the admin count and counts[1] the member count after duplicates are
        // removed. -1 marks a batch not yet merged, which is how mergePage tells the first batch
        // from the second.
        final Integer[] counts = {-1, -1};
        // concat subscribes to the online-members request only after the admin request completes,
        // so admins are always the first batch the collector receives.
        loadSubscription = Observable.concat(
                userOperator.getAdminList(roomId, 0, Integer.MAX_VALUE),
                userOperator.getOnlineMembers(roomId, 0, LIMIT)
        ).map(new Func1<List<IChatRoomMember>, List<IChatRoomMember>>() {
            @Override
            public List<IChatRoomMember> call(List<IChatRoomMember> list) {
                return excludeCurrentUser(list);
            }

            private List<IChatRoomMember> excludeCurrentUser(List<IChatRoomMember> list) {
                // The match relies on the member type's equals. The list is changed in place, and
                // nothing is removed when the list is empty or the view is detached.
                if (!ArrayUtils.isEmpty(list) && view != null) {
                    IChatRoomMember currentUser = view.getCurrentUser();
                    if (list.contains(currentUser)) {
                        list.remove(currentUser);
                    }
                }
                return list;
            }
        }).collect(new Func0<List<IChatRoomMember>>() {
            @Override
            public List<IChatRoomMember> call() {
                return createList();
            }

            private List<IChatRoomMember> createList() {
                return new ArrayList<>();
            }
        }, new Action2<List<IChatRoomMember>, List<IChatRoomMember>>() {
            @Override
            public void call(List<IChatRoomMember> memberList, List<IChatRoomMember> page) {
                mergePage(memberList, page);
            }

            private void mergePage(List<IChatRoomMember> memberList, List<IChatRoomMember> page) {
                int pageSize = page == null ? 0 : page.size();
                // Example: 3 admins, then 20 online members of whom 2 are admins, gives counts {3,
                // 18} and a merged list of 21 entries.
                if (counts[0] < 0) {
                    //第一批数据为管理员
                    counts[0] = pageSize;
                    if (counts[0] > 0) {
                        memberList.addAll(page);
                    }
                } else {
                    //第二批数据为普通用户
                    if (pageSize > 0) {
                        //去除和管理员重复的用户
                        Iterator<IChatRoomMember> iterator = page.iterator();
                        while (iterator.hasNext()) {
                            IChatRoomMember member = iterator.next();
                            // At this point the merged list holds only admins, so an admin who is
                            // also online appears once, in the admin part.
                            if (memberList.contains(member)) {
                                iterator.remove();
                            }
                        }
                        pageSize = page.size();
                        memberList.addAll(page);
                    }
                    // Set even when the page is empty, so a member count of 0 means no ordinary
                    // members, not a missing batch.
                    counts[1] = pageSize;
                }
            }
        }).compose(RxJavaUtils.<List<IChatRoomMember>>applyDefaultSchedulers()).subscribe(new Subscriber<List<IChatRoomMember>>() {
            @Override
            public void onNext(List<IChatRoomMember> list) {
                dispatchResult(list);
            }

            @Override
            public void onCompleted() {
                cancelLoad();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoad();
                if (view != null) {
                    view.showError(e);
                }
            }

            private void dispatchResult(List<IChatRoomMember> list) {
                // collect emits a single list, so clearing the subscription here frees loadMembers
                // for the next call.
                cancelLoad();
                if (view != null) {
                    List<IChatRoomMember> admins = new ArrayList<>();
                    // The merged list is split at the admin count. With counts {3, 18}, admins are
                    // indexes 0 to 2 and members are indexes 3 to 20; a count that is not positive
                    // leaves that part empty.
                    if (counts[0] > 0) {
                        admins.addAll(list.subList(0, counts[0]));
                    }
                    List<IChatRoomMember> members = new ArrayList<>();
                    if (counts[1] > 0) {
                        members.addAll(list.subList(counts[0], list.size()));
                    }
                    view.showAdminsAndMembers(admins, members);
                }
            }
        });
    }

    @Override
    public synchronized void loadMoreMembers(int offset) {
        // Also refused while the first load runs, so a load-more request cannot overlap it.
        if (isLoading() || RxJavaUtils.isSubscribed(loadMoreSubscription)) {
            return;
        }

        // The caller chooses offset; LIMIT members are requested from that point.
        loadMoreSubscription = userOperator.getOnlineMembers(roomId, offset, LIMIT)
                .map(new Func1<List<IChatRoomMember>, List<IChatRoomMember>>() {
                    @Override
                    public List<IChatRoomMember> call(List<IChatRoomMember> list) {
                        return excludeLoaded(list);
                    }

                    private List<IChatRoomMember> excludeLoaded(List<IChatRoomMember> list) {
                        if (!ArrayUtils.isEmpty(list) && view != null) {
                            Iterator<IChatRoomMember> iterator = list.iterator();
                            // Members the view already shows are dropped from the page, so an
                            // overlapping offset adds no duplicates. The page may end up empty and
                            // is still passed to showMembers.
                            List<IChatRoomMember> existing = view.getExistingMembers();
                            while (iterator.hasNext()) {
                                IChatRoomMember member = iterator.next();
                                if (existing.contains(member)) {
                                    iterator.remove();
                                }
                            }
                        }
                        return list;
                    }
                })
                .compose(RxJavaUtils.<List<IChatRoomMember>>applyDefaultSchedulers()).subscribe(new Subscriber<List<IChatRoomMember>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadMore();
                        if (view != null) {
                            view.showLoadMoreError(e);
                        }
                    }

                    @Override
                    public void onNext(List<IChatRoomMember> list) {
                        appendMembers(list);
                    }

                    private void appendMembers(List<IChatRoomMember> list) {
                        cancelLoadMore();
                        if (view != null) {
                            view.showMembers(list);
                        }
                    }
                });
    }

    @Override
    public boolean isLoading() {
        // Only the first load counts as loading; a pending load-more does not.
        return RxJavaUtils.isSubscribed(loadSubscription);
    }

    private void cancelLoad() {
        if (RxJavaUtils.isSubscribed(loadSubscription)) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    private void cancelLoadMore() {
        if (RxJavaUtils.isSubscribed(loadMoreSubscription)) {
            loadMoreSubscription.unsubscribe();
            loadMoreSubscription = null;
        }
    }
}
