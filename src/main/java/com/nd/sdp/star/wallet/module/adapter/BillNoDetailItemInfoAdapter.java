/*
 * Renders the detail entries of one bill order. An entry of type "1" is a title and value pair,
 * while an entry of type "2" is a three-step progress strip whose step titles and descriptions
 * come from a JSON array in detail_data. The order status, fixed at construction, sets the colors
 * of the strip for every type "2" row. Both layouts live inside one inflated row, and getView
 * switches between them by visibility, so a recycled row can change from one kind to the other.
 * Failures while parsing or binding are caught and printed.
 */
package com.nd.sdp.star.wallet.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItemDetails;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillNoDetailItemInfoAdapter extends BaseAdapter {

	private List<BillNoDetailOrderItemDetails> detailItems = null;

	private Context context = null;
	/**
	 * Status code shared by all rows. Status 1 and status 2 each have their own color branch in
	 * getView, and every other value falls to the default branch.
	 */
	private int orderStatus = 0;

	public BillNoDetailItemInfoAdapter(Context context, List<BillNoDetailOrderItemDetails> detailItems, int orderStatus) {
		this.context = context;
		this.detailItems = detailItems;
		this.orderStatus = orderStatus;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return detailItems.size();
	}

	@Override
	public Object getItem(int position) {
		return detailItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillNoDetailViewHolder holder = null;
		try {
			BillNoDetailOrderItemDetails detailItem = detailItems.get(position);
			// The holder is built once per inflated row and reused through the view tag, so both
			// layouts' views are looked up here even if the row only ever shows one kind.
			if (convertView == null) {
				holder = new BillNoDetailViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.module_wallet_billno_detail_iteminfo,
						parent, false);
				convertView.setTag(holder);
				holder.itemInfoLayout1 = (LinearLayout) convertView.findViewById(R.id.billno_item_info_lin1);
				holder.title1 = (TextView) convertView.findViewById(R.id.billno_title1);
				holder.value1 = (TextView) convertView.findViewById(R.id.billno_value1);
				holder.line1 = convertView.findViewById(R.id.billno_item_info_line1);

				holder.itemInfoLayout2 = (LinearLayout) convertView.findViewById(R.id.billno_item_info_lin2);
				holder.title2 = (TextView) convertView.findViewById(R.id.billno_title2);
				holder.circle1 = convertView.findViewById(R.id.billno_circle1);
				holder.circleLine1 = convertView.findViewById(R.id.billno_circle_line_1);
				holder.circle2 = convertView.findViewById(R.id.billno_circle2);
				holder.circleLine2 = convertView.findViewById(R.id.billno_circle_line_2);
				holder.circle3 = convertView.findViewById(R.id.billno_circle3);
				holder.circleTitle1 = (TextView) convertView.findViewById(R.id.billno_circle_title1);
				holder.circleTitle2 = (TextView) convertView.findViewById(R.id.billno_circle_title2);
				holder.circleTitle3 = (TextView) convertView.findViewById(R.id.billno_circle_title3);
				holder.circleDesc1 = (TextView) convertView.findViewById(R.id.billno_circle_desc1);
				holder.circleDesc2 = (TextView) convertView.findViewById(R.id.billno_circle_desc2);
				holder.circleDesc3 = (TextView) convertView.findViewById(R.id.billno_circle_desc3);
				holder.itemInfoLine2 = convertView.findViewById(R.id.billno_item_info_line2);
			} else {
				holder = (BillNoDetailViewHolder) convertView.getTag();
			}

			// A null type makes equals throw, and the catch below handles it. An entry whose type
			// is neither "1" nor "2" changes nothing, so it keeps whatever a recycled row last
			// showed or the layout's defaults.
			if (detailItem.getType().equals("1")) {
				// The other layout and its line must be hidden explicitly: a recycled row that
				// last showed a progress strip would otherwise show both layouts.
				holder.itemInfoLayout2.setVisibility(View.GONE);
				holder.itemInfoLine2.setVisibility(View.GONE);

				holder.itemInfoLayout1.setVisibility(View.VISIBLE);
				holder.line1.setVisibility(View.VISIBLE);

				holder.title1.setText(detailItem.getTitle());
				holder.value1.setText(detailItem.getDetail_data());
			}

			if (detailItem.getType().equals("2")) {

				// The mirror case: a row last used for a title and value pair must hide that
				// layout before it shows the strip.
				holder.itemInfoLayout1.setVisibility(View.GONE);
				holder.line1.setVisibility(View.GONE);

				holder.itemInfoLayout2.setVisibility(View.VISIBLE);
				holder.itemInfoLine2.setVisibility(View.VISIBLE);

				switch (orderStatus) {
				// Status 1: all three circles are enabled, and both connecting lines and all three
				// titles use text_color3.
				case 1:
					holder.circle1.setBackgroundResource(R.drawable.module_wallet_circle_enable);
					holder.circleTitle1.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color3));

					holder.circle2.setBackgroundResource(R.drawable.module_wallet_circle_enable);
					holder.circleLine1.setBackgroundResource(R.color.module_wallet_text_color3);
					holder.circleTitle2.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color3));

					holder.circle3.setBackgroundResource(R.drawable.module_wallet_circle_enable);
					holder.circleLine2.setBackgroundResource(R.color.module_wallet_text_color3);
					holder.circleTitle3.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color3));
					break;
				// Status 2: every circle uses the fail drawable, and both lines and all three
				// titles use color16.
				case 2:
					holder.circle1.setBackgroundResource(R.drawable.module_wallet_circle_fail);
					holder.circleTitle1.setTextColor(context.getResources().getColor(R.color.module_wallet_color16));

					holder.circle2.setBackgroundResource(R.drawable.module_wallet_circle_fail);
					holder.circleLine1.setBackgroundResource(R.color.module_wallet_color16);
					holder.circleTitle2.setTextColor(context.getResources().getColor(R.color.module_wallet_color16));

					holder.circle3.setBackgroundResource(R.drawable.module_wallet_circle_fail);
					holder.circleLine2.setBackgroundResource(R.color.module_wallet_color16);
					holder.circleTitle3.setTextColor(context.getResources().getColor(R.color.module_wallet_color16));
					break;
				// Any other status, such as 0 or 3: the first two steps and the first line look
				// enabled, and the third circle, the second line and the third title use the
				// disabled look with text_color5.
				default:
					holder.circle1.setBackgroundResource(R.drawable.module_wallet_circle_enable);
					holder.circleTitle1.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color3));

					holder.circle2.setBackgroundResource(R.drawable.module_wallet_circle_enable);
					holder.circleLine1.setBackgroundResource(R.color.module_wallet_text_color3);
					holder.circleTitle2.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color3));

					holder.circle3.setBackgroundResource(R.drawable.module_wallet_circle_disable);
					holder.circleLine2.setBackgroundResource(R.color.module_wallet_text_color5);
					holder.circleTitle3.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color5));
					break;
				}

				// detail_data is parsed as a JSON array, and each element is turned into a string
				// and parsed again as an object. Malformed JSON throws, and the catch leaves the
				// row as it was bound up to that point.
				JSONArray arr = new JSONArray(detailItem.getDetail_data());
				// Only indices 0 to 2 fill the three steps, and further elements are ignored. With
				// fewer than three elements, the remaining steps keep their earlier text.
				// optString gives an empty string when a key is missing.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = new JSONObject(arr.get(i).toString());
					if (i == 0) {
						holder.circleTitle1.setText(obj.optString("title_str"));
						holder.circleDesc1.setText(obj.optString("desc"));
					} else if (i == 1) {
						holder.circleTitle2.setText(obj.optString("title_str"));
						holder.circleDesc2.setText(obj.optString("desc"));
					} else if (i == 2) {
						holder.circleTitle3.setText(obj.optString("title_str"));
						holder.circleDesc3.setText(obj.optString("desc"));
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the views of both layouts in one row: the title and value group with its line, and the
	 * three circles, the two connecting lines and the per-step titles and descriptions of the
	 * progress strip.
	 */
	private class BillNoDetailViewHolder {
		private LinearLayout itemInfoLayout1;
		private TextView title1;
		private TextView value1;
		private View line1;

		private LinearLayout itemInfoLayout2;
		private TextView title2;
		private View circle1;
		private View circleLine1;
		private View circle2;
		private View circleLine2;
		private View circle3;
		private TextView circleTitle1;
		private TextView circleTitle2;
		private TextView circleTitle3;
		private TextView circleDesc1;
		private TextView circleDesc2;
		private TextView circleDesc3;
		private View itemInfoLine2;

		private BillNoDetailViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
