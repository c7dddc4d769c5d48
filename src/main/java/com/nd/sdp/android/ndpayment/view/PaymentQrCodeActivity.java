/*
 * Shows a QR code for paying an order, together with the current user's avatar, the amount and the
 * item name. onCreate reads order_id and src_cmp_id from saved state or the launching intent, and
 * loadPaymentInfo then starts three independent steps: the avatar load, a background request that
 * asks an app event handler to encode a link into a bitmap, and an order-detail request. The
 * order-detail result fills the price and name, then starts a currency lookup that adds a prefix
 * or unit to the price text already shown. onSaveInstanceState writes both ids back under the same
 * keys, so a recreated page rebuilds the same code.
 */
package com.nd.sdp.android.ndpayment.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentQrCodeActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView priceView;
    private TextView commodityNameView;
    private ImageView qrCodeView;

    private String orderId;
    private String srcCmpId;

    public PaymentQrCodeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_qrcode_activity);
        setToolbarTitle(R.string.module_ndpayment_qrcode_title);
        setupBackNavigation();

        avatarView = (ImageView) findView(R.id.payment_qrcode_avatar);
        priceView = (TextView) findView(R.id.payment_qr_code_price);
        commodityNameView = (TextView) findView(R.id.payment_qr_code_commodity_name);
        qrCodeView = (ImageView) findView(R.id.qrcode);

        // Saved state takes priority over the intent so a recreated page keeps its ids; if both
        // bundles are null, orderId and srcCmpId stay null.
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        } else {
            restoreArguments(getIntent().getExtras());
        }

        // Must come after restoreArguments, because both the QR link and the order-detail request
        // read orderId.
        loadPaymentInfo();
        setTitle(null);
    }

    private void loadPaymentInfo() {
        // 1. 设置用户头像；
        NDAvatarLoader.with(this).uid(UCManager.getInstance().getCurrentUserId()).noCircle().into(avatarView);

        // 2. 重新编码二维码;
        StarCommandHelper.doCommand(new StarRequest() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return buildQrBitmap();
            }

            public Bitmap buildQrBitmap() throws Exception {
                MapScriptable map = new MapScriptable();
                final StringBuilder sb = new StringBuilder();
                // For example, orderId "A1" and srcCmpId "B2" give a content ending in
                // "?order_id=A1&src_cmp_id=B2"; the values are appended exactly as stored.
                sb.append("http://qr.example/s/payment/?").append("order_id=").append(orderId).append("&src_cmp_id=").append(srcCmpId);
                map.put("content", sb.toString());

                //调用generator生成图片
                MapScriptable[] tables = AppFactory.instance().triggerEventSync(PaymentQrCodeActivity.this, "qrcode_encode", map);
                // With no handler result, null is returned and showQrCode leaves the image view
                // unchanged.
                if (tables == null || tables.length <= 0) {
                    return null;
                }

                // The first table whose "image" entry is a Bitmap wins; later tables are not
                // examined.
                for (MapScriptable table : tables) {
                    if (table != null && table.get("image") instanceof Bitmap) {
                        return (Bitmap) table.get("image");
                    }
                }

                return null;
            }
        }, new StarCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // execute only ever returns a Bitmap or null, so this cast holds.
                showQrCode((Bitmap) o);
            }

            public void showQrCode(Bitmap result) {
                if (result != null) {
                    qrCodeView.setImageBitmap(result);
                }
            }
        });

        //3. 填充金额信息
        WalletPaymentApi.getOrderDetail(orderId, new WalletPaymentHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(Object o) {
                showOrderDetail((PaymentOrderDetail) o);
            }

            public void showOrderDetail(PaymentOrderDetail result) {
                // When the order has no general section, price and name keep their layout text and
                // no currency lookup is started.
                if (result.getGeneral() != null) {
                    priceView.setText(result.getGeneral().getAmount());
                    commodityNameView.setText(result.getGeneral().getSubject());
                    // Started only after the amount is in priceView, because parseCurrencies
                    // builds the decorated price from priceView's current text.
                    loadCurrencyUnit(result.getGeneral().getCurrency());
                }
            }

            @Override
            public void onHttpFail(final Exception e) {
                // On failure the price and name stay as laid out, and the error is shown to the
                // user as a toast.
                e.printStackTrace();
                ErrorToast.showErrorToast(PaymentQrCodeActivity.this, e);
            }
        });
    }

    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing keys become empty strings, not null.
            orderId = bundle.getString("order_id", "");
            srcCmpId = bundle.getString("src_cmp_id", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("src_cmp_id", srcCmpId);
    }

    private void loadCurrencyUnit(final String strCurrencyCode) {
        // A null or empty code skips the request, leaving the bare amount.
        if (TextUtils.isEmpty(strCurrencyCode)) return;

        // Both query arguments are empty strings; the matching currency is then picked from the
        // response by its code.
        WalletPaymentApi.queryCurrencies("", "", new WalletPaymentHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(Object o) {
                parseCurrencies((String) o);
            }

            public void parseCurrencies(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray currencyArray = obj.getJSONArray("currencies");
                    int len = currencyArray.length();
                    // Every entry whose code matches is applied, so a duplicated code decorates
                    // the price twice. Example: amount "10" with prefix "$" becomes "$10"; with no
                    // prefix and unit "CNY" it becomes "10 CNY".
                    for (int index = 0; index < len; ++index) {
                        JSONObject currency = currencyArray.getJSONObject(index);
                        if (strCurrencyCode.equals(currency.optString("code"))) {
                            if (TextUtils.isEmpty(currency.optString("prefix"))) {
                                priceView.setText(priceView.getText().toString() + " " + currency.optString("unit"));
                            } else {
                                priceView.setText(currency.optString("prefix") + priceView.getText().toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "currencies" array ends parsing here; any
                    // decoration already applied to the price stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFail(final Exception e) {
                // Failure is only logged, so the price stays without a currency mark.
                e.printStackTrace();
            }
        });
    }
}
