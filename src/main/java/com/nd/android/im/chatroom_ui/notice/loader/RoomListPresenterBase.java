/*
 * Shared room-list presenter that pages rooms from the chat-room manager for the subclass's room
 * type. A refresh fetches from offset 0 and cancels any load-more. A load-more starts at the
 * view's offset, only when neither kind of pass is running, and drops rooms the view already
 * shows. Each pass delivers one result to the view's refresh or load-more callback. Refresh and
 * load-more each keep their own subscription, and cancel() stops both.
 */
package com.nd.android.im.chatroom_ui.notice.loader;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.notice.RoomListPresenter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聊天室房间列表实现类
 */
public abstract class RoomListPresenterBase implements RoomListPresenter {
    /**
     * @see RoomListView
     */
    private RoomListView view;

    /**
     * 房间列表刷新
     */
    private Subscription refreshSubscription;

    /**
     * 房间列表更多加载
     */
    private Subscription loadMoreSubscription;

    /**
     * The view is kept for the presenter's lifetime; callbacks still null-check it.
     */
    RoomListPresenterBase(@NonNull RoomListView view) {
        this.view = view;
    }

    /**
     * 开始刷新房间列表数据
     *
     * @param category 房间类别
     * @see ChatRoomCategory
     */
    @Override
    public void refresh(ChatRoomCategory category) {
        // Refresh wins over load-more. Cancelling first means a stale page cannot be appended
        // after the list is replaced.
        cancelLoadMore();
        // A second refresh while one is running is ignored rather than restarted.
        if (!RxJavaUtils.isSubscribed(refreshSubscription)) {
            refreshSubscription = fetchRooms(0, category);
        }
    }

    /**
     * 开始加载更多房间数据
     *
     * @param category 房间类别
     * @see ChatRoomCategory
     */
    @Override
    public void loadMore(ChatRoomCategory category) {
        // A load-more is ignored while a refresh or another load-more is running, so pages are
        // never requested twice.
        if (!RxJavaUtils.isSubscribed(refreshSubscription) && !RxJavaUtils.isSubscribed(loadMoreSubscription)) {
            // With no view the offset is 0, and fetchRooms then treats the pass as a refresh.
            int offset = view == null ? 0 : view.getOffset();
            loadMoreSubscription = fetchRooms(offset, category);
        }
    }

    /**
     * 是否在刷新所有房间数据
     */
    @Override
    public boolean isRefreshing() {
        return RxJavaUtils.isSubscribed(refreshSubscription);
    }

    /**
     * 从网络中加载房间信息
     *
     * @param offset   偏移
     * @param category 房间类型
     * @return 加载的订阅
     */
    private Subscription fetchRooms(int offset, ChatRoomCategory category) {
        // The mode is taken from the offset alone. A load-more with offset 0 therefore reports
        // through the refresh callbacks and skips duplicate filtering.
        final boolean refreshFlag = (0 == offset);
        // A refresh asks for 21 rooms and a load-more for 20; for example, the first refresh
        // covers offsets 0..20.
        int pageSize = refreshFlag ? 21 : 20;

        return ChatRoomManagerFactory.INSTANCE
                .getChatRoomManager(getRoomType())
                .getChatRoomOperator()
                .getChatRoomList(offset, pageSize, category)
                .map(new Func1<List<IChatRoom>, List<IChatRoom>>() {
                    @Override
                    public List<IChatRoom> call(List<IChatRoom> chatRooms) {
                        return excludeJoinedRooms(chatRooms);
                    }

                    /**
                     * 过滤已在界面列表中的房间
                     *
                     * @param chatRooms 房间列表
                     * @return 过滤后的房间列表
                     */
                    public List<IChatRoom> excludeJoinedRooms(List<IChatRoom> chatRooms) {
                        // Filtering runs only for load-more, since a refresh replaces the view's
                        // list. It removes entries in place from the returned list.
                        if (view != null && !ArrayUtils.isEmpty(chatRooms) && !refreshFlag) {
                            Iterator<IChatRoom> iterator = chatRooms.iterator();
                            List<IChatRoom> joinedRooms = view.getRooms();
                            while (iterator.hasNext()) {
                                IChatRoom room = iterator.next();
                                // Matching uses IChatRoom equality. Example: a page of A, B, C
                                // while the view shows B passes on A, C.
                                if (joinedRooms.contains(room)) {
                                    iterator.remove();
                                }
                            }
                        }
                        return chatRooms;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IChatRoom>>() {
                    @Override
                    public void onCompleted() {
                        // Only the refresh subscription is cleared here. For a load-more pass this
                        // call finds nothing running.
                        cancelRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before notifying, so the view may start a new refresh from its
                        // error handler.
                        cancelRefresh();
                        if (null != view) {
                            if (refreshFlag) {
                                view.onRefreshError(e);
                            } else {
                                view.onLoadMoreError(e);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<IChatRoom> chatRooms) {
                        onRoomsLoaded(chatRooms);
                    }

                    public void onRoomsLoaded(List<IChatRoom> chatRooms) {
                        // Clearing before the callback makes isRefreshing() already report false
                        // when the view receives the rooms.
                        cancelRefresh();
                        if (null != view) {
                            if (refreshFlag) {
                                view.onRefreshSuccess(chatRooms);
                            } else {
                                view.onLoadMoreSuccess(chatRooms);
                            }
                        }
                    }
                });
    }

    /**
     * 取消刷新
     */
    private void cancelRefresh() {
        // Reset to null so isSubscribed sees no running refresh.
        if (RxJavaUtils.isSubscribed(refreshSubscription)) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    /**
     * 取消加载更多
     */
    private void cancelLoadMore() {
        if (RxJavaUtils.isSubscribed(loadMoreSubscription)) {
            loadMoreSubscription.unsubscribe();
            loadMoreSubscription = null;
        }
    }

    /**
     * 取消刷新和加载更多
     */
    @Override
    public void cancel() {
        // Stops both kinds of pass; any result still in flight is not delivered to the view.
        cancelRefresh();
        cancelLoadMore();
    }

    /**
     * 房间类别
     *
     * @return 房间类别
     * @see ChatRoomType
     */
    @NonNull
    protected abstract ChatRoomType getRoomType();
}
