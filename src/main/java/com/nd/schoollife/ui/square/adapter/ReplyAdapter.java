package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;

/**
 * The comments replying to the user: who, when, what, and the post it is in, which a click opens.
 */
public class ReplyAdapter extends CommonPageCtrlAdapter {

	private LayoutInflater inflater;

	public ReplyAdapter(Context pContext, CommonPageInfo pPageInfo) {
		super(pContext, pPageInfo);
		inflater = LayoutInflater.from(pContext);
	}

	@Override
	protected boolean isDuplicate(Object item1, Object item2) {
		return ((MessageReplyMe) item1).getIrtId() == ((MessageReplyMe) item2).getIrtId();
	}

	@Override
	public long getMaxId() {
		return getCount() != 0 ? ((MessageReplyMe) getList().get(getCount() - 1)).getIrtId() : 0;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int pos) {
		return getList().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_square_message_item, null);
		}
		final MessageReplyMe bean = (MessageReplyMe) getList().get(pos);
		TextView name = (TextView) convertView.findViewById(R.id.tv_square_message_name);
		name.setText(bean.getUser() != null ? UserHelper.getUserDisplayName(bean.getUser()) : "" + bean.getUid());
		AvatarHelper.loadAvatar(mCtx, bean.getUid(), (ImageView) convertView.findViewById(R.id.iv_square_message_header));
		((TextView) convertView.findViewById(R.id.tv_square_message_time)).setText(
				bean.getOpTime() == null ? "" : ForumTimeFormatter.formatTime(mCtx, bean.getOpTime().getTime()));
		((TextView) convertView.findViewById(R.id.tv_square_message_content)).setText(
				ForumTextUtils.resolveContent(mCtx, bean.getComment() == null ? "" : bean.getComment().getContent()));
		TextView post = (TextView) convertView.findViewById(R.id.tv_square_message_post);
		final String postId = bean.getThreadInfo() == null ? null : bean.getThreadInfo().getPostId();
		if (postId != null) {
			post.setText(ForumTextUtils.resolveContent(mCtx, bean.getThreadInfo().getContent()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx, PostDetailActivity.class);
					intent.putExtra("INT_POST_ID", postId);
					mCtx.startActivity(intent);
				}
			});
		} else {
			post.setText(R.string.forum_str_square_content_deleted);
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
