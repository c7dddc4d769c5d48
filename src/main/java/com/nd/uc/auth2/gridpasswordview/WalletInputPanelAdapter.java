/*
 * Supplies the twelve cells of the password keypad grid from a fixed label array, in the order the
 * activity's click handler decodes by position: digits 1 to 9, a blank cell, 0, and a blank cell
 * drawn as the delete button.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 密码面板
 *
 */
public class WalletInputPanelAdapter extends BaseAdapter {

	private Context context = null;

	/**
	 * Index matters: indices 9 and 11 are empty labels, and getView gives 11 the delete
	 * background.
	 */
	private String[] mInputArr = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "", "0", "" };

	public WalletInputPanelAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return mInputArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mInputArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.auth2_password_panel_num, parent, false);
				holder.numBut = (TextView) convertView
						.findViewById(R.id.module_wallet_password_input_panel_num);
				holder.numBut.setText((String) getItem(position));

				// The background is set on every bind, in both branches, because a recycled view
				// may still carry the styling of a different position.
				if(position==11){
					holder.numBut.setBackgroundResource(R.drawable.auth2_password_delete_but_selector);
				}else if(position==9){
					holder.numBut.setBackgroundColor(0xcccccc);
				}else{
					holder.numBut.setBackgroundResource(R.color.auth2_num_background);
				}

				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.numBut.setText((String) getItem(position));
				if(position==11){
					holder.numBut.setBackgroundResource(R.drawable.auth2_password_delete_but_selector);
				}else if(position==9){
					holder.numBut.setBackgroundColor(0xcccccc);
				}else{
					holder.numBut.setBackgroundResource(R.color.auth2_num_background);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView numBut;
	}
}
