/*
 * Shows a single-choice list of ranking periods, ordered from the highest type code to the lowest,
 * with a checkbox marking the row at selectedPosition. Tapping a row or its box moves the
 * selection there, redraws the list, and passes that row's type code to OnChooseListener.
 * getSelectedTitle turns the current code into a title through ListTypeUtils.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weiboui.utils.common.ListTypeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

public class HistoryTypeAdapter extends BaseAdapter {
	private Context context;
	private int[] listTypes;

	public HistoryTypeAdapter(Context context, int[] listTypes) {
		this.context = context;
		// Sorting happens in place, so the caller's array ends up in ascending order.
		this.listTypes = reverseSortedTypes(listTypes);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private OnChooseListener chooseListener;
	/**
	 * Starts at the first row, which after the reverse sort holds the highest type code.
	 */
	private int selectedPosition = 0;

	public void setOnChooseListener(OnChooseListener listener) {
		this.chooseListener = listener;
	}

	public interface OnChooseListener {
		void onChoose(int type);
	}

	@Override
	public int getCount() {
		return listTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// Each call inflates a new row and ignores converView, so the listeners below always
		// capture the current position.
		View view = LayoutInflater.from(context).inflate(R.layout.weibo_list_item_history_select, null);
		TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
		CheckBox chooseCb = (CheckBox) view.findViewById(R.id.choose_cb);

		// Codes 0, 1, 2, 3 and 5 map to the day, week, month, quarter and year labels. Any other
		// code leaves the label as the layout inflated it.
		switch (listTypes[position]) {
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

		if (position == selectedPosition) {
			chooseCb.setChecked(true);
		} else {
			chooseCb.setChecked(false);
		}

		View.OnClickListener listener = new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Selection is stored as a row position, not a type code. The redraw that follows
				// moves the tick to the tapped row.
				selectedPosition = position;
				notifyDataSetChanged();

				if (chooseListener != null) {
					chooseListener.onChoose(listTypes[position]);
				}
			}
		};

		chooseCb.setOnClickListener(listener);
		view.setOnClickListener(listener);

		return view;
	}

	/**
	 * Sorts ascending, then copies the array backwards. For example, {1, 0, 5} becomes {0, 1, 5}
	 * and then {5, 1, 0}. A null array gives an empty one, so getCount returns 0.
	 */
	private int[] reverseSortedTypes(int[] array) {
		int[] temp;
		if (array == null) {
			temp = new int[0];
		} else {
			Arrays.sort(array);
			temp = new int[array.length];
			for (int i = 0; i < array.length; i++) {
				temp[i] = array[array.length - 1 - i];
			}
		}

		return temp;
	}

	/**
	 * @Description 获取当前选择的listType的标题
	 */
	public String getSelectedTitle() {
		// With an empty type array, index 0 is out of range and this throws.
		return ListTypeUtils.getTitle(context, listTypes[selectedPosition]);
	}
}
