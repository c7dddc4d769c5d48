/*
 * Chat-list row for a one-to-one system message. setData asks ContentSupplierFactory for a
 * ContentSupplier bound to the message and to this view, then runs three RxJava streams: the
 * sender's avatar, the display text and, for each text emission, an accessibility description
 * built from the sender's display name. The supplier's ContentListener receives clicks from the
 * agree and refuse buttons. The View callbacks further down (notice text, operation buttons,
 * progress dialog, toast, adapter refresh) are what the presenter side can use to change the row.
 * Each stream's Subscription is kept in a field, cancelled before it is replaced on the next
 * setData and cancelled in destroy.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.content.ContentListener;
import com.nd.module_im.content.ContentSupplier;
import com.nd.module_im.content.ContentSupplierFactory;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 系统消息-单聊
 */
public class ChatListItemView_System_P2P extends RelativeLayout implements MultiLanguageItemPresenter.View, BaseSysMsgItemPresenter.View, ChatListItemExtView {
    private LinearLayout operationLayout;
    private TextView contentView;
    private TextView noticeView;
    private MessageTimeView timeView;
    private MessageTimeDivider timeDivider;
    private ISystemMessage message;
    private ContentSupplier displayHelper;
    private MultiLanguageItemPresenter presenter;
    private ProgressDialog progressDialog;
    private ContentListener itemHelper;
    private ImageView headImage;
    private SDPMessageAdapter adapter;
    /**
     * Handles for the three running streams. Each is cancelled before a new one is stored, so a
     * recycled row never shows results for a previous message.
     */
    private Subscription contentSubscription;
    private Subscription avatarSubscription;
    private Subscription descriptionSubscription;

    /**
     * Shared by the agree and refuse buttons. Clicks are forwarded to the listener set in setData
     * and are ignored while none is set.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemHelper != null) {
                itemHelper.onClick(view);
            }
        }
    };

    public ChatListItemView_System_P2P(Context context) {
        super(context);
        initView(context);
    }

    public ChatListItemView_System_P2P(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the system message layout with the module's chat theme and caches its child views.
     * The operation bar starts hidden until setOperationVisib shows it.
     */
    private void initView(Context context) {
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme)
                .inflate(R.layout.im_chat_listitem_system_message, this, true);

        timeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        contentView = (TextView) findViewById(R.id.tvContent);

        operationLayout = (LinearLayout) findViewById(R.id.llOp);
        operationLayout.setVisibility(View.GONE);

        findViewById(R.id.tvAgree).setOnClickListener(clickListener);
        findViewById(R.id.tvRefuse).setOnClickListener(clickListener);
        noticeView = (TextView) findViewById(R.id.tvNotice);
        headImage = (ImageView) findViewById(R.id.iv_userhead_receive);

        timeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

        presenter = new MultiLanguageItemPresenter(this);
    }

    /**
     * Stores the adapter that notifyData refreshes; without it notifyData does nothing.
     */
    public void setListAndAdapter(SDPMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setData(@NonNull final ISDPMessage message) {
        // Messages that are not system messages are ignored and leave the row showing its previous
        // content.
        if (message instanceof ISystemMessage) {
            this.message = (ISystemMessage) message;
            // The view passes itself, so the supplier is tied to this row. When the factory
            // returns null, only the message and supplier fields change; time, avatar and text
            // keep their old values.
            displayHelper = ContentSupplierFactory.getInstance().createPresenter(getContext(), (SystemMessageImpl) this.message, this);

            if (displayHelper != null) {
                timeView.setData(message);
                timeDivider.setData(message);
                final String sender = this.message.getSender();

                // Cancels an avatar load still running for a previous message, so its late result
                // cannot overwrite this row's head image. A failed load is only logged and leaves
                // the current image.
                if (avatarSubscription != null) {
                    avatarSubscription.unsubscribe();
                }
                avatarSubscription = MessageEntity.getMessageEntityOb(sender, true).subscribe(new Subscriber<MessageEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageEntity messageEntity) {
                        AvatarManger.instance.displayAvatar(messageEntity, sender, headImage, true);
                    }
                });

                // Same replacement for the text stream. Completion or an error clears the field,
                // which destroy and the next setData check for null.
                if (contentSubscription != null) {
                    contentSubscription.unsubscribe();
                }
                contentSubscription = displayHelper.getContent().subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        contentSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        contentSubscription = null;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Every emitted text both updates the content view and starts a new
                        // description lookup for the sender, so the description follows the latest
                        // text.
                        setRealContent(charSequence);
                        updateContentDescription(message.getSender(), charSequence);
                    }
                });

                // Hides the notice and buttons before the listener runs, so setDataAndView starts
                // from a clean row and only turns on what this message needs.
                operationLayout.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
                itemHelper = displayHelper.getPresenterListener();
                if (itemHelper != null) {
                    itemHelper.setDataAndView();
                }
            }
        }
    }

    /**
     * Builds the accessibility description from the sender's display name and the content. A
     * sender URI of type USER is resolved through the friend cache, and any other type through the
     * contact cache proxy. The previous lookup is cancelled first. Results are moved to the main
     * thread because setContentDescription touches the view. Errors are swallowed, leaving the
     * last description in place, and each emitted name rewrites it.
     */
    private void updateContentDescription(final String sender, final CharSequence content) {
        RxJavaUtils.doUnsubscribe(descriptionSubscription);

        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(sender);
        Observable<? extends CharSequence> observable;
        if (type == ContactCacheType.USER) {
            observable = FriendCacheUtils.getDisplayName(true, sender);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(type, sender);
        }

        descriptionSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<CharSequence>() {
                             @Override
                             public void onCompleted() {

                             }

                             @Override
                             public void onError(Throwable e) {

                             }

                             @Override
                             public void onNext(CharSequence s) {
                                 String description = getContext().getString(R.string.im_chat_item_view_content_description_message, s, content);
                                 setContentDescription(description);
                             }
                         });
    }

    @Override
    public ISDPMessage getData() {
        return this.message;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Installs the listener on the button bar as well as on the row, so a long press on the
     * buttons area reaches the same listener.
     */
    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        operationLayout.setOnLongClickListener(longClickListener);
        setOnLongClickListener(longClickListener);
    }

    /**
     * Head long clicks and head clicks are not handled by this row; both setters ignore their
     * argument.
     */
    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener longClick) {

    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
    }

    /**
     * Delegates to the template's one-to-one system message menus for the message last set; before
     * any setData this passes null.
     */
    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createSystemP2PMenus(getData());
    }

    /**
     * Cancels all three streams without clearing the fields; setData cancels them again before
     * replacing them.
     */
    @Override
    public void destroy() {
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }

        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
        }

        RxJavaUtils.doUnsubscribe(descriptionSubscription);
    }

    @Override
    public void setNoticeText(String noticeText) {
        noticeView.setText(noticeText);
    }

    @Override
    public void setNoticeText(@StringRes int resId) {
        noticeView.setText(resId);
    }

    @Override
    public void setNoticeVisib(boolean isVisib) {
        noticeView.setVisibility(isVisib ? VISIBLE : GONE);
    }

    @Override
    public void setOperationVisib(boolean isVisib) {
        operationLayout.setVisibility(isVisib ? VISIBLE : GONE);
    }

    @Override
    public void toast(String toastMessage) {
        ToastUtils.display(getContext(), toastMessage);
    }

    /**
     * One dialog is created lazily and reused for every pending state of this row. It is made
     * non-cancelable, so back cannot dismiss it before cancelDialog runs. The themed context is
     * unwrapped to its Activity for ActivityUtil.
     */
    @Override
    public void pendingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(getContext().getString(R.string.im_psp_waiting));
        progressDialog.setCancelable(false);
        Activity context = StyleUtils.contextThemeWrapperToActivity(getContext());
        ActivityUtil.showProgressDialog(progressDialog, context);
    }

    @Override
    public void cancelDialog() {
        // Does nothing if pendingDialog was never called.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRealContent(CharSequence text) {
        // Empty or null text is ignored, so the previous text stays visible.
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
    }
}
