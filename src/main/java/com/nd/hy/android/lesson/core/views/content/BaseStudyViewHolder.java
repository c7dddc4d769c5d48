/*
 * Base RecyclerView holder for catalog rows: the constructor calls onBindView once to look up
 * child views, and onPopulateView later fills them from a CatalogListItem.
 */
package com.nd.hy.android.lesson.core.views.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.lesson.core.views.common.CatalogListItem;

public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {


    public BaseStudyViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, so a field set in onBindView must have no
        // initializer, or it is reset afterwards.
        onBindView(itemView);
    }

    /**
     * 渲染指定的catalog到视图上
     * @param position
     * @param catalogItem
     */
    public abstract void onPopulateView(int position, CatalogListItem<T> catalogItem);

    /**
     * 绑定视图
     * @param root
     */
    public abstract void onBindView(View root);

    /**
     * 视图从窗体移除, 比如视图不可见时
     */
    public CatalogListItem<T> onViewDetachedFromWindow() { return null;}
}
