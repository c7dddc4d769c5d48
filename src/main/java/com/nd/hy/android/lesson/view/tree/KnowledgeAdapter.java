/*
 * Concrete knowledge-list adapter: tree handling, clicks and refresh all come from
 * BaseKnowledgeAdapter, and this class only creates row holders.
 */
package com.nd.hy.android.lesson.view.tree;

import android.view.ViewGroup;

import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.hy.android.lesson.core.views.chapter.holder.AbsViewHolder;
import com.nd.hy.android.lesson.core.views.chapter.holder.ViewHolderFactory;
import com.nd.hy.android.lesson.core.views.common.StudyEvents;

public class KnowledgeAdapter extends BaseKnowledgeAdapter implements
        StudyEvents, IMenuAdapter {

    public KnowledgeAdapter(String courseId) {
        super(courseId);

    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.newHolder(parent, viewType);
    }





}
