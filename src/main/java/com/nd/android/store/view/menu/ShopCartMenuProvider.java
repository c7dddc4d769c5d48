/*
 * Cart toolbar button with a count badge. onCreateActionView registers mEventReceiver for three
 * EventBus keys. An update event replaces the stored count, an add event increases it and a delete
 * event decreases it, and each redraws the badge. The owner must call unregisterReceiver to stop
 * receiving. Tapping the button opens the cart list.
 */
package com.nd.android.store.view.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.view.activity.ShopCartListActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 购物车按钮
 */
public class ShopCartMenuProvider extends ActionProvider {

    private TextView mTvShopCartNum;
    /**
     * Running cart count; update events can set any value, and only delete events clamp it at
     * zero.
     */
    private int num;

    public ShopCartMenuProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_menu_shopcart, null);
        mTvShopCartNum = (TextView) view.findViewById(R.id.tv_shop_cart_num);
        // Hidden until the first count event arrives.
        mTvShopCartNum.setVisibility(View.GONE);
        // mEventReceiver is a field initializer, so it is already built when this runs; each call
        // to this method registers it again.
        EventBus.registerReceiver(mEventReceiver,
                                  "social_shop_eventbus_key_update_cartgoods_size",
                                  "social_shop_eventbus_key_add_cartgoods_size",
                                  "social_shop_eventbus_key_del_cartgoods_size");
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopCartListActivity.startActivity(StyleUtils.contextThemeWrapperToActivity(getContext()));
            }
        });
        return view;
    }

    private EventReceiver mEventReceiver = new EventReceiver() {

        @Override
        public void onEvent(String key, Object data) {
            if ("social_shop_eventbus_key_update_cartgoods_size".equals(key)) {
                // The payload must be an Integer; a null payload fails when unboxed into the int
                // parameter.
                Integer count = (Integer) data;
                updateShopCartNum(count);
            } else if ("social_shop_eventbus_key_add_cartgoods_size".equals(key)) {
                Integer count = (Integer) data;
                addShopCartNum(count);
            } else if ("social_shop_eventbus_key_del_cartgoods_size".equals(key)) {
                Integer count = (Integer) data;
                delShopCartNum(count);
            }
        }
    };

    private void updateShopCartNum(int num) {
        this.num = num;
        unpdateNum(this.num);
    }

    private void addShopCartNum(int add) {
        num = num + add;
        unpdateNum(num);
    }

    /**
     * Example: with num 2, deleting 5 gives -3, which is clamped to 0 and hides the badge.
     */
    private void delShopCartNum(int del) {
        num = num - del;
        if (num < 0) {
            num = 0;
        }
        unpdateNum(num);
    }

    private void unpdateNum(final int num) {
        
        if(num <= 0) {
            // INVISIBLE keeps the badge's space, unlike the GONE used before any event.
            mTvShopCartNum.setVisibility(View.INVISIBLE);
        } else {
            mTvShopCartNum.setVisibility(View.VISIBLE);
            
            final String number = "" + num;
            String inTemp = number;
            // Example: 150 is shown as "99+".
            if (num > 99) {
                inTemp = "99+";
            }
            
            mTvShopCartNum.setText(inTemp);
            // Counts of 10 or more, including the "99+" case, use badge_text as the background;
            // single digits use badge_num2.
            if(num >= 10) {
                mTvShopCartNum.setBackgroundResource(R.drawable.badge_text);
            } else {
                mTvShopCartNum.setBackgroundResource(R.drawable.badge_num2);
            }
        }
    }
    
    
    /**
     * 取消事件接收器的注册
     */
    public void unregisterReceiver() {
        EventBus.unregisterReceiver(mEventReceiver);
    }
}
