/*
 * Shared blacklist logic for one chat room: it loads the whole blacklist and removes a single user
 * through the SDK user operator of the room type a subclass returns. Each operation has its own
 * Subscription field that also serves as a busy flag: a new load or removal is ignored while the
 * previous one is still subscribed, and every callback path clears it. detachView cancels both
 * requests and sets view to null, so every callback checks view before using it.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.room.member.BlacklistPresenter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 基类
 */
abstract class BaseBlacklistPresenter implements BlacklistPresenter {
    private String roomId;
    protected BlacklistPresenter.BlacklistView view;
    private Subscription loadSubscription;
    private Subscription removeSubscription;

    BaseBlacklistPresenter(@NonNull String roomId, @NonNull BlacklistPresenter.BlacklistView view) {
        this.roomId = roomId;
        this.view = view;
    }

    /**
     * Supplied by each subclass; getUserOperator calls it on every request, so the room type is
     * read at request time.
     */
    @NonNull
    protected abstract ChatRoomType getRoomType();

    @Override
    public void loadBlacklist() {
        if (RxJavaUtils.isSubscribed(loadSubscription)) {
            return;
        }

        // Requests offset 0 with Integer.MAX_VALUE as the count, which asks for the whole
        // blacklist in one call instead of paging.
        loadSubscription = getUserOperator().getBlacklist(roomId, 0, Integer.MAX_VALUE)
                .compose(RxJavaUtils.<List<IChatUser>>applyDefaultSchedulers())
                .subscribe(new Subscriber<List<IChatUser>>() {
                    @Override
                    public void onNext(List<IChatUser> blacklist) {
                        displayBlacklist(blacklist);
                    }

                    @Override
                    public void onCompleted() {
                        cancelLoad();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoad();
                        if (view != null) {
                            view.hideLoading();
                            view.showError(e);
                        }
                    }

                    private void displayBlacklist(List<IChatUser> blacklist) {
                        // Clearing the subscription on the first result lets a later loadBlacklist
                        // call start even before onCompleted arrives.
                        cancelLoad();
                        if (view != null) {
                            view.showBlacklist(blacklist);
                        }
                    }
                });
    }

    @Override
    public void removeUser(@NonNull final IChatUser user) {
        // A call made while a removal is pending is ignored without showing loading, and so is a
        // user whose id is null or empty.
        if (RxJavaUtils.isSubscribed(removeSubscription)
                || TextUtils.isEmpty(user.getId())) {
            return;
        }

        if (view != null) {
            view.showLoading();
        }

        // The SDK call takes a list of ids; here it holds exactly one.
        List<String> idList = new ArrayList<>();
        idList.add(user.getId());
        removeSubscription = getUserOperator().deleteBlacklist(roomId, idList)
                .compose(RxJavaUtils.<List<Boolean>>applyDefaultSchedulers())
                .subscribe(new Subscriber<List<Boolean>>() {
                    @Override
                    public void onNext(List<Boolean> results) {
                        handleRemoveResult(results);
                    }

                    @Override
                    public void onCompleted() {
                        cancelRemove();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelRemove();
                        if (view != null) {
                            view.hideLoading();
                            view.showRemoveError(e);
                        }
                    }

                    private void handleRemoveResult(List<Boolean> results) {
                        cancelRemove();
                        if (view != null) {
                            view.hideLoading();
                            // Success needs a non-empty result list with no false entry. For
                            // example, [true] calls onUserRemoved, while [] or [true, false]
                            // reports a removal error with a null Throwable.
                            if (!ArrayUtils.isEmpty(results) && !results.contains(false)) {
                                //全部移除成功
                                view.onUserRemoved(user);
                            } else {
                                //有移除失败的
                                view.showRemoveError(null);
                            }
                        }
                    }
                });
    }

    private IChatRoomUserOperator getUserOperator() {
        return ChatRoomManagerFactory.INSTANCE.getChatRoomManager(getRoomType()).getChatRoomUserOperator();
    }

    /**
     * Called from every load callback, including onNext, so the guard in loadBlacklist is released
     * as soon as any outcome arrives.
     */
    private void cancelLoad() {
        if (RxJavaUtils.isSubscribed(loadSubscription)) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    private void cancelRemove() {
        if (RxJavaUtils.isSubscribed(removeSubscription)) {
            removeSubscription.unsubscribe();
            removeSubscription = null;
        }
    }

    @Override
    public void detachView() {
        // Both requests are cancelled before view is cleared, so pending callbacks do not reach a
        // detached screen.
        cancelLoad();
        cancelRemove();
        view = null;
    }
}
