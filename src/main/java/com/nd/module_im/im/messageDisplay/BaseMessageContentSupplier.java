/*
 * Builds the display text of an IM message for four places: the chat bubble, the multi-forward
 * summary, the recent-conversation preview and the notification. Each place returns an RxJava
 * Observable, and most of them first try getRecallMessageContentObservable and use switchIfEmpty
 * to fall back to the subclass text from getContent. The fallback text passes through
 * MultiLanguageItemPresenter replacement and, for previews, emotion decoding. It is combined with
 * an optional "@ you" prefix and a sender-name prefix through combineLatest. Every prefix source
 * emits at least one value, an empty string when nothing applies, so that combineLatest can fire.
 * The Boolean in each Pair is a content flag that is ANDed or cleared along the way.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 消息内容提供基类
 *       撤回消息优先于其他内容显示
 */
@Keep
public abstract class BaseMessageContentSupplier implements IContentSupplier {

    /**
     * Boolean.FALSE unboxes to false, so this body never runs; it only references the Hack class.
     */
    public BaseMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the chat-bubble text: the recall notice if the message was recalled, otherwise the
     * subclass content after multi-language replacement, with the Boolean flag dropped.
     */
    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage message) {

        // getRecallMessageContentObservable emits nothing for a message that was not recalled, and
        // switchIfEmpty then subscribes to the normal content chain.
        return getRecallMessageContentObservable(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .switchIfEmpty(
                        getContentObservable(context, message)
                                .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                                    @Override
                                    public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                        // The replacement observable emits its own Pair; only its
                                        // text is kept by the following map.
                                        return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second);
                                    }
                                }).map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                            @Override
                            public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                return booleanCharSequencePair.second;
                            }
                        })
                );

    }

    /**
     * Builds "name：content" for a multi-forward summary, where the content is the emotion-decoded
     * summary from getContentSummary.
     */
    @Override
    public Observable<CharSequence> getContentSummaryForMultiForward(final Context context, final ISDPMessage message, final int emotionSize) {
        Observable<CharSequence> senderObservable = ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(getContactCacheType(message), message.getSender())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        String uid = message.getSender();
                        // If the contact cache returns an empty name, the raw sender uid is shown,
                        // e.g. uid "u1" with no cached name gives "u1：".
                        String sender = TextUtils.isEmpty(charSequence) ? uid : charSequence.toString();
                        sender += "：";

                        return sender;
                    }
                });

        Observable<Pair<Boolean, CharSequence>> contentObservable = getContentSummary(context, message, emotionSize);

        // combineLatest waits until both the sender name and the content have emitted, then emits
        // again whenever either emits a newer value.
        return Observable.combineLatest(
                senderObservable,
                contentObservable,
                new Func2<CharSequence, Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence sender, Pair<Boolean, CharSequence> content) {
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        text.append(sender);
                        text.append(content.second);
                        return text;
                    }

                }
        );
    }

    /**
     * Produces the recent-conversation preview as a Pair: the recall notice, or the "@ you"
     * prefix, the sender prefix (group messages only) and the content summary joined together.
     */
    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage message, final int emotionSize) {

        // Unlike the chat and notification paths, the recall Pair is passed through unmapped, so
        // its flag (true) reaches the caller.
        return getRecallMessageContentObservable(context, message).
                switchIfEmpty(
                        Observable.combineLatest(
                                getAtContentObservable(context, message),
                                getSenderNameForRecentConversation(message),
                                //消息摘要逻辑：表情处理
                                getContentSummary(context, message, emotionSize),
                                new Func3<CharSequence, CharSequence, Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                    @Override
                                    public Pair<Boolean, CharSequence> call(CharSequence atContent, CharSequence senderName, Pair<Boolean, CharSequence> content) {
                                        SpannableStringBuilder text = new SpannableStringBuilder();
                                        // The flag starts from the content summary's flag and is
                                        // forced to false when an "@ you" prefix exists, because
                                        // the preview then has visible text even if the content
                                        // flag was true.
                                        boolean isNullContent = content.first;

                                        if(!TextUtils.isEmpty(atContent)){
                                            isNullContent = false;
                                        }

                                        // The at-text is parsed as HTML, so markup in the
                                        // formatted string (such as the color inserted by
                                        // getAtContentObservable) becomes spans; an empty at-text
                                        // appends nothing.
                                        text.append(Html.fromHtml(atContent.toString()));
                                        text.append(senderName);
                                        text.append(content.second);

                                        return Pair.create(isNullContent, text);
                                    }
                                }
                        )
                );

    }

    /**
     * Shared summary pipeline: subclass content, then multi-language replacement, then a
     * single-line, emotion-decoded form sized emotionSize by emotionSize.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentSummary(final Context context, final ISDPMessage message, final int emotionSize) {
        return getContentObservable(context, message)
                //文本替换（多语言）
                .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                    @Override
                    public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> pair) {
                        final boolean isNullContent = pair.first;
                        return MultiLanguageItemPresenter.getReplaceObservable(message, pair.second)
                                .map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                    @Override
                                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                        // The flag stays true only if both the original content
                                        // and the replacement reported true.
                                        boolean isNull = isNullContent && booleanCharSequencePair.first;
                                        return Pair.create(isNull, booleanCharSequencePair.second);
                                    }
                                });
                    }

                }).map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> pair) {
                        //预览区表情解析并显示
                        CharSequence text;
                        try {
                            CharSequence target = pair.second;
                            // Spanned text is round-tripped through HTML so that its styling
                            // survives while line breaks are flattened.
                            if (target instanceof Spanned) {
                                Spanned sp = (Spanned) target;
                                String html = Html.toHtml(sp);
                                // Replacing newlines with spaces keeps the summary on one line;
                                // Html.toHtml may add newlines of its own, which this also
                                // flattens.
                                html = html.replaceAll("\n", " ");
                                Whitelist whiteList = new Whitelist();
                                whiteList.addAttributes("font", "color");
                                whiteList.addAttributes("span", "style");
                                // The whitelist lists only the color attribute of font and the
                                // style attribute of span; Jsoup.clean drops any markup the
                                // whitelist does not allow before Html.fromHtml parses it back.
                                html = Jsoup.clean(html, whiteList);
                                Spanned spanned = Html.fromHtml(html);
                                // EmotionManager replaces emotion codes with images of emotionSize
                                // width and height.
                                text = EmotionManager.getInstance().decode(spanned, emotionSize, emotionSize);
                            } else {
                                // Plain text skips the HTML round trip; only newlines are
                                // flattened before decoding.
                                String html = target.toString();
                                html = html.replaceAll("\n", " ");
                                text = EmotionManager.getInstance().decode(html, emotionSize, emotionSize);
                            }
                            return Pair.create(pair.first, text);
                        } catch (Exception e) {
                        }

                        // If any step above throws, the Pair from multi-language replacement is
                        // returned unchanged, so the summary still shows text, just without
                        // decoding.
                        return pair;
                    }
                });
    }

    /**
     * Notification text: the recall notice, otherwise the "@ you" prefix, the sender prefix and
     * the content, joined as plain strings and with emotion codes turned into text.
     */
    @Override
    public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage message) {
        return getRecallMessageContentObservable(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                }).switchIfEmpty(
                        Observable.combineLatest(
                                getAtContentObservable(context, message),
                                getMessageSenderNameObservable(message),
                                getContentObservable(context, message)
                                        .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                                            @Override
                                            public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> pair) {
                                                final boolean isNullContent = pair.first;
                                                return MultiLanguageItemPresenter.getReplaceObservable(message, pair.second)
                                                        .map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                                            @Override
                                                            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                                boolean isNull = isNullContent && booleanCharSequencePair.first;
                                                                return Pair.create(isNull, booleanCharSequencePair.second);
                                                            }
                                                        });
                                            }

                                        })
                                        .filter(new Func1<Pair<Boolean, CharSequence>, Boolean>() {
                                            @Override
                                            public Boolean call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                // Only content whose combined flag is true passes;
                                                // when the flag is false this source emits nothing,
                                                // so combineLatest emits nothing and the
                                                // notification observable completes without a value.
                                                return booleanCharSequencePair.first;
                                            }
                                        }).map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                                    @Override
                                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                        return booleanCharSequencePair.second;
                                    }
                                }),
                                new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence atContent, CharSequence senderName, CharSequence content) {
                                        // Plain string concatenation drops any spans; HTML in the
                                        // at-text stays as literal markup here, unlike the
                                        // recent-conversation path.
                                        return atContent.toString() + senderName.toString() + content;
                                    }
                                }
                        ).map(new Func1<CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence text) {
                                // decodeToText converts emotion codes into text rather than
                                // images, because this string is used as notification text.
                                return EmotionManager.getInstance().decodeToText(context, text.toString());
                            }
                        })
                );
    }

    /**
     * Emits the "@ you" prefix for an unread group message whose conversation has pending @
     * entries; in every other case it emits an empty string, never nothing, so combineLatest
     * callers still fire.
     */
    @NonNull
    public Observable<CharSequence> getAtContentObservable(@NonNull final Context context, @NonNull final ISDPMessage message) {
        // Read messages and non-group messages never get the prefix, so the lookups below are
        // skipped.
        if (!MessageUtils.isGroupMessage(message)||
                message.isRead()) {
            return emptyChar();
        }

        final IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if(conversation==null){
            return emptyChar();
        }
        final IConversationExt_At convExt = conversation.getExtraInfo(IConversationExt_At.class);
        if(convExt == null){
            return emptyChar();
        }

        final List<AtMeInfo> atInfoList = convExt.getAtMsgList();
        //处理：群聊中收到@消息显示
        if (atInfoList.size() > 0) {
            //判断@自己的是否都是同一个人
            final List<String> sameSenders = new ArrayList<>();
            boolean isSameOne = true;

            // Scans the @ entries and stops at the first sender different from those seen so far,
            // e.g. senders [a, a, b] set isSameOne to false at b, while [a, a] keeps it true.
            for (AtMeInfo atMsgInfo : atInfoList) {
                if (sameSenders.size() > 0 && !sameSenders.contains(atMsgInfo.getSenderUid())) {
                    isSameOne = false;
                    break;
                }
                sameSenders.add(atMsgInfo.getSenderUid());
            }

            // Masking with 0xFFFFFF drops the alpha byte so the color fits the six-digit hex form,
            // e.g. 0xFFFF5722 becomes "#FF5722".
            final String atColorStr = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.im_chat_someone_at_you));

            // A single distinct sender gets a named prefix resolved from the contact cache;
            // several senders get the generic im_chat_someone_at_you text with the same color.
            if (isSameOne) {
                final String firstSenderUid = atInfoList.get(0).getSenderUid();

                Observable<CharSequence> senderObservable = ContactCacheManagerProxy.getInstance()
                        .getDisplayNameExceptKey(getContactCacheType(message), firstSenderUid);

                //$senderName 在@
                return senderObservable.map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        String senderName = firstSenderUid;
                        if (!TextUtils.isEmpty(charSequence)) {
                            senderName = charSequence.toString();
                        }
                        // The sender uid stands in for the name when the cache returns an empty
                        // value.
                        return context.getString(R.string.im_chat_user_at_you, atColorStr, senderName);
                    }
                });

            } else {
                //@多人
                return Observable.just(context.getString(R.string.im_chat_someone_at_you, atColorStr));
            }

        }

        // Reached when the @ list is empty.
        return emptyChar();
    }

    /**
     * Default wraps getContent with flag true; subclasses may override to supply content
     * asynchronously or with a different flag.
     */
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage message){
        return Observable.just(Pair.create(true, getContent(context, message)));
    }

    /**
     * Subclasses return the message text shown on every path; it may be a Spanned, which
     * getContentSummary keeps styled.
     */
    protected abstract CharSequence getContent(Context context, ISDPMessage message);

    /**
     * Only group previews carry a sender prefix; single chats get an empty string so the
     * combineLatest in getContentForRecentConversationObservable still fires.
     */
    private Observable<CharSequence> getSenderNameForRecentConversation(ISDPMessage message) {
        Observable<CharSequence> senderNameObservable;
        if (MessageUtils.isGroupMessage(message)) {
            senderNameObservable = getMessageSenderNameObservable(message);
        } else {
            senderNameObservable = emptyChar();
        }
        return senderNameObservable;
    }

    /**
     * Emits "name：" for a message from another person, or an empty string when the message is
     * null, sent by the current user, recalled, or sent by a non-person entity.
     */
    private Observable<CharSequence> getMessageSenderNameObservable(ISDPMessage message) {

        Observable<CharSequence> ret;
        if (message == null) {
            ret = emptyChar();
        } else if(message.isFromSelf()){
            ret = emptyChar();
        } else if(MessageUtils.isRecalledMessage(message)) {
            ret = emptyChar();
        } else {
            final String uid = message.getSender();
            final MessageEntity entity = MessageEntity.getType(uid);

            // Agents, public accounts and other non-person entities get no sender prefix.
            if (entity != MessageEntity.PERSON){
                ret = emptyChar();
            } else {
                ret = ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(getContactCacheType(message), uid)
                        .map(new Func1<CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence charSequence) {
                                String sender = TextUtils.isEmpty(charSequence) ? uid : charSequence.toString();
                                sender += "：";
                                return sender;
                            }
                        });
            }
        }
        return ret;
    }

    /**
     * Emits a single Pair(true, notice) for a recalled message whose wording can be decided, and
     * emits nothing otherwise, which callers use with switchIfEmpty to show the normal content
     * instead.
     */
    @NonNull
    public static Observable<Pair<Boolean, CharSequence>> getRecallMessageContentObservable(Context context, ISDPMessage message) {

        Observable<Pair<Boolean, CharSequence>> recallContentObservable;
        // A message that was not recalled produces an empty observable, so callers fall through to
        // the normal content.
        if (!MessageUtils.isRecalledMessage(message)) {
            recallContentObservable = Observable.empty();
        } else {
            final ContactCacheType type = getContactCacheType(message);
            // Agent and public-account messages always show the recall as done by an
            // administrator, without looking up who recalled it.
            if (type == ContactCacheType.AGENT || type == ContactCacheType.PSP) {
                String recallStr = context.getString(R.string.im_chat_recall_other,
                        context.getString(R.string.im_chat_admin));
                recallContentObservable = Observable.just(Pair.create(true, (CharSequence) recallStr));
            } else {
                final String recaller = message.getExtraValue("recaller_uid");
                // The current user's own messages, or a recall with no recaller_uid extra, use the
                // "you recalled" text.
                if (message.isFromSelf() || TextUtils.isEmpty(recaller)) {
                    recallContentObservable = Observable.just(
                            Pair.create(true, (CharSequence) context.getString(R.string.im_chat_recall_self)));
                } else {
                    IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                    if (conversation == null) {
                        // Without a local conversation the wording cannot be decided, so nothing
                        // is emitted and the normal content shows.
                        recallContentObservable = Observable.empty();
                    } else {
                        int conversationType = conversation.getEntityGroupTypeValue();
                        // In single chats the recall notice appears only when the message came
                        // from the chat partner, compared case-insensitively; otherwise nothing is
                        // emitted.
                        if (conversationType == EntityGroupType.P2P.getValue()) {
                            recallContentObservable = conversation.getChatterURI().equalsIgnoreCase(message.getSender())
                                    ? getRecallByOther(context, message) : Observable.<Pair<Boolean, CharSequence>>empty();
                        } else if (conversationType == EntityGroupType.GROUP.getValue()) {
                            // In groups, a sender recalling their own message gives the "other
                            // recalled" text; a different recaller is treated as an admin and may
                            // be prefixed with their group role name.
                            recallContentObservable =  TextUtils.isEmpty(recaller) || message.getSender().equalsIgnoreCase(recaller)
                                    ? getRecallByOther(context, message) : getGroupRecallByAdmin(context, recaller, message, conversation);
                        } else {
                            recallContentObservable = Observable.empty();
                        }
                    }
                }
            }
        }
        return recallContentObservable;
    }

    /**
     * Resolves the sender's display name, falling back to the uid when it is empty, and formats
     * the im_chat_recall_other notice with it.
     */
    private static Observable<Pair<Boolean, CharSequence>> getRecallByOther(final Context context, final ISDPMessage message) {
        return ContactCacheManagerProxy.getInstance()
                .getDisplayName(getContactCacheType(message), message.getSender())
                .map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                        String uid = message.getSender();
                        String name = TextUtils.isEmpty(charSequence) ? uid : charSequence.toString();
                        String content = context.getString(R.string.im_chat_recall_other, name);
                        return Pair.create(true, (CharSequence) content);
                    }
                });

    }

    /**
     * Combines the recaller's display name with an optional group role: the notice is the role
     * name, when one is found, followed by the admin-recall text naming the recaller.
     */
    private static Observable<Pair<Boolean, CharSequence>> getGroupRecallByAdmin(final Context context, final String recaller, final ISDPMessage message, final IConversation conversation) {
        Observable<Pair<Boolean, CharSequence>> ret;

        Observable<CharSequence> senderObservable = ContactCacheManagerProxy.getInstance()
                .getDisplayName(getContactCacheType(message), recaller);

        // Looks up the role on the io scheduler, blocking there on the role request, and delivers
        // on the main thread; every failure path emits null, so combineLatest below always
        // receives a value and the plain admin-recall text is used.
        Observable<RoleInfo> roleObservable = Observable.create(new Observable.OnSubscribe<RoleInfo>() {
            @Override
            public void call(Subscriber<? super RoleInfo> subscriber) {
                try {
                    // The group chatter URI is parsed as a numeric gid, and a non-numeric value
                    // is treated as having no role.
                    long gid = Long.parseLong(conversation.getChatterURI());
                    Group group = MyGroups.INSTANCE.getLocalGroupByGid(gid);
                    if(group == null){
                        subscriber.onNext(null);
                        return;
                    }
                    GroupMember groupMember = group.getGroupMemberByUid(recaller);
                    // Members with no role or a role id of zero or less are treated as having no
                    // role.
                    if(groupMember == null || groupMember.getRoleId() <= 0){
                        subscriber.onNext(null);
                        return;
                    }
                    RoleInfo roleInfo = GroupRoleManager.INSTANCE.getRoleByIdObservable(context,
                            String.valueOf(group.getGid()), groupMember.getRoleId()).
                            toBlocking().
                            first();

                    if(roleInfo==null){
                        subscriber.onNext(null);
                        return;
                    }
                    subscriber.onNext(roleInfo);
                } catch (Exception e) {
                    subscriber.onNext(null);
                } finally {
                    // onCompleted runs in finally, so it also follows the catch path and the early
                    // returns.
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        ret = Observable.combineLatest(
                senderObservable, roleObservable, new Func2<CharSequence, RoleInfo, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence, RoleInfo roleInfo) {
                        if(roleInfo == null){
                            return Pair.create(true,
                                    (CharSequence) context.getString(R.string.im_chat_admin_recall_other, charSequence));
                        } else{
                            // Example: role name "Owner" gives "Owner" immediately followed by the
                            // formatted admin-recall text.
                            final StringBuilder sb = new StringBuilder(roleInfo.getName());
                            sb.append(context.getString(R.string.im_chat_admin_recall_other, charSequence));
                            return Pair.create(true,
                                    (CharSequence) sb);
                        }
                    }
                }
        );

        return ret;
    }

    /**
     * Maps a message to the contact-cache category used for name lookups; group messages always
     * use USER whatever the sender entity, and single chats map by sender entity type.
     */
    public static ContactCacheType getContactCacheType(ISDPMessage message) {
        String from = message.getSender();
        ContactCacheType type;
        if (MessageUtils.isGroupMessage(message)) {
            type = ContactCacheType.USER;
        } else {
            switch (MessageEntity.getType(from)) {
                case PERSON:
                    type = ContactCacheType.USER;
                    break;
                case FRIEND_AGENT:
                case GROUP_AGENT:
                case PSP_AGENT:
                case FILE_ASSISTANT:
                case APP_AGENT:
                    type = ContactCacheType.AGENT;
                    break;
                case PUBLIC_NUMBER:
                    type = ContactCacheType.PSP;
                    break;
                case ANONYMOUS:
                    type = ContactCacheType.ANONYMOUS;
                    break;
                // Entity types not listed above also fall back to USER.
                default:
                    type = ContactCacheType.USER;
            }
        }
        return type;
    }

    /**
     * Emits one empty string rather than completing empty, because combineLatest emits nothing
     * unless every source has emitted.
     */
    private static Observable<CharSequence> emptyChar() {
        return Observable.just("");
    }
}
