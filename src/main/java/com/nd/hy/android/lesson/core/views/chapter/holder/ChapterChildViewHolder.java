/*
 * Row holder for chapter nodes below the root. It indents the title by tree depth and shows an up
 * or down arrow for an open or closed node. For lessons, it also shows a study-status badge when
 * the user is logged in. The playing resource and the flag are not used.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformLessonVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * 章节 Child 绑定数据
 *
 */
public class ChapterChildViewHolder extends AbsViewHolder {

    TextView tv;
    TextView tvStatus;
    ImageView ivFlag;
    View divider;

    public static ChapterChildViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ChapterChildViewHolder(mInflater.inflate(R.layout.ele_lesson_fragment_list_item_chapter_child, parent, false));
    }

    public ChapterChildViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.WHITE);

        tv = (TextView) itemView.findViewById(R.id.tv_name);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_pass_status);
        ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
        // This row type always shows the arrow.
        ivFlag.setVisibility(View.VISIBLE);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(TreeNode treeNode, PlatformResourceVo playing, boolean canPlayWithoutPass) {
        tv.setText(treeNode != null ? treeNode.getText() : "");

        // A null node counts as depth 2. Depth minus 2, floored at 0, is the indent level: depth 4
        // gives level 2, and depth 2 or less gives 0, which also hides the divider.
        int depth = treeNode != null ? treeNode.depth : 2;
        depth = Math.max(0, depth - 2);
        divider.setVisibility(depth == 0 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams tv_lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // The left margin for that level comes from ChapterUtil.
        tv_lp.leftMargin = ChapterUtil.getMarginValue(tv.getContext(), depth);
        ivFlag.setImageResource(treeNode.isOpen ? R.drawable.e_lesson_arrow_up : R.drawable.e_lesson_arrow_down);

        if (treeNode.data instanceof PlatformLessonVo) {
            PlatformLessonVo lesson = (PlatformLessonVo) treeNode.data;
            // A status of -1 or a logged-out user hides the badge. Otherwise the status also sets
            // the drawable level of the badge background.
            if (lesson.getStatus() != -1 && UCManagerUtil.isUserLogin()) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.getBackground().setLevel(lesson.getStatus());

                // Statuses 0, 1 and 2 each pick a text; any other value leaves the text the view
                // already had.
                if (lesson.getStatus() == 0) {
                    tvStatus.setText(R.string.ele_lesson_not_studied);
                } else if (lesson.getStatus() == 1) {
                    tvStatus.setText(R.string.ele_lesson_study_not_passed);
                } else if (lesson.getStatus() == 2) {
                    tvStatus.setText(R.string.ele_lesson_study_passed);
                }
            } else {
                tvStatus.setVisibility(View.GONE);
            }
        } else {
            // Nodes that are not lessons never show a badge.
            tvStatus.setVisibility(View.GONE);
        }
    }
}
