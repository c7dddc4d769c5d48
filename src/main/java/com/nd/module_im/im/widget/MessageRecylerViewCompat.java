/*
 * A RecyclerView that keeps scrolling to the last item after a smooth scroll to it, for as long as
 * layout passes find the last item visible. smoothScrollToPosition sets a pending flag when the
 * target is the last adapter position. The view, registered as its own global layout listener,
 * repeats the scroll on each layout while the flag is set. A delayed task clears the flag about
 * 300 ms after a repeat, provided the view is still attached.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 滚动到最后一项后，在布局变化时继续滚动到最底部的 RecyclerView
 */
public class MessageRecylerViewCompat extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 是否等待滚动到最底部
     */
    private boolean pendingScrollToBottom;

    public MessageRecylerViewCompat(Context context) {
        super(context);
        // Every constructor registers the view itself as a global layout listener; it is removed
        // on detach and registered again on attach.
        registerLayoutListener();
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MessageRecylerViewCompat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public MessageRecylerViewCompat(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the view registered once on the observer, even though a
        // constructor has already added it.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        registerLayoutListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        Adapter adapter = getAdapter();
        // An adapter must be set before calling this, since getItemCount is called on it without a
        // null check.
        if (position == adapter.getItemCount() - 1) {
            pendingScrollToBottom = true;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (pendingScrollToBottom) {
            final Adapter adapter = getAdapter();
            LayoutManager layoutManager = getLayoutManager();
            if (adapter != null && layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                int total = adapter.getItemCount();
                int lastIndex = linearLayoutManager.findLastVisibleItemPosition();
                // The scroll is repeated only when the last item is already visible. A layout that
                // leaves it off screen does nothing but keeps the flag set.
                if (lastIndex == total - 1) {
                    // super is called so this repeat bypasses the override. Otherwise the
                    // override's flag check would run again on every layout pass.
                    super.smoothScrollToPosition(total - 1);
                    postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // If the view is detached first, the flag stays set, so
                            // bottom-scrolling resumes on the next layout after it is attached
                            // again.
                            if (isAttachedToWindow()) {
                                pendingScrollToBottom = false;
                            }
                        }
                    }, 300);
                }
            }
        }
    }
}
