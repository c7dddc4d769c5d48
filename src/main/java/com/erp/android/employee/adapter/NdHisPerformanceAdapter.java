/*
 * Binds a list of JxItem performance records to a two-column timeline list, packing two records
 * into each row. The constructor resolves all colours and display strings once. setmJxItems swaps
 * in a new list and triggers a redraw, after which getCount and getView read that list row by row.
 * For each record, getView turns the rank string into an icon, label, dot and colour through
 * getRank, and the month number into a label through getMonthText. A ViewHolder stored as the
 * row's tag caches child views and the month labels' default colours so recycled rows can be
 * reset.
 */
package com.erp.android.employee.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.android.employee.entity.JxItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class NdHisPerformanceAdapter extends BaseAdapter {
	/**
	 * Holds the exact list passed to setmJxItems, not a copy, so later changes made by the caller
	 * show up at the next notify.
	 */
	private ArrayList<JxItem> mJxItems = new ArrayList<JxItem>();
	private Context mContext;

	/* 文字内容 */
	private String AnnualText;
	private String S_Text;
	private String A_Text;
	private String B_Text;
	private String C_Text;
	private String D_Text;
	private String January;
	private String February;
	private String March;
	private String April;
	private String May;
	private String June;
	private String July;
	private String August;
	private String September;
	private String October;
	private String November;
	private String December;

	/* 行颜色 */
	private int S_color;
	private int A_color;
	private int B_color;
	private int C_color;
	private int D_color;

	public NdHisPerformanceAdapter(Context context) {
		mContext = context;

		/* 在构造方法中获取文字、颜色 */
		Resources res = context.getResources();
		// Colours are resolved once here so getView never touches Resources per row; S through D
		// are the five rank tiers that getRank hands out.
		S_color = res.getColor(R.color.employee_light_green);
		A_color = res.getColor(R.color.employee_dark_blue);
		B_color = res.getColor(R.color.employee_probar_golden);
		C_color = res.getColor(R.color.employee_light_red);
		D_color = res.getColor(R.color.employee_probar_red);

		// Strings are also read once: the month names serve getMonthText and the S to D texts
		// serve getRank.
		AnnualText = res.getString(R.string.Annual_Performance);
		S_Text = res.getString(R.string.Fruitful);
		A_Text = res.getString(R.string.Towards_the_S_Class);
		B_Text = res.getString(R.string.To_refuel_slightly);
		C_Text = res.getString(R.string.Need_to_work_hard);
		D_Text = res.getString(R.string.Very_poor);
		January = res.getString(R.string.January);
		February = res.getString(R.string.February);
		March = res.getString(R.string.March);
		April = res.getString(R.string.April);
		May = res.getString(R.string.May);
		June = res.getString(R.string.June);
		July = res.getString(R.string.July);
		August = res.getString(R.string.August);
		September = res.getString(R.string.September);
		October = res.getString(R.string.October);
		November = res.getString(R.string.November);
		December = res.getString(R.string.December);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		// Two records share a row, so this is the size halved and rounded up: 5 records give 2 + 1
		// = 3 rows, 4 records give 2.
		return mJxItems.size() % 2 == 0 ? mJxItems.size() / 2 : mJxItems.size()
				/ 2 + 1;
	}

	/**
	 * Replaces the whole list rather than appending, then notifies so the list view re-queries
	 * getCount and rebinds the visible rows.
	 */
	public void setmJxItems(ArrayList<JxItem> mJxItems) {
		this.mJxItems = mJxItems;

		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index boxed as an Integer, not a record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// pos*2 为left， pos*2+1为rigth
		JxItem leftJxItem = mJxItems.get(position * 2);
		// Row p shows record 2p in the top half and, only if it exists, record 2p+1 in the bottom
		// half; with 5 records, row 2 reads index 4 and leaves rightJxItem null.
		JxItem rightJxItem = null;
		if (position * 2 + 1 < mJxItems.size())
			rightJxItem = mJxItems.get(position * 2 + 1);

		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
		// from its tag, so each view below must be set again on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_employee_nd_his_performance, null);
			viewHolder = new ViewHolder();
			viewHolder.ivLeftRank = (ImageView) convertView
					.findViewById(R.id.iv_Leftrank);
			viewHolder.tvLeftLine = (TextView) convertView
					.findViewById(R.id.tv_leftLine);
			viewHolder.ivTopDot = (ImageView) convertView
					.findViewById(R.id.iv_topDot);
			viewHolder.tvMonthRight = (TextView) convertView
					.findViewById(R.id.tv_monthRight);
			// Captures the label's default colours before any rank colour is applied, so an
			// unrecognised rank can put them back later.
			viewHolder.monthRightColors = viewHolder.tvMonthRight.getTextColors();
			viewHolder.tvRightContent = (TextView) convertView
					.findViewById(R.id.tv_rightContent);

			viewHolder.tvMonthLeft = (TextView) convertView
					.findViewById(R.id.tv_monthLeft);
			viewHolder.monthLeftColors = viewHolder.tvMonthLeft.getTextColors();
			viewHolder.tvLeftContent = (TextView) convertView
					.findViewById(R.id.tv_Leftcontent);
			viewHolder.ivDownDot = (ImageView) convertView
					.findViewById(R.id.iv_bottomDot);
			viewHolder.tvRightLine = (TextView) convertView
					.findViewById(R.id.tv_rightLine);
			viewHolder.ivRightRank = (ImageView) convertView
					.findViewById(R.id.iv_rightRank);
			viewHolder.rlytBotRank = (RelativeLayout) convertView
					.findViewById(R.id.rlyt_botRank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// left
		viewHolder.tvMonthRight.setText(getMonthText(leftJxItem.getMonth()));
		// The even-indexed record fills tvMonthRight, tvRightContent, ivLeftRank, tvLeftLine and
		// ivTopDot, and one rank colour drives the line, the label and the month text.
		Rank leftrank = getRank(leftJxItem.getRank());
		// An unrecognised rank clears the rank icon, text, line colour and dot, and restores the
		// month label's original colour.
		if (leftrank != null) {
			viewHolder.ivLeftRank.setImageResource(leftrank.drawableId);
			viewHolder.tvRightContent.setText(leftrank.rankText);
			viewHolder.tvLeftLine.setBackgroundColor(leftrank.lineColorId);
			viewHolder.tvRightContent.setTextColor(leftrank.lineColorId);
			viewHolder.tvMonthRight.setTextColor(leftrank.lineColorId);

			viewHolder.ivTopDot.setImageResource(leftrank.dotDrawableId);
		} else {
			viewHolder.ivLeftRank.setImageDrawable(null);
			viewHolder.tvRightContent.setText(null);
			viewHolder.tvLeftLine.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.tvMonthRight.setTextColor(viewHolder.monthRightColors);
			viewHolder.ivTopDot.setImageDrawable(null);
		}

		// right
		if (rightJxItem != null) {
			// The odd-indexed record fills the mirrored bottom-half views, using the same rank
			// lookup and reset rules as the top half.
			Rank rightRank = getRank(rightJxItem.getRank());
			viewHolder.tvMonthLeft.setText(getMonthText(rightJxItem.getMonth()));
			if (rightRank != null) {
				viewHolder.ivRightRank.setImageResource(rightRank.drawableId);
				viewHolder.tvLeftContent.setText(rightRank.rankText);
				viewHolder.tvRightLine.setBackgroundColor(rightRank.lineColorId);
				viewHolder.ivDownDot.setImageResource(rightRank.dotDrawableId);
				viewHolder.tvLeftContent.setTextColor(rightRank.lineColorId);
				viewHolder.tvMonthLeft.setTextColor(rightRank.lineColorId);
			} else {
				viewHolder.ivRightRank.setImageDrawable(null);
				viewHolder.tvLeftContent.setText(null);
				viewHolder.tvRightLine.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.ivDownDot.setImageDrawable(null);
				viewHolder.tvMonthLeft.setTextColor(viewHolder.monthLeftColors);
			}

			// Made visible again because a recycled row may have been the hidden last row of an
			// odd count.
			viewHolder.rlytBotRank.setVisibility(View.VISIBLE);
		} else {
			// With an odd record count the last row has no second record, so the whole bottom half
			// leaves the layout while its old child contents stay hidden.
			viewHolder.rlytBotRank.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Tests the letters in the order S, A, B, C, D and takes the first one found, so "AS" gives S;
	 * a string with none of them gives null. rankStr must be non-null.
	 */
	private Rank getRank(String rankStr) {
		Rank rank = new Rank();
		if (rankStr.contains("S")) {
			rank.drawableId = R.drawable.employee_dec_s;
			rank.rankText = S_Text;
			rank.dotDrawableId = R.drawable.employee_dec_dot_green;
			rank.lineColorId = S_color;
		} else if (rankStr.contains("A")) {
			rank.drawableId = R.drawable.employee_dec_a;
			rank.rankText = A_Text;
			rank.dotDrawableId = R.drawable.employee_dec_dot_blue;
			rank.lineColorId = A_color;
		} else if (rankStr.contains("B")) {
			rank.drawableId = R.drawable.employee_dec_b;
			rank.rankText = B_Text;
			rank.dotDrawableId = R.drawable.employee_dec_dot_yellow;
			rank.lineColorId = B_color;
		} else if (rankStr.contains("C")) {
			rank.drawableId = R.drawable.employee_dec_c;
			rank.rankText = C_Text;
			rank.dotDrawableId = R.drawable.employee_dec_dot_org;
			rank.lineColorId = C_color;
		} else if (rankStr.contains("D")) {
			rank.drawableId = R.drawable.employee_dec_d;
			rank.rankText = D_Text;
			rank.dotDrawableId = R.drawable.employee_dec_dot_red;
			rank.lineColorId = D_color;
		} else {
			rank = null;
		}
		return rank;
	}

	private String getMonthText(int month) {
		// Months 1 to 12 map to the cached names; any other value, such as 0 or 13, keeps the
		// annual-performance label read here.
		String monthText = mContext.getResources().getString(
				R.string.Annual_Performance);
		if (month == 1) {
			monthText = January;
		} else if (month == 2) {
			monthText = February;
		} else if (month == 3) {
			monthText = March;
		} else if (month == 4) {
			monthText = April;
		} else if (month == 5) {
			monthText = May;
		} else if (month == 6) {
			monthText = June;
		} else if (month == 7) {
			monthText = July;
		} else if (month == 8) {
			monthText = August;
		} else if (month == 9) {
			monthText = September;
		} else if (month == 10) {
			monthText = October;
		} else if (month == 11) {
			monthText = November;
		} else if (month == 12) {
			monthText = December;
		}
		return monthText;
	}

	/**
	 * Filled once when a row is inflated and read back from the row tag; the two ColorStateList
	 * fields keep the month labels' default colours.
	 */
	private class ViewHolder {
		public TextView tvLeftLine;
		public ImageView ivLeftRank;
		public TextView tvMonthRight;
		public ColorStateList monthRightColors;
		public ImageView ivTopDot;
		public TextView tvRightContent;

		public RelativeLayout rlytBotRank;
		public TextView tvRightLine;
		public ImageView ivDownDot;
		public TextView tvMonthLeft;
		public ColorStateList monthLeftColors;
		public TextView tvLeftContent;
		public ImageView ivRightRank;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Display bundle for one rank; lineColorId holds a resolved colour value, which getView passes
	 * straight to setBackgroundColor and setTextColor.
	 */
	private class Rank {
		public int drawableId;
		public String rankText;
		public int dotDrawableId;
		public int lineColorId;

		private Rank() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
