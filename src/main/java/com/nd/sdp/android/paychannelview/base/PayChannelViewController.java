/*
 * Creates and binds the rows of the payment-channel list for LinearList. createView inflates a
 * row, hiding the divider on the first row and the radio icon when hideRadio is set. onDataChange
 * stores the channel as the row tag and fills the icon and name. PayChannelSelectorImpl reads that
 * tag back when a row is selected.
 */
package com.nd.sdp.android.paychannelview.base;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.layout.LinearList;

public class PayChannelViewController implements LinearList.ViewController<PayChannelBean.Channel> {

    private LayoutInflater inflater;

    /**
     * Read only in createView, so changing it affects rows created afterwards, not existing ones.
     */
    private boolean hideRadio;

    public void setHideRadio(boolean hideRadio) {
        this.hideRadio = hideRadio;
    }

    @Override
    public View createView(int i, ViewGroup viewGroup) {
        // Cached from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = inflater.inflate(R.layout.pay_channel_view, viewGroup, false);
        if (i == 0) {
            View iv_line = view.findViewById(R.id.pay_channel_iv_line);
            iv_line.setVisibility(View.GONE);
        }
        if (hideRadio) {
            View iv_radio = view.findViewById(R.id.pay_channel_iv_radio);
            iv_radio.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDataChange(int i, View view, ViewGroup viewGroup, PayChannelBean.Channel info) {
        // The identity check on the tag skips rebinding a row that already shows this same channel
        // object.
        if (info != null && view.getTag() != info) {
            view.setTag(info);
            // The disabled state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set added later matches every state. Drawable names that
            // resolve to id 0 are skipped, leaving fewer states or none.
            StateListDrawable icon = new StateListDrawable();
            if (!TextUtils.isEmpty(info.getChannel_pic_disable())) {
                int id_disable = view.getResources().getIdentifier(info.getChannel_pic_disable(), "drawable", view.getContext().getPackageName());
                if (id_disable != 0) {
                    icon.addState(
                        new int[]{-android.R.attr.state_enabled},
                        view.getResources().getDrawable(id_disable));
                }
            }
            if (!TextUtils.isEmpty(info.getChannel_pic_enable())) {
                int id_enable = view.getResources().getIdentifier(info.getChannel_pic_enable(), "drawable", view.getContext().getPackageName());
                if (id_enable != 0) {
                    icon.addState(
                        new int[]{},
                        view.getResources().getDrawable(id_enable));
                }
            }
            ImageView iv_icon = (ImageView) view.findViewById(R.id.pay_channel_iv_icon);
            iv_icon.setImageDrawable(icon);
            String name = info.getChannel_name() == null ? "" : info.getChannel_name();
            TextView tv_name = (TextView) view.findViewById(R.id.pay_channel_tv_name);
            tv_name.setText(name);
        }
    }
}
