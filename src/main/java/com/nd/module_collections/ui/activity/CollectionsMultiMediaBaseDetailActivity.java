package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 语音、视频收藏的详情页：内容区域放子类给出的附件视图（没有可播放的内容时不放）。
 * 子类以 loadContent/initData 载入内容，以 showMoreMenu/onMoreClicked 响应“更多”
 */
public abstract class CollectionsMultiMediaBaseDetailActivity extends CollectionsBaseDetailActivity {

    /** 附件视图，null 时内容区域不放视图 */
    protected abstract View createContentView();

    @Override
    protected void initOwner() {
        View content = createContentView();
        if (content != null) {
            contentLayout.addView(content, createContentParams());
        }
        initViews();
        setupHeader();
    }

    /** 放附件视图的内容区域 */
    public FrameLayout getContentContainer() {
        return contentLayout;
    }

    protected FrameLayout.LayoutParams createContentParams() {
        return createContentLayoutParams();
    }

    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    protected void initViews() {
    }

    protected void setupHeader() {
    }

    @Override
    protected void initData() {
        loadContent();
    }

    protected void loadContent() {
    }

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void onMoreClicked() {
        showMoreMenu();
    }

    protected void showMoreMenu() {
    }

    /** 同 {@link #showHeader} */
    protected void initHeader(String avatar, String name, String date) {
        showHeader(avatar, name, date);
    }

    /** 同 {@link #bindFavorite} */
    protected void addTags(Favorite favorite, Context context) {
        bindFavorite(favorite, context);
    }
}
