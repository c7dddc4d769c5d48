/*
 * Prepares a multi-message forward from a chat. splitForwardMessages turns the user's selection
 * into an ordered ForwardMessage list in which unselected or unforwardable gaps collapse into
 * counted placeholders, and it reports which kinds of gap occurred so getMultiForwardTipRes can
 * pick a tip. The search-result click listeners at the bottom send a chosen group or user to
 * showForwardConfirmDialog. That dialog reads the associate message stored under "multi_msg" in
 * the Bundle, previews it with buildSummary and the first picture or video thumbnail, and then
 * either forwards through SelectContactManager or opens the preview activity. The email path,
 * forwardToEmail, filters the selection through toEmailJsonArray and isUnsendable and hands a JSON
 * payload to the app-factory event "event_im_forward_to_email". Every method of the outer class is
 * static and the class holds no fields.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class MultiForwardHelper {
    /**
     * The private constructor means the outer class cannot be instantiated from outside; it is
     * used through its static methods and nested classes.
     */
    private MultiForwardHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 0 表示 未选择部分 和不可转发部分都 不存在
    // 1 表示不可转发部分存在
    // 2 表示未选择部分存在
    // 3 两者都存在
    public static Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> splitForwardMessages(
            List<ISDPMessage> selectedMsgs, List<ISDPMessage> originSelectedMsgs) {
        // Returns null when nothing is selected or there is no origin selection; a null
        // selectedMsgs is not guarded and throws. On success, first is the list to send,
        // second.first is the gap code documented above and second.second is the number of entries
        // that carry a real message.
        if (selectedMsgs.isEmpty() || originSelectedMsgs == null || originSelectedMsgs.isEmpty()) {
            return null;
        }

        int start = -1;
        ArrayList<ForwardMessage> forwardMessages = new ArrayList<>();
        // exitsNotChosen and unForwardType are combined into the returned code at the end;
        // rightCount counts entries that carry a real message.
        boolean exitsNotChosen = false;
        int unForwardType = 0;
        int rightCount = 0;

        // Works on a copy so the caller's originSelectedMsgs is neither reordered nor shrunk. The
        // copy keeps only messages that are also in selectedMsgs and is then put into the
        // messages' natural order by Collections.sort.
        List<ISDPMessage> sortedSelectedMessageList = new ArrayList<>();
        sortedSelectedMessageList.addAll(originSelectedMsgs);

        for (Iterator<ISDPMessage> iter = sortedSelectedMessageList.iterator(); iter.hasNext(); ) {
            if (!selectedMsgs.contains(iter.next())) {
                iter.remove();
            }
        }
        Collections.sort(sortedSelectedMessageList);

        // Trims unforwardable messages from the front of the sorted selection, stopping at the
        // first forwardable one, so the forwarded range starts and ends on messages that can be
        // sent. Unforwardable messages in the middle are kept here and become placeholders later.
        List<ISDPMessage> unForwardList = new ArrayList<>();
        for (int i = 0; i < sortedSelectedMessageList.size(); i++) {
            ISDPMessage msg = sortedSelectedMessageList.get(i);
            if (isUnforwardable(msg)) {
                unForwardType |= 1;
                unForwardList.add(msg);
            } else {
                break;
            }
        }

        // Does the same trim from the back. When every message is unforwardable, both loops add
        // all of them, so unForwardList holds duplicates; removeAll tolerates that.
        for (int i = sortedSelectedMessageList.size() - 1; i >= 0; i--) {
            ISDPMessage msg = sortedSelectedMessageList.get(i);
            if (isUnforwardable(msg)) {
				unForwardType |= 1;
                unForwardList.add(msg);
            } else {
                break;
            }
        }

        sortedSelectedMessageList.removeAll(unForwardList);

        // With nothing forwardable left, the caller gets null, just as for empty input.
        if (sortedSelectedMessageList.isEmpty()) {
            return null;
        } else if (sortedSelectedMessageList.size() == 1) {
            // 仅剩下一条有效消息，可以直接走普通转发
            ArrayList<ForwardMessage> msgs = new ArrayList<>();
            // With a single message there is no range to fill, so placeholders and grouping are
            // skipped. The code is 1 only if something was trimmed, never 2 or 3, and the count is
            // 1.
            ForwardMessage msg = new ForwardMessage();
            msg.setMessage(sortedSelectedMessageList.get(0));
            msgs.add(msg);

            return new Pair<>(msgs, new Pair<>((unForwardType == 1) ? 1 : 0, 1));
        }

        // The range to rebuild runs from the first to the last remaining selected message as they
        // sit in selectedMsgs. Every entry of the result later gets the conversation id of the
        // first.
        ISDPMessage first = sortedSelectedMessageList.get(0);
        ISDPMessage last = sortedSelectedMessageList.get(sortedSelectedMessageList.size() - 1);
        String conversationID = first.getConversationId();

        start = selectedMsgs.indexOf(first);
        int end = selectedMsgs.indexOf(last);

        // Walks every message between the two ends, chosen or not, so the forward keeps the gaps
        // visible. Chosen forwardable messages are carried as they are; everything else becomes a
        // placeholder with the current user as sender, id 0, time 0 and a custom type saying why
        // it is missing. Example: selectedMsgs A B C D E, with A, C and E chosen and forwardable,
        // B not forwardable and D forwardable, gives A, UN_FORWARD, C, UN_CHOSE_FORWARD, E, code 2
        // and rightCount 3, assuming the sort keeps that order.
        for (int i = start; i <= end; i ++) {
            ISDPMessage item = selectedMsgs.get(i);
            // Recalled messages are dropped without any placeholder, so they leave no entry in the
            // forwarded list.
            if (MessageUtils.isRecalledMessage(item)) {
                // 撤回消息不可以转发
                continue;
            }

            ForwardMessage msg = new ForwardMessage();
            if (sortedSelectedMessageList.contains(item)) {
                // 被选中
                if (isUnforwardable(item)) {
                    //1. 被选中，但不可转发
                    msg.setSender(MessageUtils.getCurrentUri());
                    msg.setMsgId(0);
                    msg.setTime(0);
                    // The type bit is set only for chosen messages; an unchosen unforwardable
                    // message in the branch below does not set it.
                    unForwardType |= 1;
                    msg.setCustomType("UN_FORWARD");
                } else {
                    msg.setMessage(item);
                    rightCount += 1;
                }
                forwardMessages.add(msg);
            } else {
                // 未被选中
                msg.setSender(MessageUtils.getCurrentUri());
                msg.setMsgId(0);
                msg.setTime(0);
                if (isUnforwardable(item)) {
                    //2. 未被选中, 类型本身不可转发
                    msg.setCustomType("UN_FORWARD");
                } else {
                    // 未被选中
                    exitsNotChosen = true;
                    msg.setCustomType("UN_CHOSE_FORWARD");
                }
                forwardMessages.add(msg);
            }
        }

        // Maps the two flags onto the codes listed above the method; unForwardType only ever holds
        // 0 or 1 here.
        int type;
        if (exitsNotChosen && unForwardType == 1) {
            type = 3;
        } else if (unForwardType == 1) {
            type = 1;
        } else if (exitsNotChosen) {
            type = 2;
        } else {
            type = 0;
        }

        // Runs of equal placeholders are collapsed before returning, so the result can be shorter
        // than the number of messages walked.
        ArrayList<ForwardMessage> result = groupUnforwarded(conversationID, forwardMessages);
        return new Pair<>(result, new Pair<>(type, rightCount));
    }

    public static boolean isUnforwardable(ISDPMessage msg) {
        return msg == null
                || msg.getStatus() == MessageStatus.SEND_FAIL
                || msg.getStatus() == MessageStatus.SEND_SENDING
                || msg instanceof IControlMessage
				|| msg instanceof IDirectoryMessage
				|| msg instanceof IBoxMessage
				|| msg instanceof IStreamMessage
				|| msg.isBurn()
                || msg instanceof IAssociateMessage
                || msg instanceof ISmileyMessage
                || msg instanceof IArticleMessage
                || (msg instanceof IPictureMessage && ((IPictureMessage) msg).getOriPicture().getUrl() != null && ((IPictureMessage) msg).getOriPicture().getUrl().startsWith("smiley://"))
                || (msg instanceof IFileMessage && "1".equalsIgnoreCase(((IFileMessage) msg).getFile().getEncryption()));
    }

    /**
     * Any value other than 1 or 3, including 0 and 2, falls through to the not-chosen tip.
     */
    @StringRes
    public static int getMultiForwardTipRes(int unForwardType) {
        //0 表示 未选择部分 和不可转发部分都 不存在
        //1 表示不可转发部分存在
        //2 表示未选择部分存在
        //3 两者都存在
        if (unForwardType == 1) {
            return R.string.im_chat_multi_forward_un_forward_tip;
        } else if (unForwardType == 3) {
            return R.string.im_chat_multi_forward_both_tip;
        } else {
            return R.string.im_chat_multi_forward_un_choose_tip;
        }
    }

    public static String buildForwardTitle(Context context, String myName, String otherName, int totalCount, IConversation convId) {
        // Group versus one-to-one is decided by whether the conversation is a
        // ConversationImpl_GRP; any other conversation type, or null, gets the one-to-one form.
        return buildForwardTitleFor(context, myName, otherName, totalCount, convId instanceof ConversationImpl_GRP);
    }

    @NonNull
    private static String buildForwardTitleFor(Context context, String myName, String otherName, int totalCount, boolean group) {
        // Group titles start with myName alone. One-to-one titles put otherName and then myName
        // into the im_chat_multi_forward_and format. Both forms then append the suffix formatted
        // with totalCount.
        StringBuilder sb = new StringBuilder();

        if (group) {
            sb.append(myName);
        } else {
            sb.append(context.getString(R.string.im_chat_multi_forward_and, otherName, myName));
        }

        sb.append(context.getString(R.string.im_chat_multi_forward_title_suffix, totalCount));

        return sb.toString();
    }

    /**
     * Copies fms into a new list, keeping each real message and only the first placeholder of
     * every run of identical placeholders. That first placeholder gets its type rewritten to
     * "TYPE|n", where n is the run length. Example: real, UN_FORWARD, UN_FORWARD,
     * UN_CHOSE_FORWARD, real becomes real, UN_FORWARD|2, UN_CHOSE_FORWARD|1, real. Every kept
     * entry also gets the conversation id.
     */
    private static ArrayList<ForwardMessage> groupUnforwarded(String conversationId, List<ForwardMessage> fms) {
        ArrayList<ForwardMessage> forwardMessages = new ArrayList<>();
        for (int i = 0; i < fms.size(); i++) {
            ForwardMessage message = fms.get(i);
            if ("UN_CHOSE_FORWARD".equals(message.getCustomType())) {
                // The run is counted before the type is rewritten because countConsecutive
                // compares against the bare type. If the type were rewritten first, the start
                // would not match, giving count 0 and last i-1, and the loop would revisit the
                // same index forever. Setting i to the run's last index lets the loop's i++ skip
                // the rest of the run.
                Pair<Integer, Integer> pair = countConsecutive("UN_CHOSE_FORWARD", fms, i);
                message.setCustomType("UN_CHOSE_FORWARD" + "|" + pair.first);
                i = pair.second;
            } else if ("UN_FORWARD".equals((message.getCustomType()))) {
                Pair<Integer, Integer> pair = countConsecutive("UN_FORWARD", fms, i);
                message.setCustomType("UN_FORWARD" + "|" + pair.first);
                i = pair.second;
            }
            message.setConversationId(conversationId);
            forwardMessages.add(message);
        }
        return forwardMessages;
    }

    /**
     * Returns (count, last index of the run). If the run reaches the end of the list, the last
     * index of the list is returned, so the caller's i++ takes it past the end.
     */
    private static Pair<Integer, Integer> countConsecutive(String customTpe, List<ForwardMessage> fms, int i) {
        // Starts at i, whose entry the caller has already matched, so cnt is at least 1. Example:
        // types X X Y, counted from index 0 for X, give cnt 2 and last 1.
        int cnt = 0;
        int last = fms.size() - 1;
        for (int j = i; j < fms.size(); j ++) {
            if (!customTpe.equals(fms.get(j).getCustomType())) {
                last = j - 1;
                break;
            }
            cnt ++;
        }

        return new Pair<>(cnt, last);
    }

    /**
     * Opens the confirm dialog for forwarding the Bundle's multi-message to the target id of the
     * given type; title and summary are only passed on to the forward and preview calls. If the
     * Bundle holds no forward list, or the list is empty, the filter drops it and no dialog
     * appears. Loading uses the schedulers from RxJavaUtils.applyDefaultSchedulers, and load
     * errors are only printed.
     */
    private static void showForwardConfirmDialog(final View anchor, final Bundle b, final String id, final EntityGroupType type, final String title, final String summary) {
        loadForwardMessages(b)
                .filter(new Func1<List<ForwardMessage>, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(List<ForwardMessage> forwardMessages) {
                        return !ParamUtils.isListEmpty(forwardMessages);
                    }
                })
                .compose(RxJavaUtils.<List<ForwardMessage>>applyDefaultSchedulers())
                .subscribe(new Action1<List<ForwardMessage>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<ForwardMessage> forwardMessages) {
                        showConfirmDialog(forwardMessages);
                    }

                    private void showConfirmDialog(List<ForwardMessage> forwardMessages) {
                        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
                        View view = inflater.inflate(R.layout.im_chat_dlg_multi_forward_confirm, null, false);

                        final ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
                        final TextView tvSummmary = (TextView) view.findViewById(R.id.tvSummmary);
                        // The TextView's current pixel text size is passed as an int to every
                        // content supplier. The summary is built on the io scheduler and delivered
                        // on the main thread. The subscription is kept so the dialog's dismiss
                        // listener can cancel it.
                        float textSize = tvSummmary.getTextSize();
                        Subscription subscription = buildSummary(view.getContext(), (int) textSize, forwardMessages)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                new Action1<CharSequence>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call(CharSequence charSequence) {
                                        setSummaryText(charSequence);
                                    }

                                    private void setSummaryText(CharSequence charSequence) {
                                        tvSummmary.setText(charSequence);
                                    }
                                }, new Action1<Throwable>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call(Throwable throwable) {
                                        // Summary errors are only printed, and the summary text
                                        // stays as inflated.
                                        logSummaryError(throwable);
                                    }

                                    private void logSummaryError(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });

                        // Shows at most one image: the first picture or video entry ends the
                        // search, and a video without a thumbnail leaves the image view with its
                        // inflated visibility.
                        for (ForwardMessage fm : forwardMessages) {
                            ISDPMessage msg = fm.getMessage();
                            if (msg instanceof IPictureMessage) {
                                String url = getPictureUrl(((IPictureMessage) msg).getOriPicture());
                                ChatImageLoader.getImageLoader().displayImage(url, url, ivImage, IMGlobalVariable.chatDisplayOptions);
                                ivImage.setVisibility(View.VISIBLE);
                                break;
                            } else if (msg instanceof IVideoMessage) {
                                IPictureFile thumb = ((IVideoMessage) msg).getThumb();
                                if (thumb != null) {
                                    String url = getPictureUrl(thumb);
                                    ChatImageLoader.getImageLoader().displayImage(url, url, ivImage, IMGlobalVariable.chatDisplayOptions);
                                    ivImage.setVisibility(View.VISIBLE);
                                }

                                break;
                            }
                        }

                        // The dialog title comes from the Bundle's msg_title, or is empty if that
                        // is absent, and the same title is passed to the preview activity.
                        final String dlgTitle = b.getString("msg_title", "");
                        new MaterialDialog.Builder(anchor.getContext())
                                .customView(view, false)
                                .title(dlgTitle)
                                .neutralText(R.string.im_chat_multi_preview)
                                .negativeText(R.string.im_chat_cancel)
                                .negativeColorRes(R.color.im_chat_gray)
                                .positiveText(R.string.im_chat_ok)
                                .positiveColorRes(R.color.im_chat_light_green)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Confirming forwards at once with the same Bundle and
                                        // target.
                                        SelectContactManager.forwardMsg(b, type, id, title, summary, anchor.getContext());
                                    }
                                })
                                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Preview opens MultiForwardMsgActivity with everything
                                        // needed to forward from there, after unwrapping the
                                        // anchor's context to its Activity.
                                        MultiForwardMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(anchor.getContext()), b, dlgTitle, type, id, title, summary);
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dismissing for any reason stops the summary build, so it
                                        // no longer updates the dialog's TextView.
                                        subscription.unsubscribe();
                                    }
                                })
                                .show();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    private void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private static Observable<List<ForwardMessage>> loadForwardMessages(Bundle info) {
        // Reads the associate message stored under "multi_msg" and maps its forward list to a list
        // of ForwardMessage. A null list becomes an empty list, and a missing message yields a
        // single empty list. The cast requires the AssociateMessageImpl class; any other
        // IAssociateMessage throws ClassCastException.
        IAssociateMessage msg = (IAssociateMessage) info.getSerializable("multi_msg");
        if (msg != null) {
            return ((AssociateMessageImpl)msg).getMessageListObservable().map(new Func1<ForwardMessageList, List<ForwardMessage>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public List<ForwardMessage> call(ForwardMessageList forwardMessageList) {
                    return extractMessages(forwardMessageList);
                }

                private List<ForwardMessage> extractMessages(ForwardMessageList forwardMessageList) {
                    if (forwardMessageList == null) {
                        return new ArrayList<>();
                    }
                    return forwardMessageList.messages;
                }
            });
        } else {
            return Observable.just(new ArrayList<ForwardMessage>());
        }
    }

    private static String getPictureUrl(IPictureFile file) {
        if (!TextUtils.isEmpty(file.getUrl())) {
            return MessageUtils.getImageUrlFromPic(file, IMConst.DEFAULT_THUMB_SIZE);
        } else {
            return "file://" + file.getPath();
        }
    }

    /**
     * Builds a preview from the first three entries that carry a message. Each content supplier
     * returns an Observable summary. combineLatest emits only after every source has emitted, and
     * again whenever any source emits, so the joined text is rebuilt as later summaries arrive.
     */
    @NonNull
    public static Observable<CharSequence> buildSummary(Context context, int textSize, List<ForwardMessage> forwardMessages) {
        List<Observable<CharSequence>> observables = new ArrayList<>();
        int cnt = 0;

        // Entries whose getMessage() is null are skipped and do not count toward the three. The
        // loop stops once three summaries are collected or the list runs out. Example: five
        // entries where only the second has no message give summaries from the 1st, 3rd and 4th.
        for (int i = 0; cnt < 3 && i <= forwardMessages.size() - 1; i ++) {
            ISDPMessage message = forwardMessages.get(i).getMessage();
            if (message != null) {
                IContentSupplier supplier = ContentSupplierManager.INSTANCE.getSupplier(message);
                assert supplier != null;
                observables.add(supplier.getContentSummaryForMultiForward(context, message, textSize));
                cnt ++;
            }
        }

        return Observable.combineLatest(observables, new FuncN<CharSequence>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public CharSequence call(Object... args) {
                return joinSummaries(args);
            }

            // Joins the summaries in source order with CRLF between them and none after the last,
            // so a, b and c give a\r\nb\r\nc. Anything past 400 characters is cut, which can split
            // a line or span.
            private CharSequence joinSummaries(Object... args) {
                int len = args.length;

                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < len; i++) {
                    builder.append(((CharSequence) args[i]));

                    if (i != len - 1) {
                        builder.append("\r\n");
                    }
                }

                return builder.length() > 400 ? builder.subSequence(0, 400) : builder;
            }
        });
    }

    public static JSONArray toEmailJsonArray(List<ISDPMessage> unforwardable, List<ISDPMessage> originSelectedMsgs) {
        // Returns null, after logging, when the email plugin component is unavailable, its
        // provider is missing or it reports no supported content types. It also returns null,
        // without logging, when either list is empty. Otherwise it returns an array, possibly
        // empty, with one JSON object for each message of originSelectedMsgs that is also in
        // unforwardable, whose content type is found in the supported-types string and that is not
        // unsendable. The array keeps the order of originSelectedMsgs.
        JSONArray array = null;

        if (!IMComConfig.isComponentAvailable("com.nd.sdp.component.im-emailplugin")) {
            Log.e("MultiForwardMessage", "emailplugin component is not available");
        } else {
            IKvDataProvider provider = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.android.im.im_email.component.provider.EmailForwardFromImProvider");
            if (provider == null) {
                Log.e("MultiForwardMessage", "doOnMultiForward2EmailClicked: provider is null");
            } else {
                // Supported types are checked with String.contains, so a content type matches if
                // it occurs anywhere in the string, including inside a longer entry.
                String strTypes = provider.getString("supportContentTypes");
                if (TextUtils.isEmpty(strTypes)) {
                    Log.e("MultiForwardMessage", "doOnMultiForward2EmailClicked: supportContentTypes is empty");
                } else {
                    if (!ParamUtils.isListEmpty(unforwardable) && !ParamUtils.isListEmpty(originSelectedMsgs)) {
                        List<ISDPMessage> sortedList = new ArrayList<>();
                        List<ISDPMessage> selected = unforwardable;

                        sortedList.addAll(originSelectedMsgs);
                        array = new JSONArray();

                        for (Iterator<ISDPMessage> iter = sortedList.iterator(); iter.hasNext(); ) {
                            ISDPMessage msg = iter.next();
                            if (selected.contains(msg)
                                    && strTypes.contains(msg.getContentType())
                                    && !isUnsendable(msg)) {
                                try {
                                    JSONObject item = new JSONObject();
                                    item.put("sender", msg.getSender());
                                    item.put("msg_id", msg.getMsgId());
                                    item.put("local_msg_id", msg.getLocalMsgID());
                                    item.put("conv_id", msg.getConversationId());
                                    item.put("time", msg.getTime());
                                    item.put("content", msg.getSendContent());
                                    item.put("raw_content", msg.getRawMessage());
                                    item.put("content_type", msg.getContentType());
                                    // contact_type is derived from the sender URI through the
                                    // contact cache type that CommonUtils returns.
                                    item.put("contact_type", CommonUtils.getContactCacheTypeFromUri(msg.getSender()).getValue());

                                    // Pictures also carry both the local path and the path of
                                    // their original picture.
                                    if (msg instanceof IPictureMessage) {
                                        IPictureFile file = ((IPictureMessage) msg).getOriPicture();
                                        item.put("local_path", file.getLocalPath());
                                        item.put("path", file.getPath());
                                    }

                                    array.put(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                iter.remove();
                            }
                        }
                    }
                }
            }
        }
        return array;
    }

    public static boolean isUnsendable(ISDPMessage msg) {
        // 邮件不能发送带表情的内容
        boolean result = false;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (msg instanceof ITextMessage) {
            builder.append(((ITextMessage) msg).getText());
        } else if (msg instanceof IRichMessage) {
            builder.append(((IRichMessage) msg).getDisplayContent());
        }

        boolean hasEmotion = false;
        if (builder.length() > 0) {
            // decode turns emotion codes in the builder into EmotionSpan objects in place, which
            // is what the span query below then finds.
            EmotionManager.getInstance().decode(builder, 1, 1);
            EmotionSpan[] spans = builder.getSpans(0, builder.length(), EmotionSpan.class);
            if (spans != null && spans.length > 0) {
                hasEmotion = true;
            }
        }

        // Because ?: binds more loosely than ||, the whole chain is the condition. result is never
        // changed from false, so the method returns exactly the value of the chain.
        return msg == null
                || msg.getStatus() == MessageStatus.SEND_FAIL
                || msg.getStatus() == MessageStatus.SEND_SENDING
                || msg.isBurn()
                || (msg instanceof IPictureMessage && ((IPictureMessage) msg).getOriPicture().getUrl() != null && ((IPictureMessage) msg).getOriPicture().getUrl().startsWith("smiley://"))
                || hasEmotion ? true : result;
    }

    /**
     * Forwards one message by passing it as both the current and the original selection, so
     * toEmailJsonArray considers only that message. Nothing happens for a null activity,
     * conversation or message.
     */
    public static void forwardSingleToEmail(Activity activity, CharSequence mineName, CharSequence targetName, IConversation targetId, ISDPMessage msg) {
        if (activity == null || targetId == null || msg == null) {
            return;
        }

        final ISDPMessage item = msg;
        forwardToEmail(activity, mineName, targetName, targetId, new ArrayList<ISDPMessage>() {
            {
                add(item);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }, new ArrayList<ISDPMessage>() {
            {
                add(item);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    /**
     * 转发到邮件
     * @param currentOrigin 被选中的消息列表
     * @param originSelectedMsgs 会话列表页的被选中消息列表
     */
    public static void forwardToEmail(Activity activity, CharSequence myName, CharSequence targetName, IConversation targetId, List<ISDPMessage> currentOrigin, List<ISDPMessage> originSelectedMsgs) {

        // Does nothing, silently, for a null activity or conversation or an empty list. myName and
        // targetName are not checked and are dereferenced later.
        if (activity == null || targetId == null || ParamUtils.isListEmpty(currentOrigin) || ParamUtils.isListEmpty(originSelectedMsgs)) {
            return;
        }

        JSONArray array = toEmailJsonArray(currentOrigin, originSelectedMsgs);
        // A null or empty array, meaning the plugin is unavailable or no message qualifies, shows
        // the cannot-forward toast instead.
        if (array == null || array.length() <= 0) {
            Toast.makeText(activity, R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
        } else {
            // The title counts only the messages that made it into the array, not the whole
            // selection.
            String title = buildForwardTitle(activity, myName.toString(), targetName.toString(), array.length(), targetId);
            JSONObject obj = new JSONObject();
            try {
                obj.put("theme", title);
                obj.put("messages", array);

                MapScriptable<String, Object> params = new MapScriptable<>();
                // The payload travels as a JSON string with theme and messages under message_info,
                // and the event is triggered with the activity as context. A JSONException is
                // printed and nothing is sent.
                params.put("message_info", obj.toString());

                AppFactory.instance().getIApfEvent().triggerEvent(activity, "event_im_forward_to_email", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Search-result listener for groups. It casts the item to GroupItem, so any other item kind
     * throws ClassCastException. It opens the confirm dialog with the group id, group name and
     * summary as the target.
     */
    public static class GroupForwardClickListener implements ItemClickListener {
        public GroupForwardClickListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View anchor, SearchItem searchItem, Bundle b) {
            handleGroupClick(anchor, (GroupItem) searchItem, b);
        }

        public void handleGroupClick(View anchor, GroupItem searchItem, Bundle b) {
            MultiForwardHelper.showForwardConfirmDialog(anchor, b, searchItem.getGroupId(), EntityGroupType.GROUP, searchItem.getGroupName(), searchItem.getSummary());
        }
    }

    /**
     * Search-result listener for one-to-one chats. It casts the item to UserItem, so any other
     * item kind throws ClassCastException. It opens the confirm dialog with the user id, title and
     * getDisplayName2 as the target.
     */
    public static class P2PForwardClickListener implements ItemClickListener {
        public P2PForwardClickListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View anchor, SearchItem searchItem, Bundle b) {
            handleP2PClick(anchor, (UserItem) searchItem, b);
        }

        public void handleP2PClick(View anchor, UserItem searchItem, Bundle b) {
            MultiForwardHelper.showForwardConfirmDialog(anchor, b, searchItem.getUserId(), EntityGroupType.P2P, searchItem.getTitle(), searchItem.getDisplayName2());
        }
    }

    /**
     * Mutable holder for two CharSequence parts; of() fills both public fields in one call.
     */
    public static class ForwardSummary {
        public CharSequence first;
        public CharSequence second;

        public ForwardSummary() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static ForwardSummary of(CharSequence first, CharSequence second) {
            ForwardSummary summary = new ForwardSummary();
            summary.first = first;
            summary.second = second;

            return summary;
        }
    }
}
