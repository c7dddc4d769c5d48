/*
 * Lays out one month as a Sunday-first grid of day cells: setDate finds the weekday of the 1st and
 * the month length, sets the cell count to leading blanks plus days, and reports the row of a
 * given day to OnLineNumGetListener. getView maps each position to a day number by subtracting the
 * leading blanks, labels today's cell with a fixed string, colors weekends and the selected day,
 * and shows one content string per day from mContents, which may be loaded lazily from the owning
 * MonthCircleWidget. A click on either text of a day cell updates the selected date, rebinds the
 * grid and reports it through DaySelectListener. toNextMonth and toPreMonth step the shown month
 * and rerun setDate.
 */
package com.erp.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>月圈的gridview的适配器</p>
 * <p>    使用到了本对象的类：</p>
 * <p>        ①{@link MonthCircleWidget}</p>
 */
public class MonthCircleGridAdapter extends BaseAdapter {
	
	/**
	 * Replaced in the constructor by setDate with leading blanks plus days in the month.
	 */
	private int count = 31;

	/**
	 * Number of blank cells before day 1, from 0 for a month starting on Sunday to 6 for Saturday;
	 * position - mFirstDayOfWeek + 1 is a cell's day number.
	 */
	private int mFirstDayOfWeek;
	private int mLastDayOfWeek;
	
	// 往期年月
	private int mLastMonthYear;
	private int mLastMonthMonth;
	// 下期年月
	private int mNextMonthYear;
	private int mNextMonthMonth;
	
	private int mDay;

	private int mCurDayNum = -5;
	/**
	 * Day of the shown month to highlight; only used while needMarkDay is true.
	 */
	private int selDay;
	
	private int mYear = 2015;
	private int mMonth = 1;
	
	/**
	 * True only while the selected year and month equal the shown ones, set in setDate, setSelDate
	 * and on click.
	 */
	private boolean needMarkDay = false;
	
	private int colorOfDaySelect;
	private int colorOfDayNormal;
	private int colorOfWeekend;

	/**
	 * Label shown in place of today's number; the click handlers map it back to nowDay.
	 */
	private String mToday;
	
	/**
	 * 今天的年月日
	 */
	private int nowYear, nowMonth, nowDay;
	/* 选定的年月日 */
	private int mCurYear, mCurMonth, mCurDay;

	private DaySelectListener mDaySelectListener;
	private LayoutInflater mInflater;
	private ArrayList<String> mContents;
	private OnLineNumGetListener mOnLineNumGetListener;
	private WeakReference<MonthCircleWidget> monthCircleWidgetWeakReference;

	public interface DaySelectListener{
		
		/**
		 * 日期选择回调方法
		 * @param curYear
		 * @param curMonth
		 * @param curDay
		 */
		void onDaySelected(int curYear, int curMonth, int curDay);
	}
	
	public interface OnLineNumGetListener{
		
		/**
		 * isHasMarked carries needMarkDay, that is whether the selected date lies in the shown
		 * month.
		 */
		void onLineNumGet(int lineNum, boolean isHasMarked);
	}
	
	/**
	 * mYear, mMonth and mDay are the month to show and the day whose row is reported; mCurYear,
	 * mCurMonth and mCurDay are the selected date.
	 */
	public MonthCircleGridAdapter(Context mContext, int mYear, int mMonth, int mDay, int mCurYear,
			int mCurMonth, int mCurDay, DaySelectListener daySelectListener,
			ArrayList<String> contents, OnLineNumGetListener onLineNumGetListener, MonthCircleWidget monthCircleWidget) {
		mInflater = LayoutInflater.from(mContext);

		this.mCurYear = mCurYear;
		this.mCurMonth = mCurMonth;
		this.mCurDay = mCurDay;

		Calendar calendar = Calendar.getInstance();
		this.nowYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1–12 months used throughout the
		// adapter.
		this.nowMonth = calendar.get(Calendar.MONTH) + 1;
		this.nowDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 如果传递的日期跟当前显示日期属同一年同一月，手动初始化选中日期
		if(this.mCurYear == mYear && this.mCurMonth == mMonth){
			// Otherwise selDay stays 0, which matches no day.
			selDay = mCurDay;
		}
		
		mDaySelectListener = daySelectListener;
		colorOfDaySelect = mContext.getResources().getColor(R.color.common_white);
		colorOfDayNormal = mContext.getResources().getColor(R.color.common_white);
		colorOfWeekend = mContext.getResources().getColor(R.color.common_silver);
		mToday = mContext.getResources().getString(R.string.erp_com_date_utils_today);
		mContents = contents;
		mOnLineNumGetListener = onLineNumGetListener;
		// A weak reference, so the adapter does not keep the widget alive; getView uses it only
		// while the referent exists.
		monthCircleWidgetWeakReference = new WeakReference<>(monthCircleWidget);
		
		
		setDate(mYear, mMonth, mDay);
	}
	
	@Override
	public int getCount() {
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The contents are loaded lazily from the widget once per null list. If the referent has
		// been collected, get() returns null and the contents stay null.
		MonthCircleWidget widget = monthCircleWidgetWeakReference != null ? monthCircleWidgetWeakReference.get() : null;
		if(mContents == null && widget != null){
			mContents = widget.getContents(mYear, mMonth);
		}
		
		final ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_day, parent, false);
			holder = new ViewHolder();
			
			holder.mTvDay = (SelMarkTextView) convertView.findViewById(R.id.tv_day);
			holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Negative values are the blank cells before day 1; a 30-day month whose 1st is a
		// Wednesday has mFirstDayOfWeek 3 and 33 cells, and position 3 shows day 1.
		if(position - mFirstDayOfWeek >= 0){
			
			if(nowYear == mYear && nowMonth == mMonth
					&& nowDay == position - mFirstDayOfWeek + 1){
				holder.mTvDay.setText(mToday);
			}else{
				holder.mTvDay.setText("" + (position - mFirstDayOfWeek + 1));
			}
			
			if(needMarkDay && position - mFirstDayOfWeek + 1 == selDay){
				
				holder.mTvDay.setTextColor(colorOfDaySelect);
				holder.mTvDay.setSelected(true);
			}else{
				
				// Columns are Sunday-first, so position % 7 of 0 and 6 are Sunday and Saturday.
				if(position % 7 == 0 || position % 7 == 6){
					
					holder.mTvDay.setTextColor(colorOfWeekend);
					holder.mTvDay.setSelected(false);
				}else{
					
					holder.mTvDay.setTextColor(colorOfDayNormal);
					holder.mTvDay.setSelected(false);
				}
			}
			
			holder.mTvDay.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					String dayText = holder.mTvDay.getText().toString();
					// Blank leading cells have empty text, so clicks on them, including listeners
					// left on recycled views, do nothing.
					if(dayText.equals("")){
						return;
					}else{
						
						holder.mTvDay.setSelected(true);
						
						if(dayText.equals(mToday)){
							selDay = nowDay;
						}else{
							selDay = Integer.parseInt(dayText);
						}
						
						// The grid rebinds on its next layout pass, after the flag and date below
						// are already set, so the new selDay is highlighted then.
						MonthCircleGridAdapter.this.notifyDataSetChanged();
						
						MonthCircleGridAdapter.this.needMarkDay = true;
						mCurYear = mYear;
						mCurMonth = mMonth;
						mCurDay = selDay;
						if(mDaySelectListener != null){
							mDaySelectListener.onDaySelected(mYear, mMonth, selDay);
						}
					}
				}
				
			});
			
			// Repeats the day-number handler, so tapping the content line selects its day too.
			holder.mTvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String dayText = holder.mTvDay.getText().toString();
					if (dayText.equals("")) {
						return;
					} else {

						holder.mTvDay.setSelected(true);

						if (dayText.equals(mToday)) {
							selDay = nowDay;
						} else {
							selDay = Integer.parseInt(dayText);
						}

						MonthCircleGridAdapter.this.notifyDataSetChanged();

						MonthCircleGridAdapter.this.needMarkDay = true;
						mCurYear = mYear;
						mCurMonth = mMonth;
						mCurDay = selDay;
						if (mDaySelectListener != null) {
							mDaySelectListener.onDaySelected(mYear, mMonth, selDay);
						}
					}
				}
			});

			// Index 0 of mContents is day 1; a list shorter than the month leaves later days
			// blank.
			if (mContents != null && position - mFirstDayOfWeek <= mContents.size() - 1) {
				holder.mTvContent.setText(mContents.get(position - mFirstDayOfWeek));
			} else {
				holder.mTvContent.setText("");
			}

		}else{
			// Clearing the selection keeps a recycled cell's highlight from showing on a blank
			// cell.
			holder.mTvDay.setText("");
			holder.mTvDay.setSelected(false);
			holder.mTvContent.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * 设置选定日期
	 * @param curYear
	 * @param curMonth
	 * @param curDay
	 */
	public void setSelDate(int curYear, int curMonth, int curDay){
		
		mCurYear = curYear;
		mCurMonth = curMonth;
		mCurDay = curDay;
		
		// 有可能动态更改的是选定日期，但是只要跟当前显示日期不同，照样不用显示日期选择
		// 只是更改内存标示
		if(mCurYear == mYear && mCurMonth == mMonth){
			needMarkDay = true;
			selDay = curDay;
		}else{
			needMarkDay = false;
		}
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * <p>更新Contents</p>
	 * @param contents
	 */
	public void setMonthContents(ArrayList<String> contents){
		mContents = contents;
		this.notifyDataSetChanged();
	}
	
	private void setDate(int mYear, int mMonth, int mDay){
		
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence mMonth - 1; day 1 yields the weekday of the first.
		calendar.set(mYear, mMonth - 1, 1);

		int mDayNums = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 第X个位置的位置开始展示（因为设置的是WEEKDAY，而且国外是以周日为首天，国内以周一为首天）
		mFirstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		
		calendar.set(Calendar.DAY_OF_MONTH, mDayNums);
		// Weekday of the last day, on the same 0 = Sunday scale.
		mLastDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// 元素数量为首日前的空位加上当月天数
		count = mFirstDayOfWeek + mDayNums;

		if (mCurYear == mYear && mCurMonth == mMonth){
			needMarkDay = true;
		}else{
			needMarkDay = false;
		}
		
		// From the last day, minus one month lands in the previous month even when it is shorter,
		// since Calendar clamps the day; 31 March becomes 28 or 29 February.
		calendar.add(Calendar.MONTH, -1);
		mLastMonthYear = calendar.get(Calendar.YEAR);
		mLastMonthMonth = calendar.get(Calendar.MONTH) + 1;

		// Two months on from there is the month after the shown one, with the year rolled as
		// needed.
		calendar.add(Calendar.MONTH, 2);
		mNextMonthYear = calendar.get(Calendar.YEAR);
		mNextMonthMonth = calendar.get(Calendar.MONTH) + 1;
		
		this.notifyDataSetChanged();
		
		// 1-based row holding day mDay: with mFirstDayOfWeek 3 and mDay 15, (3 + 14) / 7 + 1 = 3.
		int lineNum = (mFirstDayOfWeek + mDay - 1) / 7 + 1;
		if (mOnLineNumGetListener != null) {
			
			mOnLineNumGetListener.onLineNumGet(lineNum, needMarkDay);
		}
	}
	
	public void toNextMonth(){
		
		mMonth ++;
		// Month 13 wraps to 1 of the next year; mDay is kept, so the reported row still refers to
		// that day number.
		if(mMonth > 12){
			mMonth = mMonth - 12;
			mYear ++;
		}
		
		setDate(mYear, mMonth, mDay);
	}
	
	public void toPreMonth(){
		
		mMonth --;
		// Month 0 wraps to 12 of the previous year.
		if(mMonth < 1){
			mMonth = 12;
			mYear --;
		}
		
		setDate(mYear, mMonth, mDay);
	}
	
	private class ViewHolder{
		
		// 日显示
		public SelMarkTextView mTvDay;
		
		public TextView mTvContent;
	}
	
	/**
	 * Today as year, month 1–12 and day, by formatting the current time with three patterns and
	 * parsing each back to an int.
	 */
	private int[] getDates() {
		
		int[] yMd = new int[3];
		Date date = new Date(System.currentTimeMillis());
		yMd[0] = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
		yMd[1] = Integer.parseInt(new SimpleDateFormat("MM").format(date));
		yMd[2] = Integer.parseInt(new SimpleDateFormat("dd").format(date));
		return yMd;
	}
}
