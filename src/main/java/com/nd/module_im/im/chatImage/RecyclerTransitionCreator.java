/*
 * Builds the gesture transition between a thumbnail in the chat image grid and the full-screen
 * gallery pager. getTransitions links the RecyclerView to the pager through a tracker. For a pager
 * position, the tracker finds the visible grid cell showing the same picture and returns its image
 * view as the animation anchor. It also makes the list visible again when the pager leaves the
 * window.
 */
package com.nd.module_im.im.chatImage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.KeyedItem;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * 用于查看列表图片到viewPage之间的切换
 */
public class RecyclerTransitionCreator implements TransitionCreator{

    private RecyclerView recyclerView;
    public RecyclerTransitionCreator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public GestureTransitions<Integer> getTransitions(final GalleryPager galleryPager) {

        // If the list is still hidden when the gallery pager is detached, it is made visible again
        // so the grid does not stay blank after the gallery closes.
        galleryPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if(recyclerView.getVisibility()!= View.VISIBLE){
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

        // The list is not scrolled to bring an off-screen item into view (no auto-scroll).
        return GestureTransitions.from(recyclerView, new SimpleTracker(){
                // Maps pager position i to the gallery item's key, then scans only the list's
                // currently attached children for a cell whose stored message has that picture id.
                // For example, if page 3 has key "p9" and the second visible cell holds picture
                // "p9", that cell's image view is returned. It returns null when the pager or its
                // adapter data is missing, i is out of range, the item has no key, or no visible
                // cell matches.
                @Override
                protected View getViewAt(int i) {
                    //i -> position
                    //local id -> position
                    int totalVisibleItemCount = recyclerView.getChildCount();
                    ViewPager pager = galleryPager.getViewPager();
                    if(pager != null) {
                        PagerAdapter pagerAdapter = pager.getAdapter();
                        List<GalleryData> datas = null;
                        if(pagerAdapter instanceof RecyclePagerAdapter){
                            datas = ((RecyclePagerAdapter) pagerAdapter).getDatas();
                        }
                        if(datas != null && i >= 0 && i < datas.size()){
                            GalleryData data = datas.get(i);
                            String key = null;
                            if(data instanceof KeyedItem){
                                key = ((KeyedItem) data).getKey();
                            }
                            if (!TextUtils.isEmpty(key)){
                                for (int j = 0; j < totalVisibleItemCount; j++) {
                                    View childChildView = recyclerView.getChildAt(j);
                                    PictureKeyMessage message = (PictureKeyMessage) childChildView.getTag(R.id.chat_id_chat_image_list_data);
                                    if(message != null){
                                        if(key.equals(message.getPictureId())){
                                            return childChildView.findViewById(R.id.iv_img);
                                        }
                                    }else{
                                        // A visible child with no stored message ends the search
                                        // at once with null, even if later children might match.
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }
            }, false);
    }
}
