package com.nd.module_bless_msg_plugin.sdk.msg.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.nd.android.im.extend.bannerview.BannerViewHolderList;
import com.nd.android.im.extend.bannerview.IBannerViewHolder;
import com.nd.module_bless_msg_plugin.sdk.common.Constants;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_bless_msg_plugin.ui.widget.BlessAnimDialog;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The IM's banner of the latest bless message whose animation was not shown (of all
 * conversations): its title; a tap plays the animation.
 */
public final class BlessMsgBannerHelper {

    private static String sShownTag;

    private BlessMsgBannerHelper() {
    }

    /** Shows the banner of the latest bless not yet played, or none. */
    public static synchronized void showLatestBanner() {
        ISDPMessage latest = null;
        List<IConversation> conversations = _IMManager.instance.getAllConversations();
        if (conversations != null) {
            for (IConversation conversation : conversations) {
                List<ISDPMessage> unread = IMMsgHelper.getIsdpMessages(conversation.getConversationId());
                if (!unread.isEmpty() && (latest == null || unread.get(0).getTime() > latest.getTime())) {
                    latest = unread.get(0);
                }
            }
        }
        if (sShownTag != null) {
            BannerViewHolderList.getInstance().remove(sShownTag);
            sShownTag = null;
        }
        if (latest != null) {
            sShownTag = Constants.BLESS_BANNER_KEY_PREFIX + latest.getConversationId();
            BannerViewHolderList.getInstance().add(sShownTag, new BlessBanner(latest));
        }
    }

    /** The message was read, recalled or deleted: the banner shows the next one. */
    public static void removeBannerAndUpdate(ISDPMessage message) {
        showLatestBanner();
    }

    private static final class BlessBanner implements IBannerViewHolder {
        private final ISDPMessage mMessage;

        BlessBanner(ISDPMessage message) {
            mMessage = message;
        }

        @Override
        public View getView(Context pContext) {
            TextView view = new TextView(pContext);
            BlessInfo info = BlessInfo.createFromXml(mMessage.getRawMessage());
            view.setText(info == null ? "" : info.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlessAnimDialog.show(mMessage, true, null);
                }
            });
            return view;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int compareTo(@NonNull IBannerViewHolder other) {
            return 0;
        }
    }
}
