/*
 * Supplies the data and cell views for the chat image grid of one conversation. init must run
 * first: it resolves the conversation from the "convId" parameter and registers this object as its
 * observer. loadPage then reads picture and video records for that conversation from the database
 * page by page, and createViewHolder and bindViewHolder draw square thumbnails. Conversation
 * callbacks are handed to the main thread and become onItemAdded or onItemRemoved calls on the
 * grid listener. release unregisters the observer.
 */
package com.nd.module_im.im.chatImage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.chatImage.grid.GridProvider;
import com.nd.module_im.im.chatImage.grid.ItemChangeListener;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PictureUrlUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.gallery.BaseGalleryItem;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.RecyclerViewProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 *  用于显示聊天图片得信息
 */
public class ChatImageProvider implements GridProvider<PictureKeyMessage>, IConversationObserver {

    /**
     * Shared image options: a placeholder while loading or for an empty URI, an error image on
     * failure, RGB_565 at 2 bytes per pixel, and exact scaling to the target view size.
     */
    protected static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_normal)
            .showImageOnFail(R.drawable.general_picture_error)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Grid listener set by init; it receives close, add and remove events.
     */
    protected ItemChangeListener<PictureKeyMessage> gridView;
    /**
     * Set in init and null until then or when the lookup fails; loadPage and the click handler
     * read its id.
     */
    protected IConversation conversation;
    /**
     * Side of each square thumbnail in pixels, a quarter of the screen width; for example, a 1080
     * px wide screen gives 270 px.
     */
    protected int thumbSize;
    // sentIds for fast access
    protected Set<String> sentMessageIds;

    public ChatImageProvider() {
        super();
        // Synchronized so that add calls from observer callbacks on different threads act on the
        // set one at a time.
        sentMessageIds = Collections.synchronizedSet(new HashSet<>());
        thumbSize = IMGlobalVariable.getContext().getResources().getDisplayMetrics().widthPixels / 4;
    }

    /**
     * Reads numCount records starting at startIndex for the current conversation straight from the
     * picture key table. It relies on a successful init, and any exception passes to the caller.
     */
    @Override
    public List<PictureKeyMessage> loadPage(int startIndex, int numCount) throws Exception {
        // 从数据库中获取记录
        List<PictureKeyMessage> ls = PictureKeyTableOperator.getPictureKeyList(conversation.getConversationId(), startIndex, numCount);

        return ls;
    }

    @Override
    public int getViewType(PictureKeyMessage t) {
        // Only one cell layout is used, so every item gets view type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_item_image_list, parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final PictureKeyMessage data) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Setting both width and height to thumbSize makes every cell square, whatever the layout
        // file says.
        ViewGroup.LayoutParams lp = viewHolder.itemContainer.getLayoutParams();
        lp.width = thumbSize;
        lp.height = thumbSize;

        String url = PictureUrlUtils.getThumbUrl(data);

        // Gif and video flags come from the stored name. Both icons are set on each bind because a
        // recycled holder keeps the visibility left by its previous item.
        boolean isVideo = PictureKeyTableOperator.isVideo(data.getName());
        if (PictureKeyTableOperator.isGif(data.getName())) {
            viewHolder.gifIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gifIcon.setVisibility(View.GONE);
        }
        if (isVideo) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        // The image view's tag holds the URL last requested for it, so rebinding the same item
        // does not restart the load. A changed URL starts a new display call and updates the tag.
        Object tag = viewHolder.imageView.getTag();
        if (tag == null || !tag.equals(url)) {
            ChatImageLoader.getImageLoader().displayImage(url, viewHolder.imageView, displayOptions);
            viewHolder.imageView.setTag(url);
        }
        // The item is stored under a resource id key so the click handler and
        // RecyclerTransitionCreator can map a visible cell back to its message.
        viewHolder.itemView.setTag(R.id.chat_id_chat_image_list_data,data);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final PictureKeyMessage pictureKeyMessage = (PictureKeyMessage) view.getTag(R.id.chat_id_chat_image_list_data);
                // A null tag means no message was bound, and the click does nothing.
                if(pictureKeyMessage != null) {

                    // Opens the full-screen gallery over all picture keys of this conversation,
                    // starting at the clicked picture id, with the tapped cell as the view to
                    // animate from. The transition creator is null when the hosting activity
                    // cannot supply its RecyclerView.
                    ChatPictureGallery.loadAndOpen(new ChatPictureGallery.PictureKeyDataSource(conversation.getConversationId()), new BaseGalleryItem() {
                        @Override
                        public String getLocalMsgId() {
                            return pictureKeyMessage.getPictureId();
                        }

                        @Override
                        public String getConversationId() {
                            return conversation.getConversationId();
                        }

                        @Override
                        public View getImageView() {
                            return view;
                        }
                    }, ChatImageProvider.createTransitionCreator(StyleUtils.contextWrapperToActivity(view.getContext())));
                }
            }
        });
    }

    @Override
    public void recycle(RecyclerView.ViewHolder holder) {
    }

    @Override
    public int compare(PictureKeyMessage lhs, PictureKeyMessage rhs) {
        // Item order is whatever PictureKeyMessage.compareTo defines.
        return lhs.compareTo(rhs);
    }

    /**
     * If the id is empty or the conversation is unknown, the grid is told to close and no observer
     * is registered; conversation may then stay null.
     */
    @Override
    public void init(ItemChangeListener<PictureKeyMessage> gridView, Bundle params) {

        this.gridView = gridView;

        String convId = params.getString("convId");
        if (TextUtils.isEmpty(convId)) {
            Log.e("ChatImageProvider","convId is null");
            this.gridView.onClose();
        } else{
            conversation = _IMManager.instance.getConversation(convId);
            if (conversation == null) {
                Log.e("ChatImageProvider", "conv is null convId "+ convId);
                this.gridView.onClose();
            } else {
                // Only release undoes this registration, so each successful init needs a matching
                // release call.
                conversation.addConversationObserver(this);
            }
        }
    }

    @Override
    public void release() {
        // Guards the case where init closed the grid before a conversation was found.
        if (conversation != null) {
            conversation.removeConversationObserver(this);
        }
    }

    private boolean isPictureOrVideo(ISDPMessage message) {
        // Picture and video messages count unless MessageUtils treats them as smileys; smileys
        // stay out of the grid.
        return (message instanceof IPictureMessage || message instanceof IVideoMessage) && !MessageUtils.isSmileyMessage(message);
    }

    @Override
    public void onMessageSend(ISDPMessage message) {
        // Only sends are deduplicated here. Ids stay in the set for the provider's lifetime, and
        // received messages are not checked against it.
        if (isPictureOrVideo(message) && sentMessageIds.add(message.getLocalMsgID())) {
            // The id is added atomically before the main-thread action is queued, so a repeated
            // send callback is skipped.
            runOnMainThread(() -> {
                // The picture key record is built from the message on the main thread and handed
                // to the grid as a new item.
                PictureKeyMessage pikm = PictureKeyTableOperator.getPictureKeyByMessage(message);
                gridView.onItemAdded(pikm);
            });

        }
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        if (isPictureOrVideo(message)) {
            runOnMainThread(() -> {
                PictureKeyMessage pikm = PictureKeyTableOperator.getPictureKeyByMessage(message);
                gridView.onItemAdded(pikm);
            });
        }
    }

    @Override
    public void onMessageDeleted(ISDPMessage deletedMessage, String conversationId) {
        if (isPictureOrVideo(deletedMessage)) {
            runOnMainThread(() -> {
                // A record holding only the conversation id, plus the message's local id as
                // picture id, identifies the item to remove. For example, deleting local id "m1"
                // asks the grid to remove picture id "m1".
                PictureKeyMessage pikm = new PictureKeyMessage();
                pikm.setConversationId(conversationId);
                pikm.setPictureId(deletedMessage.getLocalMsgID());
                gridView.onItemRemoved(pikm);
            });

        }
    }

    @Override
    public void onMessageRecalled(ISDPMessage message) {
        if (isPictureOrVideo(message)) {
            // Recalls are handled like deletes, but the conversation id comes from the message
            // itself rather than from a separate argument.
            runOnMainThread(() -> {
                PictureKeyMessage pikm = new PictureKeyMessage();
                pikm.setConversationId(message.getConversationId());
                pikm.setPictureId(message.getLocalMsgID());
                gridView.onItemRemoved(pikm);
            });

        }
    }

    /**
     * subscribeOn schedules the subscribe work, and so the action, on the Android main thread; the
     * caller does not wait for it. An exception thrown by the action reaches onError, where it is
     * only printed.
     */
    private void runOnMainThread(Action0 action) {
        Observable.create((rx.Observable.OnSubscribe<Void>) subscriber -> {
            action.call();
            subscriber.onCompleted();
        })
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void avoid) {

            }
        });
    }

    /**
     * Returns null unless the activity exists, is not finishing, implements RecyclerViewProvider
     * and currently has a RecyclerView.
     */
    public static TransitionCreator createTransitionCreator(Activity activity) {
        RecyclerTransitionCreator creator = null;
        if (activity != null && !activity.isFinishing() && activity instanceof RecyclerViewProvider) {
            RecyclerView recyclerView = ((RecyclerViewProvider) activity).getRecyclerView();
            if (recyclerView != null) {
                creator = new RecyclerTransitionCreator(recyclerView);
            }
        }
        return creator;
    }
}
