/*
 * Drives a single-choice list of payment channel rows inside a ViewGroup. setData fills the rows
 * from a VipPayWayInfo through the item controller, which tags each row with its PayWay, then asks
 * the refresh callback to run. Refresh reads those tags to decide which rows are shown, enabled
 * and selected, and stores the chosen channel code. A row click updates that code and triggers the
 * same callback, and the price given to setPrice only counts at the next refresh.
 */
package com.nd.pbl.vipcomponent.upgrade.util;

import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.upgrade.domain.VipPayWayInfo;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.sdp.star.starmodule.layout.RadioSelectList;

public class PayWaySelector implements Refreshable {

    /**
     * Receives refresh requests from setData and from row clicks; it falls back to this selector,
     * so a null callback still leads to refreshPayWays.
     */
    private final Refreshable refreshCallback;
    private final ViewGroup vip_pay_way_select_list;
    /**
     * Channel code of the current choice; it is kept across refreshes so a previous choice is
     * picked again while its row is still enabled.
     */
    private String payWayCode;
    private Double price;
    private VipPayWayInfo mInfo;

    public PayWaySelector(Refreshable refreshCallback, ViewGroup vip_pay_way_select_list) {
        this.refreshCallback = refreshCallback == null ? this : refreshCallback;
        this.vip_pay_way_select_list = vip_pay_way_select_list;
        if (null != vip_pay_way_select_list) {
            // Field initializers run before this constructor body, so payWayClickListener is
            // already assigned when it is registered here.
            RadioSelectList.register(vip_pay_way_select_list, payWayClickListener);
        }
    }

    /**
     * @return 当前选中的付款方式编码
     */
    public String getPayWayCode() {
        return payWayCode;
    }

    /**
     * 通过 VipPayWayInfo 初始化，并刷新选项
     */
    public void setData(@NonNull VipPayWayInfo info) {
        mInfo = info;
        LinearList.init(vip_pay_way_select_list, info.getPayWays(), payWayViewController);
        refreshCallback.refresh();
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public void refresh() {
        refreshPayWays();
    }

    /**
     * 刷新所有的支付方式选项
     */
    private void refreshPayWays() {
        // True only when both price and info exist, the price is a whole number and it does not
        // exceed the coin balance; e.g. 30.0 with 50 coins gives true, while 30.5 or 60.0 gives
        // false.
        final boolean isEMoney = null != price && null != mInfo && price == (int) (double) price && price <= mInfo.getCoin();
        // 遍历 二维币 方式的 item view
        int childCount = vip_pay_way_select_list.getChildCount();
        View eMoneyItemView = null;
        // Finds the first row tagged with the CHANNEL_EMONEY channel; rows without a PayWay tag
        // are skipped.
        for (int i = 0; i < childCount; i++) {
            View childView = vip_pay_way_select_list.getChildAt(i);
            VipPayWayInfo.PayWay tagPayWay = (VipPayWayInfo.PayWay) childView.getTag();
            if (null != tagPayWay && "CHANNEL_EMONEY".equals(tagPayWay.getPayment_channel())) {
                eMoneyItemView = childView;
                break;
            }
        }
        VipPayWayInfo.PayWay selectWay = null;
        if (isEMoney && null != eMoneyItemView) { // 如果是二维币支付，则 二维币方式 选中，另一种方式隐藏而不是禁用
            for (int i = 0; i < childCount; i++) {
                View childView = vip_pay_way_select_list.getChildAt(i);
                if (childView == eMoneyItemView) {
                    RadioSelectList.setEnable(childView, true);
                } else {
                    childView.setVisibility(View.GONE);
                }
            }
            selectWay = (VipPayWayInfo.PayWay) eMoneyItemView.getTag();
        } else {// 显示所有支付方式选项
            for (int i = 0; i < childCount; i++) {
                View childView = vip_pay_way_select_list.getChildAt(i);
                if (childView == eMoneyItemView) {//现在都使用的默认流程，二维币与第三方支付方式同时显示，不单独显示二维币支付方式
                    RadioSelectList.setEnable(childView, false);
                } else {
                    childView.setVisibility(View.VISIBLE);
                }
            }
            View firstPayWay = null;        // 选项列表中的第一种支付方式
            View selectedPayWay = null;     // 已经被选中的支付方式
            // Remembers the first enabled, tagged row as a fallback and stops early at the row
            // whose channel equals payWayCode; e.g. with rows A and B, payWayCode B picks B, while
            // a null or unmatched code picks A.
            for (int i = 0; i < childCount; i++) {
                View childView = vip_pay_way_select_list.getChildAt(i);
                VipPayWayInfo.PayWay tagPayWay = (VipPayWayInfo.PayWay) childView.getTag();
                if (childView.isEnabled() && null != tagPayWay) {
                    firstPayWay = null == firstPayWay ? childView : firstPayWay;
                    if (null != payWayCode && payWayCode.equals(tagPayWay.getPayment_channel())) {
                        selectedPayWay = childView;
                        break;
                    }
                }
            }
            if (null != selectedPayWay) { // 已经存在一种处于选中状态的支付方式，则重新选中
                selectWay = (VipPayWayInfo.PayWay) selectedPayWay.getTag();
            } else if (null != firstPayWay) { // 选中打开的第一种支付方式
                selectWay = (VipPayWayInfo.PayWay) firstPayWay.getTag();
            }
        }
        // 选中某一种支付方式
        if (null != selectWay) {
            // The code is stored before selectByTag so getPayWayCode matches the selected row;
            // when no row qualifies, both the code and the selection stay as they were.
            payWayCode = selectWay.getPayment_channel();
            RadioSelectList.selectByTag(vip_pay_way_select_list, selectWay);
        }
    }

    /**
     * 支付方式点击事件
     */
    private View.OnClickListener payWayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The row is marked selected before the tag check, so an untagged row still shows as
            // selected but leaves payWayCode unchanged and triggers no refresh.
            if (!v.isSelected()) {
                v.setSelected(true);
            }
            VipPayWayInfo.PayWay payWayTag = (VipPayWayInfo.PayWay) v.getTag();
            if (null == payWayTag) {
                return;
            }
            // With the default callback this reruns refreshPayWays, which keeps this row if it is
            // enabled and otherwise falls back to the first enabled row.
            payWayCode = payWayTag.getPayment_channel();
            refreshCallback.refresh();
        }
    };

    /**
     * 支付方式列表项填充
     */
    private LinearList.ViewController<VipPayWayInfo.PayWay> payWayViewController = new LinearList.ViewController<VipPayWayInfo.PayWay>() {
        // Created on first use from the parent's context and reused for later rows.
        LayoutInflater inflater;

        @Override
        public View createView(int position, ViewGroup parent) {
            if (null == inflater) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View itemView = inflater.inflate(R.layout.vip_component_activity_vip_upgrade_pay_way_item, parent, false);
            // The first row hides its divider so the list does not start with a line.
            if (position == 0) {
                View lineView = itemView.findViewById(R.id.line);
                lineView.setVisibility(View.GONE);
            }
            return itemView;
        }

        @Override
        public void onDataChange(int position, View convertView, ViewGroup parent, VipPayWayInfo.PayWay info) {
            if (null == info) {
                return;
            }
            // refreshPayWays and the click listener read this tag back as the row's PayWay.
            convertView.setTag(info);
            // 显示图标
            StateListDrawable drawable = new StateListDrawable();
            // The disabled icon must be added before the catch-all entry, because
            // StateListDrawable uses the first entry that matches and an empty state set matches
            // every state. Names that resolve to id 0 are skipped, which leaves that state without
            // an icon.
            if (!TextUtils.isEmpty(info.getChannel_pic_disable())) {
                int id = convertView.getResources().getIdentifier(info.getChannel_pic_disable(), "drawable", convertView.getContext().getPackageName());
                if (0 != id) {
                    drawable.addState(new int[]{-android.R.attr.state_enabled}, convertView.getResources().getDrawable(id));
                }
            }
            if (!TextUtils.isEmpty(info.getChannel_pic_enable())) {
                int id = convertView.getResources().getIdentifier(info.getChannel_pic_enable(), "drawable", convertView.getContext().getPackageName());
                if (0 != id) {
                    drawable.addState(new int[]{}, convertView.getResources().getDrawable(id));
                }
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.image);
            icon.setImageDrawable(drawable);
            // 显示文字
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(null == info.getChannel_name() ? "" : info.getChannel_name());
            // The coin group appears only for the CHANNEL_EMONEY channel once info is set, and
            // shows the coin balance directly followed by the coin name.
            if ("CHANNEL_EMONEY".equals(info.getPayment_channel()) && null != mInfo) { // 二维币支付方式，需要特殊处理显示
                View groupCoin = convertView.findViewById(R.id.coinViewGroup);
                groupCoin.setVisibility(View.VISIBLE);
                String coinStr = mInfo.getCoin() + mInfo.getCoinName();
                TextView textCoin = (TextView) convertView.findViewById(R.id.coinTextView);
                textCoin.setText(coinStr);
            } else {
                // All other channels hide the coin group, so only the e-money row shows a balance.
                View groupCoin = convertView.findViewById(R.id.coinViewGroup);
                groupCoin.setVisibility(View.GONE);
            }
        }
    };
}
