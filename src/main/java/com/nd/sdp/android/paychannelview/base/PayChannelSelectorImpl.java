/*
 * A vertical payment-channel chooser view. The payment parameter map is serialized to JSON and
 * used as a key into the channel key-value provider. The provider's string answer is parsed into
 * channels, filtered by the not-shown list and rendered row by row through
 * PayChannelViewController into the radio list. freshView redraws after the channels, view type,
 * coin price or coin balance change: it shows the balance on the e-money row, enables that row
 * only when the balance covers the price, and restores or picks a selection. selectView records
 * payChannel and notifies the listener, and the provider observers hold this view weakly.
 */
package com.nd.sdp.android.paychannelview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.sdp.star.starmodule.layout.RadioSelectList;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class PayChannelSelectorImpl extends LinearLayout implements PayChannelSelector, View.OnClickListener {

    private PayChannelViewController viewController;
    private PayChannelChangeListener listener;

    /**
     * Channels after filtering; null until a provider answer parses, and freshView does nothing
     * while it is null.
     */
    private PayChannelBean.Channel[] mChannels;
    /**
     * Boxed so that null means no price was set, which leaves the e-money row's enabled state
     * untouched in freshView.
     */
    private Integer priceNdCoin;
    private String[] mNotShowChannels;
    /**
     * Any value other than 0 hides the radio icons, and only 0 makes freshView auto-select the
     * first enabled row.
     */
    private int mViewType;//0:hasRadio 1:noRadio

    /**
     * Null until the first render that meets an e-money channel; loadNdCoin creates it and
     * NdCoinObserver updates its coin.
     */
    private NdCoinBean ndCoinBean;

    private ViewGroup pay_way_select_list;

    /**
     * JSON of the last payment parameters, used both as the provider key and as the filter
     * PayChannelObserver applies to incoming changes.
     */
    private String observerKey;

    /**
     * Currently selected payment_channel; null until a row is selected, and freshView tries to
     * reselect it after each redraw.
     */
    private String payChannel;

    public PayChannelSelectorImpl(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout into this view and hands the list and this click listener to
     * RadioSelectList. The title is replaced only when PayChannelHelper finds a localized string.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.starapp_common_color_7));
        LayoutInflater.from(getContext()).inflate(R.layout.pay_channel_selector, this);
        pay_way_select_list = (ViewGroup) findViewById(R.id.pay_way_select_list);
        viewController = new PayChannelViewController();

        RadioSelectList.register(pay_way_select_list, this);

        String payWayStr = PayChannelHelper.getString(getContext(), "module_ndpayment_method");
        if (payWayStr != null) {
            ((TextView) findViewById(R.id.title)).setText(payWayStr);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    @Deprecated
    public void setHasRadio(boolean hasRadio) {
        if (hasRadio) {
            setViewType(0);
        } else {
            setViewType(1);
        }
    }

    /**
     * Redraws at once; with type 0, freshView may also auto-select a row, so the listener can fire
     * from this call.
     */
    public void setViewType(int type) {
        mViewType = type;
        viewController.setHideRadio(mViewType != 0);
        freshView();
    }

    /**
     * Only applied when a provider answer is parsed, so it must be set before setPayChannelParam
     * to affect the first list; it never refilters mChannels already shown.
     */
    @Override
    public void setNotShowChannels(String[] notShowChannels) {
        this.mNotShowChannels = notShowChannels;
    }

    /**
     * Does nothing for a null map or an absent provider, and returns early if serialization fails.
     * The observer is added before the synchronous read, and the current value, possibly null, is
     * handled at once. An earlier observer may stay registered, but its changes are dropped once
     * observerKey no longer matches its key.
     */
    @Override
    public void setPayChannelParam(Map payParam) {
        if (payParam != null) {
            IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            if (provider != null) {
                try {
                    observerKey = JsonUtils.obj2json(payParam);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                provider.addObserver(observerKey, new PayChannelObserver(this));
                String result = provider.getString(observerKey);
                onChannelsCallBack(result);
            }
        }
    }

    /**
     * Called from inside freshView's loop. The bean is created even when no balance is available,
     * so later renders never call this again. The coin name comes from emoneyname, and the balance
     * is keyed by the current user id. When a balance exists, the nested freshView redraws the
     * whole list with the bean in place, and then the outer loop carries on.
     */
    private void loadNdCoin() {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");
        if (provider != null) {
            ndCoinBean = new NdCoinBean();

            String name = provider.getString("emoneyname");
            ndCoinBean.setName(name);

            String key = String.valueOf(UCManager.getInstance().getCurrentUserId());
            provider.addObserver(key, new NdCoinObserver(this));
            Integer result = provider.getInt(key);
            if (result != null) {
                ndCoinBean.setCoin(result);
                freshView();
            }
        }
    }

    /**
     * A null answer, a parse error or a bean without channels leaves the previous mChannels and
     * view unchanged.
     */
    private void onChannelsCallBack(String result) {
        if (result != null) {
            try {
                PayChannelBean bean = JsonUtils.json2pojo(result, PayChannelBean.class);
                if (bean != null && bean.getChannels() != null) {
                    mChannels = filterNotShowChannels(bean.getChannels());
                    freshView();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each name in mNotShowChannels, only the first channel with that payment_channel is
     * removed. Example: channels A, B, C with not-shown {B} give A, C. The input array itself is
     * returned when there is nothing to filter.
     */
    private PayChannelBean.Channel[] filterNotShowChannels(PayChannelBean.Channel[] allChannels) {
        PayChannelBean.Channel[] channels = allChannels;

        if (mNotShowChannels != null && allChannels != null) {

            ArrayList<PayChannelBean.Channel> listChannels = new ArrayList<>();
            listChannels.addAll(Arrays.asList(allChannels));

            //过滤服务端支持支付列表中不渲染的渠道
            for (String strChannel : mNotShowChannels) {
                for (PayChannelBean.Channel channel : listChannels) {
                    if (channel.getPayment_channel().equals(strChannel)) {
                        // The break right after the removal stops the for-each iterator from
                        // advancing over the changed list.
                        listChannels.remove(channel);
                        break;
                    }
                }
            }

            channels = listChannels.toArray(new PayChannelBean.Channel[listChannels.size()]);
        }

        return channels;
    }

    /**
     * The redraw re-evaluates whether the e-money row stays enabled.
     */
    @Override
    public void setPriceNdCoin(int priceNdCoin) {
        this.priceNdCoin = priceNdCoin;
        freshView();
    }

    @Override
    public String getPayChannel() {
        return payChannel;
    }

    @Override
    public void setPayChannelChangeListener(PayChannelChangeListener listener) {
        this.listener = listener;
    }

    private void freshView() {

        if (mChannels != null) {
            PayChannelBean.Channel channels[] = mChannels;

            // The loops below assume child i of the list is the row for channels[i].
            LinearList.init(pay_way_select_list, channels, viewController);

            //禁用nd币支付方式
            View ndcoinView = null;
            for (int i = 0; i < channels.length; i++) {
                PayChannelBean.Channel channel = channels[i];
                View view = pay_way_select_list.getChildAt(i);

                TextView coinTextPreView = (TextView) view.findViewById(R.id.coinTextPreView);
                TextView coinTextView = (TextView) view.findViewById(R.id.coinTextView);
                // nd币支付
                if ("CHANNEL_EMONEY".equals(channel.getPayment_channel())) {

                    coinTextPreView.setVisibility(View.VISIBLE);
                    coinTextView.setVisibility(View.VISIBLE);

                    ndcoinView = view;
                    // The first render with an emoney channel starts the coin load and skips the
                    // balance text of this entry. The remaining channels are still rendered.
                    if (ndCoinBean == null) {
                        loadNdCoin();
                        continue;
                    }

                    // The row keeps the bean as a tag, so the balance text is only written when
                    // the row does not already carry this same bean object.
                    if (view.getTag(R.id.coinTextView) != ndCoinBean) {
                        view.setTag(R.id.coinTextView, ndCoinBean);
                        String balanceStr =PayChannelHelper.getString(getContext(), "module_ndpayment_balance");
                        if (balanceStr != null) {
                            coinTextPreView.setText(balanceStr);
                        }
                        // Example: a coin of 120 and the emoneyname value are joined with no
                        // separator, giving 120 followed by that name.
                        String coinText = ndCoinBean.getCoin() + ndCoinBean.getName();
                        coinTextView.setText(coinText);
                    }

                } else {
                    coinTextPreView.setVisibility(View.GONE);
                    coinTextView.setVisibility(View.GONE);
                }
            }
            // Example: a price of 100 with a balance of 80 disables the row, while 80 with 80
            // keeps it enabled. With no price or no bean, the state is left as it is.
            if (ndcoinView != null && priceNdCoin != null && ndCoinBean != null) {
                RadioSelectList.setEnable(ndcoinView, priceNdCoin <= ndCoinBean.getCoin());
            }

            // The remembered channel is reselected only if its row is enabled, so a disabled
            // e-money row falls through to the default choice.
            View defchoice = null;
            if (payChannel != null) {
                for (int i = 0; i < channels.length; i++) {
                    PayChannelBean.Channel channel = channels[i];
                    View view = pay_way_select_list.getChildAt(i);
                    if (view.isEnabled() && payChannel.equals(channel.getPayment_channel())) {
                        defchoice = view;
                        break;
                    }
                }
            }
            if (defchoice != null) {
                // Passing false notifies the listener only if the channel actually differs from
                // payChannel.
                selectView(defchoice, false);
            }
            // With radios shown and no valid remembered choice, the first enabled row is selected,
            // which also sets payChannel and notifies the listener.
            if (defchoice == null && mViewType == 0) {
                for (int i = 0; i < channels.length; i++) {
                    View view = pay_way_select_list.getChildAt(i);
                    if (view.isEnabled()) {
                        selectView(view, false);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks pass true, so the listener fires even when the same channel is clicked again.
        selectView(v, true);
    }

    /**
     * Disabled rows are ignored. The row tag, set by PayChannelViewController, holds its channel.
     * RadioSelectList selects that row unless it already is selected. payChannel is then updated,
     * and the listener told, when the call is a click or the channel differs.
     */
    private void selectView(View v, boolean click) {
        if (v.isEnabled()) {
            PayChannelBean.Channel channel = (PayChannelBean.Channel) v.getTag();
            if (!v.isSelected()) {
                RadioSelectList.selectByTag(pay_way_select_list, channel);
            }
            if (channel != null && channel.getPayment_channel() != null) {
                String payChannel = channel.getPayment_channel();
                if (click || !payChannel.equals(this.payChannel)) {
                    this.payChannel = payChannel;
                    if (listener != null) {
                        listener.onPayChannelChange(payChannel);
                    }
                }
            }
        }
    }

    private static class NdCoinObserver implements IKvDataObserver {

        /**
         * Weak, so a registered observer does not keep the view alive.
         */
        private final WeakReference<PayChannelSelectorImpl> weakSelector;

        private NdCoinObserver(PayChannelSelectorImpl selector) {
            weakSelector = new WeakReference<>(selector);
        }

        @Override
        public void onChange(final KvDataProviderBase base, String key, String value) {
            // Each change starts a thread that removes this observer from the provider, instead of
            // removing it inside the callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    base.removeObserver(NdCoinObserver.this);
                }
            }).start();
            PayChannelSelectorImpl selector = weakSelector.get();
            if (selector != null) {
                // Only a digit string is accepted, and parseInt throws for digits beyond the int
                // range. A redraw happens only when the parsed balance differs from the stored
                // one.
                if (value != null && value.matches("\\d+")) {
                    int coin = Integer.parseInt(value);
                    if (selector.ndCoinBean != null && selector.ndCoinBean.getCoin() != coin) {
                        selector.ndCoinBean.setCoin(coin);
                        selector.freshView();
                    }
                }
            }
        }

    }

    private static class PayChannelObserver implements IKvDataObserver {
        private final WeakReference<PayChannelSelectorImpl> weakSelector;

        private PayChannelObserver(PayChannelSelectorImpl selector) {
            weakSelector = new WeakReference<>(selector);
        }


        @Override
        public void onChange(final KvDataProviderBase base, String key, String value) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Like the coin observer, it unregisters itself from a new thread on each
                    // change.
                    base.removeObserver(PayChannelObserver.this);
                }
            }).start();
            PayChannelSelectorImpl selector = weakSelector.get();
            if (selector != null) {
                // Changes for a key other than the current observerKey, such as one from an
                // earlier setPayChannelParam call, are dropped.
                if (selector.observerKey != null && selector.observerKey.equals(key)) {
                    selector.onChannelsCallBack(value);
                }
            }
        }

    }
}
