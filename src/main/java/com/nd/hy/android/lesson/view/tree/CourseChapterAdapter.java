/*
 * Chapter-tree adapter built on AbsChapterAdapter that creates row holders through
 * ViewHolderFactory by view type. Before the shared click handling, it marks the tapped node's
 * chapter as selected through SelectedChapterUtil, using the catalog's business course id. On a
 * tap it runs that handling. Then, for the first open-resource result, it stores the node's
 * resource as current when a user id is present. Course info given to refreshCourseInfo feeds the
 * per-row experience check during binding.
 */
package com.nd.hy.android.lesson.view.tree;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.model.tree.TreeNodeClickResult;
import com.nd.hy.android.lesson.core.views.chapter.AbsChapterAdapter;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.hy.android.lesson.core.views.chapter.holder.AbsViewHolder;
import com.nd.hy.android.lesson.core.views.chapter.holder.ViewHolderFactory;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.SelectedChapterUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

public class CourseChapterAdapter extends AbsChapterAdapter<AbsViewHolder> implements IMenuAdapter {


    /**
     * Stays null until refreshCourseInfo is called; each bind passes it to
     * ExperienceUtil.isCanExperience.
     */
    private PlatformCourseInfo platformCourseInfo;

    public CourseChapterAdapter(String courseId, PlatformChapterTree tree) {
        super(courseId, tree);
        // Starts with no current resource, so bindData receives null until one is set.
        setCurrentPlayRes(null);
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.newHolder(parent, viewType);
    }

    @Override
    public TreeNodeClickResult[] defaultDealClickEvent(TreeNode data, int position) {
        // data must be non-null here because findChapterNode is called on it before the shared
        // handling's own null check runs.
        final TreeNode chapterNode = data.findChapterNode();
        if (chapterNode.data instanceof PlatformCatalogVo) {
            String lessonId = ((PlatformCatalogVo) chapterNode.data).getBusinessCourseId();
            // Only a chapter node holding a PlatformCatalogVo updates the selection; other chapter
            // data skips straight to the shared handling.
            SelectedChapterUtil.selectChapter(lessonId);
        }

        return super.defaultDealClickEvent(data, position);
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, final int position) {
        final TreeNode data = getDataItem(position);


        boolean isCanExperience = ExperienceUtil.isCanExperience(data, platformCourseInfo);
        holder.bindData(data, getCurrentPlayRes(), isCanExperience);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeNodeClickResult[] result = defaultDealClickEvent(data, position);
                for (int i = 0; result != null && i < result.length; i++) {
                    TreeNodeClickResult tmpResult = result[i];
                    if (tmpResult == null) {
                        continue;
                    }

                    // 2: open resource
                    if (2 == tmpResult.eventType) {
                        // The current resource is replaced by the node's resource info only when
                        // UCManagerUtil.getUserId() is non-empty. The loop ends at the first
                        // type-2 result either way.
                        if (!TextUtils.isEmpty(UCManagerUtil.getUserId())) {
                            setCurrentPlayRes(data.getResInfo());
                        }
                        break;
                    }
                }
            }
        });
    }

    public void refreshCourseInfo(PlatformCourseInfo platformCourseInfo) {
        this.platformCourseInfo = platformCourseInfo;
    }


}
