/*
 * Feeds chat messages to a RecyclerView, with adapter position 0 reserved for a shared "load more"
 * progress row and position n showing messages[n-1]. getItemViewType packs a message's layout
 * type, its direction and the user's font level into one int. createMessageView removes the font
 * part before asking ChatItemViewFactory for the view. Audio item views take the click listener
 * stored when they are created. Recycled message views are torn down through ChatListItemExtView.
 */
package com.nd.module_im.psp.ui.list;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageAdapter extends RecyclerView.Adapter {

    private List<ISDPMessage> messages;
    private boolean loadingMore = false;
    /**
     * Inflated once in the constructor and wrapped by every holder made for type -1;
     * hideProgressBar hides this one view.
     */
    private View progressBarView;
    private ChatItemView_Audio.AudioClickListener audioClickListener;

    public MessageAdapter(Activity activity, RecyclerView recyclerView, List<ISDPMessage> messages) {
        this.messages = messages;

        progressBarView = LayoutInflater.from(activity).inflate(R.layout.im_chat_more_message_progressbar, recyclerView, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Swaps in a new list and redraws all rows; refresh() only redraws, for when the same list was
     * changed in place.
     */
    public void setMessages(List<ISDPMessage> messages) {
        this.messages = messages;

        notifyDataSetChanged();
    }
    
    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * messages must not be null, since its size is read directly.
     */
    @Override
    public int getItemCount() {
        // 多待一个progress view
        return messages.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageView(parent, viewType);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        recycleMessageView((MessageView)holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindMessageView((MessageView)holder, position);
    }

    public MessageView createMessageView(ViewGroup parent, int viewType) {
        MessageView ret;

        // -1 is the type getItemViewType gives position 0, so this holder wraps the shared
        // progress bar view.
        if (viewType == -1) {
            ret = new MessageView(progressBarView);
        } else {
            int realViewType = viewType;

            // 按 (字号等级+1)×10000 + 布局type 的规则还原出布局type
            int fontLevel = FontPref.getFontStyleLevel() + 1;
            // Example: font level 2 gives fontLevel 3, so 29995 from getItemViewType becomes -5
            // here; the font level must not change between getItemViewType and this call.
            realViewType -= 10000 * fontLevel;

            View chatItemView = ChatItemViewFactory.instance.createView(parent.getContext(), realViewType);

            // The listener is read now, so views created before setOnAudioClickListener keep the
            // earlier value.
            if (chatItemView instanceof ChatItemView_Audio) {
                ChatItemView_Audio audioItemView = (ChatItemView_Audio)chatItemView;
                audioItemView.setOnAudioClick(audioClickListener);
            }

            ret = new MessageView(chatItemView);
        }

        return ret;
    }

    public void bindMessageView(MessageView messageView, final int position) {
        // Position 0 is the progress row and has no message; other positions are shifted by one
        // into the list.
        if (position != 0) {
            ISDPMessage message = messages.get(position - 1);
            // Assumes every view made by ChatItemViewFactory implements ChatListItemExtView;
            // anything else fails the cast.
            ChatListItemExtView chatItemView = (ChatListItemExtView) messageView.itemView;
            chatItemView.setData(message);
        }
    }

    public void hideProgressBar(){
        progressBarView.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        int ret = -1;

        if (position != 0) {

            ISDPMessage message = messages.get(position - 1);

            // 适配用户字号：一个字号一种布局，布局的type=(字号等级+1)×10000+布局的type，
            // 创建布局时再按同样的规则还原

            int itemViewType = ChatItemViewFactory.instance.getViewType(message);
            // Own messages keep type t and others' messages become -t, giving each direction its
            // own view type whenever t is not zero.
            ret = itemViewType * (message.isFromSelf() ? 1 : -1);
            ret += (FontPref.getFontStyleLevel() + 1) *10000;

        }
        return ret;
    }

    public void setOnAudioClickListener(ChatItemView_Audio.AudioClickListener listener) {
        audioClickListener = listener;
    }

    public void recycleMessageView(MessageView messageView) {
        // Only item views implementing ChatListItemExtView get destroy(); other holders are just
        // recycled.
        super.onViewRecycled(messageView);

        if (messageView.itemView instanceof ChatListItemExtView) {
            ((ChatListItemExtView)messageView.itemView).destroy();
        }
    }
}
