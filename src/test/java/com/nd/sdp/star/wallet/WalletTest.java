package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.sdp.star.wallet.module.activity.WalletAccountChoiceDialogActivity;
import com.nd.sdp.star.wallet.module.activity.WalletBillNoDetailActivity;
import com.nd.sdp.star.wallet.module.activity.WalletChangeTelTipActivity;
import com.nd.sdp.star.wallet.module.activity.WalletChargeActivity;
import com.nd.sdp.star.wallet.module.activity.WalletConfigAbleMainActivity;
import com.nd.sdp.star.wallet.module.activity.WalletFindPayPasswordTipActivity;
import com.nd.sdp.star.wallet.module.activity.WalletMyAccountActivity;
import com.nd.sdp.star.wallet.module.activity.WalletPaymentSettingActivity;
import com.nd.sdp.star.wallet.module.activity.WalletRegisterActivity;
import com.nd.sdp.star.wallet.module.activity.WalletSettingActivity;
import com.nd.sdp.star.wallet.module.activity.WalletSetPasswordConfirmActivity;
import com.nd.sdp.star.wallet.module.activity.WalletWithDrawActivity;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountDetailInfo;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UcStub;
import stubserver.WalletStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the program's start: the me tab's wallet function opens the wallet's home page,
 * which shows the user's balances from the wallet server (WalletStub), its bills, and its payment
 * password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletTest {

    /** The program started with that user signed in; the wallet trusts the wallet server. */
    static void start(String name, String password) throws Exception {
        PblTestSupport.startSignedIn(name, password);
        // the wallet trusts only the certificate the wallet server gave it; the stand-in's is that
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
    }

    /** Types the digits on the keypad of the password dialog shown last. */
    static void typePassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no password dialog", dialog);
        for (char digit : digits.toCharArray()) {
            MainTestSupport.tap(clickableWithText(dialog.findViewById(R.id.passowrd_input_button_pannel), String.valueOf(digit)));
        }
        PblTestSupport.idle();
    }

    /** The texts of the toast shown last (the wallet's toasts have their own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    /** The page started next by the program (from the application: the wallet's pay pages). */
    static <T extends Activity> T next(Activity from, Class<T> page) throws Exception {
        final Intent[] started = new Intent[1];
        PblTestSupport.waitFor(() -> (started[0] = from == null
                ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        return MainTestSupport.build(page, started[0]);
    }

    /** The texts of the view's text views, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The clickable view that shows that text. */
    static View clickableWithText(View view, String text) {
        if (view.isClickable() && texts(view).contains(text + "|")) {
            View inner = null;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount() && inner == null; i++) {
                    inner = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                }
            }
            return inner != null ? inner : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The wallet's home page, opened by the me tab's wallet function. */
    static WalletConfigAbleMainActivity openWallet() throws Exception {
        final PblMeActivity me = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/me", PblMeActivity.class);
        MainTestSupport.shownRow(me.findViewById(R.id.fragment_func), "Wallet");
        // the function's address is made on a worker thread, then opened
        MainTestSupport.tap(clickableWithText(me.findViewById(R.id.fragment_func), "Wallet"));
        return next(me, WalletConfigAbleMainActivity.class);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void meTabWalletShowsTheBalance() throws Exception {
        start("lisi", "def123456");
        final Activity wallet = openWallet();
        MainTestSupport.shownRow(wallet.findViewById(R.id.wallet_recycleview_coin_list), "100 coins");
        MainTestSupport.shownRow(wallet.findViewById(R.id.wallet_recycleview_coin_list), "E-money");
    }

    /** Top up lists the e-money goods; one paid with a cash channel is answered unpaid (the pay SDK pays none). */
    @Test
    public void topUpOrdersAGoodThatStaysUnpaid() throws Exception {
        start("lisi", "def123456");
        WalletConfigAbleMainActivity wallet = openWallet();
        MainTestSupport.tap(MainTestSupport.shownRow(wallet.findViewById(R.id.wallet_recycleview_coin_list), "Top up"));
        WalletChargeActivity page = next(wallet, WalletChargeActivity.class);
        MainTestSupport.tap(MainTestSupport.shownItem(page.findViewById(R.id.module_wallet_charge_num_grid_view), "500"));
        TextView fee = page.findViewById(R.id.module_wallet_charge_payrmb_fee);
        // the grid's tap clicks its item once the press shows (a moment later)
        MainTestSupport.waitFor(() -> "Pay ¥50".equals(fee.getText().toString()));
        MainTestSupport.shownRow(page.findViewById(R.id.rg_charge_pay_channel), "Alipay");
        // the tip reads at the top of the page; the confirm is a button after the pay channels, its off state apart from its on
        TextView tip = MainTestSupport.shownText(page.getWindow().getDecorView(), "Choose how much E-money to buy");
        assertTrue(tip.getBottom() <= page.findViewById(R.id.module_wallet_charge_num_grid_view).getTop());
        TextView confirm = MainTestSupport.shownText(page.getWindow().getDecorView(), "Confirm payment");
        assertTrue(confirm instanceof Button && confirm.getTop() >= page.findViewById(R.id.rg_charge_pay_channel).getBottom());
        assertNotEquals(confirm.getTextColors().getColorForState(new int[] {android.R.attr.state_enabled}, 0),
                confirm.getTextColors().getColorForState(new int[0], 0));
        MainTestSupport.tap(confirm);
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        PblTestSupport.waitFor(() -> toast().contains(page.getString(R.string.module_wallet_pay_fail) + "|"));
    }

    /**
     * Withdraw (the payment password set first if none is) shows the balance and the limits; a
     * withdrawal's password is refused, as a payment's is.
     */
    @Test
    public void withdrawShowsTheBalanceAndLimitsAndIsRefused() throws Exception {
        start("zhaoliu", "jkl123456");
        WalletConfigAbleMainActivity wallet = openWallet();
        tapWithPassword(wallet, MainTestSupport.shownRow(wallet.findViewById(R.id.wallet_recycleview_coin_list), "Withdraw"));
        WalletWithDrawActivity page = next(wallet, WalletWithDrawActivity.class);
        View shown = page.getWindow().getDecorView();
        MainTestSupport.shownRow(shown, "100 coins=10.00Cash");
        TextView amount = page.findViewById(R.id.module_wallet_withdraw_max_num_et);
        assertTrue(MainTestSupport.shown(amount));
        assertEquals("At most 2,000.00 Cash this time", amount.getHint().toString());
        // the button stays off with no amount: a tap does nothing
        TextView withdraw = page.findViewById(R.id.module_wallet_withdraw_confirm_but);
        assertEquals("Withdraw", withdraw.getText().toString());
        assertFalse(withdraw.isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        MainTestSupport.tap(withdraw);
        assertSame(before, ShadowDialog.getLatestDialog());
        amount.setText("0.5");
        MainTestSupport.shownRow(shown, "Withdraw at least 1.00");
        amount.setText("5");
        assertTrue(withdraw.isEnabled());
        assertEquals("Fee: ¥0.10 (rate 1%, in yuan)", ((TextView) page.findViewById(R.id.wallet_tv_coin_withdraw_tip)).getText().toString());
        MainTestSupport.tap(withdraw);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainTestSupport.shownRow(dialog, "Amount received (fee ¥0.10)");
        // the keypad's keys read the digits, the blank key none and the delete key its word; it deletes a typed digit
        View keypad = dialog.findViewById(R.id.passowrd_input_button_pannel);
        assertEquals("1|2|3|4|5|6|7|8|9||0|Delete|", texts(keypad));
        typePassword("2");
        assertNotEquals("||||||", texts(dialog.findViewById(R.id.password_input_text)));
        MainTestSupport.tap(clickableWithText(keypad, "Delete"));
        assertEquals("||||||", texts(dialog.findViewById(R.id.password_input_text)));
        typePassword("246801");
        PblTestSupport.waitFor(() -> toast().contains(page.getString(R.string.module_wallet_payment_password_verify_fail) + "|"));
    }

    /** An account picked from the account list while the amount is below the minimum leaves the withdraw off. */
    @Test
    public void withdrawStaysOffWhenAnAccountIsPickedForTooSmallAnAmount() throws Exception {
        start("zhaoliu", "jkl123456");
        WalletConfigAbleMainActivity wallet = openWallet();
        tapWithPassword(wallet, MainTestSupport.shownRow(wallet.findViewById(R.id.wallet_recycleview_coin_list), "Withdraw"));
        WalletWithDrawActivity page = next(wallet, WalletWithDrawActivity.class);
        View shown = page.getWindow().getDecorView();
        MainTestSupport.shownRow(shown, "100 coins=10.00Cash");
        ((TextView) page.findViewById(R.id.module_wallet_withdraw_max_num_et)).setText("0.5");
        MainTestSupport.shownRow(shown, "Withdraw at least 1.00");
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_ll_account));
        Intent list = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WalletAccountChoiceDialogActivity.class.getName(), list.getComponent().getClassName());
        // the list answers the account tapped, as its rows do
        ThirdAccountDetailInfo account = new ThirdAccountDetailInfo();
        account.setAccount("13900001111");
        account.setChannelIconUrl("");
        shadowOf(page).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("thirdAccountDetail", account));
        assertFalse(page.findViewById(R.id.module_wallet_withdraw_confirm_but).isEnabled());
    }

    @Test
    public void billListShowsTheTopUp() throws Exception {
        start("lisi", "def123456");
        WalletConfigAbleMainActivity wallet = openWallet();
        MainTestSupport.tap(wallet.findViewById(R.id.wallet_btn_account_detail));
        final WalletBillNoDetailActivity bills = next(wallet, WalletBillNoDetailActivity.class);
        MainTestSupport.shownRow(bills.findViewById(R.id.WalletDetailLoadinView), "top-up");
        MainTestSupport.shownRow(bills.findViewById(R.id.WalletDetailLoadinView), "+100 ");
        assertEquals("+100", ((TextView) bills.findViewById(R.id.wallet_bill_no_income_value)).getText().toString());
    }

    /**
     * The wallet's settings with no payment password set it (typed twice); then an order paid with
     * the wallet asks for it, and the server refuses it (the stand-in refuses any password it is
     * not told to let through), with the tries left.
     */
    @Test
    public void paymentPasswordIsSetThenAWrongOneIsRefused() throws Exception {
        start("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        WalletConfigAbleMainActivity wallet = openWallet();
        Toolbar toolbar = wallet.findViewById(R.id.module_wallet_configable_main_title);
        toolbar.getMenu().performIdentifierAction(R.id.wallet_action_settings, 0);
        WalletSetPasswordConfirmActivity setPassword = next(wallet, WalletSetPasswordConfirmActivity.class);
        typePassword("135790");
        typePassword("135790");
        PblTestSupport.waitFor(() -> WalletStub.hasPassword(uid));
        PblTestSupport.waitFor(() -> toast().contains(wallet.getString(R.string.module_wallet_payment_password_set_success)));
        // the flow's pages close (AppManager.finishExcept, as the withdraw result's back arrow does)
        assertTrue(setPassword.isFinishing());

        // the payment component hands an order paid with e-money to the wallet
        MapScriptable<String, Object> pay = new MapScriptable<>();
        pay.put("pay_params", new JSONObject().put("order_id", "order-1").toString());
        pay.put("payment_amount", "10");
        AppFactory.instance().triggerEvent(wallet, "emoney_pay", pay);
        next(null, WalletSetPasswordConfirmActivity.class);
        typePassword("111111");
        PblTestSupport.waitFor(() -> toast().contains("Wrong payment password, 4 tries left|"));
    }

    /**
     * The wallet's settings, once a payment password is set, lead to the e-money payment settings,
     * whose row reads its label and the limit of payments without password the server keeps.
     */
    @Test
    public void paymentSettingsReadTheLimitPerPayment() throws Exception {
        start("wangwu", "ghi123456");
        WalletConfigAbleMainActivity wallet = openWallet();
        View settings = wallet.findViewById(R.id.wallet_action_settings);
        MainTestSupport.tap(settings);
        next(wallet, WalletSetPasswordConfirmActivity.class);
        typePassword("246801");
        typePassword("246801");
        PblTestSupport.waitFor(() -> WalletStub.hasPassword(UCManager.getInstance().getCurrentUserId()));
        MainTestSupport.tap(settings);
        WalletSettingActivity setting = next(wallet, WalletSettingActivity.class);
        // the rows of currencies the wallet does not support stay hidden, no id words in their place
        assertEquals("[]", MainTestSupport.idWords(setting.getWindow().getDecorView()).toString());
        MainTestSupport.tap(setting.findViewById(R.id.module_wallet_setting_emoney_payment_setting));
        View page = next(setting, WalletPaymentSettingActivity.class).getWindow().getDecorView();
        MainTestSupport.shownRow(page, "20 coins");
        assertNotNull(MainTestSupport.shownText(page, "Limit per payment"));
        assertEquals("[]", MainTestSupport.idWords(page).toString());
    }

    /**
     * The wallet's settings change the bound phone with the code sent to the new number, after a
     * wrong code is refused; the change page then shows the new number.
     */
    @Test
    public void boundPhoneChangesWithTheCodeSentToTheNewNumber() throws Exception {
        start("zhaoliu", "jkl123456");
        WalletSettingActivity settings = settings();
        MainTestSupport.tap(settings.findViewById(R.id.module_wallet_setting_change_teleno));
        Activity tip = next(settings, WalletChangeTelTipActivity.class);
        MainTestSupport.tap(clickableWithText(tip.getWindow().getDecorView(), tip.getString(R.string.module_wallet_update_bind_mobile)));
        WalletRegisterActivity page = next(tip, WalletRegisterActivity.class);
        ((TextView) page.findViewById(R.id.module_wallet_register_telephone_et)).setText("13911112222");
        assertEquals("Get code", ((TextView) page.findViewById(R.id.module_wallet_get_auth_code_btn)).getText().toString());
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_get_auth_code_btn));
        PblTestSupport.waitFor(() -> UcStub.get().smsCode("13911112222") != null);
        TextView code = page.findViewById(R.id.module_wallet_register_yanzhengma_et);
        code.setText("000000");
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_register_next_step));
        PblTestSupport.waitFor(() -> toast().contains("sms code not correct"));
        code.setText(UcStub.get().smsCode("13911112222"));
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_register_next_step));
        PblTestSupport.waitFor(() -> toast().contains(page.getString(R.string.module_wallet_telno_update_success)));
        // the row takes one tap each half second (ClickListener), as a user's second look comes later
        Thread.sleep(500);
        MainTestSupport.tap(settings.findViewById(R.id.module_wallet_setting_change_teleno));
        MainTestSupport.shownRow(next(settings, WalletChangeTelTipActivity.class).getWindow().getDecorView(), "13911112222");
    }

    /**
     * The wallet's settings find the payment password again: a code sent to the bound phone shown,
     * the login password typed masked, then a new payment password is set.
     */
    @Test
    public void paymentPasswordIsFoundWithTheCodeSentToTheBoundPhone() throws Exception {
        start("lisi", "def123456");
        WalletSettingActivity settings = settings();
        MainTestSupport.tap(settings.findViewById(R.id.module_wallet_setting_find_paypassword));
        WalletFindPayPasswordTipActivity page = next(settings, WalletFindPayPasswordTipActivity.class);
        TextView mobile = page.findViewById(R.id.module_wallet_find_password_tel_tip_telnum);
        PblTestSupport.waitFor(() -> mobile.getText().toString().matches("\\d+"));
        assertEquals("Get code", ((TextView) page.findViewById(R.id.module_wallet_get_auth_code_btn)).getText().toString());
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_get_auth_code_btn));
        PblTestSupport.waitFor(() -> UcStub.get().smsCode(mobile.getText().toString()) != null);
        ((TextView) page.findViewById(R.id.module_wallet_register_yanzhengma_et)).setText(UcStub.get().smsCode(mobile.getText().toString()));
        TextView password = page.findViewById(R.id.module_wallet_99upassword);
        password.setText("def123456");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        MainTestSupport.tap(page.findViewById(R.id.module_wallet_updatemobile_next_step));
        next(page, WalletSetPasswordConfirmActivity.class);
        typePassword("975310");
        typePassword("975310");
        // the flow's pages close on the new password's success
        PblTestSupport.waitFor(page::isFinishing);
        assertTrue(toast().contains(page.getString(R.string.module_wallet_payment_password_set_success)));
    }

    /**
     * My account from the wallet's settings lists the user's accounts (none) and its add row, which
     * asks for the payment password; the check's answer is signed by the maker's server only, so
     * the page says the password is wrong, its only toast.
     */
    @Test
    public void myAccountListsNoneAndAddingStaysBehindThePasswordCheck() throws Exception {
        start("zhaoliu", "jkl123456");
        WalletSettingActivity settings = settings();
        int toasts = ShadowToast.shownToastCount();
        MainTestSupport.tap(settings.findViewById(R.id.module_wallet_setting_my_account));
        WalletMyAccountActivity page = next(settings, WalletMyAccountActivity.class);
        MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.module_wallet_account_rv), "Add account"));
        typePassword("246801");
        PblTestSupport.waitFor(() -> toast().contains(page.getString(R.string.module_wallet_payment_password_verify_fail)));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The wallet's settings from its home page, the payment password set first if none is. */
    static WalletSettingActivity settings() throws Exception {
        WalletConfigAbleMainActivity wallet = openWallet();
        tapWithPassword(wallet, wallet.findViewById(R.id.wallet_action_settings));
        return next(wallet, WalletSettingActivity.class);
    }

    /** Taps the wallet home's entry, which first asks for a payment password (typed twice) if none is set. */
    static void tapWithPassword(WalletConfigAbleMainActivity wallet, View entry) throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        if (!WalletStub.hasPassword(uid)) {
            MainTestSupport.tap(entry);
            next(wallet, WalletSetPasswordConfirmActivity.class);
            typePassword("246801");
            typePassword("246801");
            PblTestSupport.waitFor(() -> WalletStub.hasPassword(uid));
        }
        MainTestSupport.tap(entry);
    }
}
