/*
 * Shows a full-screen popup with three cyclic wheels for picking a day, hour and minute, and
 * reports the pick as a "yyyy-MM-dd HH:mm" string. The constructor inflates the layout, fills the
 * three wheel lists and selects the current time. setCurrentDate can later move the wheels to
 * another value. Each finished scroll rebuilds mCurrentDate from the three wheel positions, and
 * the ensure button hands that string, plus the id given to show, to the registered listener
 * before dismissing.
 */
package com.erp.common.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nd.erp.android.control.wheel.AbstractWheelTextAdapter;
import nd.erp.android.control.wheel.OnWheelScrollListener;
import nd.erp.android.control.wheel.WheelView;

public class DateSetPopupWindow extends PopupWindow implements View.OnClickListener{
	private TextView mTvCancel;
	private TextView mTvEnsure;
	private WheelView mWheelViewDate;
	private WheelView mWheelViewHour;
	private WheelView mWheelViewMinute;
	
	/**
	 * Formats each day entry of the date wheel; initData uses the same pattern to look up a day's
	 * index, so both must produce identical text.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	/**
	 * Last chosen value, either set by the caller or rebuilt as "yyyy-MM-dd HH:mm" after a scroll;
	 * this is what the listener receives.
	 */
	private String mCurrentDate;
	
	private ArrayList<String> datesList;
	private ArrayList<String> hoursList;
	private ArrayList<String> minusList;
	private Context mContext;
	private View rootView;
	/**
	 * Caller-supplied tag from show, echoed back in onDateChanged so one listener can serve
	 * several fields.
	 */
	private int mId;
	private OnDateChangeListener mOnDateChangeListener;
	public interface OnDateChangeListener {
		void onDateChanged(String date, int id);
	}
	public void setmOnDateChangeListener(OnDateChangeListener mOnDateChangeListener) {
		this.mOnDateChangeListener = mOnDateChangeListener;
	}
	/**
	 * Re-runs initData, which works only because the constructor already filled the lists; a null
	 * or empty value resets the wheels to now.
	 */
	public void setCurrentDate(String currentDate) {
		this.mCurrentDate = currentDate;
		initData();
	}
	public DateSetPopupWindow(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		rootView = View.inflate(mContext, R.layout.layout_popup_date_set, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		findComponent();
		initComponent();
	}

	private void findComponent() {
		mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		mTvEnsure = (TextView) rootView.findViewById(R.id.tv_ensure);
		
		mWheelViewDate = (WheelView) rootView.findViewById(R.id.wheelView_selectDate_date);
		mWheelViewHour = (WheelView) rootView.findViewById(R.id.wheelView_selectDate_hour);
		mWheelViewMinute = (WheelView) rootView.findViewById(R.id.wheelView_selectDate_minu);
		
	}
	
	private void initComponent() {
		datesList = new ArrayList<String>();
		hoursList = new ArrayList<String>();
		minusList = new ArrayList<String>();
		mTvCancel.setOnClickListener(this);
		mTvEnsure.setOnClickListener(this);
		
		int time = 0;
		int i = 0;
		int count = 0;
		Date date = new Date();
		date.setDate(date.getDate() - 30); // 设置当前时间为30天之前的时间
		// 373 days covers the 30 days before today, today itself and 342 days after. Date
		// normalizes day overflow, so month and year roll over as the loop adds one day each time.
		count = 373;
		for (i = 0; i < count; i++) {
			datesList.add(sdf.format(date));
			date.setDate(date.getDate() + 1); // 增加一天
		}
		// Cyclic means scrolling past the last day wraps back to the first.
		mWheelViewDate.setCyclic(true);
		mWheelViewDate.setViewAdapter(new DateArrayAdapter(mContext,R.layout.item_date_set, R.id.tv_content, datesList.toArray(
				new String[count]), mWheelViewDate));
		mWheelViewDate.addScrollingListener(wheelScrollListener);
		// The two-digit pattern turns hour 7 into "07", matching the strings initData looks up and
		// the listener parses back with Integer.valueOf.
		DecimalFormat df = new DecimalFormat("00");
		time = 24;
		for (i = 0; i < time; i++) {
			hoursList.add(df.format(i));
		}
		
		time = 60;
		for (i = 0; i < time; i++) {
			minusList.add(df.format(i));
		}
		
		mWheelViewHour.setCyclic(true);
		mWheelViewHour.setPadding(6);
		mWheelViewHour.setViewAdapter(new DateArrayAdapter(mContext, R.layout.item_date_set, R.id.tv_content, hoursList
				.toArray(new String[24]), mWheelViewHour));
		mWheelViewHour.addScrollingListener(wheelScrollListener);
		
		mWheelViewMinute.setCyclic(true);
		mWheelViewMinute.setPadding(6);
		// time still holds 60 from the minute loop, so the array matches the minute list size.
		mWheelViewMinute.setViewAdapter(new DateArrayAdapter(mContext, R.layout.item_date_set, R.id.tv_content, minusList
				.toArray(new String[time]), mWheelViewMinute));
		mWheelViewMinute.addScrollingListener(wheelScrollListener);
		
		// mCurrentDate is still null here, so this selects the current time.
		initData();
	}
	private void initData() {
		DecimalFormat df = new DecimalFormat("00");
		Date date = null;
		if (!TextUtils.isEmpty(mCurrentDate)) {
			// Hyphens become slashes because the text is handed to the legacy Date(String) parser,
			// which is fed slash-separated dates.
			date = new Date(mCurrentDate.replace('-', '/'));
		} else {
			date = new Date(System.currentTimeMillis());
			SimpleDateFormat tmpSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Stores now in the same format the scroll listener produces, so confirming without
			// scrolling still reports a value.
			mCurrentDate = tmpSdf.format(date);
		}
		
		int index = 0;
		index = datesList.indexOf((sdf.format(date)));
		// A day outside the 373-day range leaves the date wheel where it was; hour and minute are
		// always found, since their lists cover 00–23 and 00–59.
		if (index >= 0) {
			mWheelViewDate.setCurrentItem(index);
		}
		
		index = hoursList.indexOf((df.format(date.getHours())));
		mWheelViewHour.setCurrentItem(index);
		
		index = minusList.indexOf((df.format(date.getMinutes())));
		mWheelViewMinute.setCurrentItem(index);
	}

   
    /**
     * 滚动结束后根据三个滚轮的当前项重新计算选中的时间
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onScrollingFinished(WheelView wheel) {
        	
        	// Rebuilds the value from the three wheels: the day string parses to midnight, then
        	// hours and minutes are applied. For example, day index 30 (today), hour "09" and
        	// minute "05" give today at 09:05.
        	Date date = new Date(datesList.get(mWheelViewDate.getCurrentItem()).replace('-', '/'));
     		date.setHours(Integer.valueOf(hoursList.get(mWheelViewHour.getCurrentItem())));
     		date.setMinutes(Integer.valueOf(minusList.get(mWheelViewMinute.getCurrentItem())));
     		SimpleDateFormat tmpSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
     		mCurrentDate = tmpSdf.format(date);
            // Redraws so DateArrayAdapter recolours the newly centred item.
            wheel.invalidateWheel(true);
        }
    };
    
    /**
     * Placed at the origin; with MATCH_PARENT width and height it covers the parent's window.
     */
    public void show(View parent, int id) {
 		this.mId = id;
 		 showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
 	}

    /**
     * Text adapter that shows the wheel's current item in blue and every other item in gray; it
     * keeps its own wheel reference to know which item is centred.
     */
    private class DateArrayAdapter extends AbstractWheelTextAdapter {
        private String items[];
        private WheelView mWeelView;
        private int mItemResourse;
        private int mItemTextResource;
        private int mCenterColor;
        private int mDefaultColor;
        protected DateArrayAdapter(Context context, int itemResource, int itemTextResource, String[] items, WheelView weelView) {
            super(context, itemResource, itemTextResource);
            this.items = items;
            mWeelView = weelView;
            mItemResourse = itemResource;
            mItemTextResource = itemTextResource;
            mCenterColor = context.getResources().getColor(R.color.erp_div_blue_line);
            mDefaultColor = context.getResources().getColor(R.color.erp_color_gray);
        }
        public int getItemsCount() {
            return items.length;
        }
        @Override
        protected CharSequence getItemText(int index) {
            if (index >= 0 && index < items.length) {
                CharSequence item = items[index];
                if (item instanceof CharSequence) {
                    return item;
                }
                return item.toString();
            }
            return null;
        }

        @Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			if (index >= 0 && index < getItemsCount()) {
				// A recycled row is reused when one is supplied, so the colour is set on every
				// call to overwrite what the row showed before.
				if (convertView == null) {
					convertView = inflater.inflate(mItemResourse, parent,
							false);
				}
				TextView textView = (TextView) convertView
						.findViewById(mItemTextResource);
				if (textView != null) {
					CharSequence text = getItemText(index);
					if (text == null) {
						text = "";
					}
					textView.setText(text);
					if (index == mWeelView.getCurrentItem()) {
						textView.setTextColor(mCenterColor);
					} else {
						textView.setTextColor(mDefaultColor);
					}
				}
				return convertView;
			}
			return null;
		}

    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			this.dismiss();
		} else if (id == R.id.tv_ensure) {
			// The listener is optional; without one, ensure just closes the popup.
			if (mOnDateChangeListener != null) {
				mOnDateChangeListener.onDateChanged(mCurrentDate, mId);
			}
			this.dismiss();
		}
	}
}
