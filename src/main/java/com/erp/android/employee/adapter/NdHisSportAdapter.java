/*
 * Lists sports history entries as a timeline, one SportItem per row, showing year, placing, event,
 * result and any broken record. addItmes appends a batch and notifies the list. getView binds each
 * row and swaps the plain dot for a medal icon on placings 1 to 3. It also attaches a click
 * listener that opens the ranking page for that year and event through AppFactory.
 */
package com.erp.android.employee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.android.employee.entity.NewRecord;
import com.erp.android.employee.entity.SportItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NdHisSportAdapter extends BaseAdapter {

	private ArrayList<SportItem> mSportItems = new ArrayList<SportItem>();
    private Context context;

	public NdHisSportAdapter(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Has no null check, so the batch must be non-null.
	 */
	public void addItmes(ArrayList<SportItem> sportItems) {
		mSportItems.addAll(sportItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSportItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup viewGroup) {
		final SportItem sportItem = mSportItems.get(pos);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_employee_nd_his_sport, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.mTvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			viewHolder.mTvProject = (TextView) convertView.findViewById(R.id.tv_project);
			viewHolder.mTvPerformance = (TextView) convertView.findViewById(R.id.tv_performance);
			viewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.tv_descrip);
			viewHolder.mTvTop = (TextView) convertView.findViewById(R.id.tv_topLine);
			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.mIvFirstIcon = (ImageView) convertView.findViewById(R.id.iv_firstIcon);
			viewHolder.mIvDot = (ImageView) convertView.findViewById(R.id.iv_dot);
			viewHolder.mLlytContent = (LinearLayout) convertView.findViewById(R.id.llyt_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Placings 1, 2 and 3 show the first, second or third medal image and hide the dot; any
		// other placing, 0 included, shows the dot instead. INVISIBLE keeps the space of whichever
		// view is hidden.
		if (sportItem.getLRank() == 1 || sportItem.getLRank() == 2 || sportItem.getLRank() == 3) {
			viewHolder.mIvFirstIcon.setVisibility(View.VISIBLE);
			viewHolder.mIvDot.setVisibility(View.INVISIBLE);
			if (sportItem.getLRank() == 1) {
				viewHolder.mIvFirstIcon.setImageResource(R.drawable.employee_rank_first);
			} else if (sportItem.getLRank() == 2) {
				viewHolder.mIvFirstIcon.setImageResource(R.drawable.employee_rank_second);
			} else if (sportItem.getLRank() == 3) {
				viewHolder.mIvFirstIcon.setImageResource(R.drawable.employee_rank_third);
			}
		} else {
			viewHolder.mIvFirstIcon.setVisibility(View.INVISIBLE);
			viewHolder.mIvDot.setVisibility(View.VISIBLE);
		}

		viewHolder.mTvDate.setText(sportItem.getSYear());
		// Wraps the placing in ordinal text, so placing 4 becomes 第4名.
		viewHolder.mTvRank.setText("第"+sportItem.getLRank()+"名");
		viewHolder.mTvProject.setText(sportItem.getSPFName());
		viewHolder.mTvPerformance.setText(sportItem.getSValue());

		// The record text and its icon appear only when a NewRecord exists with a non-empty old
		// holder name; the text then gives the beaten record's year, holder and value.
		if (sportItem.getNewRecord() == null
				|| TextUtils.isEmpty(sportItem.getNewRecord().getSOldName())) {
			viewHolder.mTvDesc.setVisibility(View.GONE);
			viewHolder.mIvIcon.setVisibility(View.GONE);
		} else {
			NewRecord newRecord = sportItem.getNewRecord();
			viewHolder.mTvDesc.setVisibility(View.VISIBLE);
			viewHolder.mIvIcon.setVisibility(View.VISIBLE);
			viewHolder.mTvDesc.setText("打破"
					+ newRecord.getSOldYear() + "年"
					+ newRecord.getSOldName() + "所保持的"
					+newRecord.getSOldValue()+"记录");
		}

		// The first row hides its upper connector line, since no entry sits above it.
		if (pos == 0) {
			viewHolder.mTvTop.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mTvTop.setVisibility(View.VISIBLE);
		}

		// 点击打开该年度该项目的排行榜
		viewHolder.mLlytContent.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// A new listener is set on every bind and captures this row's sportItem, so a recycled
			// row opens the entry it now shows.
			@Override
			public void onClick(View view) {
                String title;
                try {
                    // The title is the year, the event name from getSPName and a ranking label,
                    // URL-encoded as UTF-8 so it can sit in the query string; if encoding fails,
                    // the title is left empty.
                    title = URLEncoder.encode(sportItem.getSYear() + "年度" + sportItem.getSPName() + "排行榜", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    title = "";
                    e.printStackTrace();
                }
                // Opens the ranking list component with a fixed rank_id, the encoded title, and
                // the year and event code added to the query as they are.
                AppFactory.instance().goPage(context, "cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=sportTabs&title=" + title + "&sYear=" + sportItem.getSYear() + "&sPCode=" + sportItem.getSPCode());
            }
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView mTvDate;
		public TextView mTvRank;
		public TextView mTvProject;
		public TextView mTvPerformance;
		public TextView mTvDesc;
		public TextView mTvTop;
		public ImageView mIvIcon;
		public ImageView mIvFirstIcon;
		public ImageView mIvDot;
		public LinearLayout mLlytContent;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
