/*
 * Drives a chat room information screen. It loads the room's details, the online members and the
 * latest notice, edits the room's name, cover and join policy, deletes the room, and listens to
 * app-wide event streams that change what the screen shows. Each request runs on the io scheduler
 * and reports back to the view on the main thread. The loaded room and the role-based navigator
 * are both set when the room detail arrives, so renaming, changing the policy and the two
 * navigation methods do nothing until that load has succeeded. Every subscription goes into one
 * composite, so a single release call cancels them all.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import android.content.Context;
import android.support.v4.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.event.AvatarUpdateNotifier;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.room.contract.RoomManageView;
import com.nd.android.im.chatroom_ui.room.contract.RoomNavigator;
import com.nd.android.im.chatroom_ui.room.contract.factory.RoomNavigatorFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatRoomInfoPresenter implements RoomManageView {
    /**
     * Manager for anonymous rooms, fetched once in the constructor; every network call goes
     * through its room operator or its user operator.
     */
    private final IChatRoomManager manager;
    /**
     * Room id used by every request and as the filter for every event listener; nothing reassigns
     * it after construction.
     */
    private String roomId;
    /**
     * Collects each request and event listener so that release can cancel them together; in RxJava
     * 1, anything added after unsubscribe is cancelled at once.
     */
    private final CompositeSubscription subscriptions=new CompositeSubscription();

    /**
     * Receives every result; the observeOn calls below make sure its callbacks run on the main
     * thread.
     */
    private RoomManageView.RoomManageCallback view;
    /**
     * Null until the room detail loads, then built from the room's role; showRoomMenu and
     * openRoomSettings return early while it is null.
     */
    private RoomNavigator roleBinder;

    public ChatRoomInfoPresenter(RoomManageView.RoomManageCallback view, String roomId){
        this.view=view;
        this.roomId=roomId;
        manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void release() {
        // Unsubscribes only once, guarded by the state check; after this the presenter cannot
        // start new work, because new subscriptions are cancelled as they are added.
        if (subscriptions!=null&&!subscriptions.isUnsubscribed()){
            subscriptions.unsubscribe();
        }
    }

    /**
     * Last room object received from the detail load or from a successful rename; setRoomName and
     * setPolicy2 change this object in place before they send it.
     */
    private IChatRoom room;
    @Override
    public void onDismiss() {
        // The loading state is shown first; both completion and error end in clearMembers, so that
        // call always closes out this request.
        view.showLoading();
        Subscription subscription = manager.getChatRoomOperator().getChatRoomDetail(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.clearMembers();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.clearMembers();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRoom((IChatRoom) o);
                    }

                    private void handleRoom(IChatRoom room) {
                        // Caching the room here is what enables setRoomName and setPolicy2 later.
                        ChatRoomInfoPresenter.this.room=room;
                        view.onRoomLoaded(room);
                        // The flag is true only when the join policy's value equals ACCEPTABLE's
                        // value; every other policy gives false.
                        view.updateRole(room.getRole(),room.getRoomInfo().getJoinPolicy().getValue()==ChatRoomPolicy.ACCEPTABLE.getValue());
                        // Menu navigation depends on the role returned with this detail, and it is
                        // replaced on every reload.
                        roleBinder = RoomNavigatorFactory.createNavigator(room.getRole());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onSave() {
        // The members list is refreshed before the request; both completion and error finish with
        // onSaveSuccess, so an error still leaves the view in its saved state.
        view.refreshMembers();
        Subscription subscription = manager.getChatRoomUserOperator().
                getOnlineMembers(roomId, 0, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.onSaveSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSaveSuccess();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast that relies on the user operator emitting a member list.
                        handleMembers((List<IChatRoomMember>) o);
                    }

                    private void handleMembers(List<IChatRoomMember> members) {
                        view.showMembers(members);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onInvite() {
        // Fetches the notice list with the arguments 0 and 1 and uses only the first entry, which
        // is shown as the room name text; errors are only logged.
        Subscription subscription = manager.getChatRoomOperator().
                getNoticeList(roomId,0,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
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
                    public void onNext(Object o) {
                        handleNotices((List<ChatRoomNotice>) o);
                    }

                    private void handleNotices(List<ChatRoomNotice> notices) {
                        // A null or empty list leaves the current text unchanged.
                        if (notices==null||notices.isEmpty()){
                            return;
                        }
                        if (notices.get(0)!=null) {
                            view.setRoomNameText(notices.get(0).getContent());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void setRoomName(final String name) {
        // Does nothing until onDismiss has stored a room.
        if (room!=null){
            // The new name is written into the cached room before the request, so on failure the
            // local object keeps it and only a toast reports the error.
            room.getRoomInfo().setName(name);
            Subscription subscription = manager.getChatRoomOperator().modifyChatRoom(room).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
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
                            view.showToast(R.string.chatroom_modify_fail);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleRoom((IChatRoom) o);
                        }

                        private void handleRoom(IChatRoom iChatRoom) {
                            // The room returned by the server replaces the cached one.
                            room =iChatRoom;
                            view.onRoomLoaded(iChatRoom);
                            // Announces the updated room on the app-wide event stream so other
                            // listeners can refresh it.
                            ChatRoomEvents.INSTANCE.postCachedRoom(iChatRoom.getRoomId(),iChatRoom.getType());
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void setSummary(final String notice) {
        // Editing stays disabled until completion or error turns it back on; this call uses only
        // the room id, so it does not need the room to be loaded.
        view.disableEditing();
        Subscription subscription = manager.getChatRoomOperator().modifyCover(roomId, notice).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.enableEditing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.enableEditing();
                        ThrowableExtension.printStackTrace(e);
                        view.showToast(R.string.chatroom_modify_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean)o);
                    }

                    private void handleResult(Boolean ok) {
                        if (ok){
                            view.showToast(R.string.chatroom_modify_success);
                            // The cached avatar for this chat room is dropped before the new cover
                            // is shown, so the next avatar load does not reuse the old image.
                            AvatarManger.instance.removeCache(EntityGroupType.CHATROOM,roomId);
                            view.showCover(notice);
                            // The room type is fixed to ANONYMOUS, matching the manager this
                            // presenter uses.
                            ChatRoomEvents.INSTANCE.postCachedRoom(roomId, ChatRoomType.ANONYMOUS);
                        }else{
                            view.showToast(R.string.chatroom_modify_fail);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void setPolicy2(ChatRoomPolicy policy) {
        // Like setRoomName, this needs a loaded room, and it changes the policy on the cached
        // object before sending it.
        if (room!=null){
            view.disableEditing();
            room.getRoomInfo().setPolicy(policy);
            Subscription subscription = manager.getChatRoomOperator().modifyChatRoom(room).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            view.enableEditing();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                            view.enableEditing();
                            view.showToast(R.string.chatroom_modify_fail);
                            // Only this failure path calls onSaveFailure; the cached room still
                            // holds the new policy afterwards.
                            view.onSaveFailure();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleRoom((IChatRoom) o);
                        }

                        private void handleRoom(IChatRoom iChatRoom) {
                            // The returned room is not stored; only the cached-room event is
                            // posted, using the presenter's room id.
                            ChatRoomEvents.INSTANCE.postCachedRoom(roomId, ChatRoomType.ANONYMOUS);
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onExit() {
        // Editing is disabled while the delete runs, and both completion and error turn it back
        // on.
        view.disableEditing();
        Subscription subscription = manager.getChatRoomOperator().deleteChatRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.enableEditing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete turns editing back on and shows the same toast as a
                        // false result.
                        view.enableEditing();
                        ThrowableExtension.printStackTrace(e);
                        view.showToast(R.string.chatroom_room_delete_failed);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean)o);
                    }

                    private void handleResult(Boolean ok) {
                        if (ok){
                            // A successful delete posts the room id on the notice stream;
                            // onDelete's notice listener matches that id and calls finishPage, so
                            // the page closes through the event rather than directly.
                            ChatRoomEvents.INSTANCE.postNotice(roomId);
                        }else{
                            view.showToast(R.string.chatroom_room_delete_failed);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void showRoomMenu(Context context) {
        // Ignored until the room detail has produced a navigator.
        if (roleBinder==null){
            return;
        }
        roleBinder.openRoomIntro(context,roomId);
    }

    @Override
    public void openRoomSettings(Context context) {
        if (roleBinder==null){
            return;
        }
        roleBinder.openRoomNotice(context,roomId);
    }

    @Override
    public void onDelete() {
        // Subscribes to five event streams; calling it again adds a second set of listeners. On
        // the room stream, a null room closes the page and any other room is handed to the view.
        Subscription roomSubscription = ChatRoomEvents.INSTANCE.getRoomSubject().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        handleRoom((IChatRoom) o);
                    }

                    private void handleRoom(IChatRoom room) {
                        if (room==null){
                            view.finishPage();
                        }else{
                            view.onRoomLoaded(room);
                        }
                    }
                }, new Action1() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    private void handleError(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        subscriptions.add(roomSubscription);

        // The notice stream carries room ids; only an id equal to this presenter's room id closes
        // the page, for example after onExit succeeds.
        Subscription noticeSubscription = ChatRoomEvents.INSTANCE.getNoticeSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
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
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRoomId((String) o);
                    }

                    private void handleRoomId(String roomId) {
                        // The parameter hides the field, so the outer instance's room id is named
                        // explicitly.
                        if(roomId.equals(ChatRoomInfoPresenter.this.roomId)) {
                            view.finishPage();
                        }
                    }
                });
        subscriptions.add(noticeSubscription);

        // Each pair on this stream holds a room id and a text; ChatRoomNoticePresenter posts the
        // group id with the new notice content here, so publishing a notice updates this screen's
        // room name text.
        Subscription userPairSubscription = ChatRoomEvents.INSTANCE.getUserPairSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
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

                    }

                    @Override
                    public void onNext(Object o) {
                        handlePair((Pair<String,String>) o);
                    }

                    private void handlePair(Pair<String, String> stringObjectPair) {
                        if (stringObjectPair.first.equals(roomId)){
                            view.setRoomNameText(stringObjectPair.second);
                        }
                    }
                });
        subscriptions.add(userPairSubscription);

        // Pairs whose first element matches this room trigger an avatar refresh; the second
        // element is not used.
        Subscription pairSubscription = ChatRoomEvents.INSTANCE.getPairSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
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

                    }

                    @Override
                    public void onNext(Object o) {
                        handlePair((Pair<String,String>) o);
                    }

                    private void handlePair(Pair<String, String> stringStringPair) {
                        if (stringStringPair.first.equals(roomId)){
                            view.refreshAvatar();
                        }
                    }
                });
        subscriptions.add(pairSubscription);

       // Every avatar update refreshes the avatar, whatever the emitted string is, because there
       // is no room filter.
       Subscription avatarSubscription = AvatarUpdateNotifier.INSTANCE.getUpdateSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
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

                    }

                    @Override
                    public void onNext(Object o) {
                        handleUpdate((String) o);
                    }

                    private void handleUpdate(String s) {
                        view.refreshAvatar();
                    }
                });
        subscriptions.add(avatarSubscription);

    }

}
