package com.nd.sdp.android.ndpayment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.pbl.pblcomponent.alert.AlertSettingActivity;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayDetailActivity;
import com.nd.sdp.android.ndpayment.view.PaymentFriendPayResultActivity;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.android.ndpayment.view.PaymentPayWithChannelViewActivity;
import com.nd.sdp.android.ndpayment.view.PaymentQrCodeActivity;
import com.nd.sdp.android.ndpayment.view.PaymentSelectFriendPayPassageActivity;
import com.nd.sdp.android.ndpayment.view.PaymentSurprisingOfPaidActivity;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.UcStub;
import stubserver.WalletStub;

import static com.nd.component.MainTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The payment component from the program's start: a friend's order on the friend-pay detail page,
 * a friend asked to pay, an order paid through the pay SDK (billing: answered unpaid) and the
 * friend-pay outcomes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentTest {
    private static final String PAYMENT = "com.nd.sdp.component.payment";
    private Application app;
    private Activity caller;
    private final List<EventReceiver> receivers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
    }

    private void signIn(String account, String password) throws Exception {
        UcTestSupport.logIn(app, account, password);
        // the wallet server's calls trust only the certificate it gave; the stand-in's is that
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        // the page that calls the payment component
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Receives the payment results the component hands to its own pages. */
    private AtomicReference<MapScriptable> results() {
        AtomicReference<MapScriptable> result = new AtomicReference<>();
        EventReceiver receiver = (key, value) -> result.set((MapScriptable) value);
        EventBus.registerReceiver(receiver, "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT");
        receivers.add(receiver);
        return result;
    }

    @After
    public void tearDown() {
        for (EventReceiver receiver : receivers) {
            EventBus.unregisterReceiver(receiver);
        }
    }

    /** The order paid as the program's components ask the payment component to. */
    private void pay(Activity from, String order, String channel) throws Exception {
        pay(from, order, channel, "payment_event_pay_certificate", null);
    }

    /** The order paid by that event; a consumer's certificate also gives the order's detail. */
    private void pay(Activity from, String order, String channel, String event, JSONObject detail) throws Exception {
        MapScriptable<String, Object> pay = new MapScriptable<>();
        pay.put("source_component_id", PAYMENT);
        pay.put("pay_params", new JSONObject().put("order_id", order).put("payment_channel", channel).toString());
        if (detail != null) {
            pay.put("order_detail", detail.toString());
        }
        AppFactory.instance().triggerEvent(from, event, pay);
    }

    /** The value a KV provider of the payment component notifies for the key. */
    private static String provided(String provider, String key) throws Exception {
        IKvDataProvider kv = AppFactory.instance().getDataCenter().getKvProvider(provider);
        AtomicReference<String> value = new AtomicReference<>();
        kv.addObserver(key, (KvDataProviderBase base, String k, String v) -> value.set(v));
        kv.getString(key);
        UcTestSupport.waitFor(() -> value.get() != null);
        return value.get();
    }

    private PaymentFriendPayDetailActivity openFriendPay(String order) throws Exception {
        AppFactory.instance().goPage(caller, "cmp://" + PAYMENT + "/friendpay-detail?order_id=" + order + "&src_cmp_id=com.nd.social.flower");
        PaymentFriendPayDetailActivity page = MainTestSupport.waitForStarted(PaymentFriendPayDetailActivity.class);
        TextView message = page.findViewById(R.id.payment_tv_msg);
        UcTestSupport.waitFor(() -> message.getText().toString().endsWith(": " + app.getString(R.string.payment_pay_for_me)));
        return page;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void friendPayDetailShowsTheFriendsOrderToPayThenPaid() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UcStub.get().uid("zhangsan"), "Flower bouquet", "30");
        PaymentFriendPayDetailActivity page = openFriendPay(order);
        assertEquals("Flower bouquet", ((TextView) page.findViewById(R.id.payment_commodity_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.payment_tv_single_price)).getText().toString().startsWith("30"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dynamic_btn_generosity_to_pay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dynamic_center_order_closed).getVisibility());

        // paid (billing: the test's own call), the order shows as closed to the friend
        WalletStub.payFor(order, UCManager.getInstance().getCurrentUserId());
        page = openFriendPay(order);
        assertEquals(View.VISIBLE, page.findViewById(R.id.dynamic_center_order_closed).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dynamic_btn_generosity_to_pay).getVisibility());
    }

    /** An order paid with a cash channel gets a voucher, and the pay SDK answers it unpaid. */
    @Test
    public void aPaymentThroughThePaySdkIsAnsweredUnpaid() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Course", "12");
        AtomicReference<MapScriptable> result = results();
        pay(caller, order, "CHANNEL_ALIPAY");
        PaymentTranslentActivity paying = MainTestSupport.waitForStarted(PaymentTranslentActivity.class);

        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_FAIL", result.get().get("code"));
        assertEquals(order, result.get().get("order_id"));
        assertTrue(paying.isFinishing());
        assertEquals(0, WalletStub.payer(order));
    }

    /**
     * The buyer pays through a friend: the friend chosen on the IM contact page (its confirm event)
     * is asked, with a message, after the order is shown; oneself can't be asked.
     */
    @Test
    public void aFriendIsAskedToPayTheOrder() throws Exception {
        signIn("zhangsan", "abc123456");
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Flower bouquet", "30");
        AtomicReference<MapScriptable> result = results();
        pay(caller, order, "CHANNEL_FRIEND_PAY");
        PaymentSelectFriendPayPassageActivity passage = MainTestSupport.waitForStarted(PaymentSelectFriendPayPassageActivity.class);
        MainTestSupport.tap(MainTestSupport.shownText(passage.findViewById(R.id.payment_ll_send_im_to_pay), "Ask a friend to pay by message"));

        MapScriptable<String, Object> chosen = new MapScriptable<>();
        chosen.put("uid", String.valueOf(UCManager.getInstance().getCurrentUserId()));
        ShadowToast.reset();
        AppFactory.instance().triggerEvent(passage, "event_payment_friend_pay_target", chosen);
        UcTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // the star module's toast shows its text in a view of its own
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(app.getString(R.string.module_ndpayment_pay_frend_cannot_be_self), told.getText().toString());

        chosen.put("uid", String.valueOf(UcStub.get().uid("lisi")));
        AppFactory.instance().triggerEvent(passage, "event_payment_friend_pay_target", chosen);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView goods = confirm.findViewById(R.id.payment_tv_commodity_desc);
        UcTestSupport.waitFor(() -> "Flower bouquet".equals(goods.getText().toString()));
        ((TextView) confirm.findViewById(R.id.payment_ed_friend_pay_msg)).setText("For my birthday");
        MainTestSupport.tap(((MaterialDialog) confirm).getActionButton(DialogAction.POSITIVE));

        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_FRIEND_SUCCESS", result.get().get("code"));
        assertEquals(String.valueOf(UcStub.get().uid("lisi")), result.get().get("dest_uid"));
        assertEquals(0, WalletStub.payer(order));
    }

    /** The outcomes of a friend pay another component reports: paid opens its page, others a toast; each page's back arrow closes it. */
    @Test
    public void friendPayOutcomesOpenTheirPageOrTellTheUser() throws Exception {
        signIn("lisi", "def123456");
        MapScriptable<String, Object> outcome = new MapScriptable<>();
        outcome.put("code", "PAYMENT/PAY_FRIEND_EXPIRED");
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_result_unknown", outcome);
        UcTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());

        outcome.put("code", "PAYMENT/PAY_FRIEND_PAYED");
        outcome.put("payed_uid", String.valueOf(UcStub.get().uid("zhangsan")));
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_result_unknown", outcome);
        PaymentSurprisingOfPaidActivity paid = MainTestSupport.waitForStarted(PaymentSurprisingOfPaidActivity.class);
        TextView payer = paid.findViewById(R.id.payment_tv_sb_paied_already);
        UcTestSupport.waitFor(() -> payer.getText().toString().equals("zhangsan" + app.getString(R.string.module_ndpayment_sb_has_just_payed)));
        assertTrue(payer.isShown());
        MainTestSupport.backArrowCloses(paid);

        outcome.put("code", "PAYMENT/PAY_FRIEND_SUCCESS");
        outcome.put("dest_uid", String.valueOf(UcStub.get().uid("zhangsan")));
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_result_unknown", outcome);
        PaymentFriendPayResultActivity result = MainTestSupport.waitForStarted(PaymentFriendPayResultActivity.class);
        TextView sent = result.findViewById(R.id.payment_tv_frient_pay_result);
        assertEquals("Request sent", sent.getText().toString());
        assertTrue(sent.isShown());
        MainTestSupport.backArrowCloses(result);
    }

    /** A friend-pay code scanned (the QR code component's event) opens the order's friend-pay page. */
    @Test
    public void scannedFriendPayCodeOpensTheOrder() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UcStub.get().uid("zhangsan"), "Flower bouquet", "30");
        MapScriptable<String, Object> scanned = new MapScriptable<>();
        scanned.put("content", "http://im.example/s/payment/?order_id=" + order + "&src_cmp_id=com.nd.social.flower");
        AppFactory.instance().triggerEvent(caller, "qrcode_processcontent", scanned);
        PaymentFriendPayDetailActivity page = MainTestSupport.waitForStarted(PaymentFriendPayDetailActivity.class);
        TextView name = page.findViewById(R.id.payment_commodity_name);
        UcTestSupport.waitFor(() -> "Flower bouquet".equals(name.getText().toString()));
    }

    /** A consumer's order on the order detail page: its detail, the channel it names, then the pay SDK (unpaid). */
    @Test
    public void orderDetailPageShowsTheOrderAndPaysWithItsChannelUnpaid() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Course", "12", "CHANNEL_CASH");
        AtomicReference<MapScriptable> result = results();
        pay(caller, order, "CHANNEL_ALIPAY", "payment_event_consume_pay_certificate",
                new JSONObject().put("name", "Course").put("money", "12").put("desc", "Ten lessons"));
        PaymentOrderDetailAcvitity page = MainTestSupport.waitForStarted(PaymentOrderDetailAcvitity.class);
        View shown = page.getWindow().getDecorView();
        assertEquals("Course", text(shown, R.id.tv_order_detail_theme));
        assertEquals("12", text(shown, R.id.tv_order_detail_price));
        ViewGroup channels = page.findViewById(R.id.pay_way_select_list);
        MainTestSupport.shownRow(channels, "Alipay");
        assertEquals(1, channels.getChildCount());

        MainTestSupport.tap(page.findViewById(R.id.bnt_order_detail_confirm));
        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_FAIL", result.get().get("code"));
        assertEquals(0, WalletStub.payer(order));
    }

    /**
     * An order in gold paid with the user's points: refused (billing) unless the test lets it
     * through, then the points are spent, as the coin provider tells; guard coins, which the order
     * may not use, are not supported.
     */
    @Test
    public void pointPaymentSpendsThePointsOnlyWhenLetThrough() throws Exception {
        signIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        String order = WalletStub.order(uid, "Badge", "12", "CHANNEL_GOLD");
        assertEquals("200", provided("com.nd.sdp.component.payment:coin", "CHANNEL_GOLD"));
        AtomicReference<MapScriptable> result = results();
        pay(caller, order, "CHANNEL_GOLD", "payment_event_consume_pay_certificate", null);
        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_FAIL", result.get().get("code"));
        assertEquals(200, WalletStub.points(uid, "CHANNEL_GOLD"));

        result.set(null);
        WalletStub.passNextPayment(uid);
        pay(caller, order, "CHANNEL_GOLD", "payment_event_consume_pay_certificate", null);
        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_SUCCESS", result.get().get("code"));
        assertEquals(uid, WalletStub.payer(order));
        assertEquals("188", provided("com.nd.sdp.component.payment:coin", "CHANNEL_GOLD"));

        result.set(null);
        pay(caller, WalletStub.order(uid, "Badge", "12", "CHANNEL_GOLD"), "CHANNEL_GUARDCOIN", "payment_event_consume_pay_certificate", null);
        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_NOT_SUPPORT", result.get().get("code"));
    }

    /** The exchange provider gives an amount in another currency, to cents. */
    @Test
    public void exchangeProviderGivesThePriceInTheTargetCurrency() throws Exception {
        signIn("lisi", "def123456");
        JSONObject price = new JSONObject().put("price", "12345").put("from_currency", "CHANNEL_EMONEY").put("target_currency", "CNY");
        assertEquals(new JSONObject().put("currency", "CNY").put("real_price", "1234.50").toString(),
                provided("com.nd.sdp.component.payment:exchange", price.toString()));
    }

    /** A friend asked by a QR code: the page shows the order and a code that carries it. */
    @Test
    public void friendPayByQrCodeShowsTheOrderAndItsCode() throws Exception {
        signIn("zhangsan", "abc123456");
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Flower bouquet", "30");
        pay(caller, order, "CHANNEL_FRIEND_PAY");
        PaymentSelectFriendPayPassageActivity passage = MainTestSupport.waitForStarted(PaymentSelectFriendPayPassageActivity.class);
        MainTestSupport.tap(MainTestSupport.shownText(passage.findViewById(R.id.payment_ll_scan_2d_code), "Ask a friend to scan the code"));
        PaymentQrCodeActivity page = MainTestSupport.waitForStarted(PaymentQrCodeActivity.class);
        TextView price = page.findViewById(R.id.payment_qr_code_price);
        UcTestSupport.waitFor(() -> "30 coins".equals(price.getText().toString()));
        assertEquals("Flower bouquet", text(page.getWindow().getDecorView(), R.id.payment_qr_code_commodity_name));
        ImageView code = page.findViewById(R.id.qrcode);
        UcTestSupport.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        MapScriptable<String, Object> image = new MapScriptable<>();
        image.put("image", ((BitmapDrawable) code.getDrawable()).getBitmap());
        image.put("shouldHandleResult", false);
        MapScriptable[] decoded = AppFactory.instance().triggerEventSync(page, "qrcode_decode", image);
        assertTrue(String.valueOf(decoded[0].get("content")).contains("order_id=" + order));
    }

    /** The friend pays an order in cash: the channel page lists the cash channels; one chosen goes to the pay SDK (unpaid), the page stays. */
    @Test
    public void friendPaysWithAChosenChannelAnsweredUnpaid() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UcStub.get().uid("zhangsan"), "Flower bouquet", "30", "CHANNEL_CASH");
        AtomicReference<MapScriptable> result = results();
        PaymentFriendPayDetailActivity detail = openFriendPay(order);
        MainTestSupport.tap(detail.findViewById(R.id.dynamic_btn_generosity_to_pay));
        PaymentPayWithChannelViewActivity page = MainTestSupport.waitForStarted(PaymentPayWithChannelViewActivity.class);
        ViewGroup channels = page.findViewById(R.id.pay_way_select_list);
        MainTestSupport.shownRow(channels, "WeChat");
        MainTestSupport.tap(MainTestSupport.shownItem(channels, "Alipay"));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        UcTestSupport.waitFor(() -> result.get() != null);
        assertEquals("PAYMENT/PAY_FAIL", result.get().get("code"));
        assertEquals(0, WalletStub.payer(order));
        assertFalse(page.isFinishing());
    }

    /** A friend pay outcome that carries an empty entry (no source component) still opens its page. */
    @Test
    public void friendPayOutcomeWithAnEmptyEntryOpensItsPage() throws Exception {
        signIn("lisi", "def123456");
        MapScriptable<String, Object> outcome = new MapScriptable<>();
        outcome.put("code", "PAYMENT/PAY_FRIEND_SUCCESS");
        outcome.put("dest_uid", String.valueOf(UcStub.get().uid("zhangsan")));
        outcome.put("source_component_id", null);
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_result_unknown", outcome);
        MainTestSupport.waitForStarted(PaymentFriendPayResultActivity.class);
    }

    /** A toast event with no text in the app's language and no default text shows no toast ("null"). */
    @Test
    public void toastEventWithoutTextForTheLanguageShowsNone() throws Exception {
        signIn("lisi", "def123456");
        int toasts = ShadowToast.shownToastCount();
        MapScriptable<String, Object> toast = new MapScriptable<>();
        toast.put("content", new JSONObject().put("langs", new JSONObject().put("xx", "Salut")).toString());
        AppFactory.instance().triggerEvent(caller, "payment_event_customize_popup_toast", toast);
        toast.put("content", new JSONObject().put("toast", "Paid").toString());
        AppFactory.instance().triggerEvent(caller, "payment_event_customize_popup_toast", toast);
        UcTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** An order that names no channel (none listed): its Pay asks the user to choose one. */
    @Test
    public void orderDetailAsksForAChannelWhenTheOrderNamesNone() throws Exception {
        signIn("lisi", "def123456");
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Course", "12");
        MapScriptable<String, Object> pay = new MapScriptable<>();
        pay.put("source_component_id", PAYMENT);
        pay.put("pay_params", new JSONObject().put("order_id", order).toString());
        AppFactory.instance().triggerEvent(caller, "payment_event_consume_pay_certificate", pay);
        PaymentOrderDetailAcvitity page = MainTestSupport.waitForStarted(PaymentOrderDetailAcvitity.class);
        ShadowToast.reset();
        MainTestSupport.tap(page.findViewById(R.id.bnt_order_detail_confirm));
        UcTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(app.getString(R.string.module_ndpayment_please_select_pay_way), told.getText().toString());
    }

    /**
     * A channel another component registers as its page: a payment through it opens that page with
     * the payment whole, also when its parameters hold characters that a page address reserves.
     */
    @Test
    public void aChannelRegisteredAsAPageGetsThePaymentWhole() throws Exception {
        signIn("lisi", "def123456");
        MapScriptable<String, Object> channel = new MapScriptable<>();
        channel.put("channel_name", "CHANNEL_SHOP");
        channel.put("type", "CMP");
        channel.put("uri", "cmp://com.nd.pbl.pblcomponent/alertSetting");
        AppFactory.instance().triggerEvent(caller, "payment_event_reg_pay_channel", channel);
        String order = WalletStub.order(UCManager.getInstance().getCurrentUserId(), "Tea & cake", "12");
        String params = new JSONObject().put("order_id", order).put("payment_channel", "CHANNEL_SHOP")
                .put("subject", "Tea & cake").toString();
        MapScriptable<String, Object> pay = new MapScriptable<>();
        pay.put("source_component_id", PAYMENT);
        pay.put("pay_params", params);
        AppFactory.instance().triggerEvent(caller, "payment_event_pay_certificate", pay);
        Intent page = MainTestSupport.waitForStartedIntent(AlertSettingActivity.class);
        // the page reads its parameter decoded, as the app factory's pages do
        JSONObject extra = new JSONObject(URLDecoder.decode(page.getStringExtra("extra"), "UTF-8"));
        assertEquals(PAYMENT, extra.getString("source_component_id"));
        assertEquals(params, extra.getString("pay_params"));
    }
}
