/*
 * A menu entry that pins or unpins a folded conversation through its FoldedTopStore, treating a
 * positive stored time as pinned. The label reads the store synchronously. Toggling reads the
 * stored value again on io and then, on the main thread, either clears it or stores the current
 * time. The store writes and notifies the conversation list.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.module_im.viewInterface.folded.FoldedTopStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopAction implements MenuAction {
    private FoldedTopStore store;

    public TopAction(@NonNull FoldedTopStore store) {
        this.store = store;
    }

    @Override
    public String getLabel(Context context) {
        return isTopped() ?
                context.getString(R.string.im_chat_recent_conversation_up_cancel) :
                context.getString(R.string.im_chat_recent_conversation_up);
    }
    
    private boolean isTopped() {
        // The same threshold that FoldedTopStore uses, where 0 means cleared or never set.
        return store.getTopTime() > 0;
    }

    @Override
    public void perform(View itemView) {
        RxUtils.startAction(new Action0() {
            @Override
            public void call() {
                toggleTop();
            }
        });
    }
    
    private void toggleTop() {
        // Reads the value at tap time instead of reusing the state seen when the label was built,
        // so a change made meanwhile is respected.
        store.observeTopTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long topTime) {
                        // For example, 0 stored leads to setTopTime with the current millis, and
                        // 5000 stored leads to clearTopTime, which emits 0.
                        if (topTime > 0) {
                            store.clearTopTime();
                        } else {
                            store.setTopTime(System.currentTimeMillis());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                });
    }
}
