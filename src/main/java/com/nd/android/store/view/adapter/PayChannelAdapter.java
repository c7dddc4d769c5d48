/*
 * Lists payment channels, with a check mark on the row at selectedIndex. Tapping a row moves the
 * selection unless emoney mode is on and the row is the emoney channel. Every batch given to
 * addItems is mirrored in allChannels. resetChannels can therefore cut the visible list down to
 * the emoney channel alone, and useEmoneyChannels can later restore every saved channel with
 * emoney shown as unselectable. getSelectedCode and isOnlinePaymentSelected both read the channel
 * code at selectedIndex.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式适配器
 */
public class PayChannelAdapter extends BaseListAdapter2<PayChannelAdapter.PayChannel> {
    /**
     * Index into items of the chosen channel, 0 by default; setSelectedIndex stores any value
     * unchecked, and getSelectedCode needs it to be within range.
     */
    private int selectedIndex = 0;
    /**
     * When true, the emoney row shows its disabled picture, hides its check icon and ignores taps.
     */
    private boolean emoneyMode = false;

    /**
     * Full channel set built up by addItems; it is emptied only by clearItems, and
     * useEmoneyChannels restores the visible list from it.
     */
    private List<PayChannel> allChannels = new ArrayList<>();

    public PayChannelAdapter(Context context, List items) {
        super(context, items);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        PayChannel item = items.get(position);
        // Computed per row, so only the row whose code is CHANNEL_EMONEY is locked, and only while
        // emoney mode is on.
        final boolean emoney = emoneyMode && "CHANNEL_EMONEY".equals(item.getCode());
        PayChannelViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.store_list_item_paychannel, null);
            viewHolder = new PayChannelViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (PayChannelViewHolder) itemView.getTag();
        }
        viewHolder.nameText.setText(item.getName());
        if (selectedIndex == position) {
        	viewHolder.checkIcon.setImageResource(R.drawable.store_mall_pay_way_checked);
        	// The content description announces the selected state for accessibility services.
        	itemView.setContentDescription(context.getResources().getString(R.string.store_cd_selected, item.getName()));
        } else {
        	viewHolder.checkIcon.setImageResource(R.drawable.store_mall_pay_way_normal);
        	itemView.setContentDescription(item.getName());
        }
        
        // A new listener is set on every bind, capturing this row's position and emoney flag, so a
        // recycled view never acts on the position it had before.
        itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (!emoney) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            }
        });

        if (emoney) {
            if (!TextUtils.isEmpty(item.getDisabledPicUrl())) {
                // The picture field holds a drawable resource name resolved through getIdentifier
                // in the app's own package; an empty name leaves the icon as it was.
                viewHolder.icon.setImageResource(
                        context.getResources().getIdentifier(item.getDisabledPicUrl(), "drawable",
                                context.getPackageName()));
            }
            viewHolder.checkIcon.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(item.getEnabledPicUrl())) {
                viewHolder.icon.setImageResource(
                        context.getResources().getIdentifier(item.getEnabledPicUrl(), "drawable", context.getPackageName()));
            }
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    public String getSelectedCode() {
        // Returns an empty string when there are no items; otherwise the code of the channel at
        // selectedIndex.
        return items != null && items.size() > 0 ? (items.get(selectedIndex)).getCode() : "";
    }

    /**
     * 恢复全部支付通道，电子币通道置为不可选
     */
    public void useEmoneyChannels() {
        // The visible list is rebuilt from the saved full set in the order it was added.
        items.clear();
        items.addAll(allChannels);
        emoneyMode = true;
        // If emoney is listed first before another channel the selection moves to index 1, so the
        // default rests on the disabled channel only when it is the only one.
        if (items.size() > 1 && items.get(0).getCode().equals("CHANNEL_EMONEY")) {
            selectedIndex = 1;
        }
        notifyDataSetChanged();
    }

    public void resetChannels() {
        // Selection returns to 0, which is the only row left once the list is cut down.
        selectedIndex = 0;
        emoneyMode = false;

        // 只保留电子币支付通道
        PayChannel firstChannel = new PayChannel();
        for (PayChannel channel : items) {
            String code = channel.getCode();
            if (!TextUtils.isEmpty(code) && "CHANNEL_EMONEY".equals(code)) {
                firstChannel = channel;
            }
        }

        items.clear();
        if (firstChannel.getCode() != null) {
            items.add(firstChannel);
        }
        notifyDataSetChanged();
    }

    /**
     * 检查是不是选择了支付宝或者微信
     */
    public boolean isOnlinePaymentSelected(){
        String code = "";
        // A selection past the end, such as after resetChannels empties the list, counts as not
        // online; only CHANNEL_WECHAT and CHANNEL_ALIPAY count as online.
        if(items.size() > selectedIndex){
            code =items.get(selectedIndex).getCode();
            if (code.equals("CHANNEL_WECHAT")||code.equals("CHANNEL_ALIPAY")){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    public static class PayChannel {
        /**
         * Jackson maps the server's JSON field names onto these private fields through the
         * JsonProperty annotations.
         */
        @JsonProperty("payment_channel")
        private String code;
        
        @JsonProperty("channel_name")
        private String name;
        
        @JsonProperty("channel_pic_enable")
        private String enabledPicUrl;
        
        @JsonProperty("channel_pic_disable")
        private String disabledPicUrl;

        public PayChannel() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getEnabledPicUrl() {
            return enabledPicUrl;
        }

        public String getDisabledPicUrl() {
            return disabledPicUrl;
        }
        
    }

    @Override
    public void addItems(List<PayChannel> list) {
        super.addItems(list);
        if (list != null) {
            // The whole current items list is copied into allChannels after the base call, not
            // just the list that was passed in.
            allChannels.addAll(items);
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // Clearing both lists keeps the saved set from restoring channels that were removed.
        allChannels.clear();
    }

    /**
     * 支付方式ViewHolder
     */
    private class PayChannelViewHolder {
    	ImageView icon;
    	TextView nameText;
    	ImageView checkIcon;
    	
		public PayChannelViewHolder(View itemView) {
			icon = (ImageView) itemView.findViewById(R.id.iv_paychannel);
			nameText = (TextView) itemView.findViewById(R.id.tv_paychannel);
			checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
    }

}
