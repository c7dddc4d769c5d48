package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

/**
 * A row of the chat list: one conversation (or a folded group of them), what its row shows and
 * what a click or long click on it does. Rows sort by their sort value, highest first.
 */
public interface IRecentConversation extends Comparable<IRecentConversation> {
    IConversation getConversation();

    @NonNull
    String getConversationId();

    String getContactId();

    int getEntityGroupTypeValue();

    /** The name, again each time it changes. */
    @NonNull
    Observable<CharSequence> getName(Context context, int heightInDp);

    void showAvatar(ImageView imageView);

    void clickAvatar(View view);

    /** The last message's (or the draft's) "msg", "time" and "content", again each time they change. */
    Observable<ArrayMap<String, Object>> getLatestMsgInfo(Context context, int emotionSize);

    Observable<Integer> getUnreadCount();

    /** Whether the last message sent has been read by the other side. */
    Observable<Boolean> getLastMessageReadStatus(Context context, int emotionSize);

    /** The icon and text of an advertisement shown over the row; empty for none. */
    Observable<Pair<String, String>> getBigTitle();

    /** The time the row was put on top; 0 when it is not. */
    Observable<Long> getUpTime();

    void onClick(View view);

    boolean onLongClick(View view);

    void delete();

    long getSortValue();

    void updateSortValue(long sortValue);

    int getItemType();

    /** The chat fragment that shows the conversation. */
    Class<? extends ChatFragment> getChatClass();
}
