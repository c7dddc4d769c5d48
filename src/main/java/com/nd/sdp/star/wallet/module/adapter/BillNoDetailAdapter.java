/*
 * Feeds a list view with bill rows, each showing the week and date strings, a circular image, a
 * signed amount, the body text and the channel. The item list is held by reference and can be
 * swapped through setBillNoItems, which asks the list to redraw. getView inflates a row only when
 * no recycled view is passed in, and keeps its child views in a holder stored in the view's tag,
 * so later binds skip the lookups.
 */
package com.nd.sdp.star.wallet.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.sdp.star.wallet.module.entity.BIllNoDetailNoRowsItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class BillNoDetailAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount, getItem and getView, so it must be non-null before
	 * the list view first asks for a count.
	 */
	private List<BIllNoDetailNoRowsItem> billNoItems = null;

	private Context context = null;

	public BillNoDetailAdapter(List<BIllNoDetailNoRowsItem> billNoItems, Context context) {
		this.billNoItems = billNoItems;
		this.context = context;
		// Sets up the shared ImageLoader singleton with a default configuration from this context,
		// so that displayImage in getView has a configuration to use.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Replaces the whole list by reference and calls notifyDataSetChanged, so the list view
	 * queries the count again and rebinds the visible rows.
	 */
	public void setBillNoItems(List<BIllNoDetailNoRowsItem> billNoItems) {
		this.billNoItems = billNoItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return billNoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return billNoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the ID, so IDs are stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillNoViewHolder holder = null;
		// Any exception while binding is caught and printed, and the method still returns
		// convertView, either as passed in or as far as it was inflated and bound.
		try {
			BIllNoDetailNoRowsItem donateItem = billNoItems.get(position);
			if (convertView == null) {
				holder = new BillNoViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.module_wallet_billno_detail_item, parent,
						false);
				// The holder is tagged before its fields are filled, which is fine because the tag
				// and the local variable refer to the same object.
				convertView.setTag(holder);
				holder.timeName = (TextView) convertView.findViewById(R.id.module_wallet_time_name);
				holder.timeValue = (TextView) convertView.findViewById(R.id.module_wallet_time_value);
				holder.itemImg = (ImageView) convertView.findViewById(R.id.module_wallet_item_img);
				holder.moneyNum = (TextView) convertView.findViewById(R.id.module_wallet_item_moneynum);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.module_wallet_item_moneytv);
				holder.moneyType = (TextView) convertView.findViewById(R.id.module_wallet_item_moneytype);
				holder.moneyUnit = (TextView) convertView.findViewById(R.id.module_wallet_item_moneyunit);
			} else {
				holder = (BillNoViewHolder) convertView.getTag();
			}
			holder.timeName.setText(donateItem.getWeek_str());
			holder.timeValue.setText(donateItem.getDate_str());

			// Asks the preprocessing helper for an image URL sized to 40dp converted to pixels, so
			// the request matches the avatar size on any screen density.
			String url = ImagePreProcessUtils.preProcessingImageUrl(donateItem.getPic(),
					DisplayUtil.dip2px(context, 40));
			
			ImageLoader.getInstance().displayImage(url, holder.itemImg,
					ImageLoaderUtils.getCircleDisplayOptions());
			
			// The sign comes from is_income: an amount of 12.5 shows as "+12.5 " for income and as
			// "-12.5 " otherwise, trailing space included.
			if(donateItem.is_income()){
				holder.moneyNum.setText(String.valueOf("+" + donateItem.getAmount() + " "));
			}else{
				holder.moneyNum.setText(String.valueOf("-" + donateItem.getAmount() + " "));
			}
			
			holder.moneyTv.setText(donateItem.getBody());
			// Cleared on every bind so a recycled row never keeps text from the item it showed
			// before.
			holder.moneyType.setText("");
			holder.moneyUnit.setText(donateItem.getChannel());

			// The selector background is applied on every bind, to new and recycled rows alike.
			convertView.setBackgroundResource(R.drawable.module_wallet_billno_detail_item_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the seven child views of one inflated row, so getView does not look them up again
	 * when the row is reused.
	 */
	private class BillNoViewHolder {
		private TextView timeName;
		private TextView timeValue;
		private ImageView itemImg;
		private TextView moneyNum;
		private TextView moneyTv;
		private TextView moneyType;
		private TextView moneyUnit;

		private BillNoViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
