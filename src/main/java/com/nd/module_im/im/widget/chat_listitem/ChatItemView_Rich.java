/*
 * Shows a rich-text chat message in the text item layout it inherits from ChatItemView_Text, but
 * builds the text through RichItemPresenter instead of the plain text presenter. When the parent's
 * setData calls setMessageText, this class records the sender and asks the rich presenter to build
 * the text. The presenter calls back through setRealContent, setMessage and setTextLinkColor.
 * setRealContent puts the text on screen and starts an asynchronous display-name lookup that fills
 * in the accessibility description on the main thread. The Drawable callback overrides send
 * redraws and frame scheduling for drawables that use this view as their callback to the message
 * TextView.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.RichItemPresenter;
import com.nd.module_im.plugin.context.IRichItemContext;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("ViewConstructor")
public class ChatItemView_Rich extends ChatItemView_Text implements
        MultiLanguageItemPresenter.View,
        RichItemPresenter.View,
        IRichItemContext {
    private MultiLanguageItemPresenter multiLanguagePresenter;
    private RichItemPresenter richPresenter;
    /**
     * Holds the pending display-name lookup started by setDescription. It is separate from the
     * parent's private subscription, which this class cannot reach, so destroy unsubscribes it
     * after super.destroy.
     */
    private Subscription subscription3;
    /**
     * The parent's senderId is private, so this class keeps its own copy, filled in
     * setMessageText, for setDescription to read.
     */
    private String senderId;


    /**
     * super builds the item layout and binds messageTextView before this constructor's own
     * bindViews adjusts it. The presenters are created last; they are first used when setData
     * reaches setMessageText.
     */
    public ChatItemView_Rich(Context context, boolean isSend) {
        super(context, isSend);
        bindViews();

        richPresenter = new RichItemPresenter(getContext(), this, isSend);
        multiLanguagePresenter = new MultiLanguageItemPresenter(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void bindViews() {
        // Converts 5 dp of extra line spacing to pixels for the screen density, so at density 2.0
        // it is about 10 px. The multiplier of 1.0 keeps the normal line height.
        int lineSpacingExtra = DisplayUtil.dip2px(getContext(), 5.0f);
        messageTextView.setLineSpacing(lineSpacingExtra, 1.0f);
    }

    @Override
    protected void setMessageText(ISDPMessage message) {
        // Stored before richPresenter.setText because a callback into setRealContent runs
        // setDescription, and setDescription resolves the name from senderId.
        senderId = message.getSender();

        richPresenter.setText(message);
    }

    @Override
    public TextView getTextView() {
        return messageTextView;
    }

    @Override
    public void setMessage(Spanned spanned) {
        // Hands the built span, together with the currently bound message, to the multi-language
        // presenter, which decides what replaces the raw text.
        multiLanguagePresenter.replaceRawMessage(getData(), spanned);
    }

    @Override
    public void setTextLinkColor(Spanned spanned, @ColorInt int color) {
        // The cast needs the argument to be Spannable as well as Spanned; a plain Spanned throws
        // ClassCastException. The text size is truncated to whole pixels.
        CommonUtils.appendSpan(getContext(), (Spannable) spanned, (int) messageTextView.getTextSize(), color);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Redraws only while the text view is visible; an invisible or gone text view skips the
        // redraw.
        if (messageTextView.getVisibility() == VISIBLE) {
            messageTextView.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Converts the absolute uptime `when` into a delay: for example, when = now + 40 ms posts
        // the runnable 40 ms later, and a time already past gives a negative delay, which Handler
        // runs as soon as possible.
        messageTextView.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        messageTextView.removeCallbacks(what);
    }

    @Override
    public CharSequence getMessageText() {
        return messageTextView.getText();
    }

    @Override
    public void setRealContent(CharSequence spanned) {
        // Null or empty content leaves the previous text and description in place.
        if (!TextUtils.isEmpty(spanned)) {
            messageTextView.setText(spanned);
            setDescription(spanned.toString());
        }
    }

    @Override
    protected void setDescription(final String spanned) {
        // Cancels any earlier lookup so that a late result for a previously bound message cannot
        // overwrite this description.
        RxJavaUtils.doUnsubscribe(subscription3);
        //获取对应类型
        final ContactCacheType contactCacheType = CommonUtils.getContactCacheTypeFromUri(senderId);
        Observable<CharSequence> observable;
        // USER senders are resolved through the friend cache; every other contact type goes to the
        // contact cache manager with its type.
        if (contactCacheType == ContactCacheType.USER) {
            observable = FriendCacheUtils.getUserDisplayName(true, senderId);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(contactCacheType, senderId);
        }

        // Results are observed on the main thread because onNext sets view properties. onError and
        // onCompleted do nothing, so on failure the description stays unchanged.
        subscription3 = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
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

                    /**
                     * Provides the Observer with a new item to observe.
                     * <p>
                     * The {@link rx.Observable} may call this method 0 or more times.
                     * <p>
                     * The {@code Observable} will not call this method again after it calls either {@link #onCompleted} or
                     * {@link #onError}.
                     *
                     * @param charSequence
                     *            the item emitted by the Observable
                     */
                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Formats the sender name and then the text into the rich-specific
                        // description string, and applies it to both this view and the helper.
                        String text = getContext().getString(R.string.im_chat_item_view_content_description_rich, charSequence, spanned);
                        setContentDescription(text);
                        itemViewHelper.setContentDescription(text);
                    }
                });
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        return menuTemplate.createRichMenus(getData());
    }

    @Override
    public void destroy() {
        // The parent ends the animation, quits the helper, closes its text presenter and releases
        // its own subscription before this lookup is cancelled.
        super.destroy();

        RxJavaUtils.doUnsubscribe(subscription3);
    }
}
