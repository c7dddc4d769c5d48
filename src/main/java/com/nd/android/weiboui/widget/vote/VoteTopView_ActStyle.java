/*
 * Shows a vote's header in the activity style: title, description, initiator, deadline, vote type,
 * participant count and vote count, all taken from a VoteResInfo. On first use bindView inflates
 * the layout into this view and keeps its text views in a holder stored as the view's tag, so
 * later calls with that view only rebind the text. The type label combines the inherited
 * isMultiChoice and isResItem flags.
 */
package com.nd.android.weiboui.widget.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weiboui.LongConstants;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.text.SimpleDateFormat;

public class VoteTopView_ActStyle extends VoteTopBaseView{

	
	public VoteTopView_ActStyle(Context context) {
		super(context);
	}
	
	public VoteTopView_ActStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * When view is null, the layout is inflated with this view as root, so the returned view is
	 * this view itself and the holder tag is set on it. A null vote info leaves every field as it
	 * was.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View bindView(View view, VoteResInfo response) {
		VoteTopHolder holder;
		if (view == null){
			holder = new VoteTopHolder();
			view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_top_actstyle_view, this);
			
			setBackgroundDrawable(getResources().getDrawable(R.color.weibo_vote_edtext_bg_color));
			
			holder.titleText = (TextView) view.findViewById(R.id.title_text);
			holder.explainText =(TextView) view.findViewById(R.id.explain_text);
			holder.userText = (TextView) view.findViewById(R.id.user_text);
			holder.leftTimeText = (TextView) view.findViewById(R.id.left_time_text);
			holder.voteTypeText = (TextView) view.findViewById(R.id.vote_type_text);
			holder.partNumText = (TextView) view.findViewById(R.id.vote_part_num_text);
			holder.itemCountText =(TextView) view.findViewById(R.id.vote_item_count_text);
			
			view.setTag(holder);
		}else{
			holder = (VoteTopHolder) view.getTag();
		}
		
		VoteInfo voteInfo = response.getVoteInfo();
		if (voteInfo != null){
			holder.titleText.setText(voteInfo.getTitle());
			holder.explainText.setText(voteInfo.getContent());
			//发起人
			UserAdapterHelper.displayUser(voteInfo.getUid(), holder.userText, new UserAdapterHelper.DisplayNameListener() {

				@Override
				public CharSequence filter(String displayName, UserInfo userInfo) {
					// The display name is wrapped in a font tag colored with the link color,
					// inserted into the launch text and rendered as HTML.
					String nameText = "<font color='" + context.getResources().getColor(R.color.weibo_vote_common_a_color) +"'>" + displayName + "</font>";
					String res = context.getResources().getString(R.string.weibo_vote_do_launch_user_text, nameText);
					return Html.fromHtml(res);
				}
			});
			//截止日期
			holder.leftTimeText.setText(context.getResources().getString(R.string.weibo_vote_do_end_time, formatTime(voteInfo.getDeadLine())));
			//投票类型
			String typeName = "";
			if (isMultiChoice){
				typeName = context.getResources().getString(R.string.weibo_vote_type_text_multi);
			}else{
				typeName = context.getResources().getString(R.string.weibo_vote_type_text_single);
			}
			String voteItemName = "";
			if (isResItem){
				voteItemName = context.getResources().getString(R.string.weibo_vote_do_vote_item_res);
			}else{
				voteItemName = context.getResources().getString(R.string.weibo_vote_do_vote_item_text);
			}
			holder.voteTypeText.setText(typeName + voteItemName);
			//参与人数
			String partNum = voteInfo.getJoinNum()+"";
			if (voteInfo.getJoinNum() > 10000){
				partNum = context.getResources().getString(R.string.weibo_vote_do_part_num, (int)Math.floor(voteInfo.getJoinNum()/10000f));
			}
			holder.partNumText.setText(partNum);
			holder.itemCountText.setText(context.getResources().getString(R.string.weibo_vote_do_vote_count, voteInfo.getVotesCount()));
		}
		
		return view;
	}
	
	/**
	 * Formats the deadline as epoch milliseconds in local time; a deadline equal to
	 * LongConstants.MAX_ID shows the default deadline text instead.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long deadline){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (deadline != LongConstants.MAX_ID){
			return format.format(deadline);
		}else{
			return context.getResources().getString(R.string.weibo_vote_deadline_default);
		}
	}
	
	/**
	 * Text views of the header, kept as the view's tag.
	 */
	private static class VoteTopHolder {
		public TextView titleText;
		public TextView explainText;
		public TextView userText;
		public TextView leftTimeText;
		
		public TextView voteTypeText;
		public TextView partNumText;
		public TextView itemCountText;

	}
	
}
