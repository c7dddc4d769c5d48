/*
 * Row holder for top-level chapter nodes. It inflates the root layout, sets the node text, and
 * swaps the arrow between up and down as the node opens or closes. It adds no indent or divider
 * and ignores the playing resource and the flag.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;

/**
 * 章节 Root 绑定数据
 *
 */
public class ChapterRootViewHolder extends AbsViewHolder {

    TextView tv;
    ImageView ivFlag;

    public static ChapterRootViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ChapterRootViewHolder(mInflater.inflate(R.layout.ele_lesson_fragment_list_item_chapter_root, parent, false));
    }

    public ChapterRootViewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv_name);
        ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
    }

    @Override
    public void bindData(TreeNode treeNode, PlatformResourceVo resIdPlayNow, boolean canPlayWithoutPass) {
        tv.setText(treeNode != null ? treeNode.getText() : "");
        ivFlag.setImageResource(treeNode.isOpen ? R.drawable.e_lesson_arrow_up : R.drawable.e_lesson_arrow_down);
    }
}
