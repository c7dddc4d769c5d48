package com.nd.sdp.star.wallet.base;

import android.content.Context;

import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.sdp.star.wallet.module.activity.WalletConfigAbleMainActivity;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.sdp.star.wallet.provider.QueryCoioBalanceAndUnitProvider;
import com.nd.sdp.star.wallet.provider.WalletCoinDataProvider;
import com.nd.sdp.star.wallet.sdk.pay.PayManager;
import com.nd.sdp.star.wallet.sdk.view.CoinDisplayView;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The wallet (com.nd.sdp.component.wallet): its home page (the balances, cmp://.../wallet_home_page),
 * its balance providers, the e-money payment the payment component hands it (emoney_pay) and the
 * balance view other pages show (wallet_event_balance_view); the outcome of a top-up the payment
 * component paid (payment_event_pay_result of the wallet's own payments) goes to the top-up pages
 * as a WalletAliPayEvent.
 */
public class WalletComponent extends StarComponent {
    private static final String EVENT_EMONEY_PAY = "emoney_pay";
    private static final String EVENT_BALANCE_VIEW = "wallet_event_balance_view";
    private static final String EVENT_PAY_RESULT = "payment_event_pay_result";

    @Override
    public void onInit() {
        super.onInit();
        AppManager.getInstance();
        GlobalVariables.getInstance().addSupportWithdrawCoin();
        GlobalVariables.getInstance().addSupportChargeCoin();
        WalletConstants.ND_EMONEY_NAME = GlobalVariables.getInstance().getWallet_emoney_name();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        AppFactory.instance().getDataCenter().addKvDataProvider(new WalletCoinDataProvider(getContext()));
        AppFactory.instance().getDataCenter().addKvDataProvider(new QueryCoioBalanceAndUnitProvider(getContext()));
        registerEvent(EVENT_EMONEY_PAY);
        registerEvent(EVENT_BALANCE_VIEW);
        registerEvent(EVENT_PAY_RESULT);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        if ("wallet_home_page".equals(page.getPageName())) {
            return new PageWrapper(WalletConfigAbleMainActivity.class.getName(), page);
        }
        return null;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable data) {
        if (EVENT_EMONEY_PAY.equals(event)) {
            PayManager.getInstance().startPay(context, data);
            return null;
        }
        if (EVENT_BALANCE_VIEW.equals(event) && data != null) {
            // a new view of the coins asked for ("code"), or the balances of a view shown ("view")
            MapScriptable result = new MapScriptable();
            Object view = data.get("view");
            result.put("view", CoinDisplayView.create(context, (List) data.get("code"),
                    view instanceof CoinDisplayView ? (CoinDisplayView) view : null));
            return result;
        }
        if (EVENT_PAY_RESULT.equals(event) && data != null && WalletEnv.COMPONENT_ID.equals(data.get("source_component_id"))) {
            // the status the top-up pages read: 0 paid, 1 waiting, 2 cancelled, 3 failed
            String code = String.valueOf(data.get("code"));
            int status = "PAYMENT/PAY_SUCCESS".equals(code) ? 0 : "PAYMENT/PAY_WAITING".equals(code) ? 1
                    : "PAYMENT/PAY_CANCEL".equals(code) ? 2 : 3;
            EventBus.getDefault().post(new WalletAliPayEvent(status, status));
            return null;
        }
        return super.receiveEvent(context, event, data);
    }
}
