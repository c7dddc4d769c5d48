/*
 * Chat-list row for short tip lines in one-to-one chats: a time divider above one text line.
 * setData cancels the previous text stream, clears the text and subscribes to the MessageUtils
 * display-content observable for the message; each non-empty string it emits makes the text
 * visible and is shown. The long-click, head-click and menu hooks do nothing, and destroy cancels
 * the stream.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;

/**
 * 单聊时，一些小Tip使用
 */
public class ChatListItemView_Tip extends LinearLayout implements MultiLanguageItemPresenter.View, ChatListItemExtView {
    /**
     * Protected and package-visible, so subclasses such as the unknown-message row can set them
     * directly.
     */
    protected MessageTimeDivider timeDivider;
    protected TextView contentView;
    ISDPMessage message;
    private Subscription subscription;
    private MultiLanguageItemPresenter presenter;

    public ChatListItemView_Tip(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.im_chat_list_item_system, this, true);
        contentView = (TextView) findViewById(R.id.tvTitle);
        timeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

        presenter = new MultiLanguageItemPresenter(this);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        this.message = message;
        timeDivider.setData(message);

        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Clears the old text first because setRealContent skips empty strings. Without this, a
        // recycled row would keep the previous message's text when the new one yields nothing.
        contentView.setText(null);
        subscription = MessageUtils.getDisplayContentObservableByType(getContext(), this.message).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Clearing the field on completion or error lets destroy and the next setData skip
                // unsubscribing a finished stream.
                subscription = null;
            }

            @Override
            public void onError(Throwable e) {
                subscription = null;
            }

            @Override
            public void onNext(String text) {
                // An empty string neither shows the view nor replaces the text; visibility is
                // never set back to hidden here.
                if (!TextUtils.isEmpty(text)) {
                    contentView.setVisibility(VISIBLE);
                }
                setRealContent(text);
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

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {

    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener longClick) {
        //do noting
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        //do nothing
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Returns null, so this row supplies no long-click menu entries.
        return null;
    }

    @Override
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void setRealContent(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
    }

    @Override
    public void setContentDescription(CharSequence text) {
        // Uses the argument as the first format argument and the currently displayed text as the
        // second; for example, a sender name and the shown tip are both inserted into the string
        // resource. The result is set on the row and on the text view. Call this after the text is
        // set, since contentView is read at call time.
        String description = getContext().getString(R.string.im_chat_item_view_content_description_message, text, contentView.getText());
        super.setContentDescription(description);
        contentView.setContentDescription(description);
    }
}
