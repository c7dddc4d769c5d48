/*
 * Base for one chatroom card in the hall list. Subclasses choose the layout and its size, while
 * this class finds the cover, name, theme, online-count and bottom-bar views and fills them from
 * an IChatRoom in setData. Each card listens to the shared room-update stream from ChatRoomEvents.
 * When an update equals the bound room and the activity is not finishing, setData reruns with the
 * new data. Clicking opens the room when the network is available and otherwise shows a toast.
 * unsubscribe stops listening, and a later setData subscribes again.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomPolicy;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.event.ChatRoomEvents;
import com.nd.android.im.chatroom_ui.view.activity.room.ChatRoomLauncher;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;

public abstract class ChatroomListItemBaseView extends RelativeLayout {

    protected ImageView coverView;
    protected TextView onlineCountView;
    protected TextView nameView;
    protected TextView themeView;
    /**
     * Stays null until the first locked room inflates the stub. After that, the same view is only
     * shown or hidden.
     */
    protected View lockView;
    protected IChatRoom chatRoom;
    protected View bottomLayout;
    /**
     * The live room-update subscription. When it is null or unsubscribed, subscribeRoomUpdates
     * creates a new one.
     */
    protected Subscription subscription;

    public ChatroomListItemBaseView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatroomListItemBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatroomListItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews calls the overridable inflateLayout, so subclasses size themselves during
        // construction, before their own fields are initialised.
        initViews();
        setupListeners();

        // The card itself is offered focus before any of its children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    protected void initViews() {
        inflateLayout();
        coverView = (ImageView) findViewById(R.id.iv_chatroom_cover);
        onlineCountView = (TextView) findViewById(R.id.tv_online_count);
        nameView = (TextView) findViewById(R.id.tv_chatroom_name);
        themeView = (TextView) findViewById(R.id.tv_theme);
        bottomLayout = findViewById(R.id.layout_bottom);
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this, true);
    }

    protected void setupListeners() {
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Expects setData to have bound a room first, since chatRoom is read here without
                // a null check.
                if (NetworkUtils.isNetworkAvaiable(getContext())) {
                    ChatRoomLauncher
                            .openChatRoom(getContext(), chatRoom.getConversationId(), chatRoom.getRoomId(), 0);
                } else {
                    ToastUtils.display(getContext(), R.string.chatroom_network_invalid);
                }
            }
        });

        // The first subscription is made during construction, so a card listens for updates from
        // the moment it exists.
        subscribeRoomUpdates();
    }

    private void showLock() {
        if (lockView == null) {
            // The stub is looked up and inflated only once. A ViewStub replaces itself in the
            // layout when inflated, so the result is kept in lockView for later toggling.
            ViewStub vsLock = (ViewStub) findViewById(R.id.vs_lock);
            lockView = vsLock.inflate();
        }
        lockView.setVisibility(VISIBLE);
        // The bottom bar is transparent while the lock shows, and hideLock restores its info
        // background.
        bottomLayout.setBackgroundResource(android.R.color.transparent);
    }

    private void hideLock() {
        if (lockView != null && lockView.getVisibility() != GONE) {
            lockView.setVisibility(GONE);
        }
        // Runs even when the lock was never inflated, so a card that showed a locked room gets its
        // background back.
        bottomLayout.setBackgroundResource(R.color.chatroom_list_item_info_bg);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public void setData(IChatRoom chatRoom) {
        if (chatRoom != null) {
            // Recreates the subscription only if unsubscribe ended it earlier; a live subscription
            // is kept.
            subscribeRoomUpdates();
            this.chatRoom = chatRoom;
            loadCover();
            String theme = null;
            // Without room info, the lock state and bottom background stay as the previous binding
            // left them. theme stays null, so the theme line is hidden.
            if (this.chatRoom.getRoomInfo() != null) {
                theme = this.chatRoom.getRoomInfo().getSubjectName();

                ChatRoomPolicy policy = this.chatRoom.getRoomInfo().getJoinPolicy();
                if (ChatRoomPolicy.DENIED == policy) {//私密房间
                    showLock();
                } else {
                    hideLock();
                }
            }
            // A null subject name and an empty one both hide the theme line.
            if (TextUtils.isEmpty(theme)) {
                themeView.setVisibility(GONE);
            } else {
                themeView.setText(theme);
                themeView.setVisibility(VISIBLE);
            }

            // Only the owner gets the admin icon to the right of the name. Every other role clears
            // it, so a card reused for another room does not keep a stale icon.
            if (ChatRoomMemberRole.OWNER == this.chatRoom.getRole()) {
                Drawable drawable = getResources().getDrawable(R.drawable.chatroom_list_item_icon_admin);
                int padding = getResources().getDimensionPixelSize(R.dimen.common_padding_horizantal);
                nameView.setCompoundDrawablePadding(padding);
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Without room info the name is cleared.
            nameView.setText(this.chatRoom.getRoomInfo() != null ? this.chatRoom.getRoomInfo().getName() : null);
            // The resource string is a format pattern that receives getOnlineCount() as its
            // argument.
            onlineCountView.setText(String.format(getResources().getString(R.string
                    .chatroom_list_item_online_count), this.chatRoom.getOnlineCount()));
        }
    }

    private void loadCover() {
        // Skipped when the inflated layout has no view with the cover id.
        if (coverView != null) {
            AvatarManger.instance.displayAvatar(EntityGroupType.CHATROOM, chatRoom.getRoomId
                    (), coverView, false);
        }
    }

    private void subscribeRoomUpdates() {
        // This guard keeps one subscription per card, so repeated setData calls do not stack
        // listeners.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = ChatRoomEvents.INSTANCE.getRoomSubject()
                    .compose(RxJavaUtils.<IChatRoom>applyDefaultSchedulers())
                    .subscribe(new Subscriber<IChatRoom>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        // Completion and errors are ignored. Because subscribe wraps the
                        // subscriber, the subscription then reports unsubscribed, and the next
                        // setData call subscribes anew.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(IChatRoom iChatRoom) {
                            onRoomUpdated(iChatRoom);
                        }

                        public void onRoomUpdated(IChatRoom chatRoom) {
                            Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                            // Matching relies on IChatRoom.equals. An unbound card, or one whose
                            // activity is missing or finishing, ignores every update.
                            if (ChatroomListItemBaseView.this.chatRoom != null
                                    && activity != null && !activity.isFinishing()
                                    && ChatroomListItemBaseView.this.chatRoom.equals(chatRoom)) {
                                // setData calls subscribeRoomUpdates again, but the live
                                // subscription passes the guard, so no second listener is created.
                                setData(chatRoom);
                            }
                        }
                    });
        }
    }

    public void unsubscribe() {
        // Clearing the field lets the next subscribeRoomUpdates call build a fresh subscription.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
