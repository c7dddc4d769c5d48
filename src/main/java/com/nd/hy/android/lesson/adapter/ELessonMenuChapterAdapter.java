/*
 * Binds a course's chapter tree to the rows of a navigation menu. View type 1 is a root chapter
 * heading, 2 is a child chapter and 3 is a resource, and each holder fills itself through IData.
 * The constructor passes the tree to the base class, then records the playing resource and its row
 * index so the matching resource row is coloured differently. Tapping a resource posts an event to
 * dismiss the menu popup and one to scroll the list to it, then defers to the base class; binding
 * routes every tap through the base class's default handling.
 */
package com.nd.hy.android.lesson.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.chapter.AbsChapterAdapter;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * @see AbsChapterAdapter
 * E-Lesson的NavMenu中的Chapter数据绑定、事件处理
 */
public class ELessonMenuChapterAdapter extends AbsChapterAdapter<RecyclerView.ViewHolder> implements IMenuAdapter {

    @Override
    public void clickResource(PlatformResourceVo resourceVo, int position){
        // The resource goes into the event map under the key "resource", where subscribers read
        // it.
        MapScriptable map = new MapScriptable();
        map.put("resource", resourceVo);
        // The popup-dismiss event is posted before the scroll event, and both come before the base
        // click handling.
        EventBus.postEvent("com.nd.hy.android.platform.course.DismissMenuPop");
        EventBus.postEvent("com.nd.hy.android.platform.course.ListViewScrollToPosition", map);
        super.clickResource(resourceVo, position);
    }

    /**
     * Lets onBindViewHolder fill any holder type with one call; a holder not implementing it gets
     * only the click listener.
     */
    interface IData{
        public void setData(TreeNode data, PlatformResourceVo resPlayNow);
    }

    public ELessonMenuChapterAdapter(String courseId, PlatformResourceVo res, PlatformChapterTree tree) {
        super(courseId, tree);
        setCurrentPlayRes(res);//set当前播放资源
        // Stores where the playing resource sits among the rows from getRealData, next to the
        // resource set just before.
        setCurrentPlayIndex(TreeUtil.computeResourceIndex(getRealData(), res));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: // 章节根节点
                holder = new ChapterRootViewHolder(mInflater.inflate(R.layout.e_lesson_menu_list_item_chapter_root, parent, false));
                break;
            case 2: // 章节
                holder = new ChapterChildViewHolder(mInflater.inflate(R.layout.e_lesson_menu_list_item_res, parent, false));
                break;
            case 3: // 资源
                holder = new ResViewHolder(mInflater.inflate(R.layout.e_lesson_menu_list_item_res, parent, false));
                break;
            // Unknown view types get a child-chapter holder built on the root-chapter layout.
            default:
                holder = new ChapterChildViewHolder(mInflater.inflate(R.layout.e_lesson_menu_list_item_chapter_root, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TreeNode data = getDataItem(position);
        if (holder instanceof IData) {
            ((IData) holder).setData(data, getCurrentPlayRes());
        }
        // The listener is replaced on every bind and captures this row's node and position, so a
        // recycled row reports the right item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultDealClickEvent(data, position);
            }
        });
    }

    public static class ChapterRootViewHolder extends RecyclerView.ViewHolder implements IData {
        TextView tv;

        public ChapterRootViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(TreeNode data, PlatformResourceVo resPlayNow) {
            tv.setText(data != null ? data.getText() : "");
        }
    }

    public static class ChapterChildViewHolder extends RecyclerView.ViewHolder implements IData {
        ImageView icon;
        TextView tv;

        public ChapterChildViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(TreeNode data, PlatformResourceVo resPlayNow) {
            tv.setText(data != null ? data.getText() : "");
            // Depth is clamped to 2..4 and reduced by one, giving 1 to 3 indent steps: a null node
            // or depth 1 gives 1, depth 3 gives 2, and depth 6 gives 3.
            int nodeDepth = Math.max(2, data != null ? data.depth : 2);
            int listRowPaddingCount = Math.min(4, nodeDepth) -1;
            // The icon is hidden but keeps its space, so chapter text keeps the same offset as
            // resource rows that share this layout.
            icon.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
            lp.leftMargin = ChapterUtil.getMarginValue(icon.getContext(), listRowPaddingCount);
        }
    }

    public static class ResViewHolder extends RecyclerView.ViewHolder implements IData {

        ImageView icon;
        TextView tv;

        public ResViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(TreeNode data, PlatformResourceVo resPlayNow) {
            tv.setText(data != null ? data.getText() : "");

            // 判断当前资源与播放中的资源是否相同，相同做不同的样式处理
            tv.setTextColor(tv.getContext().getResources().getColor(
                    (resPlayNow!=null && data != null && resPlayNow.equals(data.getResInfo()))
                            ? R.color.color19
                            : R.color.color7
            ));
            // 根据depth获取Padding
            int nodeDepth = Math.max(2, data != null ? data.depth : 2);
            // Same indent rule as chapter rows: depth clamped to 2..4, then minus one.
            int listRowPaddingCount = Math.min(4, nodeDepth) -1;

            // live_status is read from the resource's extra data and stays -1 when absent; the
            // cast expects the stored value to be an Integer.
            Map extData = data != null ? data.getResInfo().getExData() : null;
            int liveStatus = -1;
            if(extData != null && extData.containsKey("live_status")) {
                liveStatus = (int)extData.get("live_status");
            }

            // 设置资源播放proviver标志
            int type = data != null ? data.getResType() : -1;
            // The resource type picks the icon: 1 is document, 0 is video, 3 is web, 9 and 10 are
            // exercise, and 17 is live. Any other type, including -1 for a null node, leaves the
            // icon untouched.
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
                    // For live resources, status 5 or 6 shows the in-preparation icon and 2 shows
                    // the not-provided icon. Any other value, including a missing status, shows
                    // the plain live icon.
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
            // The indent is applied as the icon's left margin, sized by ChapterUtil from the step
            // count.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
            lp.leftMargin = ChapterUtil.getMarginValue(icon.getContext(), listRowPaddingCount);
        }
    }


}
