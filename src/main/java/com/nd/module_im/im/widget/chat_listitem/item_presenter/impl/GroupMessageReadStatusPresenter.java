/*
 * Decides the read-receipt tip shown under a group chat message. The "receipt" extra gives the
 * unread count, and the @ header's uids choose the case. An @all or multi-person mention shows a
 * count or an all-read text, and a tap opens the receipt member list. A single-person mention
 * shows a read text, or the person's name looked up in the contact cache and marked when they are
 * no longer in the group, and a tap opens a chat with them. setView must be called before
 * setMessageReadStatus. The name lookup is kept in a field and cancelled on each new bind and in
 * destroy.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.activity.MsgReceiptMemberActivity;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IMessageReadStatusPresenter;

import java.util.Locale;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupMessageReadStatusPresenter implements IMessageReadStatusPresenter {
    private View mView;
    /**
     * Pending display-name lookup for a single @-mentioned member. Cancelling it before each bind
     * keeps a late name from an earlier message off the current row.
     */
    private Subscription mSubscription;

    @Override
    public void setView(View view){
        this.mView = view;
    }

    /**
     * 设置群消息阅读状态
     */
    @Override
    public void setMessageReadStatus(final Context context, final ISDPMessage message) {
        if (mView == null){
            throw new RuntimeException("must call setView() before setMessageReadStatus");
        }

        // Decimal unread count; when it is absent no receipt was requested, so the tip is hidden.
        String receiptStr = message.getExtraValue("receipt");

        if (receiptStr == null ||
                message.getStatus() ==  MessageStatus.SEND_FAIL ||
                message.getStatus() == MessageStatus.SEND_SENDING
                ) {
            mView.setUnreadTipVisibility(false);
            return;
        }

        // Cancelled before any text is written, so only this message's lookup can set the text
        // later.
        unSubscribePersonName();
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // Used as the group id for the member-list page, as the guard for both click handlers, and
        // parsed as a long in setPersonName.
        final String gid = conversation.getChatterURI();


        // Unread colour and empty text reset a reused row, so nothing stale shows while the case
        // below is chosen.
        mView.setReadTextColor(context.getResources().getColor(R.color.im_chat_group_unread_text_color));
        mView.setUnreadTipVisibility(true);
        mView.setReadText("");

        MessageHeader_At header = message.getHeader(MessageHeader_At.class);
        final String[] atUids = header == null ? null : header.getAtUids();
        // Without an @ header the tip stays visible but empty, and the click handler is cleared for
        // this message.
        if (atUids == null) {
            mView.setReadTipClick(null);
            return ;
        }
        // Default tap opens the receipt member list. It is replaced below for a single-person
        // mention, and it stays if the receipt is not a number.
        mView.setReadTipClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!TextUtils.isEmpty(gid)) {
                    MsgReceiptMemberActivity.start(context, message.getConversationId(), message.getMsgId(), atUids, gid);
                }

            }
        });
        try {
            // A non-numeric receipt falls to the catch, leaving an empty visible tip with the
            // member-list click.
            int unReadCount = Integer.parseInt(receiptStr);
            String atUid = atUids[0];
            // Example: uids ["all"] with receipt "3" shows the unread string formatted with 3, and
            // receipt "0" shows the read string; two or more uids behave the same way.
            if (atUids.length != 1  || atUid.equals("all")){//at all  或 at card
                if (unReadCount > 0){
                    mView.setReadText( context.getResources().getString(R.string.im_chat_group_message_unread,unReadCount));
                }else{
                    mView.setReadText( context.getResources().getString(R.string.im_chat_group_message_read));
                }
                return;
            }
            // Example: one uid with receipt "0" shows the person-read text, and with "2" starts
            // the name lookup.
            if (unReadCount <= 0) {//at person
                mView.setReadText(context.getResources().getString(R.string.im_chat_group_person_message_read));
            }else{
                setPersonName(context, atUid, gid);
            }
            final String uid = atUid;
            // For a single mention, a tap opens a chat with that member instead, but only when
            // group member clicks are enabled and gid is non-empty.
            mView.setReadTipClick(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                        if (!CompPage_GroupDetail.getGroupMemberClickable() || TextUtils.isEmpty(gid)) {
                            return;
                        }
                        ActivityUtil.goChatActivity(context, uid, null, "", false);

                }
            });

        }catch (NumberFormatException e){
            //nothing to do
        }

    }

    @Override
    public void destroy() {

        unSubscribePersonName();

    }

    private void unSubscribePersonName(){
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    private void setPersonName(final Context context,final String uid, final String gid){
        // Resolves the member's display name. When the member is no longer in the group, the exit
        // hint is appended, e.g. "Name" becomes "Name(hint)". Any exception in that check, such as
        // a non-numeric gid, keeps the plain name.
        mSubscription = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER,uid)
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        try {
                            long gid_l = Long.parseLong(gid);
                            if (_IMManager.instance.getMyGroups().getGroup(gid_l).getGroupMemberByUid(uid) == null) {
                                String exit_hint = context.getResources().getString(R.string.im_chat_exit_group_text);
                                charSequence = String.format(Locale.CHINA,"%s(%s)", charSequence, exit_hint);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        return charSequence;
                    }
                })
        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<CharSequence>() {

            @Override
            public void call(CharSequence s) {
                mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_person_unread, s));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If the lookup fails, the raw uid takes the place of the name in the same text.
                mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_person_unread, uid));

            }
        });

    }

}
