/*
 * Data contract behind a pop-up chapter menu: it exposes the chapter tree and the resource now
 * playing, takes a new flat node list, and refreshes its rows.
 */
package com.nd.hy.android.lesson.core.views.chapter;

import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;

import java.util.List;

/**
 * 弹出的章节列表菜单，数据处理接口
 *
 */
public interface IMenuAdapter {
    Object getChapterTree();

    void setCurrentPlayRes(PlatformResourceVo item);

    PlatformResourceVo getCurrentPlayRes();

    void setRealData(List<TreeNode> datas);

    void updateByRx();

    int getItemCount();

    void notifyDataSetChanged();
}
