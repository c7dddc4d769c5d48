/*
 * Handles four actions on one member of a given room: making them an admin, removing admin rights,
 * kicking them and adding them to the blacklist. Each public method wraps the member's id in a
 * one-element list and calls the matching operator method for the room id. It turns the returned
 * List<Boolean> into a success or error callback on the view, showing a loading state before the
 * call and hiding it afterwards. Each action has its own subscription slot, so a repeated call is
 * ignored while that action is pending, but different actions may overlap.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.room.member.MemberOperationPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 【聊天室】管理员、踢人和黑名单的管理
 *
 */

public class ChatRoomMemberPresenter implements MemberOperationPresenter{

    /**
     * Every use is null-checked, so callbacks that arrive with no view only clear their
     * subscription.
     */
    @Nullable
    private MemberOperationView view;

    /**
     * Chooses which chat room manager getUserOperator asks for the operator.
     */
    @NonNull
    private ChatRoomType chatRoomType;

    /**
     * Passed as the target room to every operator call.
     */
    @NonNull
    private String roomId;

    /**
     * Four slots, one per action; a slot that is non-null and not unsubscribed means that action
     * is in flight.
     */
    private Subscription addAdminSubscription;

    private Subscription deleteAdminSubscription;

    private Subscription kickSubscription;

    private Subscription blacklistSubscription;

    public ChatRoomMemberPresenter(@NonNull MemberOperationView view, @NonNull ChatRoomType chatRoomType, @NonNull String roomId){
        this.view = view;
        this.chatRoomType = chatRoomType;
        this.roomId = roomId;
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置管理员
     * @param iChatRoomMember
     */
    @Override
    public void addAdmin2(IChatRoomMember iChatRoomMember) {
        // A repeat call is ignored while the previous add-admin request is still pending.
        if (isActive(addAdminSubscription)){
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so such a member is skipped before any
        // loading state is shown.
        if (TextUtils.isEmpty(iChatRoomMember.getId())) {
            return;
        }

        if (null != view){
            view.showLoading();
        }

        // The operator takes a batch of ids, so the single member is sent as a one-element list.
        List<String> adminIds = new ArrayList<String>();
        adminIds.add(iChatRoomMember.getId());

        // Runs on the io scheduler and calls back on the main thread through applySchedulers.
        addAdminSubscription = getUserOperator().addAdmin(roomId, adminIds)
                .compose(ChatRoomMemberPresenter.<List<Boolean>>applySchedulers())
                .subscribe(new Subscriber<List<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(List<Boolean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the loading state when the stream ends without an item; if
                        // handleResult already cleared the slot, the unsubscribe is a no-op.
                        unsubscribeAddAdmin();
                        if (null != view){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeAddAdmin();
                        if (null != view){
                            view.hideLoading();
                            view.showAddAdminError(e);
                        }
                    }

                    private void handleResult(List<Boolean> result){
                        unsubscribeAddAdmin();
                        if (null != view){
                            view.hideLoading();
                            // Success needs a non-null list with no false entry: [true] succeeds,
                            // [true, false] fails, and an empty list also counts as success. A
                            // failure passes null because no exception exists.
                            if ((result != null) && !result.contains(false)) {
                                view.onAdminAdded(iChatRoomMember);
                            } else {
                                view.showAddAdminError(null);
                            }
                        }
                    }
                });
    }

    /**
     * 删除管理员
     * @param iChatRoomMember
     */
    @Override
    public void removeAdmin(IChatRoomMember iChatRoomMember) {
        // Ignores a repeated removal while the previous one is pending.
        if (isActive(deleteAdminSubscription)){
            return;
        }

        // With an empty or null id nothing is sent, and the loading state is never shown.
        if (TextUtils.isEmpty(iChatRoomMember.getId())) {
            return;
        }

        if (null != view){
            view.showLoading();
        }

        List<String> adminIds = new ArrayList<String>();
        adminIds.add(iChatRoomMember.getId());

        // The same one-element batch as in addAdmin2, sent to deleteAdmin instead.
        deleteAdminSubscription = getUserOperator().deleteAdmin(roomId, adminIds)
                .compose(ChatRoomMemberPresenter.<List<Boolean>>applySchedulers())
                .subscribe(new Subscriber<List<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(List<Boolean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribeDeleteAdmin();
                        if (null != view){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeDeleteAdmin();
                        if (null != view){
                            view.hideLoading();
                            view.showRemoveAdminError(e);
                        }
                    }

                    private void handleResult(List<Boolean> result){
                        unsubscribeDeleteAdmin();
                        if (null != view){
                            view.hideLoading();

                            // The same success rule as for adding: a non-null list with no false
                            // entry; otherwise showRemoveAdminError gets null.
                            if ((result != null) && !result.contains(false)) {
                                view.onAdminRemoved(iChatRoomMember);
                            } else {
                                view.showRemoveAdminError(null);
                            }
                        }
                    }
                });

    }


    /**
     * 踢出成员
     *
     * @param iChatRoomMember
     */
    @Override
    public void muteMember(IChatRoomMember iChatRoomMember) {
        // Guards against a second kick while one is pending.
        if (isActive(kickSubscription)){
            return;
        }
        if (TextUtils.isEmpty(iChatRoomMember.getId())) {
            return;
        }

        if (null != view){
            view.showLoading();
        }

        List<String> userIds = new ArrayList<String>();
        userIds.add(iChatRoomMember.getId());

        // Calls the operator's kick for this member; outcomes are reported through onMemberMuted
        // and showMuteError.
        kickSubscription = getUserOperator().kick(roomId, userIds)
                .compose(ChatRoomMemberPresenter.<List<Boolean>>applySchedulers())
                .subscribe(new Subscriber<List<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(List<Boolean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribeKick();
                        if (null != view){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The slot is cleared before the error is shown, so a new request can
                        // start right away.
                        unsubscribeKick();
                        if (null != view){
                            view.hideLoading();
                            view.showMuteError(e);
                        }
                    }

                    private void handleResult(List<Boolean> result){
                        unsubscribeKick();
                        if (null != view){
                            view.hideLoading();

                            // A single false in the result makes the whole kick count as failed.
                            if ((result != null) && !result.contains(false)) {
                                view.onMemberMuted(iChatRoomMember);
                            } else {
                                view.showMuteError(null);
                            }
                        }
                    }
                });
    }

    /**
     * 加入黑名单
     *
     * @param iChatRoomMember
     */
    @Override
    public void unmuteMember(IChatRoomMember iChatRoomMember) {
        // Guards against a second blacklist request while one is pending.
        if (isActive(blacklistSubscription)){
            return;
        }
        if (null != view){
            view.showLoading();
        }

        List<String> userIds = new ArrayList<String>();
        userIds.add(iChatRoomMember.getId());

        // Calls addBlacklist for this member; outcomes are reported through onMemberUnmuted and
        // showUnmuteError.
        blacklistSubscription = getUserOperator().addBlacklist(roomId, userIds)
                .compose(ChatRoomMemberPresenter.<List<Boolean>>applySchedulers())
                .subscribe(new Subscriber<List<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(List<Boolean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribeBlacklist();
                        if (null != view){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeBlacklist();
                        if (null != view){
                            view.hideLoading();
                            view.showUnmuteError(e);
                        }
                    }

                    private void handleResult(List<Boolean> result){
                        unsubscribeBlacklist();
                        if (null != view){
                            view.hideLoading();

                            // The same all-true rule as for the other actions.
                            if ((result != null) && !result.contains(false)) {
                                view.onMemberUnmuted(iChatRoomMember);
                            } else {
                                view.showUnmuteError(null);
                            }
                        }
                    }
                });
    }

    /**
     * Static and generic, so each call site names the element type, as in
     * ChatRoomMemberPresenter.<List<Boolean>>applySchedulers(); a fresh transformer is built on
     * each call.
     */
    private static <T> Observable.Transformer<T, T> applySchedulers(){
        return new Observable.Transformer<T, T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Looks up the manager for chatRoomType on every call rather than keeping the operator in a
     * field.
     */
    private IChatRoomUserOperator getUserOperator(){
        return ChatRoomManagerFactory.INSTANCE.getChatRoomManager(chatRoomType)
                .getChatRoomUserOperator();
    }

    /**
     * A slot counts as active only when it holds a subscription that has not been unsubscribed.
     */
    private boolean isActive(Subscription subscription){
        return (subscription != null) && !subscription.isUnsubscribed();
    }

    /**
     * Nulling the field after unsubscribing lets the next addAdmin2 call start; repeated calls are
     * harmless because isActive is then false.
     */
    private void unsubscribeAddAdmin(){
        if (isActive(addAdminSubscription)) {
            addAdminSubscription.unsubscribe();
            addAdminSubscription = null;
        }
    }

    /**
     * Clears the remove-admin slot so removeAdmin can run again.
     */
    private void unsubscribeDeleteAdmin(){
        if (isActive(deleteAdminSubscription)) {
            deleteAdminSubscription.unsubscribe();
            deleteAdminSubscription = null;
        }
    }

    /**
     * Clears the kick slot so muteMember can run again.
     */
    private void unsubscribeKick(){
        if (isActive(kickSubscription)) {
            kickSubscription.unsubscribe();
            kickSubscription = null;
        }
    }

    /**
     * Clears the blacklist slot so unmuteMember can run again.
     */
    private void unsubscribeBlacklist(){
        if (isActive(blacklistSubscription)) {
            blacklistSubscription.unsubscribe();
            blacklistSubscription = null;
        }
    }

}
