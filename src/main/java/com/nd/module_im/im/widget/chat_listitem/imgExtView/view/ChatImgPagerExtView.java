/*
 * Adds a bottom button and recall handling to a chat image gallery pager. The button converts the
 * pager's current page into a position in the chat's image list, opens that list, then exits the
 * pager 200 ms later. A recalled-message stream is subscribed at construction: if the recalled
 * message is the page on screen the pager exits, otherwise its pages are removed from the adapter
 * data and the pager is re-positioned on the page that was showing. Detaching from the window
 * cancels the stream and forgets the cached pager.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.chatImage.ChatImageListUtil;
import com.nd.module_im.im.widget.chat_listitem.gallery.GalleryPageState;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.KeyedItem;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

public class ChatImgPagerExtView extends RelativeLayout {

    /**
     * Page-state offsets used only when the button is clicked.
     */
    private GalleryPageState config;
    private GalleryPager galleryPager;
    private Subscription subscription;


    public ChatImgPagerExtView(Context context, String sessionId, GalleryPageState state) {
        super(context);
        initBottomButton(sessionId);
        subscribeRecall();
        // Assigned after the listeners are set up, which works because the click handler reads it
        // only at click time.
        this.config = state;
    }

    private void initBottomButton(final String sessionId) {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_item_picture_bottom_btn, this, true);
        View layout = findViewById(R.id.chat_picture_bottom_btn);
        DecorUtils.marginForStatusBar(layout);
        layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final GalleryPager pager = getGalleryPager();
                if (pager != null) {
                    // E.g. offset 10 and current item 3 give 13, and 12 when hasPrePage is set.
                    int current = config.offset + pager.getCurrentItem();
                    if (config.hasPrePage) {
                        current -= 1;
                    }
                    ChatImageListUtil.startChatImageListDefault(v.getContext(), sessionId, current);
                    // The exit is postponed 200 ms after starting the list screen; any exception
                    // from exit is printed, not thrown.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pager.exit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                }

            }
        });
    }

    private void subscribeRecall() {
        // Skips creating a second subscription while one is still active.
        if (!RxJavaUtils.isSubscribed(subscription)) {
            subscription = _IMManager.instance.getMsgRecalled()
                    .compose(RxJavaUtils.applyDefaultSchedulers())
                    .subscribe(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage msg) {
                            onMessageRecalled(msg);
                        }

                        private void onMessageRecalled(ISDPMessage msg) {
                            GalleryPager pager = getGalleryPager();
                            if (pager == null) return;
                            RecyclePagerAdapter adapter = getAdapter();
                            if (adapter == null) return;
                            List<GalleryData> list = adapter.getDatas();
                            if (ParamUtils.isListEmpty(list)) {
                                return;
                            }

                            int current = pager.getCurrentItem();

                            if (current < -1 || current >= list.size()) {
                                return;
                            }

                            GalleryData data = list.get(current);
                            String key = msg.getLocalMsgID();
                            // The recalled message is the page being viewed, so the pager closes
                            // instead of being edited.
                            if (isSameMessage(data, key)) {
                                pager.exit();
                                return;
                            }

                            // Removes every page keyed to the recalled message through the
                            // iterator, editing the adapter's own data list in place.
                            for (Iterator<GalleryData> iterator = list.iterator(); iterator.hasNext(); ) {
                                GalleryData item = iterator.next();
                                if (isSameMessage(item, key)) {
                                    iterator.remove();
                                }
                            }

                            adapter.notifyDataSetChanged();
                            ViewPager viewpager = pager.getViewPager();
                            if (viewpager != null) {
                                // The page that was showing may have shifted, e.g. it was at 4 and
                                // an earlier page was removed, so it is now at 3; jumping there
                                // without animation keeps the same image on screen.
                                int index = list.indexOf(data);
                                if (index < 0 || index >= adapter.getCount()) {
                                    return;
                                }
                                viewpager.setCurrentItem(index, false);
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (RxJavaUtils.isSubscribed(subscription)) {
                    subscription.unsubscribe();
                }
                // Clearing the cache makes the next lookup walk the current parents again.
                galleryPager = null;
            }
        });
    }

    //判断GalleryData是否为指定messageID的消息
    private boolean isSameMessage(GalleryData data, String messageId) {
        // Only KeyedItem pages can match; a null key never matches, and a null messageId matches
        // nothing.
        if (data instanceof KeyedItem) {
            String key = ((KeyedItem) data).getKey();
            if (key != null && key.equals(messageId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when there is no pager ancestor; otherwise it casts the ViewPager's adapter to
     * RecyclePagerAdapter.
     */
    private RecyclePagerAdapter getAdapter() {
        GalleryPager pager = getGalleryPager();
        if (pager == null) {
            return null;
        }

        return (RecyclePagerAdapter) pager.getViewPager().getAdapter();
    }

    /**
     * Same parent walk as in the burn view: the first GalleryPager found is cached, and a miss
     * returns null so the next call searches again.
     */
    private GalleryPager getGalleryPager() {
        if (galleryPager == null) {
            ViewParent ancestor = null;
            while (galleryPager == null) {
                if (ancestor == null) {
                    ancestor = getParent();
                } else {
                    ancestor = ancestor.getParent();
                }
                if (ancestor == null) {
                    break;
                }

                if (ancestor instanceof GalleryPager) {
                    galleryPager = (GalleryPager) ancestor;
                }
            }

        }

        return galleryPager;
    }
}
