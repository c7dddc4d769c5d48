/*
 * Watches the IM recall stream for each bound image page and exits the gallery pager once the
 * message behind that page is recalled. Binding a page replaces any earlier subscription kept for
 * its view, and recycling a page cancels it. A recall event locates the pager through findPager,
 * which caches the first GalleryPager found among the view's ancestors.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

import java.util.Map;
import java.util.WeakHashMap;

import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.KeyedItem;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Image page binder that closes the enclosing GalleryPager when the shown message is recalled.
 * Holds one subscription per bound page view and one cached pager shared by those pages.
 */
public class ImagePageBinder<T extends GalleryImage> extends GalleryImageViewBinder<T> {

    /**
     * Keyed weakly by page view, so a view that nothing else references can drop out together with
     * its entry.
     */
    private final Map<View, Subscription> recallSubscriptions = new WeakHashMap<View, Subscription>();

    /**
     * Filled lazily by findPager and reset to null on every recycle, so the next recall event
     * walks the view hierarchy again.
     */
    private GalleryPager pager;

    public ImagePageBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryImagePageHolder<T> holder, T image) {
        super.onBindViewHolder(holder, image);
        bindRecall(image, holder.itemView);
    }

    @Override
    public void onRecycleViewHolder(@NonNull GalleryImagePageHolder<T> holder) {
        super.onRecycleViewHolder(holder);
        Subscription recallSubscription = recallSubscriptions.remove(holder.itemView);
        if (RxJavaUtils.isSubscribed(recallSubscription)) {
            recallSubscription.unsubscribe();
        }
        // This clears the cached pager for all pages, not just the recycled one.
        pager = null;
    }

    private void bindRecall(T image, final View view) {
        // Removing the old entry before subscribing keeps at most one live subscription per view
        // when the same view is bound again.
        Subscription recallSubscription = recallSubscriptions.remove(view);
        if (RxJavaUtils.isSubscribed(recallSubscription)) {
            recallSubscription.unsubscribe();
        }
        // Items without a key cannot be matched to a message, so the page is left with no recall
        // listener.
        if (image == null || !(image instanceof KeyedItem)) {
            return;
        }
        final String localMsgId = ((KeyedItem) image).getKey();
        recallSubscription = _IMManager.instance.getMsgRecalled()
                .compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<ISDPMessage>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(ISDPMessage sdpMessage) {
                        // The lookup runs for every recall event, before the id check; after the
                        // first success it just returns the cached pager.
                        GalleryPager pager = ImagePageBinder.this.findPager(view);
                        if (localMsgId.equals(sdpMessage.getLocalMsgID())) {
                            if (pager != null) {
                                pager.exit();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Under RxJava 1 an error ends the subscription, so this page gets no more
                        // recall events until it is bound again.
                        throwable.printStackTrace();
                    }
                });
        recallSubscriptions.put(view, recallSubscription);
    }

    private GalleryPager findPager(View view) {
        if (pager != null) {
            return pager;
        }

        // find from parents
        ViewParent parent = null;
        while (null == pager) {
            // Starts at the view's own parent and climbs one level each pass. For example, view →
            // FrameLayout → GalleryPager stops on the second pass with the pager cached. A
            // detached view with no parent breaks at once and returns null without caching
            // anything.
            parent = parent == null ? (view == null ? null : view.getParent()) : parent.getParent();
            if (parent == null) {
                break;
            }
            if (parent instanceof GalleryPager) {
                pager = (GalleryPager) parent;
            }
        }

        return pager;
    }

}
