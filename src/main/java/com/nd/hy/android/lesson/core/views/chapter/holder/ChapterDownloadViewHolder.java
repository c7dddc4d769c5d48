/*
 * Row holder for chapter nodes in the download list. It inflates the same child layout as
 * ChapterChildViewHolder, sets the title, indents it by depth and shows the open or closed arrow,
 * but it shows no study-status badge. The playing resource and the flag are ignored.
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
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;

/**
 * 章节 Child 绑定数据
 *
 */
public class ChapterDownloadViewHolder extends AbsViewHolder {

    TextView tv;
    TextView tvStatus;
    ImageView ivFlag;
    View divider;

    public static ChapterDownloadViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ChapterDownloadViewHolder(mInflater.inflate(R.layout.ele_lesson_fragment_list_item_chapter_child, parent, false));
    }

    public ChapterDownloadViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.WHITE);

        tv = (TextView) itemView.findViewById(R.id.tv_name);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_pass_status);
        ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
        ivFlag.setVisibility(View.VISIBLE);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData(TreeNode treeNode, PlatformResourceVo playing, boolean canPlayWithoutPass) {
        tv.setText(treeNode != null ? treeNode.getText() : "");

        int depth = treeNode != null ? treeNode.depth : 2;
        // A null node counts as depth 2. Depth minus 2, floored at 0, gives the indent: depth 3
        // gives 1 and shows the divider, while depth 2 gives 0 and hides it.
        depth = Math.max(0, depth - 2);
        divider.setVisibility(depth == 0 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams tv_lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // The margin for that level comes from ChapterUtil.
        tv_lp.leftMargin = ChapterUtil.getMarginValue(tv.getContext(), depth);
        // An open node shows the up arrow and a closed one the down arrow.
        ivFlag.setImageResource(treeNode.isOpen ? R.drawable.e_lesson_arrow_up : R.drawable.e_lesson_arrow_down);
    }
}
