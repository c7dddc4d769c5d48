/*
 * Supplies rows for a list of recent lottery records that mixes two row kinds: head rows showing a
 * prize rank with its winner count, and record rows showing one prize and up to two winners.
 * getView picks the kind from isHead, and each builder reuses a recycled row only when its tag
 * holds the matching holder type. The records form one flat sequence in which each head is
 * followed by its records. findRankRecords relies on that order when a head's more button opens
 * the detail page for that rank.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.LotteryMapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.PrizeLevelUtil;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryRecordAdapter2 extends BaseAdapter {
	private Activity activity;
	/**
	 * Never null: a null or empty input is replaced by a new empty list, while a non-empty list is
	 * kept by reference, not copied.
	 */
	private List<RecentLotteryRecord> records;

    public LotteryRecordAdapter2(Activity activity) {
		this(activity, null);
	}

    public LotteryRecordAdapter2(Activity activity, List<RecentLotteryRecord> records) {
    	this.activity = activity;
        if (records == null || records.isEmpty()) {
            this.records = new ArrayList<RecentLotteryRecord>(0);
        } else {
        	this.records = records;
        }
	}

    /**
     * Replaces the rows and refreshes the view; null and empty input are handled as in the
     * constructor.
     */
    public void setRecords(List<RecentLotteryRecord> records) {
        if (records == null || records.isEmpty()) {
            this.records = new ArrayList<RecentLotteryRecord>(0);
        } else {
        	this.records = records;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= records.size()) return null;
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentLotteryRecord data = records.get(position);
        // Both row kinds share BaseAdapter's default single view type, so a recycled row may be of
        // the other kind; each builder checks the tag's holder class before reusing it.
        return data.isHead() ? buildTitleView(data, position, convertView) : buildRecordView(data, convertView, parent);
    }

    private View buildTitleView(RecentLotteryRecord data, int position, View convertView) {
    	TitleViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
        	holder = new TitleViewHolder();
    		convertView = View.inflate(activity, R.layout.lot_recent_lottery_record_item_title_view, null);
    		holder.rankIcon = (ImageView) convertView.findViewById(R.id.lot_iv_rank_img);
        	holder.rankName = (TextView) convertView.findViewById(R.id.lot_tv_rank_name);
        	holder.countView = (TextView) convertView.findViewById(R.id.lot_iv_count);
        	holder.moreButton = (Button) convertView.findViewById(R.id.lot_btn_more);
        	holder.divider = convertView.findViewById(R.id.lot_devider);
        	convertView.setTag(holder);
        } else {
        	holder = (TitleViewHolder) convertView.getTag();
        }
        // The divider separates rank sections, so only the row at position 0 has none.
        if (position == 0) {
        	holder.divider.setVisibility(View.GONE);
        } else {
        	holder.divider.setVisibility(View.VISIBLE);
        }
        // Ranks 1 to 3 show an icon from getRankDrawable; any other rank gets null and the icon is
        // hidden.
        Drawable rankDrawable = getRankDrawable(data.getRank());
        if (rankDrawable == null) {
        	holder.rankIcon.setVisibility(View.GONE);
        } else {
        	holder.rankIcon.setVisibility(View.VISIBLE);
        	holder.rankIcon.setImageDrawable(rankDrawable);
        }
        holder.rankName.setText(PrizeLevelUtil.getPrizeLevel(activity,data.getRank()));
        holder.countView.setText(formatCount(data.getCount()));
        // The more button shows only when the rank has winners; its listener is rebuilt on every
        // bind so it refers to this row's data.
        if (data.getCount() > 0) {
        	holder.moreButton.setVisibility(View.VISIBLE);
        	holder.moreButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    		     	Intent intent = new Intent();
    	        	intent.setClass(activity, PrizeClassRecordDetailActivity.class);
    	        	intent.putExtra("turnId", data.getTurnId());
    	        	intent.putExtra("cateId", data.getCateId());
    	        	intent.putExtra("prizeId", data.getPrizeId());
    	        	intent.putExtra("lotRank", data.getRank());
    	        	// Passes the records listed under this rank's head as an ArrayList, then logs
    	        	// the click with the rank.
    	        	intent.putExtra("data_lottery_detail", (Serializable) findRankRecords(data.getRank()));
    	            activity.startActivity(intent);

    	            HashMap params = new HashMap<>();
    	            params.put("rank", data.getRank());
    	    		LotteryUtils.trackEventWithParams(activity, "social_lottery_list_click_more", params);
    			}
    		});
        } else {
        	holder.moreButton.setVisibility(View.GONE);
        }
    	return convertView;
    }

    // Collects the records that follow the head of the given rank, up to the next head of a higher rank
    private List<RecentLotteryRecord> findRankRecords(int rank) {
    	List<RecentLotteryRecord> result = new ArrayList<RecentLotteryRecord>();
    	// For rows H1, a, H2, b, H3, c and rank 2, matching starts after H2, adds b and stops at
    	// H3 since 3 > 2, giving [b]; a head with a lower rank number does not stop the run and is
    	// added itself.
    	boolean matched = false;
    	for (RecentLotteryRecord data : records) {
    		if (data.isHead()) {
    			if (data.getRank() == rank) {
    				matched = true;
    				continue;
    			} else if (data.getRank() > rank) {
    				matched = false;
    			}
    		}
    		if (matched) {
    			result.add(data);
    		}
    	}
    	return result;
    }
    
    private View buildRecordView(RecentLotteryRecord data, View convertView, ViewGroup parent) {
    	RecordViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof RecordViewHolder)) {
        	holder = new RecordViewHolder();
    		convertView = View.inflate(activity, R.layout.lot_recent_lottery_record_item_view, null);
    		holder.prizeName = (TextView) convertView.findViewById(R.id.lot_tv_prize_name);
    		holder.prizeImage = (ImageView) convertView.findViewById(R.id.lot_iv_prize_img);
    		holder.userDataLayout = convertView.findViewById(R.id.lot_ll_user_data);
    		holder.noDataLayout = convertView.findViewById(R.id.lot_rl_no_data);
    		holder.user2Layout = convertView.findViewById(R.id.lot_rl_user2);
    		holder.user1Head = (ImageView) convertView.findViewById(R.id.lot_iv_user1_head);
    		holder.user2Head = (ImageView) convertView.findViewById(R.id.lot_iv_user2_head);
    		holder.user1Depart = (TextView) convertView.findViewById(R.id.lot_tv_user1_depart);
    		holder.user2Depart = (TextView) convertView.findViewById(R.id.lot_tv_user2_depart);
    		holder.user1Name = (TextView) convertView.findViewById(R.id.lot_tv_user1_name);
    		holder.user2Name = (TextView) convertView.findViewById(R.id.lot_tv_user2_name);
    		holder.user1Time = (TextView) convertView.findViewById(R.id.lot_tv_user1_time);
    		holder.user2Time = (TextView) convertView.findViewById(R.id.lot_tv_user2_time);
    		holder.tryButton = (Button) convertView.findViewById(R.id.lot_btn_try);
    		convertView.setTag(holder);
        } else {
        	holder = (RecordViewHolder) convertView.getTag();
        }

        holder.prizeName.setText(data.getPrizeName());
        List<RecentLotteryRecord.UserLotteryRecord> userRecords = data.getUserLotteryRecordList();
        // With no winners the row shows the empty layout, whose try button closes the hosting
        // activity.
        if (userRecords == null || userRecords.isEmpty()) {
        	holder.userDataLayout.setVisibility(View.GONE);
        	holder.noDataLayout.setVisibility(View.VISIBLE);
			holder.tryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
        } else {
        	holder.userDataLayout.setVisibility(View.VISIBLE);
        	holder.noDataLayout.setVisibility(View.GONE);
        	// Only the first two winners are shown; a missing second winner makes its slot
        	// INVISIBLE rather than GONE, so the row keeps its layout.
        	bindFirstUser(userRecords.get(0), holder, parent);
        	if (userRecords.size() > 1) {
        		holder.user2Layout.setVisibility(View.VISIBLE);
            	bindSecondUser(userRecords.get(1), holder, parent);
        	} else {
        		holder.user2Layout.setVisibility(View.INVISIBLE);
        	}
        }
    	// The prize image is loaded from its dentry id in both branches.
    	LotteryImageLoader.loadDefault(activity, holder.prizeImage, data.getPrizeDentryId());

    	return convertView;
    }

    private Drawable getRankDrawable(int rank) {
    	Drawable result = null;
    	switch (rank) {
    	case 1:
    		result = activity.getResources().getDrawable(R.drawable.lot_prize_first);
    		break;
    	case 2:
    		result = activity.getResources().getDrawable(R.drawable.lot_prize_second);
    		break;
    	case 3:
    		result = activity.getResources().getDrawable(R.drawable.lot_prize_third);
    		break;
    	}
    	return result;
    }
    
    private String formatCount(int count) {
    	// A count of 0 or less reads as the no-one text, 1 to 99 as the number, for example "(5" +
    	// lot_person + ")", and 100 or more as the more-than-99 text, each in brackets.
    	return count <= 0 ? "(" + activity.getString(R.string.lot_no_one) + ")" :
    		count > 99 ? "("+activity.getString(R.string.lot_more_than_99)+")" : "(" + count + activity.getString(R.string.lot_person) +")";
    }

    private void bindFirstUser(RecentLotteryRecord.UserLotteryRecord user, RecordViewHolder holder, ViewGroup parent) {
    	// The name view's tag holds the record id, while UserAdapterHelper fills its text from the
    	// uid; the date is shown as month-day.
    	holder.user1Name.setTag(user.getId());
    	holder.user1Depart.setText(user.getDepartment());
    	holder.user1Time.setText(LotteryMapper.formatDate(user.getDate(), "MM-dd"));
    	UserAdapterHelper.displayUser(user.getUid(), holder.user1Name);
    	LotteryImageLoader.loadAvatar(activity, holder.user1Head, user.getUid());
    }

    private void bindSecondUser(RecentLotteryRecord.UserLotteryRecord user, RecordViewHolder holder, ViewGroup parent) {
    	// Same binding as bindFirstUser, applied to the second slot's views.
    	holder.user2Name.setTag(user.getId());
    	holder.user2Depart.setText(user.getDepartment());
    	holder.user2Time.setText(LotteryMapper.formatDate(user.getDate(), "MM-dd"));
    	UserAdapterHelper.displayUser(user.getUid(), holder.user2Name);
    	LotteryImageLoader.loadAvatar(activity, holder.user2Head, user.getUid());
    }

    /**
     * Child views of a head row, kept as the row's tag for reuse.
     */
    public static class TitleViewHolder {
    	ImageView rankIcon;
    	TextView rankName;
    	TextView countView;
    	Button moreButton;
    	View divider;
    }

    /**
     * Child views of a record row with two fixed winner slots, kept as the row's tag for reuse.
     */
    public static class RecordViewHolder {
    	TextView prizeName;
    	ImageView prizeImage;
    	View userDataLayout;
    	View noDataLayout;
    	View user2Layout;

    	ImageView user1Head;
    	ImageView user2Head;
    	TextView user1Depart;
    	TextView user2Depart;
    	TextView user1Name;
    	TextView user2Name;
    	TextView user1Time;
    	TextView user2Time;
    	Button tryButton;
    }
}
