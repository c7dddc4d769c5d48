/*
 * Joins a recommended group through GroupManager's recommend function and reports progress to a
 * JoinView. The join runs on the io scheduler and its callbacks arrive on the Android main thread.
 * Only one join is active at a time, because starting another cancels the previous subscription.
 */
package com.nd.module_im.group.join2;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加入群逻辑层
 */
public class JoinGroupPresenter implements JoinContract {

    private JoinView view;
    /**
     * Holds the join in flight; it is cleared on completion or error so that a later call does not
     * unsubscribe a finished request.
     */
    private Subscription joinSubscription;

    public JoinGroupPresenter(JoinView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加入推荐群，结果通过JoinView回调
     * @param recommendGroupId 群Id
     * @param conversationId 会话Id
     */
    public void joinGroup2(long recommendGroupId, long conversationId) {
        // Once the earlier join is unsubscribed, its callbacks, including dismissPending, no
        // longer reach the view; the showPending below covers the new request.
        if (joinSubscription != null) {
            joinSubscription.unsubscribe();
        }

        view.showPending();
        joinSubscription = GroupManager.getInstance().getRecommendFunction().joinGroup(recommendGroupId, conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Success is reported from onNext, so completion itself only hides the
                        // pending state.
                        joinSubscription = null;
                        view.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is reported to the view before the pending state is
                        // dismissed.
                        joinSubscription = null;
                        view.onJoinFaild(e);
                        view.dismissPending();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted value is treated as a Boolean; false produces no view
                        // callback, so the view then sees only dismissPending on completion.
                        handleResult((Boolean) o);
                    }

                    public void handleResult(boolean joinSuccess) {
                        if (joinSuccess) {
                            view.onJoinSuccess();
                        }
                    }
                });
    }
}
