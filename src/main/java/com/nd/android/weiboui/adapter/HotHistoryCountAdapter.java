/*
 * Shows one selectable row per ranking period with its formatted count, tracking a single selected
 * position. getView builds a new row each time, labels it from the period type, highlights the
 * number inside the count string, and ticks the checkbox of the selected row. A tap on the row or
 * its checkbox moves the selection, redraws, and sends the period's latest time and type to the
 * OnChooseListener. The getters read the same selection.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotHistoryCount;
import com.nd.android.weiboui.utils.common.HistoryTimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 *  热门历史选择列表（日榜、周榜、月榜、季榜、年榜）
 *  
 */
public class HotHistoryCountAdapter extends BaseListAdapter2<HotHistoryCount> {
	
	private Context context2;
	/**
	 * Index into items; it starts at the first entry.
	 */
	private int selectedPosition = 0;
	
	public HotHistoryCountAdapter(Context context, List<HotHistoryCount> datas) {
		super(context, datas);
		context2 = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private OnChooseListener chooseListener;
	
	public interface OnChooseListener{
		void onChoose(long time,int listType);
	}

	
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.chooseListener = onChooseListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final HotHistoryCount hotHistoryCount = items.get(position);
		// Inflated on every call without reusing convertView, so no view state carries between
		// rows.
		convertView = LayoutInflater.from(context2).inflate(R.layout.weibo_list_item_history_select, null);
		TextView nameTv = (TextView)convertView.findViewById(R.id.name_tv);
		CheckBox chooseCb = (CheckBox)convertView.findViewById(R.id.choose_cb);
		TextView countTv = (TextView)convertView.findViewById(R.id.count_tv);

		// Only types 0, 1, 2, 3 and 5 have a label; any other type keeps the layout's default
		// text.
		switch (hotHistoryCount.getType()) {
			case 0:
				nameTv.setText(R.string.weibo_day_list);
				break;
			case 1:
				nameTv.setText(R.string.weibo_week_list);
				break;
			case 2:
				nameTv.setText(R.string.weibo_month_list);
				break;
			case 3:
				nameTv.setText(R.string.weibo_quarter_list);
				break;
			case 5:
				nameTv.setText(R.string.weibo_year_list);
				break;
		}
		SpannableString ss = new SpannableString(context2.getString(R.string.weibo_format_inhot_count, hotHistoryCount.getValue()));
		// Digit count of the value: for example, 125 gives 3, so the spans below cover characters
		// 3 to 6. This requires the formatted string to place the number starting at index 3.
		int count =  String.valueOf(hotHistoryCount.getValue()).length();
		ss.setSpan(new ForegroundColorSpan(context2.getResources().getColor(R.color.weibo_history_count_tv_bold)), 
				3, (3+count), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Size 18 with dip set to true is in density-independent pixels.
		ss.setSpan(new AbsoluteSizeSpan(18,true), 3, 3+count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		countTv.setText(ss);
		
		if (position == selectedPosition) {
			chooseCb.setChecked(true);
		} else {
			chooseCb.setChecked(false);
		}
		// One listener serves both the checkbox and the row, so either tap selects in the same
		// way.
		View.OnClickListener listener = new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// notifyDataSetChanged rebuilds all rows, so the old checkbox is unticked and the
				// new one ticked.
				selectedPosition = position;
				notifyDataSetChanged();
				if (chooseListener != null) {
					chooseListener.onChoose(hotHistoryCount.getLatestTime(), hotHistoryCount.getType());
				}
			}
		};
		chooseCb.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		return convertView;
	}
	
	public String getSelectedTimeText() {
		String text = "";
		// Returns an empty string for an empty list. The period type is passed as the list type
		// for formatting.
		if (items.size() > 0) {
		    final HotHistoryCount hotHistoryCount = items.get(selectedPosition);
		    text = HistoryTimeUtils.formatTimeLabel(context2, hotHistoryCount.getLatestTime(), hotHistoryCount.getType());
		}
		return text;
	}
	
	public long getSelectedTime() {
		// Requires a non-empty list with selectedPosition in range, or get throws.
		final HotHistoryCount hotHistoryCount = items.get(selectedPosition);
		return hotHistoryCount.getLatestTime();
	}

}
