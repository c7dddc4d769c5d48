/*
 * Shows a paged list of "praised me" messages, one row per MessagePraiseMe taken from the list
 * held by CommonPageCtrlAdapter through getList(). getView inflates a new row or reuses a recycled
 * one, then bindHolder fills it with the liker's name and avatar, the source forum, the time, a
 * fixed like caption and the praised post's summary. When the post is missing, the row shows a
 * deleted-content notice instead. The ViewHolder is kept as the row's tag so that reused rows skip
 * the view lookups. getMaxId reports the last row's irt id to the paging base class.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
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
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

/**
 * 赞我的的适配器
 */
public class PraiseMeAdapter extends CommonPageCtrlAdapter  {

	/**
	 * Built once from the constructor's context and used to inflate every new row.
	 */
	private LayoutInflater inflater;
	
	public PraiseMeAdapter(Context pContext, CommonPageInfo pPageInfo) {
		super(pContext, pPageInfo);
		inflater = LayoutInflater.from(pContext);
	}
	
	@Override
	protected boolean isDuplicate(Object item1, Object item2) {
		// Both items are cast to MessagePraiseMe, so any other item type throws ClassCastException
		// here. Because isSameMessage returns false unless a subclass overrides it, no pair is
		// treated as a duplicate.
		return isSameMessage((MessagePraiseMe) item1, (MessagePraiseMe) item2);
	}

	@Override
	public long getMaxId() {
		// Reads the last row, not the largest id. For example, with 3 rows it returns the irt id
		// of the row at index 2. An empty list gives 0.
		return getCount() != 0 ? ((MessagePraiseMe)getList().get(getCount()-1)).getIrtId() : 0;
	}

	@Override
	public int getCount() {
		// The count comes straight from the base class list, so rows added there show up without a
		// separate copy.
		return getList().size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; bindHolder reads rows from getList() instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// 缓存控件
		ViewHolder holder;
		// A null convertView means no recycled row exists, so the layout is inflated and each
		// child view is looked up once.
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
		// Runs for new and reused rows alike. Each branch in bindHolder sets or clears its click
		// listeners so that a recycled row never keeps the previous row's target.
		bindHolder(pos, holder);
		// The tag is set after binding on every call, so the next reuse of this view finds the
		// holder.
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
		final MessagePraiseMe bean = (MessagePraiseMe) getList().get(pos);

		// A null entry returns early, so the row keeps whatever the reused view last displayed.
		if (bean == null) {
			return;
		}

		final User userInfo = bean.getUser();
		final ForumPostInfo postInfo = bean.getPostInfo();
		
		if(userInfo!=null){
			// A known user shows the display name, and tapping the avatar opens that user's avatar
			// page.
			holder.nameView.setText(UserHelper.getUserDisplayName(userInfo));
			holder.headerView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					ForumComponent.goAvatarPage(mCtx, userInfo);
				}
			});
			holder.headerView.setVisibility(View.VISIBLE);
		} else {
			// Without user info the row shows the raw uid as text, and the avatar has no click
			// action.
			holder.nameView.setText(""+bean.getUid());
			holder.headerView.setOnClickListener(null);
		}
		
		// 加载头像图片
		AvatarHelper.loadAvatar(mCtx, bean.getUid(), holder.headerView);
		
		// 显示来源论坛
		if (!ForumComponent.PROPERTY_FORUM_INFO_HIDE && postInfo != null && postInfo.getForumSummary() != null) {
			// The forum line appears only when forum info is not globally hidden and the post
			// carries a forum summary. The forum name fills the format placeholder.
			holder.fromView.setText(String.format(mCtx.getString(R.string.forum_str_square_from), postInfo.getForumSummary().getName()));
			holder.fromView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入小组主页
					Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
					// The forum id is passed under this key to the community home page.
					intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", postInfo.getForumSummary().getId());
					mCtx.startActivity(intent);
				}
			});
		} else {
			holder.fromView.setText("");
			holder.fromView.setOnClickListener(null);
		}
		
		// The time and the post summary appear only when the post info exists. Otherwise the time
		// is cleared and a deleted notice is shown.
		if(postInfo!=null){
			// 显示时间
			holder.timeView.setText( ForumTimeFormatter.formatTime(mCtx, bean.getOpTime().getTime()));
			
			Resources res = mCtx.getResources();

			// 获取内容
			holder.postView.setVisibility(View.VISIBLE);
			holder.contentImage.setVisibility(View.VISIBLE);
			// The content line is a fixed like caption, not text from the message.
			holder.contentView.setText(res.getString(R.string.forum_str_square_message_item_like_tv));
			holder.contentView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));
			holder.postView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_time_tv));
			
			// 显示要点赞的话题内容
			SpannableString postContent = ForumTextUtils.resolveContent(mCtx,postInfo.getSummary());
			// resolveContent turns the summary into a SpannableString before it is shown.
			holder.postView.setText(postContent);
			
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mCtx, PostDetailActivity.class);
					// Tapping anywhere on the row opens the praised post's detail page, keyed by
					// its id.
					intent.putExtra("INT_POST_ID", postInfo.getId());
					mCtx.startActivity(intent);
				}
			});
		} else {
			holder.timeView.setText("");
			// With no post, the row click is removed so that it leads nowhere.
			holder.postView.setText(R.string.forum_str_square_content_deleted);
			holder.itemLayout.setOnClickListener(null);
		}
	}
	
	/**
	 * 判断列表中的两个item是否相同
	 * @param oldItem
	 * @param newItem
	 * @return
	 */
	protected boolean isSameMessage(MessagePraiseMe oldItem, MessagePraiseMe newItem) {
		// The base version reports every pair as different; a subclass can override it to drop
		// repeated messages.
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
