/*
 * Turns IM messages into display text. Plain text messages have their emotion codes decoded into
 * images. Custom messages are parsed from their raw JSON and rendered by command: a reward becomes
 * a colored line that ends in an icon, and a network notice becomes a fixed string. getCustomType
 * parses the same JSON only to classify a message. The JSON parser and the default icon size are
 * the instance state that both methods use.
 */
package com.torsavio.chatroom.core.im.msgtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torsavio.chatroom.core.im.bean.LiveCustomMessageBean;
import com.torsavio.chatroom.core.im.bean.LiveCustomMsg;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;

import java.io.IOException;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 用于将消息内容转化为显示文本，以及工具函数
 */
public class CustomMessageFactory {

    /**
     * Type codes returned by getCustomType; UNKNOWN covers every message it cannot classify.
     */
    public static final int TEXT = 0;
    public static final int REWARD = 1;
    public static final int NETWORK = 2;
    public static final int UNKNOWN = -1;

    private JackJsonParser jackJsonParser = new JackJsonParser();
    /**
     * 16dp converted to pixels once in the constructor, used whenever a caller passes an
     * emotionSize of 0.
     */
    private int normalIconSize;

    public CustomMessageFactory(Context context) {
        this.normalIconSize = ScreenUtils.dip2px(context, 16.0F);
    }

    /**
     * Returns "" for message types other than text or custom, for empty text, for JSON that fails
     * to parse, and for an unrecognized command. isTemp chooses between showing the raw sender
     * value and looking up a nickname.
     */
    public CharSequence translate(Context context, ISDPMessage sdpMessage, int emotionSize,
            boolean isTemp) {
        CharSequence translateResult = "";
        if (emotionSize == 0) {
            emotionSize = normalIconSize;
        }


        if (sdpMessage instanceof ITextMessage) {
            String strMsg = ((ITextMessage) sdpMessage).getText();

            if (!TextUtils.isEmpty(strMsg)) {
                // Carriage returns and newlines become NUL characters, so the decoded text
                // contains no line breaks.
                strMsg = strMsg.replace('\r', '\0').replace('\n', '\0');
                translateResult = EmotionManager.getInstance().decode(strMsg, emotionSize, emotionSize);
            }
        } else if (sdpMessage instanceof ICustomMessage) {
            try {
                LiveCustomMsg customMsg = jackJsonParser.parseObject(sdpMessage.getRawMessage(), LiveCustomMsg.class);

                // The cmd field decides the rendering; it is compared against the same constants
                // the control body creators register.
                if (LiveRewardControlBody.CMD.equals(customMsg.getCmd())) {
                    String result = "";
                    if (!isTemp) {
                        try {
                            // A synchronous nickname lookup; if it throws, result stays "" and the
                            // formatted line shows an empty sender.
                            result = NameCache.instance.getUserNickNameSync(customMsg.getMessage().getSender());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Temporary messages show the sender value as it is, with no name lookup.
                        result = customMsg.getMessage().getSender();
                    }
                    result = String.format(context.getResources().getString(R.string.smart_chat_room_reward_gift_send), result);

                    String resultTail;
                    Drawable drawable;
                    // Only the GIFT type gets the gift tail and gift icon; every other type,
                    // including a null type, gets the coin tail and gold icon.
                    if (LiveCustomMessageBean.RewardType.GIFT.getValue().equals(customMsg.getMessage().getType())) {
                        resultTail = String.format(context.getResources().getString(R.string.smart_chat_room_reward_gift_tail), customMsg.getMessage().getAmount());
                        drawable = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gift_s);
                    } else {
                        resultTail = String.format(context.getResources().getString(R.string.smart_chat_room_reward_ndcoin_tail), customMsg.getMessage().getAmount());
                        drawable = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gold_s);
                    }


                    // The last of the two spaces is later covered by the image span, and the first
                    // separates the amount from the icon. For example, "Tom sends " (10 chars)
                    // plus "3 gifts  " (9 chars) gives 19: color covers 10 to 19 and the image
                    // covers 18 to 19.
                    resultTail += "  ";

                    result += resultTail;
                    SpannableString ss = new SpannableString(result);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color13)); //定义前景色
                    // The color spans the whole tail, trailing spaces included;
                    // EXCLUSIVE_INCLUSIVE lets text appended at the end take the same color.
                    ss.setSpan(fcs, result.length() - resultTail.length(), result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Bounds must be set before the span draws the drawable; using emotionSize
                    // keeps the icon the same size as decoded emotion images.
                    drawable.setBounds(0, 0, emotionSize, emotionSize);
                    CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                    ss.setSpan(imageSpan, result.length() - 1, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    translateResult = ss;
                } else if (LiveNetworkStatusBody.CMD.equals(customMsg.getCmd())) {
                    String result = context.getResources().getString(R.string.smart_chat_room_zhubo_network_trouble);
                    translateResult = result;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  translateResult;
    }


    /**
     * Returns UNKNOWN for non-custom messages, a null raw message, JSON that fails to parse, or a
     * command that matches neither REWARD nor the network status command.
     */
    public int getCustomType(ISDPMessage sdpMessage){
        int customType = UNKNOWN;
        if (sdpMessage instanceof ICustomMessage) {
            if (sdpMessage != null && sdpMessage.getRawMessage() != null) {
                try {
                    LiveCustomMsg customMsg = jackJsonParser.parseObject(sdpMessage.getRawMessage(), LiveCustomMsg.class);
                    if (LiveRewardControlBody.CMD.equals(customMsg.getCmd())) {
                        customType = REWARD;
                    } else if (LiveNetworkStatusBody.CMD.equals(customMsg.getCmd())) {
                        customType = NETWORK;
                    }
                } catch (IOException e) {
                }
            }
        }
        return customType;
    }
}
