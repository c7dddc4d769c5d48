/*
 * Declares how works-list adapters create the row holder for a photo. WorksViewHolder is the
 * shared base that keeps the bound PhotoExt, and implementations receive the parent and the
 * item-check listener and return a subclass of it.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.widget.easyrecyclerview.adapter.BaseViewHolder;

/**
 * <p>此接口为作品信息列表的数据适配器。</p>
 */
public interface IWorksAdapter {

    /**
     * 作品信息栏的 ViewHolder.
     */
    abstract class WorksViewHolder extends BaseViewHolder<PhotoExt> {

        private PhotoExt photoExt;

        public WorksViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Only stores the photo. The context, self-user flag, six-day flag and placeholder text
         * are left for subclasses that override this to fill their views.
         */
        public void setPhoto(PhotoExt photoExt, Context context,
                             final boolean isSelfUser,
                             final boolean isDateInSixDay,
                             final String holder_text){
            this.photoExt = photoExt;
        }
    }

    /**
     * 生成 WorksViewHolder.
     * @param parent
     * @param listener
     * @return
     */
    WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnInteractionItemCheckListener listener);
}
