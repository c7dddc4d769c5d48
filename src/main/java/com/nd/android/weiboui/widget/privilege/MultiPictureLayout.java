/*
 * Grid that lays out attachment images according to a LayoutBean, each cell spanning rows and
 * columns and sized from the content width. setLayout rebuilds every image view, binds attachments
 * by position and wires a lock checkbox that flips an attachment between locked (covered) and
 * unlocked. setPictureLockData later copies cover and visibility flags from another list, matched
 * by URI, into the stored attachments and rebinds the views. The attachment list is kept by
 * reference, so its items are changed in place.
 */
package com.nd.android.weiboui.widget.privilege;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.weiboui.adapter.AttachRecyclerAdapter;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.multipicture.CellBean;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.utils.weibo.WeiboLayoutUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachPrivilegeImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用于解锁多张图片的view
 */
public class MultiPictureLayout extends GridLayout {

    private static final String TAG = MultiPictureLayout.class.getName();

    /**
     * Content width and the small margin are read once in the constructors; cellWidth is
     * recomputed on each setLayout.
     */
    private int screenWidth;
    private int cellWidth;
    private int margin;

    private ArrayList<AttachInfo> attachInfos = new ArrayList<AttachInfo>();
    /**
     * Only views that received an attachment are kept here, in cell order.
     */
    private List<AttachPrivilegeImageView> imageViews = new ArrayList<>();
    private AttachViewCreator.AttachDisplayOptions config;
    private AttachRecyclerAdapter.SecretLockChangedListener secretLockListener;
    /**
     * Set by enableSecretMode and never cleared; it must be set before setLayout to affect the
     * attachments.
     */
    private boolean secretMode;

    public MultiPictureLayout(Context context) {
        super(context);
        initDimens(context);
    }

    public MultiPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public MultiPictureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnSecretLockChangedListener(AttachRecyclerAdapter.SecretLockChangedListener secretLockChangedListener) {
        secretLockListener = secretLockChangedListener;
    }

    private void initDimens(Context context) {
        screenWidth = WeiboLayoutUtils.getContentWidth(context);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
    }

    public void enableSecretMode(){
        secretMode = true;
    }

    public void setLayout(@NonNull LayoutBean layoutParams, @NonNull ArrayList<AttachInfo> attachInfos,
                          @Nullable View.OnLongClickListener onLongClickListener,
                          @Nullable AttachViewCreator.AttachActionListener attachActionListener, boolean isLocal) {
        // No microblog info is passed to the views in this variant.
        setLayout(layoutParams, null, attachInfos, onLongClickListener, attachActionListener, isLocal);
    }

    /**
     * @param microblogInfoExt 微博信息
     * @param attachInfos      图片信息
     */
    public void setLayout(@NonNull LayoutBean layoutParams, MicroblogInfoExt microblogInfoExt, @NonNull ArrayList<AttachInfo> attachInfos,
                          @Nullable View.OnLongClickListener onLongClickListener,
                          @Nullable AttachViewCreator.AttachActionListener attachActionListener, boolean isLocal) {
        // Views are cleared before the input check, so null or empty input leaves the grid empty.
        removeAllViews();
        imageViews.clear();
        if (layoutParams == null || attachInfos == null || attachInfos.size() == 0) {
            return;
        }
        if (secretMode) {
            // In secret mode every attachment is flagged secret-visible before binding.
            for (AttachInfo info : attachInfos) {
                info.setSecretVisible(true);
            }
        }
        // Indices are rewritten to list positions so each attachment knows its own slot.
        for (int i = 0; i < attachInfos.size(); ++i) {
            AttachInfo attachInfo = attachInfos.get(i);
            attachInfo.setIndex(i);
        }
        this.attachInfos = attachInfos;

        // Columns share the width minus the gaps between them, e.g. width 1000, 3 columns and
        // margin 10 give (1000 - 2*10)/3 = 326 px, with integer division dropping any remainder.
        cellWidth = (screenWidth - (layoutParams.getColumCount() - 1) * margin) / layoutParams.getColumCount();
        setColumnCount(layoutParams.getColumCount());
        setRowCount(layoutParams.getRowCount());
        for (int i = 0; i < layoutParams.getCellLayouts().size(); i++) {
            AttachPrivilegeImageView imageView = new AttachPrivilegeImageView(getContext());
            LayoutParams param = new LayoutParams();

            CellBean cell = layoutParams.getCellLayouts().get(i);
            // A cell spanning n units also covers the n-1 gaps inside it, e.g. 2 columns of 326
            // with margin 10 give 662 px; height uses the same formula.
            param.width = cellWidth * cell.getWidth() + (cell.getWidth() - 1) * margin;
            param.height = cellWidth * cell.getHeight() + (cell.getHeight() - 1) * margin;

            int right = margin;
            // The right gap is dropped for cells touching the last column, e.g. left 1 and width 2
            // in a 3-column grid, so rows end flush; every cell keeps a bottom margin.
            if (cell.getLeft() + cell.getWidth() == layoutParams.getColumCount()) {
                right = 0;
            }
            param.setMargins(0, 0, right, margin);
            param.rowSpec = spec(cell.getTop(), cell.getHeight());
            param.columnSpec = spec(cell.getLeft(), cell.getWidth());
            imageView.setLayoutParams(param);
            if (onLongClickListener != null) {
                imageView.setOnLongClickListener(onLongClickListener);
            }
            if (attachActionListener != null) {
                imageView.setAttachActionListener(attachActionListener);
            }
            // config keeps only the size of the last cell; updateImageViews takes each view's own
            // size from its layout params.
            config = createConfig(param.width, param.height, isLocal);
            // Cells beyond the attachment count create a view that is never added or kept, leaving
            // that cell empty.
            if (attachInfos.size() > i) {
                imageView.setMicroblogInfo(microblogInfoExt);
                // Each view gets its own config sized to its cell, not the shared config field.
                imageView.setAttachInfo(attachInfos.get(i), createConfig(param.width, param.height, isLocal));
                imageViews.add(imageView);
                addView(imageView);
                final AttachInfo attachInfo = attachInfos.get(i);

                imageView.setOnLockCbCheckdListener(new CompoundButton.OnCheckedChangeListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A checked lock box means locked: the attachment becomes not unlocked and
                        // needs the secret cover; unchecking removes the cover.
                        attachInfo.setUnlock(!isChecked);
                        if (!attachInfo.isUnlock()) {
                            attachInfo.setNeedSecretCover(true);
                        } else {
                            attachInfo.setNeedSecretCover(false);
                        }
                        if (secretLockListener != null){
                            // Notified after the flags change, so the listener sees the new state.
                            secretLockListener.onSecretLockChanged();
                        }
                    }
                });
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
        // Every stored attachment is compared with every incoming one. Only pairs whose URIs are
        // both non-null and equal copy the cover flag and visibility; unmatched attachments keep
        // theirs.
        for (AttachInfo a1 : attachInfos) {
            for (AttachInfo a2 : attachInfoList) {
                boolean hasUri = (a1.getUri() != null) & (a2.getUri() != null);
                if (hasUri && a1.getUri().equals(a2.getUri())) {
                    a1.setNeedSecretCover(a2.isNeedSecretCover());
                    a1.setMicroblogVisibility(a2.getMicroblogVisibility());
                }
            }
        }
        // Views are rebound so they redraw with the updated flags.
        updateImageViews();
    }

    /**
     * Rebinds each view to the attachment at the same position, using a config sized to that view's cell.
     */
    private void updateImageViews() {
        for (int i = 0; i < imageViews.size(); ++i) {
            AttachPrivilegeImageView imageView = imageViews.get(i);
            if (attachInfos.size() > i) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // clickable comes from the config built during the last setLayout, i.e. that
                // call's isLocal flag.
                imageView.setAttachInfo(attachInfos.get(i), createConfig(lp.width, lp.height, config.clickable));
            }
        }
    }

    /**
     * 获取附图信息。
     */
    public ArrayList<AttachInfo> getAttachinfos() {
        return this.attachInfos;
    }

    /**
     * 创建图片显示配置
     */
    private AttachViewCreator.AttachDisplayOptions createConfig(int mColumnWidth, int mColumnHeight, boolean isLocal) {
        AttachViewCreator.AttachDisplayOptions config = new AttachViewCreator.AttachDisplayOptions();
        // startX and startY carry the cell's pixel width and height. The image is center-cropped
        // and scaled by that size, without mask, progress, delete button or GIF compression.
        config.showMask = false;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        config.startX = mColumnWidth;
        config.startY = mColumnHeight;
        config.showProgress = false;
        config.showDelete = false;
        // isLocal alone decides whether the image is clickable.
        config.clickable = isLocal;
        config.compressGif = false;
        config.scaleBySize = true;
        return config;
    }
}
