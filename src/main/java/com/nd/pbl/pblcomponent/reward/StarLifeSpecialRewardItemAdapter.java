/*
 * Fills a list with special-reward rows, each showing an icon loaded through the universal image
 * loader, a description and the reward value with a leading "+". Each inflated row keeps a view
 * holder in its tag, so recycled rows skip the child-view lookups. The last row hides its divider
 * line. The caller's list is held as given, and a null list gives a count of zero.
 */
package com.nd.pbl.pblcomponent.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo.RewardItem;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 特殊奖励列表Adapter
 *
 */
public class StarLifeSpecialRewardItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null, in which case getCount reports zero and getView is never asked for a row.
	 */
	private List<RewardItem> mListRewards;

	/**
	 * Caches the child views of one inflated row so findViewById runs once per row, not once per
	 * bind.
	 */
	private static class RewardViewHolder {
		ImageView mivIcon;
		TextView  mtvDesc;
		TextView  mtvValue;
		View	  mViewDivLine;
	}

	public StarLifeSpecialRewardItemAdapter(Context context,
			List<RewardItem> listTags) {
		super();
		this.mContext = context;
		mListRewards = listTags;
	}

	@Override
	public int getCount() {
		return mListRewards == null ? 0 : mListRewards.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null here, while an out-of-range position on a filled list
		// throws from List.get.
		if(mListRewards == null || mListRewards.isEmpty()){
			return null;
		}
		return mListRewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		RewardViewHolder holder = null;

		if (null == convertView) {
			holder = new RewardViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.starapp_life_special_reward_item, null);
			holder.mivIcon = (ImageView) convertView
					.findViewById(R.id.starapp_life_iv_special_reward_item_icon);
			holder.mtvDesc = (TextView) convertView
					.findViewById(R.id.starapp_life_tv_special_reward_item_desc);
			holder.mtvValue = (TextView) convertView
					.findViewById(R.id.starapp_life_tv_special_reward_value);
			holder.mViewDivLine = convertView
					.findViewById(R.id.starapp_life_special_div_line);
			convertView.setTag(holder);
		} else {
			holder = (RewardViewHolder) convertView.getTag();
		}

		// The list is read without a null check, which holds because a null list reports zero
		// rows.
		RewardItem item = mListRewards.get(position);
		ImageLoader.getInstance().displayImage(item.getItemIconUrl(), holder.mivIcon, ImageLoaderUtils.getCommonImageOption());
	    holder.mtvDesc.setText(item.getItemDesc());
	    long value = item.getRewardValue();
	    // A value of 25 is shown as "+25".
	    holder.mtvValue.setText("+" + value);

	    // Both branches set visibility because a recycled row may still have the hidden divider
	    // from an earlier last row, and INVISIBLE keeps the line's space so all rows keep the same
	    // height.
	    if(position == mListRewards.size() - 1){
	    	holder.mViewDivLine.setVisibility(View.INVISIBLE);
	    }else{
	    	holder.mViewDivLine.setVisibility(View.VISIBLE);
	    }

		return convertView;
	}

}
