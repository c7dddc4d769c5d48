/*
 * Flattens grouped setting items into one list for a ListView and renders each row by its value
 * type. init expands or skips some items, puts a "null"-type spacer between groups, and records
 * each group's last index in divider. getItemViewType maps the value type to a layout case in
 * getView. getView binds the name, value and arrow, and hides the bottom line on the last row of a
 * group. A "sex" value is turned into display text by an async lookup in loadSex.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo.Item;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo.ItemText;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class NewSettingAdapter extends BaseAdapter {

	private List<Item> items = new ArrayList<Item>();
	private List<Integer> divider = new ArrayList<Integer>();
	private Context mContext;
	private StarCallBackWeakFactory factory=new StarCallBackWeakFactory();

	public NewSettingAdapter(Context context) {
		mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * k always equals the list size, so add(k++, ...) appends. Example: groups [[a,b],[c]] give
	 * items a,b,spacer,c and divider [1,3]. A "userNames" item is replaced by its getValueItem
	 * children. An "addName" item with no value names is dropped. One shared spacer instance is
	 * added after every group but the last. An empty first group puts -1 into divider.
	 */
	public void init(Item[][] items) {
		this.items.clear();
		this.divider.clear();
		int i = 0, k = 0;
		Item empty = new ItemText();
		empty.setValueType("null");
		for (Item[] group : items) {
			for (Item item : group) {
				if ("userNames".equals(item.getValueType())) {
					for (Item item2 : item.getValueItem()) {
						this.items.add(k++, item2);
					}
				} else if("addName".equals(item.getValueType())&&item.getValueName().length<1){
						// 没有名字的 addName 项不显示
						continue;
				}
				else {
					this.items.add(k++, item);
				}
			}
			this.divider.add(k - 1);
			i++;
			if (i < items.length) {
				this.items.add(k++, empty);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Must match the seven type values, 0 to 6, that getItemViewType can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public int getItemViewType(int position) {

		// A null item, a null value type or an unlisted value type stays 0 and is drawn by the
		// default branch of getView.
		int type = 0;
		Item i = (Item) getItem(position);
		if (i != null && i.getValueType() != null) {
			switch (i.getValueType()) {
			case "image":
				type = 1;
				break;
			case "text":
				type = 2;
				break;
			case "multi-medals":
				type = 3;
				break;
			case "multi-flowers":
				type = 4;
				break;
			case "addName":
				type = 5;
				break;
			case "null":
				type = 6;
				break;

			default:
				break;
			}
		}

		return type;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items != null && position < items.size() ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and overwrites convertView rather than reusing it. This
		// is also why loadSex can safely write into the TextView it captured.
		LayoutInflater mInflater = DisplayUtil.getLayoutInflater(parent
				.getContext());
		final Item i = (Item) getItem(position);
		int type = getItemViewType(position);
		TextView textView = null;
		ImageView imageView = null;
		switch (type) {
		// addName rows use the text layout with a distinct name colour. The check below keeps
		// their arrow hidden even when they have a link.
		case 5:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_text_new, parent, false);
			textView = ((TextView) convertView
					.findViewById(R.id.starapp_life_personal_setting_item_name));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.starapp_life_color_14));
			break;
		case 6:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_bar, parent, false);
			break;
		case 2:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_text_new, parent, false);
			// The raw value is passed to loadSex, which fills the TextView later once the lookup
			// completes.
			if ("sex".equals(i.getCode())) {
				loadSex((TextView) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_value), i.getValueText());
			} else
				((TextView) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_value))
						.setText(i.getValueText());

			break;
		case 3:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_image_new, parent, false);
			break;
		case 4:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_image_new, parent, false);
			break;
		case 1:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_image_new, parent, false);

			// "pic" and "picts" show the current user's avatar at 40dp in a 55dp row.
			// invalidateCache makes a newly cropped avatar appear. Other image rows are 44dp high
			// with a wrap-content image.
			if (i.getCode().equals("pic") || i.getCode().equals("picts")) {
				LinearLayout mcontent = (LinearLayout) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_content);
				mcontent.getLayoutParams().height = DisplayUtil.dip2px(
						parent.getContext(), 55);
				mcontent.setLayoutParams(mcontent.getLayoutParams());

				imageView = (ImageView) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_value);
				imageView.getLayoutParams().width = DisplayUtil.dip2px(
						parent.getContext(), 40);
				imageView.getLayoutParams().height = DisplayUtil.dip2px(
						parent.getContext(), 40);
				((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = 0;
				imageView.setLayoutParams(imageView.getLayoutParams());
				NDAvatarLoader.with(parent.getContext())
						.uid(URLParam.getUserId()).invalidateCache()
						.into(imageView);
			} else {
				LinearLayout mcontent = (LinearLayout) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_content);
				mcontent.getLayoutParams().height = DisplayUtil.dip2px(
						parent.getContext(), 44);
				mcontent.setLayoutParams(mcontent.getLayoutParams());

				imageView = (ImageView) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_value);
				imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = DisplayUtil
						.dip2px(parent.getContext(), 8);
				imageView.setLayoutParams(imageView.getLayoutParams());
				// The vip icon sits flush right, so it undoes the 8dp margin set just above.
				if(i.getCode().equals("vip")){
					((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = 0;
					imageView.setLayoutParams(imageView.getLayoutParams());
					CardCmd.loadVipIcon(imageView,0);
				}
				else
				GlideImageLoader.with(parent.getContext()).loadImage(
						i.getValueText(),
						DisplayUtil.dip2px(parent.getContext(), 40), imageView);

			}
			break;

		default:
			convertView = mInflater.inflate(
					R.layout.starapp_life_setting_item_image_new, parent, false);
			break;
		}

		// Spacer rows have no name or arrow to bind. The arrow shows only for a non-blank link on
		// a row that is not addName.
		if (i != null && type != 6) {
			if (textView == null) {
				textView = ((TextView) convertView
						.findViewById(R.id.starapp_life_personal_setting_item_name));
			}
			textView.setText(i.getName());

			if (i.getLink() != null && i.getLink().trim().length() > 0
					&& type != 5) {
				convertView.findViewById(
						R.id.starapp_life_personal_setting_item_arrow)
						.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(
						R.id.starapp_life_personal_setting_item_arrow)
						.setVisibility(View.GONE);
			}

		}
		// The tag lets click handlers read back the row's item. Positions in divider are the last
		// row of a group, so their bottom line is hidden to avoid doubling with the spacer.
		convertView.setTag(i);
		if (divider.contains(position)) {
			convertView.findViewById(
					R.id.starapp_life_personal_setting_item_line).setVisibility(
					View.GONE);
		}

		return convertView;
	}

	/**
	 * A null value clears the text without a request. Otherwise the "sex" option list is fetched,
	 * and the matching option's text is shown, or an empty string if that text is null. Example:
	 * value "x" with an option whose value is "x" and text "T" shows "T". With no match or no
	 * result, the raw value is shown. Text is written only from onSuccess.
	 */
	private void loadSex(final TextView textView, final String value) {

		if (value == null) {
			textView.setText("");
			return;
		}

		NewSettingCmd.getSelectList(factory.weakWrap(new StarCallBack<SettingSelectInfo>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(SettingSelectInfo result) {
				if (result != null && result.getItems() != null) {
					for (SettingSelectInfo.Item item : result.getItems()) {
						if (value.equals(item.getValue())) {
							textView.setText(item.getText() == null ? "" : item
									.getText());
							return;
						}
					}
				}
				textView.setText(value);
			}
		}), "sex");
	}
}
