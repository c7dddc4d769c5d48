/*
 * Base view for file tiles that shows a type icon, the file name and a status badge telling
 * whether the file is already on disk. Subclasses supply the icon URI and MIME type. initData
 * draws the icon through FileIconManager and then the badge, and the badge is redrawn when a
 * download completes. The tile in mTile must be a DefaultIMFileTile, because its local path
 * decides the badge.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTransmitProgressView;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * 默认的文件View
 */
public abstract class DefaultIMFileTileView extends BaseTransmitProgressView implements View.OnClickListener {
    protected View rl_content;
    protected ViewStub vs_file_status;
    protected ImageView iv_file_status;
    protected ImageView iv_file_icon;
    protected TextView tv_file_name;

    public DefaultIMFileTileView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_normal_item_view;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_content = findViewById(R.id.rl_content);
        vs_file_status = (ViewStub) findViewById(R.id.vs_file_status);
        // The stub is inflated at once, so iv_file_status is set as soon as initView has run.
        iv_file_status = (ImageView) vs_file_status.inflate();
        iv_file_icon = (ImageView) findViewById(R.id.iv_file_icon);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);

        // The icon scales with screen width at 150 px per 1080 px; a 720 px wide screen gives 720
        // * 150 / 1080 = 100 px, and multiplying before dividing keeps the integer result exact
        // here.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int realSize = screenWidth * 150 / 1080;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_file_icon.getLayoutParams();
        // Without existing params a horizontally centred square is created; otherwise the existing
        // params keep their rules and only the size changes.
        if(layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(realSize, realSize);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.height = realSize;
            layoutParams.width = realSize;
        }
        iv_file_icon.setLayoutParams(layoutParams);
        iv_file_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initIcon();
    }

    @Override
    public void onDownloadCompleted() {
        super.onDownloadCompleted();
        this.showDownloadStatusIcon();
    }

    protected void initIcon() {
        String uri = getIconUri();
        FileIconManager.INSTANCE.setFileIcon(getContext(), uri, getMime(), iv_file_icon);
        showDownloadStatusIcon();
    }

    protected abstract String getIconUri();

    protected abstract String getMime();

    protected void showDownloadStatusIcon() {
        // The badge depends only on whether a file exists at the tile's local path: the finish
        // icon if it does, the download icon if not.
        String strLocalPath = ((DefaultIMFileTile) mTile).getPath();
        File file = new File(strLocalPath);
        if (file.exists()) {
            iv_file_status.setImageResource(R.drawable.editwidget_icon_attachment_finish);
        } else {
            iv_file_status.setImageResource(R.drawable.editwidget_icon_attachment_download);
        }
    }

    @Override
    public void onClick(View pView) {
        if (null != mTile) {
            // The clicked view is passed on, and since the listener is set on this view, that is
            // the tile view itself.
            mTile.onClick(pView);
        }
    }
}
