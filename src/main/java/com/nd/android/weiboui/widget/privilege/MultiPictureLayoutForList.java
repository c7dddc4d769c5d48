/*
 * List-item variant of the attachment grid that lays out image views per a LayoutBean and reuses
 * the views it created on earlier calls. setLayout positions cells the same way as
 * MultiPictureLayout and takes cached views by index, creating new ones only when the cache is
 * shorter. It then binds attachments by position. setPictureLockData copies cover and visibility
 * flags by URI into the stored attachments and rebinds the cached views.
 */
package com.nd.android.weiboui.widget.privilege;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.multipicture.CellBean;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.utils.weibo.WeiboLayoutUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachImageForListView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用于解锁多张图片的view
 */
public class MultiPictureLayoutForList extends GridLayout {

    private static final String TAG = MultiPictureLayout.class.getName();

    private int screenWidth;
    private int cellWidth;
    private int margin;

    private ArrayList<AttachInfo> attachInfos = new ArrayList<AttachInfo>();
    /**
     * Cache of views from earlier setLayout calls, in cell order; it only grows and is never
     * cleared.
     */
    private List<AttachView> views = new ArrayList<AttachView>();
    private AttachViewCreator.AttachDisplayOptions config;

    public MultiPictureLayoutForList(Context context) {
        super(context);
        initDimens(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MultiPictureLayoutForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public MultiPictureLayoutForList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    private void initDimens(Context context) {
        screenWidth = WeiboLayoutUtils.getContentWidth(context);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
    }

    /**
     * 已创建的view会被缓存并重复使用
     *
     * @param microblogInfoExt 微博信息
     * @param attachInfos      图片信息
     */
    public void setLayout(@NonNull LayoutBean layoutParams, MicroblogInfoExt microblogInfoExt,
                          @NonNull ArrayList<AttachInfo> attachInfos, @Nullable View.OnLongClickListener onLongClickListener,
                          @Nullable AttachViewCreator.AttachActionListener attachActionListener, boolean isLocal) {
        // Checked before removeAllViews, so null or empty input leaves the previous views on
        // screen.
        if (layoutParams == null || attachInfos == null || attachInfos.size() == 0) {
            return;
        }

        removeAllViews();

        for (int i = 0; i < attachInfos.size(); ++i) {
            AttachInfo attachInfo = attachInfos.get(i);
            attachInfo.setIndex(i);
        }
        this.attachInfos = attachInfos;

        // Same math as MultiPictureLayout: width 1000, 3 columns and margin 10 give cells of 326
        // px, and a 2-wide cell of 662 px.
        cellWidth = (screenWidth - (layoutParams.getColumCount() - 1) * margin) / layoutParams.getColumCount();
        setColumnCount(layoutParams.getColumCount());
        setRowCount(layoutParams.getRowCount());
        int cellSize = layoutParams.getCellLayouts().size();
        int attachSize = attachInfos.size();
        // Cache size is taken before the loop, so views appended during this call are not looked
        // up again.
        int mCacheViewSize = views.size();
        for (int i = 0; i < cellSize; i++) {
            LayoutParams param = new LayoutParams();

            final CellBean cell = layoutParams.getCellLayouts().get(i);
            param.width = cellWidth * cell.getWidth() + (cell.getWidth() - 1) * margin;
            param.height = cellWidth * cell.getHeight() + (cell.getHeight() - 1) * margin;

            int right = margin;
            // No right gap for cells ending at the last column, so each row ends flush.
            if (cell.getLeft() + cell.getWidth() == layoutParams.getColumCount()) {
                right = 0;
            }
            param.setMargins(0, 0, right, margin);
            param.rowSpec = spec(cell.getTop(), cell.getHeight());
            param.columnSpec = spec(cell.getLeft(), cell.getWidth());

            AttachView view = null;
            // Reuses the view cached at this position; a new view is created and cached when none
            // exists.
            if (mCacheViewSize > i){
                view = views.get(i);
            }
            if (view == null){
                 view = new AttachImageForListView(getContext());
                 views.add(view);
            }
            view.setLayoutParams(param);
            // Listeners are only set when given, so a reused view keeps a listener from an earlier
            // call when null is passed here.
            if (onLongClickListener != null) {
                view.setOnLongClickListener(onLongClickListener);
            }
            if (attachActionListener != null) {
                view.setAttachActionListener(attachActionListener);
            }
            // Left holding the size of the last cell; updateViews and getConfig rely on it, mainly
            // for its clickable flag.
            config = createConfig(param.width, param.height, isLocal);
            // Cells without an attachment still get a view created and cached, but it is not added
            // to the grid.
            if (attachSize > i) {
                view.setMicroblogInfo(microblogInfoExt);
                view.setAttachInfo(attachInfos.get(i), createConfig(param.width, param.height, isLocal));
                addView(view);
            }
        }
    }

    /**
     * 设置解锁相关信息，包括是否需要遮罩，以及可见范围。
     *
     * @param attachInfoList 附图数据
     */
    public void setPictureLockData(List<AttachInfo> attachInfoList) {
        if (attachInfoList == null || attachInfos == null) {
            return;
        }
        for (AttachInfo a1 : attachInfos) {
            for (AttachInfo a2 : attachInfoList) {
                boolean hasUri = (a1.getUri() != null) & (a2.getUri() != null);
                // Only pairs with equal non-null URIs copy the cover flag and visibility; other
                // stored attachments keep theirs.
                if (hasUri && a1.getUri().equals(a2.getUri())) {
                    a1.setNeedSecretCover(a2.isNeedSecretCover());
                    a1.setMicroblogVisibility(a2.getMicroblogVisibility());
                }
            }
        }
        updateViews();
    }

    private void updateViews() {
        // Walks the whole cache, so a cached view beyond the current cell count is also rebound
        // when an attachment exists at its position.
        for (int i = 0; i < views.size(); ++i) {
            AttachView view = views.get(i);
            if (attachInfos.size() > i) {
                view.setAttachInfo(attachInfos.get(i), createConfig(view.getLayoutParams().width,
                        view.getLayoutParams().height, config.clickable));
            }
        }
    }

    /**
     * 获取当前的图片显示配置
     */
    public AttachViewCreator.AttachDisplayOptions getConfig() {
        // Returns the config built for the last cell in setLayout, or null before any cell was
        // laid out.
        return this.config;
    }

    /**
     * 创建图片显示配置
     */
    private AttachViewCreator.AttachDisplayOptions createConfig(int mColumnWidth, int mColumnHeight, boolean isLocal) {
        AttachViewCreator.AttachDisplayOptions config = new AttachViewCreator.AttachDisplayOptions();
        config.showMask = false;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        // startX and startY carry the cell size in pixels; only clickable varies, following
        // isLocal.
        config.startX = mColumnWidth;
        config.startY = mColumnHeight;
        config.showProgress = false;
        config.showDelete = false;
        config.clickable = isLocal;
        config.compressGif = false;
        config.scaleBySize = true;
        return config;
    }
}
