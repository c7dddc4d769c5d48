/*
 * Popup content with two text entries, "my orders" and "my after-sale", that forwards taps to one
 * registered ItemClick callback. Taps are ignored until setOnItemclick supplies a callback.
 */
package com.nd.android.store.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class MainItem extends FrameLayout{

	private ItemClick mItemClick;
	private TextView mTvMyorder;
	private TextView mTvmyAfterSale;
	
	public MainItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MainItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated layout to this FrameLayout, so the
		// returned view is this and both lookups search it.
		View view = inflate(getContext(), R.layout.store_menu_main, this);
		mTvMyorder = (TextView) view.findViewById(R.id.tv_myorder);
		mTvmyAfterSale = (TextView) view.findViewById(R.id.tv_myaftersale);
		
		mTvMyorder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mItemClick != null) {
					mItemClick.onMyOrderClick();
				}
			}
		});
		
		mTvmyAfterSale.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mItemClick != null) {
					mItemClick.onMyAfterClick();
				}
			}
		});
		
	}
	/**
	 * Implemented by the popup owner; each method is called for one entry's tap.
	 */
	public interface ItemClick {
		
		public void onMyOrderClick();
		public void onMyAfterClick();
		
	}
	
	public void setOnItemclick(ItemClick mItemClick) {
		this.mItemClick = mItemClick;
	}
	
}
