/*
 * Renders image documents as a swipeable pager and reports scrolling and page changes to the
 * notification service for this plugin's app id. open() creates a fresh adapter whose items are
 * the document's pages and attaches it if the pager is already bound. onRenderBindView() attaches
 * the adapter, passes on the app id and installs the page-change listener; it reads the adapter,
 * so open() must run first. Pages reported to the service are 1-based, while the pager's indexes
 * are 0-based. onDestroy() removes the listener added at bind time.
 */
package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;
import com.nd.sdp.ele.android.reader.plugins.render.RenderPlugin;
import com.nd.sdp.ele.android.reader.utils.ReaderAnalyticsUtil;

public class ImageRenderPlugin extends RenderPlugin {

    private ImageAdapter mImageAdapter;
    private HackyViewPager mReaderView;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageRenderPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public IRender open(Document document) throws RenderFoundException {
        // Only image documents can be rendered here; null or any other type raises
        // RenderFoundException.
        if (document == null || document.getDocType() != Document.Type.IMAGE) {
            throw new RenderFoundException();
        }

        mImageAdapter = new ImageAdapter(this);

        // The pager may not be bound yet; in that case onRenderBindView() attaches this adapter
        // later.
        if (mReaderView != null) {
            mReaderView.setAdapter(mImageAdapter);
        }

        // The count and the items are read from the document's page list on each call, so page N
        // of the pager is list index N-1.
        mImageAdapter.notifyDataSetChanged(new AbsItemData<Document>(document) {
            @Override
            public int getCount() {
                return get().getPageList().size();
            }

            @Override
            public Object getItem(int position) {
                return get().getPageList().get(position);
            }
        });

        return this;
    }


    @Override
    public void onRenderBindView(View contentView) {
        mReaderView = (HackyViewPager) contentView.findViewById(R.id.reader_view);
        mReaderView.setAdapter(mImageAdapter);
        // Keeps three pages on each side of the current one built, so nearby images are not
        // reloaded on every swipe.
        mReaderView.setOffscreenPageLimit(3);
        mReaderView.setAppId(getAppId());
        mImageAdapter.setAppId(getAppId());

        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            // The pager index when the current drag began, used to snap back if the service
            // cancels the change.
            int beforeSelectedPage;

            boolean isDragging;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int position) {

                // Only drag-driven selections can be vetoed. Selections made by setCurrentItem,
                // such as gotoPage or tap jumps, go straight to the after-change notification.
                if (isDragging) {
                    ReaderAnalyticsUtil.documentPage(getContext(), getDocument().getId());

                    // Cleared before the veto check, so the snap-back selection below is not
                    // treated as another drag.
                    isDragging = false;
                    // A true result cancels the change. For example, dragging from index 2 to 3
                    // asks onBeforePageChanged(3, 4); if it returns true, the pager returns to
                    // index 2, and that selection then reports onAfterPageChanged(3).
                    if (NotificationService.get(getAppId()).onBeforePageChanged(beforeSelectedPage + 1, position + 1)) {
                        mReaderView.setCurrentItem(beforeSelectedPage);
                        return;
                    }
                }

                NotificationService.get(getAppId()).onAfterPageChanged(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    NotificationService.get(getAppId()).onScrollEnd();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                    // Remembers the starting index as soon as a drag begins, before any selection
                    // happens.
                    beforeSelectedPage = mReaderView.getCurrentItem();
                }
            }
        };

        mReaderView.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setScale(float zoomFactor) {
        super.setScale(zoomFactor);
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        super.setScale(scaleMode);
    }

    @Override
    public int getPageNumber() {
        // Returns 0 until the pager is bound; otherwise it returns the 1-based current page.
        return mReaderView == null ? 0 : mReaderView.getCurrentItem() + 1;
    }

    @Override
    public void gotoPage(int page) {
        // ViewPager的setCurrentItem只在index变化的时候才会设置，所以这里直接通知页码变化
        if (page - 1 == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(page);
        } else {
            // Converts the 1-based page to a pager index, so gotoPage(5) selects index 4; the
            // listener then reports the change. The pager must already be bound.
            mReaderView.setCurrentItem(page - 1);
        }
    }

    @Override
    public int getPageCount() {
        // Returns 0 before open() has created an adapter.
        return mImageAdapter == null ? 0 : mImageAdapter.getCount();
    }



    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);

        // Tap margins depend on the pager size, so they are recomputed after the next layout, but
        // only while this renderer is active and bound.
        if (isActive() && mReaderView != null) {
            mReaderView.measureTapPageMargin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Relies on onRenderBindView() having run, because the pager is not null-checked here.
        mReaderView.removeOnPageChangeListener(mOnPageChangeListener);
    }
}
