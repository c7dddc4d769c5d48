/*
 * Base for chapter-list row holders. Each subclass fills its views from a tree node, given the
 * resource now playing and a canPlayWithoutPass flag.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;

/**
 * 章节列表ViewHolder
 *
 */
public abstract class AbsViewHolder extends RecyclerView.ViewHolder {
    public AbsViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(TreeNode treeNode, PlatformResourceVo playResId, boolean canPlayWithoutPass);
}
