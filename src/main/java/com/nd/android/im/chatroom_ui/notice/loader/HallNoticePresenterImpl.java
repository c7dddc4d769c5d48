/*
 * Loads the hall notice for the anonymous chat room and notifies the view only when its content
 * differs from the copy cached in shared preferences. The cache key comes from the view and the
 * current SDK URI. A new notice is stored before the view is told, so the next load compares
 * against it. Only one load runs at a time, and the load is a no-op after release.
 */
package com.nd.android.im.chatroom_ui.notice.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.notice.HallNoticePresenter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * 聊天室大厅公告-presenter-实现类
 */
public class HallNoticePresenterImpl extends HallNoticePresenterBase {

    public HallNoticePresenterImpl(@NonNull HallNoticePresenter.NoticeView noticeView) {
        super(noticeView);
    }

    /**
     *
     * 获取大厅公告（缓存、网络）
     *
     * @param context 上下文
     */
    @Override
    public void loadNotice(Context context) {
        // Skips the call if a load is still running, the context is missing, or the presenter has
        // been released.
        if (RxJavaUtils.isSubscribed(subscription) || context == null || null == view) {
            return;
        }
        // Without a current URI there is no cache key, so nothing is loaded.
        final String currentUri = IMSDKGlobalVariable.getCurrentUri();
        if (TextUtils.isEmpty(currentUri)) {
            return;
        }
        // The key is per URI, so each account or environment keeps its own cached notice.
        final String preferenceKey = view.getPreferenceKey(currentUri);
        final SharedPreferencesUtil preferences = new SharedPreferencesUtil(context,"sp_chatroom");
        // Defaults to "", so on first use any notice whose content is not "" counts as new.
        final String savedContent = preferences.getString(preferenceKey, "");
        subscription = ChatRoomManagerFactory.INSTANCE
                .getChatRoomManager(ChatRoomType.ANONYMOUS)
                .getChatRoomOperator()
                .getHallNotice()
                .filter(new Func1<ChatHallNotice, Boolean>() {
                    @Override
                    public Boolean call(ChatHallNotice notice) {
                        // Example: cached "Welcome" and fetched "Welcome" gives no emission; a
                        // fetched "Closed tonight" passes through.
                        return notice != null && !savedContent.equals(notice.getContent());
                    }
                })
                .compose(RxJavaUtils.<ChatHallNotice>applyDefaultSchedulers())
                .subscribe(new Subscriber<ChatHallNotice>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are ignored, so a failed fetch leaves the view and the cache
                    // untouched.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(ChatHallNotice notice) {
                        saveAndNotify(notice);
                    }

                    /**
                     * 缓存公告内容并通知view
                     *
                     * @param notice  公告
                     */
                    private void saveAndNotify(ChatHallNotice notice) {
                        // release() may have run while the request was in flight; in that case
                        // nothing is cached or shown.
                        if (null == view) {
                            return;
                        }
                        preferences.putString(preferenceKey, notice.getContent());
                        view.getNoticeSuccess(notice);
                    }
                });
    }
}
