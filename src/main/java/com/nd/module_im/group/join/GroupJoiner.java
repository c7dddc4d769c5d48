/*
 * Runs a group-join request on an IO thread and sends its result, on the main thread, to the
 * JoinResultHandler registered for the result type. The constructor registers handlers for
 * accepted, rejected, pending-approval and next-step results, and registerHandler can replace or
 * add to them. The JoinView gets pending before the request and clearPending after it ends. An
 * optional default policy is attached to results that arrive without one, which PolicyRouter
 * relies on.
 */
package com.nd.module_im.group.join;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.group.join.policy.JoinSuccessHandler;
import com.nd.module_im.group.join.policy.OwnerGrantHandler;
import com.nd.module_im.group.join.policy.PolicyRouter;
import com.nd.module_im.group.join.policy.JoinRejectToast;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 统一的群聊加入处理器
 */
public class GroupJoiner {

    /**
     * Holds the running request; either terminal callback sets it back to null.
     */
    private Subscription subscription;
    /**
     * One handler per result type; a later registration for the same type replaces the earlier
     * one.
     */
    private Map<GroupJoinResultType, JoinResultHandler> handlers = new HashMap<>();

    private IJoinPolicy policy;

    public void setPolicy(IJoinPolicy policy) {
        this.policy = policy;
    }

    public interface JoinView{

        void pending();

        void clearPending();

        void onError(Throwable throwable);

        boolean isFinishAfterJoinSuccess();
    }

    public GroupJoiner(){
        registerHandler(GroupJoinResultType.GroupJoinAccepted, new JoinSuccessHandler());
        registerHandler(GroupJoinResultType.GroupJoinRejected, new JoinRejectToast());
        registerHandler(GroupJoinResultType.GroupJoinPendingApprove, new OwnerGrantHandler());
        registerHandler(GroupJoinResultType.NeedNextProcess, new PolicyRouter());
    }

    public void join(@NonNull final Context context, final long groupId, final String message, @NonNull final JoinView view){

        // Both are used in later callbacks, so a null fails here before any request starts.
        if(context == null || view == null){
            throw new IllegalArgumentException("contxt or view is null");
        }

        view.pending();

        subscription = Observable.create(new Observable.OnSubscribe<GroupJoinResult>() {
            @Override
            public void call(Subscriber<? super GroupJoinResult> subscriber) {
                try {
                    // Blocking call that runs on the IO scheduler set below; the message goes with
                    // the request, for example the password typed in PasswordHandler.
                    GroupJoinResult result = _IMManager.instance.getMyGroups().joinGroup(groupId, message);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupJoinResult>() {
                    @Override
                    public void onNext(GroupJoinResult groupJoinResult) {
                        // onNext arrives before onCompleted, so a handler runs while the view is
                        // still pending.
                        handleResult(groupJoinResult);
                    }

                    @Override
                    public void onCompleted() {
                        subscription = null;
                        view.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, pending is cleared first and then the error is passed to the
                        // view.
                        subscription = null;
                        view.clearPending();
                        view.onError(e);

                    }

                    private void handleResult(GroupJoinResult result){
                        // A result type with no registered handler is dropped without notice.
                        JoinResultHandler handler = handlers.get(result.getType());
                        if(handler != null) {
                            // The result's own policy wins, and the default is used only as a
                            // fallback.
                            if(result.getPolicy() == null && policy != null){
                                result.setPolicy(policy);
                            }
                            handler.handle(context, result, groupId, view);
                        }
                    }
                });
    }

    public void registerHandler(GroupJoinResultType type, JoinResultHandler handler){
        handlers.put(type, handler);
    }

}
