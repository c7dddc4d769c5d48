/*
 * Shows a paged list of replies to the user, one row per MessageReplyMeThread taken from
 * getList(). bindHolder fills each recycled row with the replier's name and avatar, the source
 * forum, the reply text with clickable links, and the original post's summary prefixed by a
 * comment tip. setReplies keeps a separate copy of the replies that only getMaxId reads. The
 * ViewHolder rides on the row's tag so that reused rows skip the view lookups.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的适配器
 */
public class ReplyMeAdapter extends CommonPageCtrlAdapter  {

	/**
	 * This copy is filled only by setReplies, and its sole reader is getMaxId. The rows on screen
	 * come from getList().
	 */
	private List<MessageReplyMeThread> replies = new ArrayList<MessageReplyMeThread>();
	private LayoutInflater inflater;
	
	public ReplyMeAdapter(Context pContext, CommonPageInfo pPageInfo) {
		super(pContext, pPageInfo);
		// The inflater is created once here and reused for every new row.
		inflater = LayoutInflater.from(pContext);
	}
	
	@Override
	protected boolean isDuplicate(Object item1, Object item2) {
		// Both items are cast to MessageReplyMeThread. Since isSameReply returns false unless
		// overridden, no reply is ever treated as a duplicate.
		return isSameReply((MessageReplyMeThread) item1, (MessageReplyMeThread) item2);
	}
	
	/**
	 * Replaces the copy's contents instead of keeping the caller's list. A null argument leaves
	 * the copy empty.
	 */
	public void setReplies(List<MessageReplyMeThread> replies) {
		this.replies.clear();
		if(replies!=null){
			this.replies.addAll(replies);
		}
	}

	@Override
	public long getMaxId() {
		int count = replies.size();
		// Takes the thread id of the last entry in the copy. For example, with 4 replies it reads
		// index 3. An empty copy, or one that setReplies never filled, gives 0.
		return count > 0 ? replies.get(count - 1).getThreadInfo().getThreadId() : 0;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when rows change.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// 缓存控件
		ViewHolder holder;
		// A new row is inflated from the same layout as the praise list, and its child views are
		// looked up once.
		if (convertView == null) {
			// 没有页面缓存
			holder = new ViewHolder();
			
			// 生成页面
			convertView = inflater.inflate(R.layout.forum_square_message_item, null);
			
			// 获取控件
			holder.headerView = (ImageView) convertView.findViewById(R.id.iv_square_message_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_square_message_name);
			holder.fromView = (TextView) convertView.findViewById(R.id.tv_square_message_from);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_square_message_time);
			holder.contentView = (ProTextView) convertView.findViewById(R.id.tv_square_message_content);
			holder.contentImage =(ImageView) convertView.findViewById(R.id.iv_square_message_content);
			holder.postView = (TextView) convertView.findViewById(R.id.tv_square_message_post);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_square_message_item);
			
		} else {
			// 使用页面缓存
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding happens before the tag is stored. Both paths store it, so later reuse can read
		// the holder back.
		bindHolder(pos, holder);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 绑定
	 * @param pos
	 * @param holder
	 */
	private void bindHolder(int pos,ViewHolder holder) {
		
		
		// 获取话题信息
		final MessageReplyMeThread bean = (MessageReplyMeThread) getList().get(pos);
		// 复用视图时先隐藏内容图片
		holder.contentImage.setVisibility(View.GONE);
		
		// The image is hidden before this check, so even a null entry never shows an image left
		// over from a recycled row.
		if (bean == null) {
			return;
		}

		final User userInfo = bean.getUser();
		final ForumPostInfo postInfo = bean.getPostInfo();
		
		if(userInfo!=null){
			holder.headerView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					ForumComponent.goAvatarPage(mCtx, userInfo);
				}
			});
			holder.nameView.setText(UserHelper.getUserDisplayName(userInfo));
			holder.headerView.setVisibility(View.VISIBLE);
		} 
		else {
			// Without user info, the uid from the thread info is shown as text, and the avatar is
			// hidden and not clickable.
			holder.nameView.setText(""+bean.getThreadInfo().getUid());
			holder.headerView.setOnClickListener(null);
			holder.headerView.setVisibility(View.INVISIBLE);
		}
		
		
		// 加载头像图片
		AvatarHelper.loadAvatar(mCtx, bean.getThreadInfo().getUid(), holder.headerView);
		
		// 显示来源论坛
		if (!ForumComponent.PROPERTY_FORUM_INFO_HIDE && postInfo != null && postInfo.getForumSummary() != null) {
			// The forum line needs the forum info switch to be off and a forum summary on the
			// post; the forum name fills the format.
			holder.fromView.setText(String.format(mCtx.getString(R.string.forum_str_square_from), postInfo.getForumSummary().getName()));
			holder.fromView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入小组主页
					Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
					intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", postInfo.getForumSummary().getId());
					mCtx.startActivity(intent);
				}
			});
		} else {
			holder.fromView.setText("");
			holder.fromView.setOnClickListener(null);
		}
		
		
		Resources res = mCtx.getResources();

		holder.postView.setVisibility(View.VISIBLE);
		// Both text colours are reset on every bind, so a recycled row never keeps colours from an
		// earlier state.
		holder.postView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_time_tv));
		holder.contentView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));
		
		// The time, the reply text and the post line stay at 0 or empty unless the post info
		// exists. A missing post therefore yields a blank time, blank reply text and the deleted
		// notice.
		long time = 0;
		// 显示要评论的话题内容
		String contentStr = "";
		String postStr = "";
		if (postInfo != null) {
			contentStr = bean.getThreadInfo().getContent();
			time = bean.getThreadInfo().getCreatedAt().getTime();
			// The post line is the comment tip resource followed directly by the post summary.
			postStr = res.getString(R.string.forum_str_square_message_comment_tip) + postInfo.getSummary();
			
		}
		
		// postStr is filled only inside the post branch above, so an empty value here means the
		// post is missing.
		if(!TextUtils.isEmpty(postStr)){
			SpannableString postContent = ForumTextUtils.resolveContent(mCtx,postStr);
			holder.postView.setText(postContent);
		}else{
			holder.postView.setText(R.string.forum_str_square_content_deleted);
		}
		
		// A time of 0 or below, including the default when the post is missing, clears the label
		// instead of formatting it.
		if (time <=0) {
			holder.timeView.setText("");
		} else {
			holder.timeView.setText(ForumTimeFormatter.formatTime(mCtx, time));
		}
			
			
		// 获取内容
		SpannableString content = ForumTextUtils.resolveContent(mCtx, contentStr);
		// This movement method makes links in the resolved reply text respond to taps.
		holder.contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
		holder.contentView.setText(content);

		// 点击整个跳回话题
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// bean cannot be null here because of the early return above, so the branch
				// depends only on the thread info. Its post id opens the detail page; without it,
				// a toast says the thread was deleted.
				if(bean != null&&bean.getThreadInfo() != null){
					Intent intent = new Intent(mCtx, PostDetailActivity.class);
					intent.putExtra("INT_POST_ID", bean.getThreadInfo().getPostId());
					mCtx.startActivity(intent);
				}else{//提示该帖子已被删除
					ToastUtil2.showMessage(mCtx, mCtx.getString(R.string.forum_thread_has_deleted));
				}			
			}
		});

	}
	
	/**
	 * 判断列表中的两个item是否相同
	 * @param oldItem
	 * @param newItem
	 * @return
	 */
	protected boolean isSameReply(MessageReplyMeThread oldItem, MessageReplyMeThread newItem) {
		// The base version treats all replies as distinct; a subclass may override this to filter
		// repeats.
		return false;
	}

	/**
	 * 页面
	 * 
	 */
	private static class ViewHolder {

		/**头像*/
		ImageView headerView;
		/**姓名*/
		TextView nameView;
		/**来源*/
		TextView fromView;
		/**时间*/
		TextView timeView;
		/**内容*/
		ProTextView contentView;
		/**话题*/
		TextView postView;
		/**图片*/
		ImageView contentImage;
		/**条目布局*/
		LinearLayout itemLayout;
		
	}

}
