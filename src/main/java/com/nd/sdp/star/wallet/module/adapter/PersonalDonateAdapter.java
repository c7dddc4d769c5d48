/*
 * Supplies list rows for personal donation records, each showing the week and date strings, a
 * circular avatar, the amount, the body text and the unit. setDonateItems swaps the backing list
 * and refreshes the view. getView reuses recycled rows through a holder stored in the view tag,
 * and it catches and prints any binding failure.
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
import com.nd.sdp.star.wallet.module.entity.PersonalDonateRowsItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PersonalDonateAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount, getItem and getView. It must be non-null before the
	 * list view first asks for a count.
	 */
	private List<PersonalDonateRowsItem> donateItems = null;

	private Context context = null;

	public PersonalDonateAdapter(List<PersonalDonateRowsItem> donateItems, Context context) {
		this.donateItems = donateItems;
		this.context = context;
		// Configures the shared ImageLoader singleton from this context so that displayImage in
		// getView can run.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged, so the view rebinds from the
	 * new data.
	 */
	public void setDonateItems(List<PersonalDonateRowsItem> donateItems) {
		this.donateItems = donateItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return donateItems.size();
	}

	@Override
	public Object getItem(int position) {
		return donateItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalDonateViewHolder holder = null;
		try {
			PersonalDonateRowsItem donateItem = donateItems.get(position);
			// Inflates with the parent but without attaching it, so layout params come from the
			// parent while the list view stays in charge of adding the row.
			if (convertView == null) {
				holder = new PersonalDonateViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.module_wallet_love_detail_item, parent,
						false);
				convertView.setTag(holder);
				holder.timeName = (TextView) convertView.findViewById(R.id.module_wallet_time_name);
				holder.timeValue = (TextView) convertView.findViewById(R.id.module_wallet_time_value);
				holder.itemImg = (ImageView) convertView.findViewById(R.id.module_wallet_item_img);
				holder.moneyNum = (TextView) convertView.findViewById(R.id.module_wallet_item_moneynum);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.module_wallet_item_moneytv);
				holder.moneyType = (TextView) convertView.findViewById(R.id.module_wallet_item_moneytype);
				holder.moneyUnit = (TextView) convertView.findViewById(R.id.module_wallet_item_moneyunit);
			} else {
				holder = (PersonalDonateViewHolder) convertView.getTag();
			}
			holder.timeName.setText(donateItem.getWeek_str());
			holder.timeValue.setText(donateItem.getDate_str());
			
			//处理图片url
			String formatImageUrl = ImagePreProcessUtils.preProcessingImageUrl(donateItem.getPic(), DisplayUtil.dip2px(context,40));
			//加载头像
			ImageLoader.getInstance().displayImage(formatImageUrl, holder.itemImg, ImageLoaderUtils.getCircleDisplayOptions());
			// No sign is added here: an amount of 20 shows as "20 ", trailing space included.
			holder.moneyNum.setText(String.valueOf(donateItem.getAmount() + " "));
			holder.moneyTv.setText(donateItem.getBody());
			// Cleared on every bind so a recycled row does not carry over older text.
			holder.moneyType.setText("");
			holder.moneyUnit.setText(donateItem.getUnit());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the seven child views of one inflated row for reuse on later binds.
	 */
	private class PersonalDonateViewHolder {
		private TextView timeName;
		private TextView timeValue;
		private ImageView itemImg;
		private TextView moneyNum;
		private TextView moneyTv;
		private TextView moneyType;
		private TextView moneyUnit;

		private PersonalDonateViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
