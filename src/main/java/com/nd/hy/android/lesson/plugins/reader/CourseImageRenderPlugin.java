/*
 * Reveals the plugin registered as "@+id/reader_next" when the user drags past the last page of
 * the image reader. After the base class binds the container, the HackyViewPager is looked up and
 * given a page-change listener. The listener records from scroll-state changes whether a drag is
 * in progress. On each scroll callback it shows that plugin when the current page equals the page
 * count, a drag is active and the pixel offset is zero.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.image.ImageRenderPlugin;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;

/**
 * 文档阅读页面
 */
public class CourseImageRenderPlugin extends ImageRenderPlugin {

    private HackyViewPager mReaderView;

    public CourseImageRenderPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onRenderBindView(View containerView) {
        super.onRenderBindView(containerView);
        // The cast requires the view with id reader_view to be a HackyViewPager.
        mReaderView = (HackyViewPager) containerView.findViewById(R.id.reader_view);
        mReaderView.addOnPageChangeListener(new HackyViewPager.OnPageChangeListener() {

            // Set only by onPageScrollStateChanged, so it stays false until the first state
            // change. Settling or programmatic scrolls never set it, so they cannot trigger the
            // reveal.
            boolean isDragging;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With getPageCount() returning 10, only page 10 qualifies, and only while a drag
                // reports an offset of 0.
                if ((getPageNumber() == getPageCount()) && isDragging) {
                    if(positionOffsetPixels == 0) {
                        // The check runs on every qualifying scroll callback, so show() can be
                        // called repeatedly. A failed lookup or show is printed and swallowed, so
                        // paging keeps working.
                        try {
                            Plugin plugin = getPluginContext().getPluginManager().getPlugin("@+id/reader_next");
                            if(plugin != null) {
                                plugin.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }
}
