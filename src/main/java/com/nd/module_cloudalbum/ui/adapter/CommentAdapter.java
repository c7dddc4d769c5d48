/*
 * Binds a list of photo comments to rows that show the author's name and avatar, the comment text
 * with emotions, and the creation time. The list is held by reference, so the owner changes it and
 * notifies the adapter. A long press on a row reports its position to the listener set through
 * addOnItemLongClickListener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private final ArrayList<Comment> data;
    private OnItemLongClickListener mOnItemLongClickListener;
    private final Context mContext;

    public CommentAdapter(Context context, ArrayList<Comment> data){
        mContext = context;
        this.data = data;
    }

    /**
     * 根据id显示用户头像、昵称.
     */
    private void getUserFromUC(final CommentViewHolder holder, final Comment comment){
        if(holder != null && comment != null){
            final String userId = comment.getAuthor();
            if (!TextUtils.isEmpty(userId)) {
                ImUtil.displayUserNameRx(userId, holder.nameText);

                holder.avatar.setContentDescription(String.format(Locale.getDefault(), mContext.getString(R.string.cloudalbum_user_icon_header), holder.nameText.getText()));
                ContentServiceAvatarManager.displayAvatar(Long.parseLong(userId), holder.avatar, true, CsManager.CS_FILE_SIZE.SIZE_320);
            }
        }
    }

    /**
     * 增加评论长按监听。
     * @param onItemLongClickListener
     */
    public void addOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mOnItemLongClickListener = onItemLongClickListener;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        final Comment comment = data.get(position);
        getUserFromUC(holder, comment);

        CommonUtils.setTextWithEmotion(holder.contentText, comment.getDescription());

        String orignTime = comment.getCreateTime();

        // The time is parsed as an ISO 8601 timestamp with milliseconds and a zone; an empty
        // result means formatting failed.
        String formatTime = CommonUtils.format2HumanTime(mContext, orignTime ,"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if(TextUtils.isEmpty(formatTime)){
            // On failure, a string of 10 or more characters is cut to its first 10, which is the
            // yyyy-MM-dd part of that pattern. Shorter strings are shown unchanged.
            if(orignTime.length() > 9){
                orignTime = orignTime.substring(0, 10);
            }
            holder.timeText.setText(orignTime);
        }else{
            holder.timeText.setText(formatTime);
        }

        if(holder.itemView!=null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is the one captured at bind time. The listener must be set
                    // before any long press, and returning false leaves the event unconsumed.
                    mOnItemLongClickListener.longClick(position,view);
                    return false;
                }
            });
        }

    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_comment, null);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatar;
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_item_comment_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_comment_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_comment_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_comment_time);
        }
    }

    public interface OnItemLongClickListener {
        void longClick(int position,View view);
    };

}
