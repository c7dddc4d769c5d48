package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.employee.entity.ModalItem;
import com.nd.app.factory.tbdx.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's medals: each one's picture and name.
 */
public class PicGridAdapter extends BaseAdapter {
	private List<ModalItem> mModalItems;
	private Context mContext;

	public PicGridAdapter(List<ModalItem> modalItems, Context context) {
		mModalItems = modalItems == null ? new ArrayList<ModalItem>() : modalItems;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mModalItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mModalItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_employee_medal, null);
		}
		ModalItem item = mModalItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_medalName)).setText(item.getModalName());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(item.getModalImageUrl(),
					(ImageView) convertView.findViewById(R.id.iv_medal));
		}
		return convertView;
	}
}
