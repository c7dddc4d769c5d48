/*
 * Draws one knowledge-point row of the chapter tree. It shows an up or down arrow from the node's
 * isOpen flag, the name indented by depth, and a pass-status label when the node data is a
 * PlatformKnowledgeVo and a user is logged in. A null node clears the text, the arrow and the
 * click listener.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

public class KnowledgeViewHolder extends AbsViewHolder {

    public TextView tvKnowledgeName;
    public TextView tvPassStatus;
    public ImageView ivFoldFlag;

    public static KnowledgeViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new KnowledgeViewHolder(mInflater.inflate(R.layout.e_lesson_include_knowledge_list_item, parent, false));
    }

    public KnowledgeViewHolder(View itemView) {
        super(itemView);
        tvKnowledgeName = (TextView) itemView.findViewById(R.id.text);
        tvPassStatus = (TextView) itemView.findViewById(R.id.tv_knowledge_pass_status);
        ivFoldFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindData(TreeNode data, PlatformResourceVo resPlayNow, boolean isCanExperience) {

        // The pass-status label is not touched here, so it keeps its previous state.
        if (data == null) {
            itemView.setOnClickListener(null);
            tvKnowledgeName.setText("");
            ivFoldFlag.setImageDrawable(null);
        } else {
            ivFoldFlag.setImageResource(data.isOpen ? R.drawable.e_lesson_arrow_up : R.drawable.e_lesson_arrow_down);

            // Depth is clamped to 1..4 and then lowered by one, giving 0 to 3 steps of 10dp: depth
            // 6 gives 30dp and depth 0 gives no indent.
            int depth = data.depth;
            depth = depth > 4 ? 4 : depth;
            depth = depth < 1 ? 1 : depth;
            depth--;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvKnowledgeName.getLayoutParams();
            lp.leftMargin = (ResourceUtils.dpToPx(tvKnowledgeName.getContext(), 10.0F)) * depth;

            tvKnowledgeName.setText(data.getText());

            if (data.data instanceof PlatformKnowledgeVo) {
                PlatformKnowledgeVo platformKnowledgeVo = (PlatformKnowledgeVo) data.data;
                // Status -1 or a logged-out user hides the label.
                if (platformKnowledgeVo.getStatus() == -1 || !UCManagerUtil.isUserLogin()) {
                    tvPassStatus.setVisibility(View.GONE);
                } else {
                    tvPassStatus.setVisibility(View.VISIBLE);
                    // The background drawable's level follows the status, so its look changes with
                    // it. Statuses other than 0, 1 and 2 keep the previous text.
                    tvPassStatus.getBackground().setLevel(platformKnowledgeVo.getStatus());

                    if (platformKnowledgeVo.getStatus() == 0) {
                        tvPassStatus.setText(R.string.ele_lesson_not_studied);
                    } else if (platformKnowledgeVo.getStatus() == 1) {
                        tvPassStatus.setText(R.string.ele_lesson_study_not_passed);
                    } else if (platformKnowledgeVo.getStatus() == 2) {
                        tvPassStatus.setText(R.string.ele_lesson_study_passed);
                    }
                }
            } else {
                tvPassStatus.setVisibility(View.GONE);
            }
        }
    }
}
