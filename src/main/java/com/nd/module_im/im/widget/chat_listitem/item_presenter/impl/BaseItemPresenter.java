/*
 * Drives the shared parts of a chat list item for one message: the sender name, the sending
 * progress and failure indicators, a delay label, and the sender's message entity. setData sets
 * the status indicators and the delay label at once. The name and the entity come from Rx lookups
 * whose results reach the view through callbacks. Each lookup's subscription is kept in a field,
 * so a later setData or quit cancels the earlier one and a reused item does not show a result
 * meant for an older message.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.factory.ShowNameStrategyFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BaseItemPresenter implements IBaseItemPresenter {

    /**
     * Entity lookup for the latest setData call; it is replaced, and the old one unsubscribed,
     * each time.
     */
    private Subscription mGetEntitySub;
    /**
     * Set to null when the name lookup completes or fails, so a non-null value means a lookup may
     * still be running.
     */
    protected Subscription mGetName;
    protected Context mContext;
    private View mView;

    public BaseItemPresenter(@NonNull Context context, @NonNull View view) {
        mView = view;
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(ISDPMessage data) {
        // Only the status indicators and the delay label are final when this returns; the name and
        // the entity may arrive later through the view callbacks.
        showName(data);
        setMessageStatus(data);
        setDelayStatus(data);
        getMessageEntity(data);
    }

    private void getMessageEntity(ISDPMessage data) {
        // Cancelling here keeps a slow lookup for the previous sender from overwriting the entity
        // of the current message.
        if (mGetEntitySub != null) {
            mGetEntitySub.unsubscribe();
        }
        mGetEntitySub = MessageEntity.getMessageEntityOb(data.getSender(), true)
                .subscribe(new Subscriber<MessageEntity>() {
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
                        // Errors are only logged, so the view keeps whatever entity it showed
                        // before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageEntity entity) {
                        mView.onGetMessageEntity(entity);
                    }
                });
    }

    @Override
    public void setDelayStatus(ISDPMessage message) {
        // Only successfully sent messages can show the delay label; any other status hides it.
        if (MessageStatus.SEND_SUCCESS != message.getStatus()) {
            mView.setDelayTextVisibility(false);
        } else {
            // A missing or unparsable CREATE_TIME extra parses to 0, which the check below treats
            // as having no create time.
            long createTime = StringUtils.parseStringToLong(message.getExtraValue("CREATE_TIME"), 0);
            // high 32 bits of the message time are seconds; delayed when over 180 s
            boolean isDelay = ((message.getTime() >> 32) * 1000L - createTime) > 180000L;
            // Without the zero guard, a missing create time would leave the whole timestamp as the
            // gap, which always passes the threshold.
            if (0 != createTime && isDelay) {
                mView.setDelayTextVisibility(true);
            } else {
                mView.setDelayTextVisibility(false);
            }
        }
    }

    private void setMessageStatus(@NonNull ISDPMessage data) {
        // Statuses not listed here fall to the default and leave both indicators as they were.
        switch (data.getStatus()) {
            case SEND_SENDING:
                mView.setFailedSendVisibility(false);
                mView.setProgressBarVisibility(true);
                break;
            case SEND_FAIL:
            // A forbidden send is shown the same way as a failed one.
            case SEND_FORBIDDEN:
                mView.setFailedSendVisibility(true);
                mView.setProgressBarVisibility(false);
                break;
            case SEND_SUCCESS:
            case RECEIVED:
                mView.setFailedSendVisibility(false);
                mView.setProgressBarVisibility(false);
                break;
            default:
                break;
        }
    }

    private void showName(ISDPMessage message) {
        // The strategy decides per message. When it hides the name, no lookup starts and
        // dealUserInfo is not called.
        if (!ShowNameStrategyFactory.INSTANCE.getShowNameStrategy(message).isShowName(message)) {
            mView.setNameTextViewVisibility(false);
        } else {
            mView.setNameTextViewVisibility(true);
            if (mGetName != null) {
                mGetName.unsubscribe();
            }
            final String uri = message.getSender();
            // User senders are resolved through the friend cache utility; every other cache type
            // goes through the contact cache proxy.
            ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(uri);
            Observable<CharSequence> ob;
            if (type == ContactCacheType.USER) {
                ob = FriendCacheUtils.getDisplayName(true, uri);
            } else {
                ob = ContactCacheManagerProxy.getInstance().getDisplayName(type, uri);
            }
            mGetName = ob.subscribe(new Subscriber<CharSequence>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {
                    // Clearing the field lets the next showName skip unsubscribing a finished
                    // lookup.
                    mGetName = null;
                }

                @Override
                public void onError(Throwable e) {
                    mGetName = null;
                    // On failure the raw sender uri is shown in place of a name.
                    mView.setName(uri);
                }

                @Override
                public void onNext(CharSequence s) {
                    String showName = uri;
                    // A null or empty display name falls back to the sender uri.
                    if (!TextUtils.isEmpty(s)) {
                        showName = s.toString();
                    }
                    mView.setName(showName);
                }
            });

            // Runs right after subscribing, without waiting for the name to arrive.
            dealUserInfo(message);
        }
    }

    private void dealUserInfo(ISDPMessage message) {
        // Only group messages touch the user-info view; for other messages its visibility is left
        // unchanged.
        if (!MessageUtils.isGroupMessage(message)) {
            return;
        }
        String sender = message.getSender();
        // Personal users get the user-info view filled with their uri; any other kind of sender
        // hides it.
        if (MessageEntity.isPersonalUser(sender)) {
            mView.setUserInfoVisiable(true);
            mView.setUserInfo(sender);
        } else {
            mView.setUserInfoVisiable(false);
        }
    }

    @Override
    public void quit() {
        // Both lookups are cancelled, but the fields keep their old subscriptions.
        if (mGetName != null) {
            mGetName.unsubscribe();
        }
        if (mGetEntitySub != null) {
            mGetEntitySub.unsubscribe();
        }
    }
}
