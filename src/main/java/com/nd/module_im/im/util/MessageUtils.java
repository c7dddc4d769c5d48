/*
 * Static helpers that chat screens use to inspect IM SDK messages, format their time and status
 * for display, and prepare outgoing text. Several checks parse the message's raw JSON, and message
 * times above 10000000000 are shifted right 32 bits before use as seconds. splitLongMessage,
 * getUrlBound and processOverLengthUrl call each other recursively to cut long text into pieces
 * without breaking a link or an emotion code. encodeAtSpannable and decodeAtSpannable convert
 * between AtMentionSpan text and an inline at-tag form. File deletions run on background Rx
 * schedulers and do not report their result.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.nd.android.coresdk.business.queryOnlineStatus.UserOnlineInfo;
import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.widget.AtMentionSpan;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.texteffect.bean.EffectType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Keep
public class MessageUtils {

    /**
     * Number of characters searched on each side of a split point for an emotion code, so the cut
     * can move to just before one.
     */
    private static final int SEEK_SMILEY_RANGE = 20;

    private MessageUtils() {
    }

    /**
     * Reads a uid from the raw JSON. A "uri" key wins even when its value is empty. Otherwise the
     * "uid" value is used, falling back to "uid" of the first element of "jsonArray". Returns null
     * for null raw text, malformed JSON or a missing array.
     */
    public static String getUid(ISystemMessage message) {
        if (message.getRawMessage() == null) {
            return null;
        }
        JSONObject msgObj;
        try {
            msgObj = new JSONObject(message.getRawMessage());
            if (msgObj.has("uri")) {
                return msgObj.optString("uri");
            } else {
                String uid = msgObj.optString("uid");
                if (TextUtils.isEmpty(uid)) {
                    JSONArray obj = msgObj.optJSONArray("jsonArray");
                    if (obj == null) {
                        return null;
                    }
                    JSONObject subObj = (JSONObject) obj.opt(0);
                    uid = subObj.optString("uid");
                }
                return uid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMessageTime(long time) {
        // Larger values carry seconds in the upper 32 bits; the shift keeps them so both forms end
        // up as seconds before the multiply by 1000.
        if (time > 10000000000L) { //判断当前时间戳是否使用秒存储的
            time = time >> 32;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date(time * 1000));
    }

    /**
     * Uses the content supplier registered for the message's type. With no supplier, the raw
     * message text is emitted as is. Supplier output is turned into a String, and null stays null.
     */
    public static Observable<String> getDisplayContentObservableByType(Context context, ISDPMessage message) {
        IContentSupplier contentSupplier = ContentSupplierManager.INSTANCE.getSupplier(message);
        if (contentSupplier == null) {
            return Observable.just(message.getRawMessage());
        }
        return contentSupplier.getContentForChatObservable(context, message)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return toStringOrNull(charSequence);
                    }

                    private String toStringOrNull(CharSequence charSequence) {
                        return charSequence == null ? null : charSequence.toString();
                    }
                });
    }

    public static boolean isGroupMessage(ISDPMessage message) {
        if (message == null) {
            return false;
        }

        String conversationid = message.getConversationId();

        return ConversationUtils.isGroupConversation(conversationid);
    }

    /**
     * Casts every non-null message to IRecallMessage, so callers must pass messages that implement
     * it. Only a recall that succeeded or was received counts as recalled.
     */
    public static boolean isRecalledMessage(ISDPMessage message) {
        if (message != null) {
            RecallFlag recallFlag = RecallFlag
                    .getType(((IRecallMessage) message).getRecallFlag());
            if (recallFlag == RecallFlag.RECALL_SUCCESS || recallFlag == RecallFlag.RECALL_RECEIVED) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasKey(ISDPMessage message, String key) {
        if (message != null) {
            String value = message.getExtraValue(key);
            return !TextUtils.isEmpty(value);
        }

        return false;
    }

    /**
     * Own messages are skipped, so only local copies of received media are removed. The work runs
     * on the io scheduler, and the observer ignores every result.
     */
    public static void deleteLocalFile(final ISDPMessage message) {
        if (message == null || message.isFromSelf()) {
            return ;
        }

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ISDPFile file = null;

                // Pictures live in the image loader's disc cache, so both the thumbnail and the
                // big-size URLs are removed. Audio, file and video messages delete their transmit
                // file instead.
                if (message instanceof IPictureMessage) {
                    IPictureFile originpicture = ((IPictureMessage) message).getOriPicture();
                    deleteLocalPicture(getImageUrlFromPic(originpicture, IMConst.DEFAULT_THUMB_SIZE));
                    deleteLocalPicture(getImageUrlFromPic(originpicture, IMConst.DEFAULT_BIG_SIZE));

                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                } else if (message instanceof IAudioMessage) {
                    file = ((IAudioMessage) message).getAudioFile();
                } else if (message instanceof IFileMessage) {
                    file = ((IFileMessage) message).getFile();
                } else if (message instanceof IVideoMessage) {
                    file = ((IVideoMessage) message).getVideoFile();
                }

                // Message types other than the four checked, and media without a file object,
                // complete with nothing deleted.
                if (file == null) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }

                try {
                    File oriFile = file.getTransmitFile();
                    if (oriFile != null) {
                        if (oriFile.exists()) {
                            oriFile.delete();
                        }
                    }

                } catch (IMException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            private void handleResult(Boolean result) {
            }
        });

    }

    private static void deleteLocalPicture(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // Maps the display URL to the file the image loader cached for it under the chat display
        // options, so the same key that loaded the image finds it.
        String cacheKey = ImageLoader.getInstance().getDiscCacheFileAbsPath(
                IMGlobalVariable.chatDisplayOptions, uri);

        File thumbFile = new File(cacheKey);
        if (thumbFile.exists()) {
            // Delete the old file
            if (!thumbFile.delete()) {
                Logger.w("deleteLocalPicture", "mkdirs failed!");
            }
        }
    }

    /**
     * Only file messages with a file object reach the delete request. The dentry id is the file
     * URL, and the conversation's chatter URI is parsed as a long uid.
     */
    public static void deleteFileFromCS(final ISDPMessage message) {
        if (null == message) return;
        if (!(message instanceof IFileMessage)) {
            return;
        }

        final ISDPFile file = ((IFileMessage) message).getFile();
        if (file == null) {
            return;
        }

        final String url = file.getUrl();

        if (!message.isFromSelf()) {
        }

        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    DentryRecord record = new DentryRecord();
                    record.setDentryId(file.getUrl());

                    long uid = Long.parseLong(
                            _IMManager.instance.getConversation(message.getConversationId()).getChatterURI());

                    // Passes 2 for a group conversation and 1 otherwise. Any exception, including
                    // a non-numeric chatter URI, is printed and swallowed, so onFileDeleted still
                    // runs for the URL.
                    ChatFileQuery.deleteFile(record,
                            MessageUtils.isGroupMessage(message) ? 2 : 1, uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MessageRecallProcessor.INSTANCE.onFileDeleted(url);
                subscriber.onCompleted();
            }
        }).compose(RxJavaUtils.applyDefaultSchedulers()));
    }

    /**
     * Builds a "|"-joined list of platforms. Codes 3, and 2 when isIOsPushing is false, add
     * "Mobile" at most once. Code 1 adds "PC" and code 4 adds "Web", with no check for repeats.
     * Example: platforms [1,3,2] with isIOsPushing false gives "PC|Mobile|", trimmed to
     * "PC|Mobile".
     */
    public static String getOnlineStatusDesc(Context context, UserOnlineInfo userOnlineInfo) {
        if (userOnlineInfo == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        if (userOnlineInfo.platforms != null && userOnlineInfo.platforms.length > 0) {
            for (int integer : userOnlineInfo.platforms) {
                if (integer == 3 || (integer == 2 && !userOnlineInfo.isIOsPushing)) {
                    if (text.indexOf("Mobile") < 0) {
                        text.append("Mobile").append("|");
                    }
                } else if (integer == 1) {
                    text.append("PC").append("|");
                } else if (integer == 4) {
                    text.append("Web").append("|");
                }
            }
        }

        String result = text.toString();
        // A trailing separator means at least one platform matched. Otherwise the user is shown as
        // offline, with the literal "Offline" when no context is available for the resource
        // string.
        if (result.endsWith("|")) {
            result = result.substring(0, result.length() - 1);
        } else {
            if (context == null) {
                result = "Offline";
            } else {
                result = context.getString(R.string.im_chat_offline);
            }
        }

        return result;
    }

    public static boolean isShakeMessage(ISDPMessage message) {
        if (message == null) {
            return false;
        }

        if (message instanceof IControlMessage) {
            IControlMessage controlMessage = (IControlMessage) message;

            return controlMessage.getControlType() == ControlType.SHAKING;
        }

        return false;
    }

    /**
     * Null and recalled messages never show a time, nor do stream messages. System messages show
     * one only when their raw JSON carries an "NTF" command.
     */
    public static boolean isNoNeedShowTime(ISDPMessage message) {
        if (message == null || isRecalledMessage(message)) {
            return true;
        } else {
            ContentType contentType = ContentType.getTypeByString(message.getContentType());

            if (contentType == ContentType.STREAM) {
                return true;
            } else if (contentType == ContentType.SYSTEM) {
                return !isSystemConversation(message);
            }
        }

        return false;
    }

    /**
     * Returns the reference time for the next message. A message gets a formatted "time" extra
     * only when it is more than 300 seconds after preMessageTime. Example: with prev 1000, a
     * message at 1301 gets a label and returns 1301, while one at 1200 gets none and returns 1000.
     */
    public static long setTimeExtraValue(ISDPMessage message, long preMessageTime) {
        long messageTime = message.getTime();
        if (messageTime > 10000000000L) {
            messageTime = messageTime >> 32;
        }
        // Any earlier label is cleared first, so re-running over a list drops labels that no
        // longer meet the gap.
        message.removeExtraValue("time", false);
        if ((messageTime - preMessageTime) > 300L) {
            message.addExtValue("time", getMessageTime(messageTime), false);
            preMessageTime = messageTime;
        }

        return preMessageTime;
    }

    public static String rich2Text(ISDPMessage message) {
        String rawMsgCxt = message.getRawMessage();
        /*
        * rawMessageContext在解析需要转换回车换行(解决部分回车换行无法显示问题)
        * 1. & #x0D; -> <br>
        * 2. \n -> <br>
        * */
        rawMsgCxt = (rawMsgCxt.replaceAll("&#x0D;", "<br>"));
        rawMsgCxt = (rawMsgCxt.replaceAll("\n", "<br>"));

        //进行过滤只保留br标签
        Whitelist whiteList = new Whitelist();
        whiteList.addTags("br");
        // Jsoup strips every tag except br, so Html.fromHtml below turns only the line breaks into
        // newlines and decodes entities into plain text.
        rawMsgCxt = (Jsoup.clean(rawMsgCxt, whiteList));

        return Html.fromHtml(rawMsgCxt).toString();
    }

    public static String encodeAtSpannable(Editable editable){
        SpannableStringBuilder builder = new SpannableStringBuilder(editable);
        AtMentionSpan[] atMentionSpans = builder.getSpans(0, builder.length(), AtMentionSpan.class);
        for (int i = 0; i < atMentionSpans.length; i++) {
            AtMentionSpan atMentionSpan = atMentionSpans[i];
            int start = builder.getSpanStart(atMentionSpan);
            int end = builder.getSpanEnd(atMentionSpan);
            String encodeText = String.format("<at uid=\"%s\">%s</at>", atMentionSpan.uid
                                                                , builder.subSequence(start,end));
            builder.replace(start, end, encodeText);
        }
        return builder.toString();
    }

    public static Spannable decodeAtSpannable(String decodeText){
        Pattern p = Pattern.compile("<at.*?>@.*?</at>");
        SpannableStringBuilder builder = new SpannableStringBuilder(decodeText);
        Matcher m = p.matcher(builder);
        while(m.find()){
            int start = m.start();
            int end = m.end();
            String matchedText = m.group();
            int atIndex = matchedText.indexOf("@");
            int tagIndex = matchedText.indexOf("<",atIndex);
            builder.replace(start, end, matchedText.substring(atIndex,tagIndex));
            //提取uid
            Pattern uidPattern = Pattern.compile("(?<=uid=\").*?(?=\")");
            Matcher uidMatcher = uidPattern.matcher(matchedText);
            if(uidMatcher.find()){
                String uid = uidMatcher.group();
                // The span length is tagIndex - atIndex, which is the length of the text put in at
                // start.
                builder.setSpan(new AtMentionSpan(uid), start, tagIndex - atIndex + start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder changed length, so the matcher is rebuilt and scanning restarts from the
            // beginning. Already decoded text no longer matches the tag pattern.
            m = p.matcher(builder);
        }
        return builder;
    }


    public static boolean isSmileyMessage(ISDPMessage message) {
        boolean isSmiley = false;

        if (message != null && message instanceof PictureMessageImpl) {
            String url = ((PictureMessageImpl) message).getOriPicture().getUrl();
            if (!TextUtils.isEmpty(url)) {
                isSmiley = url.startsWith("smiley://");
            }
        }

        return isSmiley;
    }

    /**
     * Names are shown when the conversation cannot be found, or for messages from others in a
     * group conversation.
     */
    public static boolean needShowName(ISDPMessage message) {
        String conversationId = message.getConversationId();
        return _IMManager.instance.getConversation(conversationId) == null
                || (!message.isFromSelf() && isGroupMessage(message));
    }

    /**
     * Emits the relative time immediately, then recomputes it on every tick of the shared tick
     * observable, so a displayed "x minutes ago" stays current. The time's upper 32 bits are taken
     * as seconds and scaled to milliseconds.
     */
    public static Observable<CharSequence> getTimeForMsg(final ISDPMessage message) {
        String time = TimeUtils.getVTLastTime((message.getTime() >> 32) * 1000, false);
        Observable<CharSequence> firstValue = Observable.just(time);

        return firstValue.mergeWith(ShareFileHelper.INSTANCE.tickObservable().map(new Func1<Void, CharSequence>() {
            @Override
            public CharSequence call(Void aVoid) {
                return toLastTime(aVoid);
            }

            private CharSequence toLastTime(Void aVoid) {
                return TimeUtils.getVTLastTime((message.getTime() >> 32) * 1000, false);
            }
        }));
    }


    /**
     * Returns the input message itself when it is not text, has empty text, is within maxLength,
     * or when maxLength is below 1. Longer text is cut into new text messages, and the remainder
     * is split recursively, so every piece is at most maxLength except a link that is itself
     * longer. Example: 15 plain characters with maxLength 10 give pieces of 10 and 5.
     */
    public static List<ISDPMessage> splitLongMessage(ISDPMessage message, int maxLength) {
        List<ISDPMessage> messages = new ArrayList<>();

        if (!(message instanceof ITextMessage)) {
            messages.add(message);
            return messages;
        }

        String content = ((ITextMessage)message).getText();
        if (TextUtils.isEmpty(content) || maxLength < 1) {
            messages.add(message);
            return messages;
        }

        //如果超过长度，那么需要处理
        if (content.length() > maxLength) {
            int[] bounds = getUrlBound(content, maxLength);
            //超长链接要独立成消息发送并且即使拆分了也是独立成发
            if ((bounds[1] - bounds[0]) > maxLength) {
                List<ISDPMessage> overLengthUrlItems = processOverLengthUrl(maxLength, content, bounds);
                messages.addAll(overLengthUrlItems);
            } else {
                String cur;
                String next;

                //如果有链接的情况处理
                boolean hasUrl = false;
                // A link counts only when it starts at or before the cut. One found further on is
                // treated as absent, and the cut uses the plain emotion search.
                if (bounds[1] > 0 && bounds[0] <= maxLength) {
                    hasUrl = true;
                }
                if (hasUrl) {
                    //行截取点等于链接的结束点
                    if (bounds[1] == maxLength) {
                        cur = content.substring(0, bounds[1]);
                        next = content.substring(bounds[1]);
                    //行截取点在链接的中间
                    } else if (bounds[1] > maxLength) {
                        cur = content.substring(0, bounds[0]);
                        next = content.substring(bounds[0]);
                    //行截取点不在链接内，但是要防止消息在链接过程中，如果链接断了就会出现错乱，那么需要再判断
                    } else {
                        // Looks SEEK_SMILEY_RANGE chars on each side of the cut for an emotion
                        // code, but never left of the URL end, so the URL is not split. If one is
                        // found at or before the cut, the piece ends right before it. With maxLength 100 and no URL,
                        // the window is 80..120. An emotion at window offset 15 gives a 95-char
                        // piece.
                        int areaLeft = Math.max(bounds[1], maxLength - SEEK_SMILEY_RANGE);
                        int areaRight = Math.min(maxLength + SEEK_SMILEY_RANGE, content.length());
                        String area = content.substring(areaLeft, areaRight);
                        int pos = EmotionManager.getInstance().getFirstEmotionPosition(area);
                        if (pos == -1 || areaLeft + pos > maxLength) {
                            cur = content.substring(0, maxLength);
                        } else {
                            cur = content.substring(0, areaLeft + pos);
                        }
                        next = content.substring(cur.length());
                    }
                } else {
                    // With no link, the window is clamped at 0 for short maxLength. An emotion
                    // found past the cut is ignored, and the cut stays at maxLength.
                    int areaLeft = Math.max(0, maxLength - SEEK_SMILEY_RANGE);
                    int areaRight = Math.min(maxLength + SEEK_SMILEY_RANGE, content.length());
                    String area = content.substring(areaLeft, areaRight);
                    int pos = EmotionManager.getInstance().getFirstEmotionPosition(area);
                    if (pos == -1 || areaLeft + pos > maxLength) {
                        cur = content.substring(0, maxLength);
                    } else {
                        cur = content.substring(0, areaLeft + pos);
                    }
                    next = content.substring(cur.length());
                }

                // Each piece is a new text message built from the text only. Headers and extras of
                // the original message are not carried over by this code.
                ITextMessage curMessage = (ITextMessage) MessageFactory.createTextMessage(cur).create();
                messages.add(curMessage);

                ITextMessage overText = (ITextMessage) MessageFactory.createTextMessage(next).create();
                List<ISDPMessage> subItems = splitLongMessage(overText, maxLength);
                messages.addAll(subItems);
            }
        } else {
            messages.add(message);
        }

        return messages;
    }

    /**
     * Isolates a link longer than maxLength as its own in-order message. Text before it and after
     * it is split recursively. Example: maxLength 10, "ab" plus a 15-char link plus "cd" gives
     * "ab", the link and "cd". If the link ends the text, the empty remainder comes back from
     * splitLongMessage as one empty message.
     */
    protected static List<ISDPMessage> processOverLengthUrl(int maxLength, String content, int[] bounds) {
        List<ISDPMessage> messages = new ArrayList<>();

        if (bounds[0] == 0) { //0开始的，那么这个URL独立成消息
            String cur = content.substring(0, bounds[1]);
            String next = content.substring(bounds[1]);
            messages.add(MessageFactory.createTextMessage(cur).setIsSendInOrder(true).create());

            ITextMessage overText = (ITextMessage) MessageFactory.createTextMessage(next).setIsSendInOrder(true).create();
            List<ISDPMessage> subItems = splitLongMessage(overText, maxLength);
            messages.addAll(subItems);
        } else {
            String preUrl = content.substring(0, bounds[0]);
            String url = content.substring(bounds[0], bounds[1]);
            String after = content.substring(bounds[1]);

            List<ISDPMessage> preUrlItems = splitLongMessage(MessageFactory.createTextMessage(preUrl).setIsSendInOrder(true).create(), maxLength);
            messages.addAll(preUrlItems);

            messages.add(MessageFactory.createTextMessage(url).setIsSendInOrder(true).create());

            List<ISDPMessage> afterItems = splitLongMessage(MessageFactory.createTextMessage(after).setIsSendInOrder(true).create(), maxLength);
            messages.addAll(afterItems);
        }

        return messages;
    }

    //先只处理一个链接情况
    private static int[] getUrlBound(String content, int boundMax) {
        int[] bound = new int[2];

        if (TextUtils.isEmpty(content) || boundMax <= 0) {
            return bound;
        }

        Matcher matcher = UrlUtils.WEB_URL.matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            if (bound[1] == 0) {
                bound[0] = start;
                bound[1] = end;

                //跳出条件
                //1. start < boundMax && end = boundMax
                //2. start < boundMax && end > boundMax
                //3. start > boundMax
                if ((start < boundMax && end == boundMax)
                        || (start < boundMax && end > boundMax)
                        || start >= boundMax) {
                    break;
                }
            } else {
                //如果start >= boundMax了那么停止查找
                if (start >= boundMax) {
                    break;
                }
                bound[0] = start;
                bound[1] = end;

                //如果end >= boundMax了那么停止查找了
                if (start < boundMax && end >= boundMax) {
                    break;
                }
            }
        }

        return bound;
    }

    /**
     * Returns the uids from the at header, or null when the message or the header is missing.
     */
    public static String[] getAtUids(ISDPMessage message) {
        if (message != null) {
            MessageHeader_At header_at = message.getHeader(MessageHeader_At.class);
            if (header_at != null) {
                return header_at.getAtUids();
            }
        }
        return null;
    }

    public static boolean isAtMe(ISDPMessage message){
        if (message != null) {
            MessageHeader_At header_at = message.getHeader(MessageHeader_At.class);
            if (header_at != null) {
                return header_at.isAtMe();
            }
        }
        return false;
    }


    /**
     * Returns true for messages whose read state is not tracked: system, box, recalled, incoming,
     * and own messages still sending or failed. Null gives false.
     */
    public static boolean isUnEnableReadMessage(ISDPMessage message) {
        if (message == null) {
            return false;
        }

        return message instanceof ISystemMessage || message instanceof IBoxMessage || isRecalledMessage(message)
                || !message.isFromSelf() || message.getStatus() == MessageStatus.SEND_SENDING || message.getStatus() == MessageStatus.SEND_FAIL;
    }

    /**
     * Expects the message under "msg" and its display text under "content". For failed, forbidden
     * or sending messages, the content is replaced with an icon placeholder, a space and the
     * original text. Empty content is left unchanged.
     */
    public static void handleMessageStatus(Context context, Map<String, Object> msgMap) {
        final ISDPMessage message = (ISDPMessage) msgMap.get("msg");
        if (null != message) {
            ImageSpan imageSpan = null;
            MessageStatus status = message.getStatus();
            switch (status) {
                case SEND_FAIL:
                case SEND_FORBIDDEN:
                    imageSpan = new ImageSpan(context, R.drawable.chat_msg_send_failed, DynamicDrawableSpan.ALIGN_BOTTOM);
                    break;
                case SEND_SENDING:
                    imageSpan = new ImageSpan(context, R.drawable.chat_msg_sending, DynamicDrawableSpan.ALIGN_BOTTOM);
                    break;
                default:
                    break;
            }

            if (null != imageSpan) {
                CharSequence sourceSpan = (CharSequence) msgMap.get("content");
                // The hasStatusIcon check keeps repeated calls on the same map from stacking
                // several icons in front of the text.
                if (!TextUtils.isEmpty(sourceSpan) && !hasStatusIcon(sourceSpan)) {
                    // The literal word "status" is only the text that the ImageSpan draws over.
                    // hasStatusIcon looks for this prefix.
                    SpannableString statusSpan = new SpannableString("status");
                    statusSpan.setSpan(imageSpan, 0, statusSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder finalContent = new SpannableStringBuilder();
                    finalContent.append(statusSpan)
                            .append(" ")
                            .append(sourceSpan);
                    msgMap.put("content", finalContent);
                }
            }
        }
    }

    /**
     * Content counts as already decorated only if it is spanned, begins with the placeholder word,
     * and has an ImageSpan on its first character.
     */
    private static boolean hasStatusIcon(CharSequence text) {
        return text instanceof Spanned && text.toString().startsWith("status")
                && ((Spanned) text).getSpans(0, 1, ImageSpan.class).length > 0;
    }

    /**
     * Only text messages with a valid blink header whose effect code differs from NORMAL get a
     * text effect.
     */
    public static boolean isValidEffectTextMessage(ISDPMessage message) {
        if (!(message instanceof ITextMessage))
            return false;
        MessageHeader_Blink blinkHeader = message.getHeader(MessageHeader_Blink.class);
        if (null != blinkHeader && blinkHeader.isValid() && blinkHeader.getCode() != EffectType.NORMAL.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * GIF detection is a case-insensitive match of the original picture's MIME type against "gif".
     * A null type means not GIF.
     */
    public static boolean isGifMessage(ISDPMessage message) {
        if (message instanceof IPictureMessage) {
            IPictureFile pictureFile = ((IPictureMessage) message).getOriPicture();
            if (pictureFile.getMimeType() != null && pictureFile.getMimeType().equalsIgnoreCase("gif")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isGifPic(IPictureFile pic) {
        return (pic.getMimeType() != null && pic.getMimeType().equalsIgnoreCase("gif"));
    }

    /**
     * GIF pictures get the size-specific URL without an extension, other pictures the normal full
     * URL. getImageUrlFromPic below applies the same rule to a bare picture file.
     */
    public static String getImageUrlFromPicMsg(IPictureMessage pictureMessage, int size) {
        IPictureFile picture = pictureMessage.getOriPicture();
        if (isGifPic(picture)) {
            return IMStringUtils.getFullImageUrlWithoutExt(picture.getUrl(), size);
        } else {
            return IMStringUtils.getFullImageUrl(picture.getUrl(), size);
        }
    }

    public static String getImageUrlFromPic(IPictureFile pic, int size) {
        if (isGifPic(pic)) {
            return IMStringUtils.getFullImageUrlWithoutExt(pic.getUrl(), size);
        } else {
            return IMStringUtils.getFullImageUrl(pic.getUrl(), size);
        }
    }

    public static String getCurrentUri() {
        // String concatenation turns the current user id into its text form for comparison with
        // URI strings.
        return UCManager.getInstance().getCurrentUserId() + "";
    }

    /**
     * 是否为新版本的委托会话
     */
    public static boolean isNewAgentConversation(String chatterId, String chatterURI) {
        // Only non-personal chatter ids qualify, and only when the URI contains "_" followed by
        // that id. Example: id "123" with URI "x_123" gives true, and a null URI gives false.
        if (!MessageEntity.isPersonalUser(chatterId)) {
            if (chatterURI != null && chatterURI.contains("_" + chatterId))
                return true;
        }

        return false;
    }

    /**
     * True only when the raw JSON has a "cmd" beginning with "NTF". Malformed JSON is printed and
     * gives false.
     */
    public static boolean isSystemConversation(ISDPMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getRawMessage());
            String cmd = jsonObject.optString("cmd");
            if (!TextUtils.isEmpty(cmd) && cmd.startsWith("NTF")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
