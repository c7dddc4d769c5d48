/*
 * Shows the entries of a merged-forward message in a RecyclerView, one row per ForwardMessage.
 * getItemViewType turns each entry into a view type: either the message's sort key, or one of
 * three reserved values for placeholder entries that carry only a custom type string.
 * onCreateViewHolder maps that type back to a factory-built chat item or an inflated tip layout,
 * and onBindViewHolder fills the row according to its holder class. Audio rows report taps to this
 * adapter, which builds one shared MultiAudioPlayerHelper over all entries on first use and
 * refreshes the whole list on each playback event; clearAudioListener detaches those refreshes.
 */
package com.nd.module_im.im.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.im.util.MessageSortKeys;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@SuppressWarnings("unchecked")
public class ForwardMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatItemView_Audio.AudioClickListener {

    @NonNull
    private List<ForwardMessage> forwardMessages;
    private BaseChatItemViewHelper.HeadClickListener headClickListener;
    @NonNull
    private Context context;
    /**
     * Fixed at construction; when true, text and rich-message rows offer a copy dialog on long
     * press.
     */
    private boolean longClickEnabled;
    /**
     * Null until the first audio tap, then built once and reused for every later tap.
     */
    private MultiAudioPlayerHelper audioPlayHelper;

    public ForwardMessageAdapter(@NonNull Context context, @NonNull List<ForwardMessage> forwardMessages, boolean longClickEnabled) {
        this.forwardMessages = forwardMessages;
        this.context = context;
        this.longClickEnabled = longClickEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        int sort;
        ForwardMessage forwardMessage = forwardMessages.get(position);

        // A real message uses its sort key; an entry without one is classified by the part of its
        // custom type before the first '|'.
        ISDPMessage msg = forwardMessage.getMessage();
        if (msg != null) {
            sort = MessageSortKeys.computeSortKey(msg);
        } else {
            // 自定义类型格式为 "类型|说明"
            String[] type = forwardMessage.getCustomType().split("\\|");
            // The three placeholder kinds get fixed values just below Integer.MAX_VALUE, which
            // onCreateViewHolder tests one by one; e.g. "LOST_FORWARD|x" yields 2147483644.
            if ("UN_FORWARD".equals(type[0])) {
                sort = 2147483646;
            } else if ("UN_CHOSE_FORWARD".equals(type[0])) {
                sort = 2147483645;
            } else if ("LOST_FORWARD".equals(type[0])) {
                sort = 2147483644;
            } else {
                // Any other custom type falls to 0 and so becomes an empty row.
                sort = 0;
            }
        }

        return sort;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 gets an empty plain View in a plain holder, so onBindViewHolder leaves it as it
        // is.
        if (viewType == 0) {
            View view = new View(context);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == 2147483646) {
            // Each placeholder type inflates its own layout and wraps it in the holder class that
            // onBindViewHolder later tests for.
            View item = LayoutInflater.from(context).inflate(R.layout.im_chat_multi_forward_list_item_un_forward, parent, false);
            viewHolder = new UnForwardViewHolder(item);
        } else if (viewType == 2147483645) {
            View item = LayoutInflater.from(context).inflate(R.layout.im_chat_multi_forward_list_item_unchoose, parent, false);
            viewHolder = new UnChoseForwardViewHolder(item);
        } else if (viewType == 2147483644) {
            View item = LayoutInflater.from(context).inflate(R.layout.im_chat_multi_forward_list_item_lost, parent, false);
            viewHolder = new LostForwardViewHolder(item);
        } else {
            // Every remaining type is a message sort key from getItemViewType; it passes through
            // adjustForFontSize before ChatItemViewFactory builds the view.
            final int adjustForFontSize = MessageSortKeys.adjustForFontSize(viewType);
            View view = ChatItemViewFactory.instance.createView(context, adjustForFontSize);
            // Both audio view classes report taps to this adapter, so all playback started from
            // this list goes through onAudioClick.
            if (view instanceof ChatItemView_Audio) {
                ((ChatItemView_Audio) view).setOnAudioClick(this);
                // 合并转发的消息，不显示“未读”标签
                ((ChatItemView_Audio) view).disableUnread();
            }
            if (view instanceof ChatItemViewBurn_Audio) {
                ((ChatItemViewBurn_Audio) view).setOnAudioClick(this);
                // 合并转发的消息，不显示“未读”标签
                ((ChatItemViewBurn_Audio) view).disableUnread();
            }
            viewHolder = new ForwardMessageViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ForwardMessage tag = forwardMessages.get(position);
        if (viewHolder instanceof ForwardMessageViewHolder) {
            View view = viewHolder.itemView;
            IChatListItemView chatListItem = (IChatListItemView) view;

            ISDPMessage message = tag.getMessage();
            // An entry with no message leaves the view's data and head-click listener as they
            // were.
            if (message != null) {
                chatListItem.setData(message);
                // 设置头像点击监听器
                if (chatListItem instanceof ChatListItemExtView) {
                    ((ChatListItemExtView) chatListItem).setHeadClickListener(headClickListener);
                }
            }
            // The whole ForwardMessage is stored on the view under chat_msg_tag for every bound
            // chat row, including rows whose message is null.
            view.setTag(R.id.chat_msg_tag, tag);

            // The copy dialog is attached only when enabled at construction and the message is a
            // TextMessageImpl or RichMessageImpl; a null message fails both instanceof checks.
            if (longClickEnabled && (message instanceof TextMessageImpl || message instanceof RichMessageImpl)) {
                // 长按复制
                if (chatListItem instanceof ChatListItemExtView) {
                    ((ChatListItemExtView) chatListItem).setLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // The dialog uses the pressed view's context; this local shadows the
                            // adapter's context field.
                            Context context = v.getContext();
                            new MaterialDialog.Builder(context)
                                    .items(context.getString(R.string.im_chat_copy))
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                            // The clipboard service comes from the application
                                            // context, and the copied text is
                                            // MessageUtils.rich2Text of the captured message,
                                            // labelled "chat".
                                            Context appContext = context.getApplicationContext();
                                            ClipboardManager clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("chat", MessageUtils.rich2Text(message));
                                            clipboardManager.setPrimaryClip(clipData);
                                        }
                                    })
                                    .negativeText(R.string.im_chat_cancel)
                                    .show();

                            // Returns false, so the long press is reported as not consumed even
                            // though the dialog was shown.
                            return false;
                        }
                    });
                }
            }
        } else if (viewHolder instanceof UnChoseForwardViewHolder) {
            // Placeholder rows expect the custom type as "type|text"; the part after the first bar
            // is inserted into the tip string.
            String[] splits = tag.getCustomType().split("\\|");
            String content = context.getString(R.string.im_chat_message_unchose_forward_tip, splits[1]);
            ((UnChoseForwardViewHolder) viewHolder).tipView.setText(content);
        } else if (viewHolder instanceof UnForwardViewHolder) {
            String[] splits = tag.getCustomType().split("\\|");
            String content = context.getString(R.string.im_chat_message_cannot_forward_tip, splits[1]);
            ((UnForwardViewHolder) viewHolder).tipView.setText(content);
        } else if (viewHolder instanceof LostForwardViewHolder) {
            ((LostForwardViewHolder) viewHolder).tipView.setText(R.string.im_chat_message_lost_forward_tip);
        }
    }

    @Override
    public int getItemCount() {
        return forwardMessages.size();
    }

    @Override
    public void onAudioClick(final PlayStatusHelper audioPlayer) {
        // 首次点击时用全部转发消息创建播放器
        if (audioPlayHelper == null) {
            // One entry per ForwardMessage in list order, with null for entries that carry only a
            // custom type, so indexes line up with adapter positions at the time of creation.
            List<ISDPMessage> messages = new ArrayList<>();
            for (ForwardMessage item : forwardMessages) {
                messages.add(item.getMessage());
            }
            audioPlayHelper = new MultiAudioPlayerHelper(context, messages, true);
            // Start, stop and completion each call notifyDataSetChanged, rebinding every visible
            // row so play states are redrawn.
            audioPlayHelper.setListener(new MultiAudioPlayerHelper.PlaybackListener() {
                @Override
                public void onStartPlay() {
                    ForwardMessageAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onStopPlay() {
                    ForwardMessageAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onCompletePlay() {
                    ForwardMessageAdapter.this.notifyDataSetChanged();
                }
            });
        }
        // Worked out before stopping: tapping the item already playing only stops it, while
        // tapping any other item stops the current one and starts the new one.
        boolean shouldStartPlaying = !audioPlayer.equals(audioPlayHelper.getCurrentItem());
        // Static stop runs on every tap, whichever item was playing.
        MultiAudioPlayerHelper.stop();

        if (shouldStartPlaying) {
            audioPlayHelper.play(context, audioPlayer);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only views implementing IChatListItemView are destroyed; the empty type-0 View is passed
        // over.
        if (holder.itemView instanceof IChatListItemView) {
            ((IChatListItemView) holder.itemView).destroy();
        }
    }

    /**
     * Removes the playback listener so later playback events no longer refresh this adapter; the
     * player itself is kept. Does nothing if no audio was ever tapped.
     */
    public void clearAudioListener() {
        if (audioPlayHelper != null) {
            audioPlayHelper.setListener(null);
        }
    }

    /**
     * Marks rows that hold a factory-built chat item, which onBindViewHolder fills from the
     * message.
     */
    private class ForwardMessageViewHolder extends RecyclerView.ViewHolder {

        public ForwardMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the UN_CHOSE_FORWARD tip row; the tip TextView is looked up once when the holder
     * is created.
     */
    private class UnChoseForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView tipView;

        public UnChoseForwardViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tvUnForwardInfo);
        }
    }

    /**
     * Holder for the UN_FORWARD tip row, whose text comes from the custom type.
     */
    private class UnForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView tipView;

        public UnForwardViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tvUnChoseInfo);
        }
    }

    /**
     * Holder for the LOST_FORWARD row, which always shows the same fixed tip string.
     */
    private class LostForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView tipView;

        public LostForwardViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tvLostInfo);
        }
    }
}
