/*
 * Stacks three inflated state layouts (loading, load finished, load failed) as children of this
 * frame and shows one of them at a time. The children exist only after onFinishInflate, so the
 * footer has to be inflated from XML before any of the three OnLoadStateChangeListener callbacks
 * runs; each callback then switches the visibilities. Loading is the initial state.
 */
package com.nd.sdp.android.ele.swipe.view.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.swipe.event.OnLoadStateChangeListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自动加载更多
 */
public class AutoLoadMoreFooter extends FrameLayout implements OnLoadStateChangeListener {

    /**
     * Null until onFinishInflate has run, like the other two state views.
     */
    private View loadingView;
    private View loadFinishView;
    private View loadFailView;

    public AutoLoadMoreFooter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after any XML-declared children are inflated, so the state views are appended after
        // them and drawn on top within this FrameLayout.
        initChildView();
    }


    private void initChildView() {
        // attachToRoot is false, so inflate returns the layout's own root with layout params from
        // this footer, and addView below attaches it.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_loading, this, false);
        // Starts in the loading state, matching what onLoading sets.
        loadingView.setVisibility(VISIBLE);
        loadFinishView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_load_finish, this, false);
        loadFinishView.setVisibility(GONE);
        loadFailView = LayoutInflater.from(getContext()).inflate(R.layout.esv_footer_state_load_fail, this, false);
        loadFailView.setVisibility(GONE);

        addView(loadingView);
        addView(loadFinishView);
        addView(loadFailView);
    }


    @Override
    public void onLoading() {
        // Every state callback sets all three visibilities, so the result does not depend on the
        // previous state or on call order.
        loadingView.setVisibility(View.VISIBLE);
        loadFinishView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }


    @Override
    public void onLoadFinish() {
        loadingView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFail() {
        loadingView.setVisibility(View.GONE);
        loadFinishView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }
}
