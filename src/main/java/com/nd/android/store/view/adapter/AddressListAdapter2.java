/*
 * Shows a list of address strings as one TextView row per item, with the items and context coming
 * from AbstractListAdapter. getView inflates a row only when no recycled view is offered. It keeps
 * the looked-up TextView in a holder stored as the view's tag, so recycled rows skip findViewById.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class AddressListAdapter2 extends AbstractListAdapter<String> {
	public AddressListAdapter2(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new AddressViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.store_select_address_adapter, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}
		
		// This runs for fresh and recycled rows alike, so a reused row never keeps the previous
		// item's text.
		String address = getItem(position);
		
		viewHolder.nameText.setText(address);
		
		return convertView;
	}

	private class AddressViewHolder {
		TextView nameText;

		private AddressViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
