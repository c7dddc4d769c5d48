/*
 * Renders one bottom-bar entry of a public account menu and acts on taps. An entry with an empty
 * type is a parent: its sub-buttons go into a DropUpMenu anchored on this view, and a tap toggles
 * that popup. The arrow icon and the PspMenuView listener follow the expanded and collapsed state.
 * An entry of type click sends an event message into the conversation, and type view opens its URL
 * after filling placeholders. The #username# placeholder waits for an asynchronous display-name
 * lookup held in subscription and cancelled on detach. Both actions first require a network
 * connection.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import rx.Subscriber;
import rx.Subscription;

/**
 * <p>
 * 公众号菜单子项View
 * </p>
 * 含有主Item和它的子项（如果有）
 * 
 */
public class PspMenuItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Holds the pending display-name lookup so a newer tap can cancel it and detaching can stop
     * it; cleared when it completes or fails.
     */
    private Subscription subscription;
    
    private TextView titleView;
    private ImageView arrowView;
    private OfficialAccountMenu menu;
    private DropUpMenu dropUpMenu;
    
    private PspMenuView.MenuItemListener menuListener;
    
    /**
     * Left null by the attribute constructor; click events are then not sent.
     */
    private IConversation conversation;
    

    public PspMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindClick();
    }

    public PspMenuItemView(Context context, PspMenuView.MenuItemListener listener, IConversation aConversation) {
        super(context);
        this.context = context;
        initViews();
        bindClick();
        // The listener and conversation are set after initViews and bindClick, which do not use
        // them.
        this.menuListener = listener;
        this.conversation = aConversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载布局文件
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.im_psp_menu_item_view, this);
        titleView = (TextView) super.findViewById(R.id.tv_psp_pop_item_tv);
        arrowView = (ImageView) super.findViewById(R.id.iv_psp_chat_menu_angle);
    }

    /**
     * 绑定事件
     */
    private void bindClick() {
        // The whole item is its own click target, so the id check in onClick matches taps on it.
        this.setOnClickListener(this);
    }
    
    /**
     * 填充数据
     * 
     * @param data
     */
    public void setData(OfficialAccountMenu data){
        if(data != null){
            menu = data;
            // An empty type marks a parent entry, and the popup is built only when sub-buttons
            // exist, though the arrow shows either way. Click and view types show no arrow, and
            // any other type leaves the title and arrow unchanged.
            if(TextUtils.isEmpty(data.getType())){
                //有子项的，type为空
                titleView.setText(data.getName());
                if(data.getSub_buttons() != null && !data.getSub_buttons().isEmpty()){
                    dropUpMenu = new DropUpMenu(context,data.getSub_buttons(), dropUpListener);
                    dropUpMenu.setAnchorView(this);
                }
                arrowView.setVisibility(VISIBLE);
            }else if(data.getType().equalsIgnoreCase("click") || data.getType().equalsIgnoreCase("view")){
                //没有子项，则显示type
               titleView.setText(data.getName());
               arrowView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A parent toggles its popup; an entry without one acts on its own menu data.
        if(v.getId() == this.getId()){
            if(dropUpMenu != null){
                if(dropUpMenu.isShowing()){
                    collapse();
                }else{
                    expand();
                }
            }else{
                handleMenuClick(menu);
            }
        }
    }
    
    /**
     * 显示子项
     */
    public void expand(){
        // Shows the popup, swaps the arrow to the up icon and tells the bar, which collapses every
        // other item.
        if(dropUpMenu != null && !dropUpMenu.isShowing()){
            dropUpMenu.show();
            Drawable temp = ChatPartialSkinUtils.getDrawable(context, R.drawable.chat_bottom_input_icon_top);
            arrowView.setBackgroundDrawable(temp);
            if(menuListener != null){
                menuListener.onItemExpanded(this);
            }
        }
    }
    
    /**
     * 关闭子项菜单
     */
    public void collapse(){
        // Dismissing fires DropUpMenu's dismiss listener, which calls back into collapse. That
        // nested call finds the popup closed and only resets the arrow, and then onItemCollapsed
        // runs here. The arrow is reset even when nothing was showing.
        if(dropUpMenu != null && dropUpMenu.isShowing()){
            dropUpMenu.dismiss();
            if(menuListener != null){
                menuListener.onItemCollapsed(this);
            }
        }
        Drawable temp = ChatPartialSkinUtils.getDrawable(context, R.drawable.chat_bottom_input_icon_down);
        arrowView.setBackgroundDrawable(temp);
    }

    private DropUpMenu.PopupListener dropUpListener = new DropUpMenu.PopupListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onDismissed() {
            // Runs after any dismissal, including outside touches; the popup is already marked
            // closed, so collapse only resets the arrow and does not call onItemCollapsed.
            collapse();
        }

        @Override
        public void onMenuSelected(OfficialAccountMenu menu) {
            // Acts on the chosen sub-entry, not on this item's own menu.
            handleMenuClick(menu);
            collapse();
        }

        @Override
        public void onShown() {
            // Do nothing.
        }
    };

    /**
     * 处理公众号菜单按钮点击事件
     * 
     * @param aMenu
     */
    private void handleMenuClick(OfficialAccountMenu aMenu) {
        // Checked first, so no entry acts without a network connection, and a toast explains why.
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_network_unavailable);
            return;
        }

        if (aMenu != null) {
            // getType() may be null here; the comparisons handle that case.
            if ("click".equalsIgnoreCase(aMenu.getType())) {
                // 点击子项，发送事件
                String text = aMenu.getKey();
                // Any #udid# in the key is replaced with the device ID before the event is built.
                if (text != null && text.contains("#udid#")) {
                    text = text.replace("#udid#", CommonUtils.getDeviceID(context));
                }
                // 带有文本的事件
                ISDPMessage message = MessageFactory.createPspEventMessage("click", text).create();

                // The message is built either way, but it is sent only when a conversation is
                // attached, together with a short loading indicator toast 45dp above the bottom.
                if (conversation != null) {
                    conversation.sendMessage(message);

                    // 显示Toast
                    Toast loadingToast = new Toast(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View loadingView = inflater.inflate(R.layout.im_chat_loading_indicator, null);
                    loadingToast.setView(loadingView);
                    loadingToast.setDuration(Toast.LENGTH_SHORT);
                    loadingToast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 45.0F));
                    loadingToast.show();
                }

            } else if ("view".equalsIgnoreCase(aMenu.getType())) {
                openMenuUrl(aMenu);
            }
        }
    }
    
    /**
     * 打开子项的链接
     * @param aMenu
     */
    private void openMenuUrl(OfficialAccountMenu aMenu){
        String url = aMenu.getUrl();
        // An empty URL only shows a toast. Network URLs get their placeholders filled and open in
        // the web view, and anything else goes to the in-app link handler.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.display(context, R.string.im_chat_goto_web_with_null_url);
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                // 替换链接中的#####标签
                if (url.contains("#udid#")) {
                    url = url.replace("#udid#", CommonUtils.getDeviceID(context));
                }
                if (url.contains("#uid#") || url.contains("#username#")) {
                    final String uid = IMGlobalVariable.getCurrentUri();
                    // #uid#替换为当前uri
                    if (url.contains("#uid#")) {
                        // #uid# becomes the current user's uri; e.g. uid 123 turns id=#uid# into
                        // id=123.
                        url = url.replace("#uid#", uid);
                    }
                    if (url.contains("#username#")) {
                        // Cancels an earlier lookup so only the latest tap opens a page.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                        // Copied into a final local for the subscriber, since url is reassigned
                        // above.
                        final String originalUrl = url;
                        // 异步获取用户显示名后再打开链接
                        subscription = ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uid).subscribe(new Subscriber() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onNext (Object t) {
                                // Falls back to the uid when the display name is empty.
                                String userName = uid;
                                if (!TextUtils.isEmpty((CharSequence) t)) {
                                    userName = t.toString();
                                }
                                String destUrl = originalUrl.replace("#username#", userName);
                                WebViewManager.openUrl(context, destUrl, null);
                            }

                            @Override
                            public void onCompleted () {
                                subscription = null;
                            }

                            @Override
                            public void onError (Throwable e) {
                                // On failure the uid stands in for #username#, so the link still
                                // opens.
                                subscription = null;
                                String destUrl = originalUrl.replace("#username#", uid);
                                WebViewManager.openUrl(context, destUrl, null);
                            }
                        });
                        // Returns so the synchronous open below does not also run; the subscriber
                        // opens the page instead.
                        return;
                    }
                }
                WebViewManager.openUrl(context, url, null);
            } else {
                // App内链
                CommonUtils.handleUrlEventAndCMP(context, url);
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending lookup so no page opens after the item leaves the window.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
