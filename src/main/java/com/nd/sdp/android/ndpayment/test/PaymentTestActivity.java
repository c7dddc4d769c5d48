/*
 * Drives a manual test screen for the payment component, with every handler reading the one text
 * field. The text is either sent as parameters of an AppFactory event or used as a key on one of
 * the payment key-value providers. Provider queries register an observer for the key first and
 * then call getString, so any reply is shown through the observer's onChange rather than
 * getString's return value. Only the coin-unit query keeps its observer in fields: each new
 * coin-unit query removes the previous observer before registering, and onDestroy removes the last
 * one.
 */
package com.nd.sdp.android.ndpayment.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTestActivity extends Activity {
    private EditText payParamEditText = null;
    private CheckBox wechatCheckBox = null;
    private CheckBox alipayCheckBox = null;
    /**
     * Provider and observer of the latest coin-unit query. They are set together in queryCoinUnit
     * and cleared together in releaseCoinUnitObserver, so the provider is non-null whenever the
     * observer is.
     */
    private IKvDataProvider coinUnitProvider = null;
    private IKvDataObserver coinUnitObserver = null;

    public PaymentTestActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs and only places a reference to
        // Hack in the constructor. The same block recurs in each anonymous observer below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_test);
        this.payParamEditText = (EditText) findViewById(R.id.pay_param_et);
        this.wechatCheckBox = (CheckBox) findViewById(R.id.wechatCheckbox);
        this.alipayCheckBox = (CheckBox) findViewById(R.id.alipayCheckbox);
        initData();
    }

    private void initData() {
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Unregisters the coin-unit observer, whose onChange writes into this activity's text
        // field, before the activity is destroyed.
        releaseCoinUnitObserver();
        super.onDestroy();
    }

    private void releaseCoinUnitObserver() {
        // Checks only the observer because both fields are assigned and cleared as a pair. Calling
        // this twice, or with nothing registered, does nothing.
        if (this.coinUnitObserver != null) {
            this.coinUnitProvider.removeObserver(this.coinUnitObserver);
            this.coinUnitObserver = null;
            this.coinUnitProvider = null;
        }
    }

    public void testCashPay(View view) {
        try {
            // An empty field shows a prompt and fires no event. Any exception from building or
            // firing the event is caught and only printed.
            String payCertificate = this.payParamEditText.getText().toString();
            if (TextUtils.isEmpty(payCertificate)) {
                ToastUtil.show("请输入支付凭证");
            } else {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("source_component_id", "com.nd.pbl.vip-component");
                params.put("pay_params", payCertificate);
                // Sends the raw certificate text with a fixed source component id. testPay sends
                // the same two entries plus an order_detail entry.
                AppFactory.instance().triggerEvent(this, "payment_event_pay_certificate", params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void testPay(View view) {
        try {
            String payCertificate = this.payParamEditText.getText().toString();
            if (TextUtils.isEmpty(payCertificate)) {
                ToastUtil.show("请输入支付凭证");
            } else {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("source_component_id", "com.nd.pbl.vip-component");
                params.put("pay_params", payCertificate);
                // order_detail is a fixed sample order serialized to a JSON string, for example
                // with money "$6.00" and an empty pic.
                JSONObject jobj = new JSONObject();
                jobj.put("pic", "");
                jobj.put("money", "$6.00");
                jobj.put("name", "多啦A梦");
                jobj.put("desc", "盼望着盼望着春风来了，春天的脚步靠近了，一切都像刚睡醒的样子，欣欣然张开了眼");
                params.put("order_detail", jobj.toString());
                AppFactory.instance().triggerEvent(this, "payment_event_consume_pay_certificate", params);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void queryGoldBalance(View view) {
        IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
        // The observer is registered before getString so that a value delivered for CHANNEL_GOLD
        // reaches it. getString's return value is ignored, and the toast is the only output.
        dataProvider.addObserver("CHANNEL_GOLD", new IKvDataObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override // com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver
            public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                ToastUtil.show("key = " + key + ";value = " + value);
            }
        });
        dataProvider.getString("CHANNEL_GOLD");
    }

    public void queryGuardBalance(View view) {
        IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
        // Follows the same flow as queryGoldBalance, but for CHANNEL_GUARDCOIN; the key1/value1
        // labels tell the two toasts apart.
        dataProvider.addObserver("CHANNEL_GUARDCOIN", new IKvDataObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override // com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver
            public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                ToastUtil.show("key1 = " + key + ";value1 = " + value);
            }
        });
        dataProvider.getString("CHANNEL_GUARDCOIN");
    }

    public void querySupportChannels(View view) {
        try {
            IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
            final String componentId = this.payParamEditText.getText().toString();
            // Here the text field holds the key queried on the support_payment_channel provider.
            // The same field serves as certificate, channel key or component id, depending on
            // which handler reads it.
            if (TextUtils.isEmpty(componentId)) {
                ToastUtil.show("请输入支付渠道查询参数");
            } else {
                dataProvider.addObserver(componentId, new IKvDataObserver() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override // com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver
                    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                        ToastUtil.show("key = " + key + ";value = " + value);
                    }
                });
                dataProvider.getString(componentId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void queryExchange(View view) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("toast", "事件触发");
        // Uses the application context rather than the activity, and sends a fixed toast text as
        // the only parameter.
        AppFactory.instance().triggerEvent(getApplicationContext(), "payment_event_customize_popup_toast", mapScriptable);
    }

    public void queryCoinUnit(View view) {
        try {
            IKvDataProvider currencyUnitDataProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:currency");
            String componentId = this.payParamEditText.getText().toString();
            if (TextUtils.isEmpty(componentId)) {
                ToastUtil.show("请输入组件ID");
            } else {
                // Releasing first is needed because the fields are overwritten next. Without it,
                // the previous observer would stay registered with no reference left to remove it.
                releaseCoinUnitObserver();
                this.coinUnitProvider = currencyUnitDataProvider;
                this.coinUnitObserver = new IKvDataObserver() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override // com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver
                    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
                        // The received value replaces the field's contents, so the next handler
                        // that reads the field uses that value as its input.
                        PaymentTestActivity.this.payParamEditText.setText(value);
                    }
                };
                currencyUnitDataProvider.addObserver(componentId, this.coinUnitObserver);
                currencyUnitDataProvider.getString(componentId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
