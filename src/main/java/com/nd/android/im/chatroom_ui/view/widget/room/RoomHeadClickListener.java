/*
 * Handles taps on a sender's avatar in an anonymous chat room by offering the room owner or an
 * admin a popup to kick the sender, or to kick and blacklist them. onClick checks the cached room
 * and member roles, then resolves the sender's display name on an IO thread. On the main thread it
 * stores that name in senderId and calls showPopup. showPopup inflates the popup and binds its two
 * buttons to a KickAndBlackAction and a KickAction, each of which asks for confirmation and then
 * calls the chat room user operator. The shared popupWindow field lets a button tap dismiss the
 * popup before the dialog opens.
 */
package com.nd.android.im.chatroom_ui.view.widget.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_ui.preference.DaoErrorUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 聊天头部监听器(踢人,拉黑)
 */
public class RoomHeadClickListener implements BaseChatItemViewHelper.HeadClickListener {
    /**
     * Name shown in the dialogs and toasts: first set to the raw sender id, then replaced by the
     * display name once the lookup finishes; each KickAction copies it when it is constructed.
     */
    private String senderId;
    /**
     * Latest popup built by showPopup; each call replaces it, and KickAction.onClick dismisses
     * whichever one is current.
     */
    private PopupWindow popupWindow;
    /**
     * Room whose cache entries, kick requests and blacklist requests this listener targets; it is
     * fixed for the listener's lifetime.
     */
    private String chatRoomId;

    public RoomHeadClickListener(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View view, ISDPMessage msgData) {
        //点击自己不弹窗
        boolean isFromSelf = msgData.isFromSelf();
        // Own messages never get a popup, so no cache lookup or name request happens for them.
        if (isFromSelf) {
            return;
        }
        IChatRoom chatRoomFromCache = ChatRoomManagerFactory.INSTANCE
                .getChatRoomManager(ChatRoomType.ANONYMOUS).getCache().getChatRoomFromCache(chatRoomId);
        // Without a cached room there is no role to check, so the tap is ignored.
        if (chatRoomFromCache == null) {
            return;
        }
        ChatRoomMemberRole role = chatRoomFromCache.getRole();
        //普通成员不进行踢人拉黑操作
        if (role == ChatRoomMemberRole.MEMBER) {
            return;
        }
        // The sender's cached membership decides below whether the current role outranks the
        // sender. A non-owner acting on a sender cached with any role other than MEMBER falls
        // through, and nothing is shown.
        IChatRoomMember chatMemberFromCache = ChatRoomManagerFactory.INSTANCE
                .getChatRoomManager(ChatRoomType.ANONYMOUS).getCache()
                .getChatMemberFromCache(chatRoomId, msgData.getSender());
        //群主可操作任何人,管理员只能操作普通成员或缓存中没有的成员
        if (role == ChatRoomMemberRole.OWNER || chatMemberFromCache == null ||
                chatMemberFromCache.getRole() == ChatRoomMemberRole.MEMBER) {
            // The error handler also falls back to the sender id if the name lookup fails.
            senderId = msgData.getSender();
            // The name lookup is subscribed on an IO thread and its result is delivered on the
            // main thread, because showPopup touches views.
            ContactCacheManager.getInstance().getCache(
                    ContactCacheType.ANONYMOUS).getDisplayName(msgData.getSender())
                    .flatMap(new Func1<NameValue, Observable<String>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<String> call(NameValue value) {
                            // A null NameValue falls back to the raw sender id, so the dialogs
                            // still name someone.
                            if (value == null) {
                                return Observable.just(msgData.getSender());
                            } else {
                                // The display name is taken from the pair's second element.
                                return Observable.just(value.second.toString());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String name) {
                            // Overwrites the provisional sender id before showPopup, because
                            // showPopup creates the actions that copy senderId.
                            senderId = name;
                            showPopup(view, msgData);
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            Throwable e = throwable;
                            e.printStackTrace();
                            senderId = msgData.getSender();
                            showPopup(view, msgData);
                        }
                    });
        }
    }

    /**
     * Builds a wrap-content popup just to the right of the tapped avatar. Outside touches dismiss
     * it, and the empty BitmapDrawable background is set so that the PopupWindow reacts to those
     * touches on older Android versions. Binding the buttons before popupWindow is reassigned
     * works because the actions read the field only when tapped.
     */
    private void showPopup(View view, final ISDPMessage msgData) {
        // Inflated without a parent, since the PopupWindow becomes its container.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.chatroom_view_head_click_popup, null);
        //绑定按钮,add onClickListener
        bindPopupButtons(v, msgData);
        //设置popupWindow宽高
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popup外部可点击
        popupWindow.setOutsideTouchable(true);
        //设置popup背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //计算显示位置
        int[] windowPos = new int[2];
        // Window coordinates are used because showAtLocation with NO_GRAVITY places the popup
        // relative to the window.
        view.getLocationInWindow(windowPos);

        // Places the popup 16 px past the avatar's right edge, top-aligned with it; for example,
        // an avatar at window x 40 with width 80 gives x = 136.
        final int x = windowPos[0] + view.getWidth() + 16;
        final int y = windowPos[1];
        //显示popup
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 绑定弹窗按钮.
     *
     * @param v 弹窗View
     */
    private void bindPopupButtons(final View v, final ISDPMessage msgData) {
        //踢出并拉黑
        TextView head_click_out = (TextView) v.findViewById(R.id.head_click_black);
        // The "black" view triggers kick-and-blacklist and the "out" view triggers a plain kick;
        // each action captures the message and the current senderId when created here.
        head_click_out.setOnClickListener(
                new KickAndBlackAction(v.getContext(), msgData));
        //踢出群聊
        TextView head_click_out1 = (TextView) v.findViewById(R.id.head_click_out);
        head_click_out1.setOnClickListener(
                new KickAction(v.getContext(), msgData));
    }

    //网络不可用时提示并返回true
    private boolean checkNetworkAvailable(Context context) {
        // Shows a toast and returns true when there is no network, so callers return early on
        // true.
        if (!NetworkUtils.isNetworkAvaiable(context)) {
            Toast.makeText(context, R.string.im_chat_connect_failuer_toast, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Kicks and blacklists the sender behind one confirmation, reusing KickAction's dialog,
     * kickTargets and requestKick, and overriding only the dialog text and the request.
     */
    private class KickAndBlackAction extends KickAction {

        KickAndBlackAction(Context context, ISDPMessage msg) {
            super(context, msg);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 踢出拉黑提示語
         */
        @Override
        protected String getDialogContent() {
            // senderId here is the copy inherited from KickAction, so the text shows the name
            // captured when the popup was built.
            return context.getResources().getString(R.string.chatroom_chat_kick_and_black_dialog_content, senderId);
        }

        @Override
        protected void kick2() {
            // True means offline; the toast has already been shown, so no request is sent.
            if (checkNetworkAvailable(context))
                return;
            IChatRoomManager manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
            // combineLatest subscribes to the kick and blacklist requests together and emits once
            // both have produced a value; an error from either one goes to onError.
            Observable
                    .combineLatest(
                            requestKick(),
                            manager.getChatRoomUserOperator().addBlacklist(chatRoomId, kickTargets),
                            new Func2<List<Boolean>, List<Boolean>, Boolean>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public Boolean call(List<Boolean> kickIsSuccess, List<Boolean> blackIsSuccess) {
                                    // Only the first element of each list counts. Kick [true] with
                                    // blacklist [true] yields true, while [true] with [false], or
                                    // any null or empty list, yields false.
                                    if (kickIsSuccess != null && !kickIsSuccess.isEmpty() && blackIsSuccess != null
                                            && !blackIsSuccess.isEmpty()) {
                                        if (kickIsSuccess.get(0) && blackIsSuccess.get(0)) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                }
                            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onBlackResult(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A not-found error is reported as a lack of permission, and any other
                            // error as a failed kick.
                            if (DaoErrorUtils.isNotFoundError(e)) {
                                Toast.makeText(context, R.string.chatroom_edit_chat_room_no_permission, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.chatroom_chat_head_click_kick_fail, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // On true, a toast names the sender as added to the blacklist; false gets
                        // the generic kick-failure toast.
                        public void onBlackResult(Boolean isSuccess) {
                            if (isSuccess) {
                                Toast.makeText(context, context.getResources().getString(R.string.chatroom_room_added_black_list, senderId), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(context, R.string.chatroom_chat_head_click_kick_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        @Override
        protected void onCancelled() {
            // Adds nothing to the base hook.
            super.onCancelled();
        }
    }

    /**
     * Confirms and performs a plain kick of the message's sender. It is an inner class because it
     * uses the outer chatRoomId, popupWindow and checkNetworkAvailable; subclasses override
     * getDialogContent, kick2 and onCancelled.
     */
    private class KickAction implements View.OnClickListener {
        Context context;
        private ISDPMessage message;
        /**
         * Holds only the sender id added in the constructor; this one-element list is sent to both
         * kick and addBlacklist.
         */
        List<String> kickTargets = new ArrayList<>();

        /**
         * Copied at construction, so later changes to the outer senderId do not reach an existing
         * action.
         */
        String senderId = RoomHeadClickListener.this.senderId;

        KickAction(Context context, ISDPMessage message) {
            this.context = context;
            this.message = message;
            kickTargets.add(this.message.getSender());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Closes the popup before the dialog opens, so the two are never shown together.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            showConfirmDialog();
        }

        private void showConfirmDialog() {
            // getDialogContent and kick2 are called through overridable methods, so a
            // KickAndBlackAction shows its own text and sends both requests from this same dialog.
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .content(getDialogContent())
                    .negativeText("取消")
                    .positiveText("确定")
                    .negativeColor(context.getResources().getColor(R.color.chatroom_room_out_dialog_button_color))
                    .positiveColor(context.getResources().getColor(R.color.chatroom_room_out_dialog_button_color))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            kick2();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            onCancelled();

                        }
                    }).build();
            dialog.show();
        }

        protected void kick2() {
            if (checkNetworkAvailable(context))
                return;
            // Subscribes on an IO thread and delivers on the main thread, so the result toasts can
            // be shown.
            requestKick().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Boolean>>() {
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
                    // Unlike the kick-and-blacklist path, the stack trace is printed only for
                    // errors other than not-found.
                    if (DaoErrorUtils.isNotFoundError(e)) {
                        Toast.makeText(context, R.string.chatroom_edit_chat_room_no_permission, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.chatroom_chat_head_click_kick_fail, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(List<Boolean> booleen) {
                    onKickResult(booleen);
                }

                public void onKickResult(List<Boolean> kickResults) {
                    // Success needs a non-empty list whose first element is true; for example,
                    // [false] or an empty list shows the failure toast.
                    if (kickResults != null && kickResults.size() > 0 && kickResults.get(0)) {
                        Toast.makeText(context, context.getResources().
                                getString(R.string.chatroom_room_kicked, senderId), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(context, R.string.chatroom_chat_head_click_kick_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Shared by both kick2 versions, so the kick call for this room and kickTargets is defined
         * in one place.
         */
        Observable<List<Boolean>> requestKick() {
            IChatRoomManager manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
            return manager.getChatRoomUserOperator().kick(chatRoomId, kickTargets);
        }

        /**
         * Hook run after the cancel button closes the dialog; it is empty here.
         */
        protected void onCancelled() {
        }

        /**
         * Dialog text for a plain kick, filled with the captured senderId.
         */
        protected String getDialogContent() {
            return context.getString(R.string.chatroom_chat_kick_dialog_content, senderId);
        }

    }
}
