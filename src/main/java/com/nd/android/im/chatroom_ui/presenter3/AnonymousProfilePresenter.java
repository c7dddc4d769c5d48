/*
 * Runs three requests on the current user's own anonymous profile in the ANONYMOUS room type:
 * fetching its details, changing its nickname and changing its avatar. Each request goes through
 * the operator from the base class, with work on the io scheduler and callbacks on the main
 * thread. Results reach the BlacklistEditView through the callbacks named in each method. A
 * request is dropped while its own subscription slot is still active, and the slot is cleared on
 * the first result, on completion or on error.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.event.AvatarUpdateNotifier;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;

/**
 * 【匿名】拉自己的匿名身份
 *
 */

public class AnonymousProfilePresenter extends BaseAnonymousPresenter {

    public AnonymousProfilePresenter(@NonNull BlacklistEditView view){
        super(view);
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    protected ChatRoomType getRoomType() {
        // The base class uses this value to look up the chat room manager, so the operator cast
        // there depends on it.
        return ChatRoomType.ANONYMOUS;
    }

    @Override
    public void cancelRequest(){
        // A second call while the detail request is pending is ignored rather than queued.
        if (isActive(loadSubscription)){
            return;
        }
        // Fetches the user's own details; the first result goes to view.onUserAdded and a failure
        // goes to view.showAddError.
        loadSubscription = getUserOperator().getMyDetail()
                .compose(this.<IChatUser>applySchedulers())
                .subscribe(new Subscriber<IChatUser>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(IChatUser iChatUser) {
                        handleUser(iChatUser);
                    }

                    @Override
                    public void onCompleted() {
                        // When onNext has already cleared the slot, this finds nothing active and
                        // does nothing; it matters when the stream completes without emitting.
                        unsubscribeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeLoad();
                        view.showAddError(e);
                    }

                    private void handleUser(IChatUser iChatUser){
                        // Unsubscribing before notifying the view means at most one emitted user
                        // is delivered.
                        unsubscribeLoad();
                        view.onUserAdded(iChatUser);
                    }
                });
    }

    @Override
    public void addToBlacklist(String remarkNickname){
        if (isActive(nicknameSubscription)){
            return;
        }

        // Sends the new nickname as the first argument and null as the second; the returned user
        // goes to view.onUserRemoved and errors go to view.showRemoveError.
        nicknameSubscription = getUserOperator().modifyMyDetail(remarkNickname, null)
                .compose(this.<IChatUser>applySchedulers())
                .subscribe(new Subscriber<IChatUser>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(IChatUser iChatUser) {
                        handleUser(iChatUser);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribeNickname();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeNickname();
                        view.showRemoveError(e);
                    }

                    private void handleUser(IChatUser iChatUser){
                        unsubscribeNickname();
                        view.onUserRemoved(iChatUser);
                    }
                });
    }

    @Override
    public void removeFromBlacklist(String avatarUri){
        if (isActive(avatarSubscription)){
            return;
        }
        // The operator reports the avatar change as a Boolean rather than as a user object.
        avatarSubscription = getUserOperator().modifyMyAvatar(avatarUri)
                .compose(this.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribeAvatar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribeAvatar();
                        view.showLoadError(e);
                    }

                    private void handleResult(Boolean result){
                        unsubscribeAvatar();
                        // On true the view gets showLoading and AvatarUpdateNotifier broadcasts
                        // the change; on false showLoadError gets null because there is no
                        // exception to pass.
                        if (result){
                            view.showLoading();
                            AvatarUpdateNotifier.INSTANCE.notifyAvatarChanged();
                        } else {
                            view.showLoadError(null);
                        }
                    }
                });
    }

}
