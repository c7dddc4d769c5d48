/*
 * Implements a native image pager for React Native that pages through picture URLs, binding each
 * image only while it is near the current page. setData builds one GalleryPhoto per page and
 * installs the adapter through the gallery Loader. Page turns and single taps are reported to
 * JavaScript as "topChange" events that carry the event type, the current index, the page count
 * and a running tap count. mSize and mClickCount are the state these events share.
 */
package com.nd.sdp.android.rncommon.module.imagepager;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnSingleTapListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.rncommon.module.imagepager.common.GalleryPhoto;
import com.nd.sdp.android.rncommon.module.imagepager.common.GalleryPhotoViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览框架
 *
 */
public class ImagePager extends ViewPager {

    /**
     * Keys of the event map and the two values EXTRA_TYPE can take.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CURRENT_INDEX = "current_index";
    public static final String EXTRA_TYPE_CLICK = "click";
    public static final String EXTRA_TYPE_TURN_PAGE = "turn_page";
    public static final String EXTRA_SIZE = "size";
    public static final String EXTRA_CLICK_COUNT = "click_count";

    /**
     * Counts taps since the view was created; setData does not reset it.
     */
    private int mClickCount;

    /**
     * Page count set by setData and reported in every event.
     */
    private int mSize;

    public ImagePager(ReactContext reactContext) {
        super(reactContext);
        // The large limit keeps neighbouring pages' view holders alive, so startImageShow can find
        // them through the adapter.
        setOffscreenPageLimit(100);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sendNativeEvent(EXTRA_TYPE_TURN_PAGE);
                startImageShow(position, true);
                startImageShow(position - 1, true);
                startImageShow(position + 1, true);

                startImageShow(position - 2, false);
                startImageShow(position + 2, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void startImageShow(int position, boolean isShow) {
        if (getAdapter() != null && getAdapter() instanceof RecyclePagerAdapter) {
            RecyclePagerAdapter adapter = (RecyclePagerAdapter) getAdapter();
            RecyclePagerAdapter.ViewHolder viewHolder = adapter.getViewHolder(position);
            if (viewHolder != null && viewHolder instanceof GalleryImagePageHolder) {
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }
                GalleryImagePageHolder pageHolder = (GalleryImagePageHolder) viewHolder;
                if(isShow) {
                    pageHolder.bindData((GalleryImage) adapter.getDatas().get(position));
                } else {
                    pageHolder.recycle();
                }
            }
        }
    }

    /**
     * The page count is the larger of the two list sizes, and only picUrlLists provides URLs;
     * thumbUrlLists is used only for the count.
     */
    public void setData(List<String> thumbUrlLists, List<String> picUrlLists) {
        List<GalleryData> galleryData = new ArrayList<>();
        int thumbSize = 0;
        int picSize = 0;
        if(thumbUrlLists != null) {
            thumbSize = thumbUrlLists.size();
        }
        if(picUrlLists != null) {
            picSize = picUrlLists.size();
        }
        final int SIZE =  Math.max(thumbSize,picSize);
        for (int i = 0; SIZE > 0 && i < SIZE; ++i) {
            Uri  picUri = Uri.parse(picUrlLists != null && picUrlLists.size() > i ? picUrlLists.get(i) : null);
            GalleryPhoto item = new GalleryPhoto(picUri);
            galleryData.add(item);
        }
        mSize = SIZE;
        // Registers the binder, installs the adapter on this pager, and on each confirmed single
        // tap increments mClickCount and sends a click event.
        Loader.with(getContext())
                .register(GalleryPhoto.class, new GalleryPhotoViewBinder())
                .data(galleryData)
                .gesture(GestureListenerOptions.singleTap(new OnSingleTapListener<GalleryData>() {
                    @Override
                    public void onSingelTapConfirmed(View view, GalleryData data, int position) {
                        mClickCount++;
                        sendNativeEvent(EXTRA_TYPE_CLICK);
                    }
                }))
                .into(ImagePager.this);
        // The binder binds only an empty placeholder, and installing an adapter does not call
        // onPageSelected, so the first visible page is bound here 200 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startImageShow(getCurrentItem(), true);
            }
        }, 200);
        // Tells JavaScript the new size and index at once.
        sendNativeEvent(EXTRA_TYPE_TURN_PAGE);
    }

    public void sendNativeEvent(String type) {
        WritableMap event = Arguments.createMap();
        event.putString(EXTRA_TYPE, type);
        event.putInt(EXTRA_CURRENT_INDEX, getCurrentItem());
        event.putInt(EXTRA_SIZE, mSize);
        event.putInt(EXTRA_CLICK_COUNT, mClickCount);

        // The cast works because the constructor accepts only a ReactContext.
        ReactContext reactContext = (ReactContext) getContext();
        // The event goes to this view's React tag.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), "topChange", event);
    }
}
