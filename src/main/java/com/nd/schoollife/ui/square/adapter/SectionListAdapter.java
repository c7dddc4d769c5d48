/*
 * Lists forum sections (groups) from a list that the adapter owns. Callers replace, append,
 * prepend or remove sections, and each change calls notifyDataSetChanged. getView binds each row
 * with the section's name, intro and icon, a shield for creators and admins, and the post count.
 * Tapping a row opens that section's community home page.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表适配器
 */
public class SectionListAdapter extends BaseAdapter{
	
	/**
	 * The rows come only from this list, which the mutators below change in place.
	 */
	private List<ForumSectionInfo> sections = new ArrayList<ForumSectionInfo>();
	private Context context;
	private LayoutInflater inflater;
	private int sectionType;
	
	public SectionListAdapter(Context context,int type){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sectionType = type;
	}
	
	/**
	 * Always clears first, so passing null or an empty list empties the adapter. The view is
	 * notified in every case.
	 */
	public void setSections(List<ForumSectionInfo> communityData) {
		sections.clear();
		if (communityData != null && !communityData.isEmpty()) {
			sections.addAll(communityData);		
		}
        notifyDataSetChanged();
	}
	
	/**
	 * Appends to the end. A null or empty argument adds nothing but still triggers a refresh.
	 */
	public void addSections(List<ForumSectionInfo> communityData) {
		if (communityData != null && !communityData.isEmpty()) {
			sections.addAll(communityData);		
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Inserts at index 0 so the new section shows first. A null section is ignored without a
	 * refresh.
	 */
	public void addSectionToTop(ForumSectionInfo section) {
		if(section != null) {
			if (this.sections == null) {
				this.sections = new ArrayList<ForumSectionInfo>();
			}
			this.sections.add(0, section);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Matches by id via equals, not by object identity, and removes only the first match. If
	 * nothing matches, the list is unchanged and no refresh happens.
	 */
	public void removeSection(ForumSectionInfo section) {
		if(section == null || sections == null) {
			return;
		}
		
		int needDeleteLocation = -1;
		
		for (int i = 0; i < this.sections.size(); i++) {
			ForumSectionInfo existing = this.sections.get(i);
			if (existing.getId().equals(section.getId())) {
				needDeleteLocation = i;
				break;
			}
		}
		
		if (needDeleteLocation != -1) {
			this.sections.remove(needDeleteLocation);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read from the sections list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the group item layout and looks up its child views once. The holder
		// is then stored as the tag after binding.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.forum_square_group_sub_item, null);
			holder.headerView = (ImageView)convertView.findViewById(R.id.iv_square_mygroup_header);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_square_mygroup_name);
			holder.typeText = (TextView)convertView.findViewById(R.id.tv_square_mygroup_type);
			holder.typeIcon = (ImageView)convertView.findViewById(R.id.iv_square_mygroup_type);
			holder.infoView = (TextView)convertView.findViewById(R.id.tv_square_mygroup_info);
			holder.postNumView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
			holder.headerShield = (ImageView)convertView.findViewById(R.id.iv_square_mygroup_header_shield);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_square_mygroup);
			holder.typeLayout = (LinearLayout)convertView.findViewById(R.id.ll_square_mygroup_type);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		bindHolder(position, holder);
		convertView.setTag(holder);
		return convertView;
	}
	
	private void bindHolder(int position, ViewHolder holder){
		bindSection(position,holder);
	}
	
	
	private void bindSection(int realPosition,ViewHolder holder) {
		//隐藏群类型控件
		holder.typeLayout.setVisibility(View.GONE);
		// The position indexes the sections list directly, so it must be below getCount().
		final ForumSectionInfo bean = sections.get(realPosition);
		//区片名
		holder.nameView.setText(bean.getName());
		//区片描述
		holder.infoView.setText(bean.getIntro());
		//加载区片图标
		CommunityHelper.displayAvatar(bean.getFid(), bean.getImageId(), holder.headerView);
		//管理员或创建者显示盾牌
		if(RoleAuthority.CommunityRole.CREATOR.val() == bean.getRole()
				|| RoleAuthority.CommunityRole.ADMIN.val() == bean.getRole()){
			holder.headerShield.setVisibility(View.VISIBLE);
		}else{
			holder.headerShield.setVisibility(View.INVISIBLE);
		}
		
		holder.rootLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommunityHomeActivity.class);
				intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
				// The context may be a theme wrapper, so it is resolved to its activity before the
				// community page is started with the section id.
				StyleUtils.contextThemeWrapperToActivity(context).startActivity(intent);
			}
		});
		
		// 区片的话题数。如果是0的话，隐藏
		if(bean.getPostNum() == 0)
			holder.postNumView.setVisibility(View.GONE);
		else {
			holder.postNumView.setVisibility(View.VISIBLE);
			holder.postNumView.setText(context.getString(R.string.forum_str_square_search_item_post_type) + " " + bean.getPostNum());
		}
	}
	
	private static class ViewHolder{
		/**根布局*/
		RelativeLayout rootLayout;
		/**类型布局*/
		LinearLayout typeLayout;
		/**类型文本*/
		TextView typeText;
		/**类型图标*/
		ImageView typeIcon;
		/**群头像*/
		ImageView headerView;
		/**群头像盾牌*/
		ImageView headerShield;
		/**群名*/
		TextView nameView;
		/**群信息*/
		TextView infoView;
		/**群话题数*/
		TextView postNumView;
	}
}
