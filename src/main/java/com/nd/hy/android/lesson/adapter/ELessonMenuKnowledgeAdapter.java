/*
 * Binds a course's knowledge tree to a navigation menu, with view type 5 for knowledge points and
 * 6 for the resources under them. The constructor keeps the tree and takes its recycler rows as
 * the adapter data. It then records the playing resource and that resource's row index, so the row
 * is coloured differently. Tapping a resource posts an event to dismiss the menu popup and one to
 * scroll the knowledge list to it, then lets the base class handle the click.
 */
package com.nd.hy.android.lesson.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.chapter.holder.AbsViewHolder;
import com.nd.hy.android.lesson.view.tree.BaseKnowledgeAdapter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * E-Lesson的NavMenu中的Knowledge数据绑定、事件处理
 */
public class ELessonMenuKnowledgeAdapter extends BaseKnowledgeAdapter {

    @Override
    public void clickResource(PlatformResourceVo resourceVo, int position){
        // The resource is carried in the event map under the key "resource".
        MapScriptable map = new MapScriptable();
        map.put("resource", resourceVo);
        EventBus.postEvent("com.nd.hy.android.platform.course.DismissMenuPop");
        EventBus.postEvent("com.nd.hy.android.platform.course.KnowledgeListScrollToPosition", map);
        super.clickResource(resourceVo, position);
    }

    public ELessonMenuKnowledgeAdapter(String courseId, PlatformResourceVo res, PlatformKnowledgeTree tree) {
        super(courseId);
        mKnowledgeTree = tree;
        // A null tree leaves the adapter with null row data.
        setRealData(mKnowledgeTree != null ? mKnowledgeTree.getDataForRecylerView() : null);
        setCurrentPlayRes(res);
        // Computed from the rows just set, so it must come after setRealData.
        setCurrentPlayIndex(TreeUtil.computeResourceIndex(getRealData(), res));
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsViewHolder holder = null;
        // Only view types 5 and 6 are built here.
        switch (viewType) {
            case 5: // 知识点
                holder = KnowledgeViewHolder.newInstance(parent);
                break;
            case 6: // 资源
                holder = KnowledgeResViewHolder.newInstance(parent);
                break;
        }
        return holder;
    }

    public static class KnowledgeViewHolder extends AbsViewHolder {
        public TextView tvKnowledgeName;

        /**
         * Inflates the knowledge row layout with the parent for layout params, without attaching
         * it.
         */
        public static KnowledgeViewHolder newInstance(ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            return new KnowledgeViewHolder(mInflater.inflate(R.layout.e_lesson_menu_knowledge_list_item, parent, false));
        }

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            tvKnowledgeName = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bindData(TreeNode data, PlatformResourceVo resPlayNow, boolean isCanExperience) {
            // A null node clears the text and removes the click listener, so an empty row does
            // nothing when tapped.
            if(data == null){
                itemView.setOnClickListener(null);
                tvKnowledgeName.setText("");
            }else{
                int nodeDepth = data.depth;
                // Depth is clamped to 1..4 and reduced by one, giving 0 to 3 steps of 10dp: depth
                // 1 gives no indent, depth 3 gives 20dp, and depth 6 gives 30dp.
                int listRowPaddingCount = Math.min(4, nodeDepth);
                listRowPaddingCount = Math.max(1, listRowPaddingCount) - 1;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvKnowledgeName.getLayoutParams();
                // Knowledge text is indented directly in 10dp steps, not through ChapterUtil as
                // resource rows are.
                layoutParams.leftMargin = ResourceUtils.dpToPx(tvKnowledgeName.getContext(), 10.0F)*listRowPaddingCount;
                tvKnowledgeName.setText(data.getText());
            }
        }
    }

    public static class KnowledgeResViewHolder extends AbsViewHolder {

        ImageView icon;
        TextView tv;

        public static KnowledgeResViewHolder newInstance(ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            return new KnowledgeResViewHolder(mInflater.inflate(R.layout.e_lesson_menu_knowledge_list_item_res, parent, false));
        }

        public KnowledgeResViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(TreeNode data, PlatformResourceVo resPlayNow, boolean isCanExperience) {
            tv.setText(data != null ? data.getText() : "");

            // 判断当前资源与播放中的资源是否相同，相同做不同的样式处理
            tv.setTextColor(tv.getContext().getResources().getColor(
                    (resPlayNow!=null && data != null && resPlayNow.equals(data.getResInfo()))
                            ? R.color.color19
                            : R.color.color7
            ));
            // Resource rows clamp depth to 2..4 and subtract one, so they always get at least one
            // step: depth 1 gives 1 and depth 4 gives 3.
            int nodeDepth = Math.max(2, data != null ? data.depth : 2);
            int listRowPaddingCount = Math.min(4, nodeDepth) -1;

            // live_status comes from the resource's extra data and is -1 when missing; the cast
            // expects an Integer value.
            Map extData = data != null ? data.getResInfo().getExData() : null;
            int liveStatus = -1;
            if(extData != null && extData.containsKey("live_status")) {
                liveStatus = (int)extData.get("live_status");
            }

            // 设置资源播放proviver标志
            int type = data != null ? data.getResType() : -1;
            // The icon follows the resource type: 1 is document, 0 is video, 3 is web, 9 or 10 is
            // exercise, and 17 is live. Other types leave the icon untouched.
            switch (type){
                case 1:
                    icon.setImageResource(R.drawable.e_lesson_ic_player_doc);
                    break;
                case 0:
                    icon.setImageResource(R.drawable.e_lesson_ic_player_video);
                    break;
                case 3:
                    icon.setImageResource(R.drawable.e_lesson_ic_player_web);
                    break;
                case 9:
                case 10:
                    icon.setImageResource(R.drawable.e_lesson_ic_player_exercise);
                    break;
                case 17:
                    // Live status 5 or 6 shows the in-preparation icon, 2 shows the not-provided
                    // icon, and anything else shows the plain live icon.
                    if((liveStatus == 6 ||
                        liveStatus == 5)) {
                        icon.setImageResource(R.drawable.e_lesson_ic_player_live_in_preparation);
                    }else if(liveStatus == 2){
                        icon.setImageResource(R.drawable.e_lesson_ic_player_live_not_provide);
                    } else{
                        icon.setImageResource(R.drawable.e_lesson_ic_player_live);
                    }
                    break;
            }
            // The indent is the icon's left margin, sized by ChapterUtil for the step count.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
            lp.leftMargin = ChapterUtil.getMarginValue(icon.getContext(), listRowPaddingCount);
        }
    }
}
