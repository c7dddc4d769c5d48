/*
 * Lists SocialShareMenu entries as cells 95 dp high, each with a localized title and an icon. If
 * the icon id is unknown, a default icon is shown and a warning is logged. A click finds the menu
 * through the position stored in the cell's ViewHolder and hands it to the ItemListener. Clicks do
 * nothing until setItemListener has supplied that listener.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SocialShareAdapter extends ShareBaseAdapter<SocialShareMenu> implements View.OnClickListener{
	private ItemListener mItemListener;
	
	public SocialShareAdapter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/** 数据源追加到结尾. */
	public void addDataToFooter(List<SocialShareMenu> data) {
		// Null input is ignored, the list is created on first use, and the items are added after
		// the existing ones.
		if (data != null) {
			if (mData == null)
				mData = new ArrayList<SocialShareMenu>();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds a cell and reuses recycled ones through their ViewHolder tag. The position is updated
	 * on every bind, so onClick reads the item that is shown now. Exceptions are printed and the
	 * view is returned.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.share_adapter_item, null);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// A height of 95 dp turns into pixels for the device. At a density of 3, this is
				// 285 px.
				int height = Tools.dipToPx(mContext, 95);
				layoutParams.height = height;
				convertView.setLayoutParams(layoutParams);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
				viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.umeng_socialize_shareboard_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SocialShareMenu cartInfo = (SocialShareMenu) getItem(position);
			viewHolder.position = position;
			viewHolder.txtTitle.setText(cartInfo.getTitle(mContext));
			// An unknown icon id makes getResourceName throw; that and an empty name both
			// fall back to the default icon.
			String resName = null;
			try {
				resName = mContext.getResources().getResourceName(cartInfo.getIcon());
			} catch (Resources.NotFoundException e) {
				resName = null;
			}
			if(TextUtils.isEmpty(resName)){
				Logger.w(SocialShareAdapter.class.getSimpleName(), "menu_icon is error: "+cartInfo.getIcon());
				viewHolder.imgIcon.setImageResource(R.drawable.share_share);
			}else {
				viewHolder.imgIcon.setImageResource(cartInfo.getIcon());
			}
			convertView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Only cells bound by getView carry a ViewHolder tag, so a view without one is ignored.
	 */
	@Override
	public void onClick(View view) {
		ViewHolder tag = (ViewHolder) view.getTag();
		if (tag != null) {
			int position = (Integer) tag.position;
			SocialShareMenu cartInfo = (SocialShareMenu) getItem(position);
			if (cartInfo != null && mItemListener != null) {
				mItemListener.onClick(cartInfo);
			}
		}
	}
	
	protected static class ViewHolder{
		public TextView txtTitle;
		public ImageView imgIcon;
		public int position;

		protected ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Setting null turns off the click callbacks.
	 */
	public void setItemListener(ItemListener itemListener) {
		mItemListener = itemListener;
	}

	public interface ItemListener {
		void onClick(SocialShareMenu socialShareBean);
	}
	
}
