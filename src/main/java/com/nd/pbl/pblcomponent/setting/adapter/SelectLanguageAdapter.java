/*
 * Lists language choices as rows of a radio icon and a name, marking the entry whose code equals
 * defaultCode. addDatas loads the items by position and setdefaultCode picks the marked code.
 * getView reuses recycled rows through ViewHolder and resets the background and icon on every
 * bind.
 */
package com.nd.pbl.pblcomponent.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.setting.domain.LanguageItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLanguageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * addDatas clears the map and writes keys from 0 on every call, so a second list replaces the
	 * first instead of appending to it.
	 */
	private Map<Integer, LanguageItemInfo> datas = new HashMap<Integer, LanguageItemInfo>();
	/**
	 * Starts empty; a null code is tolerated by the check in getView, and then no row is marked.
	 */
	private String defaultCode = "";
	public SelectLanguageAdapter(Context context) {
		mContext = context;
	}

	public void setdefaultCode(String code){
		defaultCode = code;
	}
	
	public String getDefaultCode(){
		return defaultCode;
	}
	
	public void addDatas(List<LanguageItemInfo> list){
		this.datas.clear();
		for(int i=0;i<list.size();i++){
			this.datas.put(i, list.get(i));
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.starapp_life_activity_select_language_item,
					parent, false);
			holder.radioButton = (ImageView) convertView
					.findViewById(R.id.iv_radio_button);
			holder.tvLanguage = (TextView) convertView
					.findViewById(R.id.tv_language_text);
			// Captured once from the freshly inflated row, so the last-row underline can be undone
			// when the view is recycled for another position.
			holder.defaultBackground = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The underline is applied to the last position and the inflated background restored
		// on every other position, so recycled views do not keep it.
		if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.starapp_life_underline_color9);
		} else {
			convertView.setBackgroundDrawable(holder.defaultBackground);
		}
		
		LanguageItemInfo itemInfo = datas.get(position);
		holder.tvLanguage.setText(itemInfo.getName());
		// The marked state wins over flag: an entry whose code equals defaultCode shows as pressed
		// even when its flag is 1.
		if (null != defaultCode && defaultCode.equals(itemInfo.getCode())) {
			holder.radioButton
					.setBackgroundResource(R.drawable.general_radiobutton_icon_pressed);
		} else {
			// flag 1 marks an entry that cannot be selected
			if (itemInfo.getFlag() != 1) {
				holder.radioButton
						.setBackgroundResource(R.drawable.general_radiobutton_icon_normal);
			} else {
				holder.radioButton
						.setBackgroundResource(R.drawable.general_radiobutton_icon_unenable);
			}
		}
		return convertView;
	}

	/**
	 * Caches the looked-up views and the row's original background in the tag of each inflated
	 * row.
	 */
	public class ViewHolder {
		ImageView radioButton;
		TextView tvLanguage;
		Drawable defaultBackground;
	}
}
