package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A row of the chat list: the conversation's avatar, name, last message (or draft) with its time,
 * and its unread count; a click opens the chat, a long click its menu. What it shows follows the
 * conversation until the row is recycled (detach).
 */
public class RecentContactItemView extends RecyclerView.ViewHolder {
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final TextView mContent;
    private final TextView mUnreadCount;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final PublishSubject<Void> mDetach = PublishSubject.create();
    private IRecentConversation mConversation;

    public RecentContactItemView(View itemView) {
        super(itemView);
        mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        mName = (TextView) itemView.findViewById(R.id.tv_name);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mContent = (TextView) itemView.findViewById(R.id.tv_content);
        mUnreadCount = (TextView) itemView.findViewById(R.id.tv_unread_count);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConversation != null) {
                    mConversation.onClick(v);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mConversation != null && mConversation.onLongClick(v);
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConversation != null) {
                    mConversation.clickAvatar(v);
                }
            }
        });
    }

    public void setData(IRecentConversation conversation) {
        detach();
        mConversation = conversation;
        Context context = itemView.getContext();
        int textSize = (int) mContent.getTextSize();
        conversation.showAvatar(mAvatar);
        mSubscriptions.add(conversation.getName(context, textSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        mName.setText(name);
                    }
                }, ignoreError()));
        mSubscriptions.add(conversation.getLatestMsgInfo(context, textSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayMap<String, Object>>() {
                    @Override
                    public void call(ArrayMap<String, Object> info) {
                        Object time = info.get("time");
                        Object content = info.get("content");
                        mTime.setText(time == null ? "" : (CharSequence) time);
                        mContent.setText(content == null ? "" : (CharSequence) content);
                    }
                }, ignoreError()));
        mSubscriptions.add(conversation.getUnreadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unread) {
                        mUnreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                        mUnreadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    }
                }, ignoreError()));
        mSubscriptions.add(conversation.getUpTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long upTime) {
                        itemView.setSelected(upTime > 0);
                    }
                }, ignoreError()));
    }

    /** What pauses the row's updates (a fast scroll); null when nothing does. */
    protected Observable<Boolean> getPauseObs() {
        return null;
    }

    /** Ends a stream when the row is recycled. */
    protected <T> Observable.Transformer<T, T> bindLifeCycleDestory() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.takeUntil(mDetach);
            }
        };
    }

    /** The row is recycled: it stops following its conversation. */
    public void detach() {
        mSubscriptions.clear();
        mDetach.onNext(null);
    }

    private static Action1<Throwable> ignoreError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }
}
