/*
 * Lists SnsPlatform entries in an adapter view as cells 95 dp high, each with the platform's name
 * and icon. A click finds the platform through the position stored in the cell's ViewHolder. It
 * then calls that platform's own click listener with the entity and post listener handed to
 * setData. Data comes from setData or is appended by addDataToFooter, and the list is kept in the
 * inherited mData.
 */
package com.nd.android.socialshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.socialshare.sdk.bean.SnsPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SharePanelAdapter extends ShareBaseAdapter<SnsPlatform> implements View.OnClickListener {

	public SharePanelAdapter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/** 数据源追加到结尾. */
	public void addDataToFooter(List<SnsPlatform> data) {
		// Null input is ignored, and the list is created on the first append. The view is notified
		// to redraw.
		if (data != null) {
			if (mData == null)
				mData = new ArrayList<SnsPlatform>();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Reuses recycled cells through the ViewHolder stored as their tag. The position is written on
	 * every bind, so a reused cell still maps clicks to its current item. Any exception is
	 * printed, and the view is returned as it stands.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.share_adapter_item, null);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// Converts 95 dp to pixels for the cell height. At a density of 2, this is 190 px.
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
			SnsPlatform cartInfo = (SnsPlatform) getItem(position);
			viewHolder.position = position;
			viewHolder.txtTitle.setText(cartInfo.mShowWord);
			// getResourceName throws for an unknown id; that case falls back to the default icon.
			String resName = null;
			try {
				resName = mContext.getResources().getResourceName(cartInfo.mIcon);
			} catch (Resources.NotFoundException e) {
				resName = null;
			}
			if(TextUtils.isEmpty(resName)){
				Logger.w(SocialShareAdapter.class.getSimpleName(), "menu_icon is error: "+cartInfo.mIcon);
				viewHolder.imgIcon.setImageResource(R.drawable.share_share);
			}else {
				viewHolder.imgIcon.setImageResource(cartInfo.mIcon);
			}
			convertView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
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
	 * Both are set by the three-argument setData and passed unchanged to every platform click.
	 */
	private SocializeEntity entity;
	private SocializeListeners.SnsPostListener listener;
	
	@Override
	public void onClick(View view) {
		ViewHolder tag = (ViewHolder) view.getTag();
		if (tag != null) {
			int _item = (Integer) tag.position;
			SnsPlatform cartInfo = (SnsPlatform) getItem(_item);
			if(cartInfo!=null && cartInfo.mClickListener!=null){
				// Unwraps a theme wrapper to its Activity when possible and otherwise keeps the
				// adapter's own context.
				Activity activity = StyleUtils.contextThemeWrapperToActivity(this.mContext);
				Context mContext = this.mContext;
				if(activity!=null){
					mContext = activity;
				}
				cartInfo.mClickListener.onClick(mContext,entity,listener);
			}
		}
	}
	
	/**
	 * Replaces the list through the inherited setData, then keeps the entity and listener for
	 * later clicks.
	 */
	public void setData(List<SnsPlatform> list,SocializeEntity entity,SocializeListeners.SnsPostListener listener){
		this.setData(list);
		this.entity = entity;
		this.listener = listener;
	}
}
