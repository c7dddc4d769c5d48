package com.torsavio.chatroom.impl.im.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.nd.sdp.imapp.fix.Hack;

/**
 * RecyclerView that keeps following the newest item when a layout change, such as a keyboard
 * resize, happens during a scroll to the bottom.
 */
public class MessageRecycleViewCompat extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener{

    private boolean mIsScrollToBottom;

    public MessageRecycleViewCompat(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MessageRecycleViewCompat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageRecycleViewCompat(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        initView();
    }

    private void initView(){
        //监听全局布局变化
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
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
        // The follow flag is set only for a scroll to the last item. Scrolls to other positions
        // leave it as it was.
        if (position == adapter.getItemCount() - 1) {
            mIsScrollToBottom = true;
        }
    }

    /**
     * 布局变化后，若正滚动到底部，则重新滚动到最后一条
     */
    @Override
    public void onGlobalLayout() {
        if (mIsScrollToBottom) {
            Adapter adapter = getAdapter();
            LayoutManager layoutManager = getLayoutManager();
            if (adapter != null && layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int len = adapter.getItemCount();
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // It scrolls again only when the last item is already visible. If the user moved
                // away, it does not pull the list back down.
                if (lastItemPosition == len - 1) {
                    // super is called so the follow flag is not set again from here. The flag is
                    // cleared 300 ms later.
                    super.smoothScrollToPosition(len - 1);
                    postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // The flag is cleared only while attached. A view detached in the
                            // meantime keeps the flag set.
                            if(isAttachedToWindow()) {
                                mIsScrollToBottom = false;
                            }
                        }
                    },300);
                }
            }
        }
    }
}
