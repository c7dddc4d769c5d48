/*
 * Shows a catalog item's title in the tv_catalog_title view, skipping the text when the item view
 * has no such view.
 */
package com.nd.hy.android.lesson.core.views.content;

import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;

public class StudyItemViewHolder extends BaseStudyViewHolder{
    private TextView mTvTitle;

    public StudyItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onPopulateView(int position, CatalogListItem catalogItem) {
        if (mTvTitle != null) {
            mTvTitle.setText(catalogItem.getTitle());
        }
    }

    @Override
    public void onBindView(View root) {
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
    }
}
