/*
 * Binds a horizontal strip of praiser avatars for one praised object, where each avatar opens that
 * user's home page. setItems caps the list at mMaxShowCount entries: a longer list keeps the first
 * nine and adds an empty entry. bindAvatar shows any entry whose uid is zero or less as a "more"
 * button that reports the object id to the MoreClickListener. The avatar size, object id and
 * listener are set by the caller before the adapter is attached.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.ArrayList;
import java.util.List;

public class PraiseUserAvatarAdapter extends RecyclerView.Adapter<PraiseUserAvatarAdapter.AvatarViewHolder> {

    /**
     * 默认显示的用户个数
     */
    private int mMaxShowCount = 10;
    /**
     * Either the caller's own list, when it fits within the cap, or a new list holding the
     * truncated users plus the "more" entry.
     */
    List<CmtIrtUserPraiseInfo> mPraiseUsers;
    /**
     * Starts from a dimension resource and is replaced by setAvatarSize only with a positive
     * value.
     */
    private int mAvatarSize = 0;
    private Activity mActivity;
    private MoreClickListener mMoreListener;
    private String mObjectId;

    public PraiseUserAvatarAdapter(Activity activity) {
        mActivity = activity;
        mAvatarSize = activity.getResources().getDimensionPixelOffset(R.dimen.weibo_msg_user_praise_list_avatar);
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        bindAvatar(holder, position);
    }

    public AvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_view_user_avatar_item, parent, false);
        return new AvatarViewHolder(view);
    }


    public void bindAvatar(AvatarViewHolder holder, int position) {
        // The position is assumed to be within mPraiseUsers, which holds because getItemCount
        // reports its size.
        final CmtIrtUserPraiseInfo info = mPraiseUsers.get(position);
        holder.mAvatar.setTag(info.getUid());

        // The cast expects the avatar's parent in the item layout to be a LinearLayout; width and
        // height are forced to mAvatarSize on every bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mAvatar.getLayoutParams();
        layoutParams.height = mAvatarSize;
        layoutParams.width = mAvatarSize;
        holder.mAvatar.setTag(info.getUid());
        holder.mAvatar.setLayoutParams(layoutParams);

        // A uid of zero or less marks the placeholder added by setItems, so it shows the "more"
        // icon instead of an avatar.
        if (info.getUid() <= 0) {
            holder.mAvatar.setImageResource(R.drawable.weibo_view_commentlike_button_more);
            holder.mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mMoreListener != null) {
                        mMoreListener.onMoreClick(v, mObjectId);
                    }
                }
            });
        } else {
            ContentServiceAvatarManager.displayAvatar(info.getUid(), holder.mAvatar);
            holder.mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    WeiboActivityUtils.openUserHomePage(mActivity, info.getUid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        return mPraiseUsers != null && !mPraiseUsers.isEmpty() ? mPraiseUsers.size() : 0;
    }

    public void setItems(List<CmtIrtUserPraiseInfo> items) {
        // With a cap of 10 and 15 users, the first 9 are copied and the placeholder makes 10
        // cells; exactly 10 users are kept as they are. A cap of 0 disables truncation.
        if (items != null && mMaxShowCount != 0) {
            if (items.size() > mMaxShowCount) {
                mPraiseUsers = new ArrayList<>(items.subList(0, mMaxShowCount - 1));
                // an entry without a user stands for the "more" button
                CmtIrtUserPraiseInfo info = new CmtIrtUserPraiseInfo();
                mPraiseUsers.add(info);
            } else {
                mPraiseUsers = items;
            }
        } else {
            mPraiseUsers = items;
        }
    }

    public void setMoreListener(MoreClickListener moreListener) {
        this.mMoreListener = moreListener;
    }

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    public void setAvatarSize(int avatarWidth) {
        // Zero or negative sizes are ignored, so the resource default stays.
        if (avatarWidth > 0) {
            this.mAvatarSize = avatarWidth;
        }
    }

    public interface MoreClickListener {
        void onMoreClick(View view, String objectId);
    }

    /**
     * Holds the single avatar image view of each strip cell.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
        }
    }
}
