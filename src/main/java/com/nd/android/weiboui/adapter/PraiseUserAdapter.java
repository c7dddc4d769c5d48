/*
 * Shows a row of avatars for users who praised an item, inside a load-more RecyclerView adapter.
 * Rows use one layout and one view type. Binding loads the avatar by uid through
 * ContentServiceAvatarManager and makes a tap open that user's home page. setPraiseUsers replaces
 * the list and addPraiseUsers appends a page to it.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

public class PraiseUserAdapter extends LoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Package-visible and null until set; getRealItemCount treats null as 0.
     */
    List<CmtIrtUserPraiseInfo> praiseUsers;

    public PraiseUserAdapter(Context context) {
        super(context);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public int getRealItemViewType(int viewType) {
    	// All rows share view type 0, so any holder can be reused for any position.
    	return 0;
    }
    
    @Override
	public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
		return createPraiseViewHolder(parent, viewType);
	}
    
    public PraiseViewHolder createPraiseViewHolder(ViewGroup parent, int viewType) {
    	// Inflated with attachToRoot false, so the RecyclerView adds the view itself while parent
    	// still supplies layout params.
    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_praise_user_list_item, parent, false);
        return new PraiseViewHolder(view);
	}
    
    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
    	PraiseViewHolder viewHolder = (PraiseViewHolder) holder; 
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(PraiseViewHolder holder, int position) {
        final CmtIrtUserPraiseInfo info = praiseUsers.get(position);
        // The ImageView is tagged with the uid it now shows before the avatar load starts.
        holder.avatarView.setTag(info.getUid());
        ContentServiceAvatarManager.displayAvatar(info.getUid(), holder.avatarView);
        // A new listener is set per bind, so a reused holder opens the user at its current
        // position.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                WeiboActivityUtils.openUserHomePage(PraiseUserAdapter.this.context, info.getUid());
            }
        });
    }
    
    
    public class PraiseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ivAvatar);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    public int getRealItemCount() {
        return praiseUsers == null ? 0 : praiseUsers.size();
    }
    

	public void setPraiseUsers(List<CmtIrtUserPraiseInfo> praiseUsers) {
		// Keeps the caller's list by reference. No notify call is made, so displayed rows change
		// only after a separate notify.
		this.praiseUsers = praiseUsers;
	}

	public void addPraiseUsers(List<CmtIrtUserPraiseInfo> irtUserPraiseInfos) {
		// Null or empty pages are ignored. Otherwise the list is created if missing and the page
		// appended in order, which changes the list given to setPraiseUsers if there was one.
		if (irtUserPraiseInfos != null && !irtUserPraiseInfos.isEmpty()) {
			if (praiseUsers == null) {
				praiseUsers = new ArrayList<>();
			}
			praiseUsers.addAll(irtUserPraiseInfos);
		}
	}
}
