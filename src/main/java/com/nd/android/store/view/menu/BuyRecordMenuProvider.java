/*
 * Supplies the toolbar view for the purchase-record menu item. Tapping it hides the unpaid badge.
 * If the after-sale module flag is off, it opens the order list directly. If the flag is on, it
 * shows a popup holding MainItem, whose two entries open the order list or the after-sale list.
 * The badge and container fields are filled only in onCreateActionView, so setUnPaidHintVisibility
 * must be called after it.
 */
package com.nd.android.store.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.android.store.StoreComponent;
import com.nd.android.store.view.activity.MyAfterSaleActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.app.factory.tbdx.R;

/**
 * 购买记录MenuItem提供者
 */
public class BuyRecordMenuProvider extends ActionProvider {

    /**
     * Assigned in onCreateActionView and null until then; setUnPaidHintVisibility dereferences
     * both.
     */
    private ImageView mCountHintIv;
    private LinearLayout mLinearLayout;

    public BuyRecordMenuProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_menu_buy_record, null);
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_buy_record_container);
        mCountHintIv = (ImageView) rootView.findViewById(R.id.iv_buy_record_unpaid_hint);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	// Every tap clears the unpaid badge before navigating, whichever branch follows.
            	setUnPaidHintVisibility(false);
            	// 售后模块开启时弹出菜单,否则直接进入订单列表
            	if(StoreComponent.ENABLE_AFTERSALE) {
                	final MainItem mMainItem = new MainItem(getContext());
                    // The last argument makes the popup focusable, so it takes key and touch focus
                    // while shown.
                    final PopupWindow window = new PopupWindow(mMainItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mMainItem.setOnItemclick(new MainItem.ItemClick() {
                    	
                    	@Override
                    	public void onMyOrderClick() {
                    		getContext().startActivity(new Intent(getContext(), OrderListActivity.class));
                    		// Each entry starts its activity and then closes the popup, so the
                    		// menu never stays open behind the new screen.
                    		window.dismiss();
                    	}
                    	
                    	@Override
                    	public void onMyAfterClick() {
                    		getContext().startActivity(new Intent(getContext(), MyAfterSaleActivity.class));
                    		window.dismiss();
                    	}
                    });
                    // Pixel horizontal offset of the popup from the anchor's left edge.
                    int xpos = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.store_main_marginedge_popupwindow);
                    window.setOutsideTouchable(true);
                    // A non-null background together with outside-touchable lets a touch outside
                    // the popup dismiss it on older platform versions.
                    window.setBackgroundDrawable(new BitmapDrawable());
                    window.showAsDropDown(rootView, xpos, 0);
            	} else {
            		getContext().startActivity(new Intent(getContext(), OrderListActivity.class));
            	}

            }
        });
        return rootView;
    }

    
	/**
     * 显示或是隐藏未付款的提示。当onCreateActionView还未执行时该函数不要调用
     */
    public void setUnPaidHintVisibility(boolean visibility) {
        // The content description gets the new-message text appended so that screen readers
        // announce the badge along with the label.
        if (visibility) {
            mCountHintIv.setVisibility(View.VISIBLE);
            mLinearLayout.setContentDescription(getContext().getString(R.string.store_order_history)
                                                + getContext().getString(R.string.store_cd_new_msg));
        } else {
            mCountHintIv.setVisibility(View.GONE);
            mLinearLayout.setContentDescription(getContext().getString(R.string.store_order_history));
        }
    }
}
