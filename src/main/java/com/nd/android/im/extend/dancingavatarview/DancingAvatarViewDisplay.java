/*
 * Connects the sorted holder stream from DancingAvatarViewHolderList to a
 * DancingAvatarViewContainer for one context. Each emitted list is handled on the main thread. The
 * handler destroys the previously held holders, clears the overlay, and shows only the last holder
 * of the new list, which is the highest-priority one under the list's ascending sort. onResume
 * forwards to every held holder. onDestroy unsubscribes, detaches the container and destroys the
 * holders, and the lifecycle class then replaces the instance rather than reusing it.
 */
package com.nd.android.im.extend.dancingavatarview;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 伴舞消息控件管理, 负责控件展示
 */
class DancingAvatarViewDisplay {

    private static final String TAG = "DancingAvatarViewDisplay";

    private Context mContext;
    /**
     * Holds the holders from the latest emission; they are owned here, so each is destroyed before
     * being replaced.
     */
    private List<IDancingAvatarViewHolder> mDancingAvatarViewList = new ArrayList<>();
    private DancingAvatarViewContainer mContainer; //伴舞消息控件的容器
    private Subscription mDancingAvatarViewSubscription;//伴舞消息列表更新订阅

    DancingAvatarViewDisplay(Context context) {
        mContext = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化生成各控件及容器
     */
    private void init() {
        mContainer = new DancingAvatarViewContainer(mContext);
        // The source is a BehaviorSubject, so if a list was already published it is replayed at
        // subscription and the overlay fills without waiting for a change.
        mDancingAvatarViewSubscription = DancingAvatarViewHolderList.getInstance().getViewObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IDancingAvatarViewHolder>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(List<IDancingAvatarViewHolder> dancingAvatarViewList) {
                        // Every holder of the old list is destroyed even if the same object
                        // reappears in the new list; it is then asked for its view again.
                        for (IDancingAvatarViewHolder dancingAvatarViewHolder : mDancingAvatarViewList) {//回收所有生成的view
                            dancingAvatarViewHolder.onDestroy();
                        }
                        mDancingAvatarViewList.clear();//所有view清空
                        mContainer.removeAllViews();
                        mDancingAvatarViewList.addAll(dancingAvatarViewList);//添加新生成的view
                        if (mDancingAvatarViewList.size() > 0) {
                            // Only the last element is shown. The comparator sorts ascending by
                            // priority, then by sub-priority, so priorities [1, 5, 3] become [1,
                            // 3, 5] and the priority 5 holder is displayed. An empty list leaves
                            // the overlay empty.
                            mContainer.addView(mDancingAvatarViewList.get(mDancingAvatarViewList.size() - 1));
                        }
                    }
                });

    }

    /**
     * 返回界面显示, 执行控件data的更新
     */
    void onResume() {
        for(IDancingAvatarViewHolder dancingAvatarViewHolder : mDancingAvatarViewList){//通知各控件恢复
            dancingAvatarViewHolder.onResume();
        }
    }

    /**
     * 回收和销毁所有伴舞消息控件
     */
    void onDestroy() {
        // Unsubscribing first stops further emissions from re-adding views to a container that is
        // being torn down.
        if (mDancingAvatarViewSubscription != null && !mDancingAvatarViewSubscription.isUnsubscribed()) {
            mDancingAvatarViewSubscription.unsubscribe();
            mDancingAvatarViewSubscription = null;
        }
        if (mContainer != null) {
            mContainer.onDestroy();
            mContainer = null;
        }
        for (IDancingAvatarViewHolder dancingAvatarViewHolder : mDancingAvatarViewList) {
            dancingAvatarViewHolder.onDestroy();
        }
        mDancingAvatarViewList.clear();
    }
}
