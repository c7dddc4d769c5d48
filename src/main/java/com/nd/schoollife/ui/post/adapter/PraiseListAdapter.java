/*
 * Shows a paginated list of users who praised a post, one row per PraiseUser with avatar, display
 * name and formatted praise time. getView builds rows from the base class's shared list and reuses
 * a tagged ViewHolder, so each row's child views are looked up only once. The duplicate check that
 * the base class calls always answers false, so every praise stays in the list.
 */
package com.nd.schoollife.ui.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帖子点赞列表
 */
public class PraiseListAdapter extends CommonPageCtrlAdapter {
    /**
     * Used to inflate rows and passed to the time formatter and the avatar loader.
     */
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int index = -1;

    /**
     * Both items are cast to PraiseUser, so the paged list must hold only that type or this throws
     * ClassCastException.
     */
    @Override
    protected boolean isDuplicate(Object a0, Object a1) {
        return isSamePraise((PraiseUser)a0, (PraiseUser)a1);
    }

    public PraiseListAdapter(Context context, CommonPageInfo list, Object windowFixInfo) {
        super(context, list);
        this.context = context;
        // This block never runs because Boolean.FALSE unboxes to false; it only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes if items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderTemp = null;
        // A new row is inflated and its three child views are cached in a ViewHolder stored as the
        // tag. A recycled row gets its holder back from that tag.
        if (convertView == null){
            holderTemp = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.forum_post_praise_list_item,null);
            holderTemp.avatarView = (CircleImageView) convertView.findViewById(R.id.civ_praise_head);
            holderTemp.nameView = (TextView) convertView.findViewById(R.id.tv_praise_name);
            holderTemp.timeView = (TextView) convertView.findViewById(R.id.tv_praise_time);
            convertView.setTag(holderTemp);
        }
        else{
            holderTemp = (ViewHolder)convertView.getTag();
        }

        PraiseUser pui = (PraiseUser) getList().get(position);
        // A null entry leaves a recycled row showing its earlier contents.
        if (pui != null) {
            // Name and avatar are both resolved from the uid on the praise's interaction, not from
            // fields of PraiseUser itself.
            UserAdapterHelper.displayUser(pui.getInterAction().getUid(), holderTemp.nameView);
            CmtIrtInterAction action = pui.getInterAction();
            if (action != null) {
                // getOpTime() gives a Date, and its epoch milliseconds go to the forum time
                // formatter.
                holderTemp.timeView.setText(ForumTimeFormatter.formatTime(context, action.getOpTime().getTime()));
            }

            AvatarHelper.loadAvatar(context, pui.getInterAction().getUid(), holderTemp.avatarView);

        }


        return convertView;
    }

    /**
     * 赞列表返回的数据中不区分 是否有重复的赞 这里不做条目重复性过滤
     */
    protected boolean isSamePraise(PraiseUser praise1, PraiseUser praise2) {
        return false;
    }

    /**
     * 评论点赞人员列表 ViewHolder.
     * <p>
     * 评论点赞人员列表,列表项布局如下:
     * <p>
     * |------------------------------|
     * |                              |
     * |  head_image   name   time    |
     * |                              |
     * |------------------------------|
     */
    private static class ViewHolder {
        // 点赞人头像信息
        CircleImageView avatarView;
        // 点赞人姓名信息
        TextView nameView;
        // 点赞时间
        TextView timeView;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
