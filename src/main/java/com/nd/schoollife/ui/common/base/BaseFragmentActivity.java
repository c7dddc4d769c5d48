package com.nd.schoollife.ui.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.ImageLoaderHelper;
import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;

/**
 * The forum's pages: an app-compat page with its context, made in steps that the pages fill in
 * (the pages name them differently): a view of their own (null: none), their data (from the
 * intent and the saved state), their content view, then their listeners. While shown, a page is
 * the current one (ImageLoaderHelper), which pages check before telling a late failure. Over its content it shows
 * a loading circle while a task runs, a reload button when loading failed and a note when a list
 * is empty.
 */
public class BaseFragmentActivity extends AppCompatActivity implements LoadingView2 {

    protected Context context;
    private ReloadListener mReloadListener;
    private View mLoading;
    private View mReload;
    private View mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View[] views = {createHeaderView(this), createLoadingView(this), createCustomView(this),
                createContentView(this), onCreateView(this)};
        for (View view : views) {
            if (view != null) {
                setContentView(view);
            }
        }
        readIntentExtras(savedInstanceState);
        initData(savedInstanceState);
        initObjects(savedInstanceState);
        initContentView();
        initEvents();
        bindListeners();
        bindViews();
        initScrollListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoaderHelper.getInstance().setActivity(this);
    }

    @Override
    protected void onPause() {
        ImageLoaderHelper.getInstance().setActivity(null);
        super.onPause();
    }

    protected View createHeaderView(Context context) {
        return null;
    }

    protected View createLoadingView(Context context) {
        return null;
    }

    protected View createCustomView(Context context) {
        return null;
    }

    protected View createContentView(Context context) {
        return null;
    }

    protected View onCreateView(Context context) {
        return null;
    }

    protected void readIntentExtras(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initObjects(Bundle savedInstanceState) {
    }

    protected void initContentView() {
    }

    protected void initEvents() {
    }

    protected void bindListeners() {
    }

    protected void bindViews() {
    }

    protected void initScrollListener() {
    }

    public void setMenuIconFromSkin(MenuItem item, int iconRes) {
        item.setIcon(iconRes);
    }

    public void setOnReloadListener(ReloadListener listener) {
        mReloadListener = listener;
    }

    public void setReloadListener(ReloadListener listener) {
        setOnReloadListener(listener);
    }

    /** a view over the page's content, made on its first use */
    private View overlay(View view) {
        ((ViewGroup) findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = overlay(new ProgressBar(this));
        }
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void processReloadViewDisplay(boolean isShow) {
        if (mReload == null && isShow) {
            Button reload = new Button(this);
            reload.setText(R.string.forum_common_no_data_click_to_reload);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processReloadViewDisplay(false);
                    if (mReloadListener != null) {
                        mReloadListener.onReloadClicked();
                    }
                }
            });
            mReload = overlay(reload);
        }
        if (mReload != null) {
            mReload.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showEmptyState() {
        if (mEmpty == null) {
            TextView empty = new TextView(this);
            empty.setText(R.string.forum_str_square_search_nodata);
            mEmpty = overlay(empty);
        }
        mEmpty.setVisibility(View.VISIBLE);
    }
}
