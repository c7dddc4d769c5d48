/*
 * Folder row in the download list. It reuses the shared row binding from CommonDownloadView and
 * shows a fixed folder icon, and its empty download means acting on a folder does nothing.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common;

import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 交互:
 * 点击事件：无响应
 * 显示样式：
 * 显示item示例图标(文件夹)
 * 左侧便签( 置顶标识 ) :同通用显示
 * 名称:
 * 文件夹名称
 */

public class CommonDownloadDirView extends CommonDownloadView {


    public CommonDownloadDirView(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupIcon() {
        mIvIcon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.clouddisk_icon_folder));
    }

    @Override
    public void download() {
        //只是文件夹,不进行点击
    }
}
