/*
 * Lists time entries for a history screen under a fixed header row. Row 0 is always the header
 * layout and data rows are shifted down by one, so getCount adds one and getView reads
 * items[position-1]. Tapping a data row moves the tick to it, redraws the list and passes the
 * entry's value and formatted label to the OnChooseListener.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotEarliestInfo;
import com.nd.android.weiboui.utils.common.HistoryTimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 *  我的足迹历史最早页面
 *  
 */
public class HotEarliestAdapter extends BaseListAdapter2<HotEarliestInfo> {

	/**
	 * Counts the header row, so the default of 1 ticks the first data item.
	 */
	private int selectedPosition = 1;
	private Context context3;
	private int listType;
	
	
	public HotEarliestAdapter(Context context, List<HotEarliestInfo> datas,int listType) {
		super(context, datas);
		context3 = context;
		this.listType = listType;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private OnChooseListener chooseListener;
	
	public interface OnChooseListener{
		void onChoose(long value,String text);
	}

	
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.chooseListener = onChooseListener;
	}
	
	private class ViewHolder{
		TextView  timeText;
		ImageView tickView;
		
		public ViewHolder(View view) {
			timeText = (TextView)view.findViewById(R.id.time_tv);
			tickView = (ImageView)view.findViewById(R.id.tick_iv);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (position == 0) {
			// The header is inflated anew each time and carries no tag, so the check below
			// rebuilds it if it is later offered back for a data row.
			convertView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.weibo_list_item_myhistory_top, null);
		} else {
			// Position 3 shows items[2]; this offset must match the extra row added in getCount.
			final HotEarliestInfo info = items.get(position-1);
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.weibo_list_item_myhistory, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// listType selects how HistoryTimeUtils formats the value, and the same label is later
			// sent to the listener.
			String timeText = HistoryTimeUtils.formatTimeLabel(context3, info.getValue(), listType);
			holder.timeText.setText(timeText);
			if (position == selectedPosition) {
				holder.tickView.setVisibility(View.VISIBLE);
			} else {
				holder.tickView.setVisibility(View.GONE);
			}
			
			final String time = timeText;
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void onClick(View v) {
					// Stores the adapter position, header included, for comparison in later
					// getView calls.
					selectedPosition = position;
					notifyDataSetChanged();
					if (chooseListener != null) {
						chooseListener.onChoose(info.getValue(), time);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount()+1;
	}

	
}
