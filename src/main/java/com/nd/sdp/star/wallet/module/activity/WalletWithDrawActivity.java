/*
 * Lets the user withdraw part or all of their cash balance to a linked third-party account,
 * showing the fee and the remaining balance as they type. onCreate reads the saved or intent flag
 * and builds the views, and loadAccounts queries the withdraw info; handleResult stores it in
 * withdrawInfo, which every limit, fee and balance helper reads, and only then attaches the amount
 * watcher. Each edit recomputes the fee into withdrawFee, redraws the balance text, and re-checks
 * three validity flags that gate the confirm button. Confirm opens a password dialog, and a
 * verified password leads to verifyAndWithdraw, which fetches a dynamic key, posts the withdraw
 * and opens the result screen. Amounts are held in the target currency and converted to the source
 * currency by dividing by the rate and back by multiplying.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.QueryWithrawResultInfoV02;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountDetailInfo;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.module.entity.WithdrawParam;
import com.nd.sdp.star.wallet.module.widget.ClearEditText;
import com.nd.sdp.star.wallet.utils.ModuleWalletPasswordHelper;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletThirdAccountHideStringUtil;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/**
 * Holds the server's withdraw info plus three flags (amount, account, name) that must all be false
 * before the confirm button is enabled; most helpers below read withdrawInfo without a null check.
 */
public class WalletWithDrawActivity extends BaseActivity {
    private ModuleWalletPasswordHelper passwordHelper;
    private ClearEditText amountEdit = null;
    private Button confirmButton = null;
    private LinearLayout tipLayout = null;
    /**
     * All three flags start true, so submission stays blocked until the server data and a valid
     * amount arrive.
     */
    private boolean amountInvalid = true;
    private boolean accountInvalid = true;
    private boolean nameInvalid = true;
    private TextView emoneyBalanceText = null;
    /**
     * Assigned only in handleResult, and only when user, currency, tax formula and withdraw parts
     * are all non-null; the amount watcher does nothing while it is null.
     */
    private QueryWithrawResultInfoV02 withdrawInfo = null;
    private boolean currencyIsFloat = false;
    private TextView feeTipText;
    /**
     * Last fee computed by setFee; it is reused by the balance text, the sufficiency check in
     * submitWithdraw, the confirm dialog and the posted request.
     */
    private double withdrawFee = 0.0;
    /**
     * True only when the all-cash button filled in an amount that stayed within the limits;
     * afterTextChanged clears it on any later edit.
     */
    private boolean pickAll = false;
    /**
     * Comes from the server's account detail or from the chooser or edit screen result; when null,
     * tapping the account row asks for the password before opening account editing.
     */
    private ThirdAccountDetailInfo selectedAccount;
    private TextView accountNameText;
    private ImageView accountIcon;
    private TextView withdrawTopTip;
    /**
     * Created in handleResult only when the server returns no account string, so the account-row
     * tap does nothing while it is null.
     */
    private ModuleWalletPasswordHelper accountPasswordHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_withdraw);
        // A saved state takes precedence over the launching intent, so a recreated screen keeps
        // the flag written in onSaveInstanceState.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else {
            readArguments(getIntent().getExtras());
        }
        initViews();
        setClickListeners();
        setToolbarTitle(R.string.module_wallet_withdraw);
        setSupportActionBar(toolbar);
        setupActionBar();
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            currencyIsFloat = bundle.getBoolean(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, false);
        }
    }


    private void initViews() {
        // A successful password check passes the encoded password on to verifyAndWithdraw, which
        // starts the actual withdraw requests.
        passwordHelper = new ModuleWalletPasswordHelper(this, new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
            @Override
            public void checkResult(PasswordCheckResult result, String pswEncode) {
                verifyAndWithdraw(pswEncode);
            }

            @Override
            public void failed(Exception e) {
                ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
            }
        });
        passwordHelper.setTitle(getString(R.string.module_wallet_withdraw_confirm));
        amountEdit = (ClearEditText) findView(R.id.module_wallet_withdraw_max_num_et);
        // Limits typed input to two digits after the decimal point; see decimalFilter.
        amountEdit.setFilters(new InputFilter[]{decimalFilter});
        feeTipText = (TextView) findView(R.id.wallet_tv_coin_withdraw_tip);
        confirmButton = (Button) findView(R.id.module_wallet_withdraw_confirm_but);
        tipLayout = (LinearLayout) findView(R.id.module_wallet_withdraw_tip_lin);
        emoneyBalanceText = (TextView) findView(R.id.module_wallet_emoney_balance);
        accountNameText = (TextView) findView(R.id.module_wallet_tv_account);
        accountIcon = (ImageView) findView(R.id.module_wallet_iv_account_icon);
        withdrawTopTip = (TextView) findView(R.id.module_wallet_withdraw_top_tip_tv);
        // Runs last because its callback writes into the views found above.
        loadAccounts();
    }

    private void setClickListeners() {
        findViewById(R.id.wallet_withdraw_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInput();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
        findViewById(R.id.module_wallet_ll_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No account yet: the password prompt leads to openAccountEdit. Otherwise the
                // chooser opens with the current account id. Both paths finish with request code
                // 100.
                if (selectedAccount == null) {
                    if (accountPasswordHelper != null) {
                        accountPasswordHelper.showInputPassword(true);
                    }
                } else {
                    Intent intent = new Intent(WalletWithDrawActivity.this, WalletAccountChoiceDialogActivity.class);
                    intent.putExtra("accountId", selectedAccount.getAccountId());
                    startActivityForResult(intent, 100);
                }
            }
        });

        findViewById(R.id.module_wallet_btn_all_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (withdrawInfo != null) {
                    // Fills the amount field with the largest withdrawable amount: the balance
                    // minus the fee computed with the reverse formula (isPickAll true in calcFee).
                    double cashCan = 0;

                    boolean isAll = false;
                    // 可提现额 = 余额 - 全部提现时的手续费
                    cashCan = BigDecimal.valueOf(withdrawInfo.getUser().getCashAmount())
                            .subtract(BigDecimal.valueOf(calcFee(withdrawInfo.getUser().getCashAmount(), true))).doubleValue();

                    // Below the minimum the amount becomes 0 and only a toast is shown. Above the
                    // maximum it is capped and isAll stays false, so the fee uses the normal
                    // formula. Only an amount inside the limits counts as "all".
                    if (cashCan < minAmount()) {
                        cashCan = 0;
                    } else if (cashCan > maxAmount()) {
                        cashCan = maxAmount();
                    } else {
                        isAll = true;
                    }


                    if (cashCan <= 0) {
                        ToastUtil.show(R.string.module_wallet_error_cash_all);
                    } else {
                        // setText runs the watcher synchronously, and its afterTextChanged resets
                        // pickAll, so pickAll must be assigned after this call, as it is below.
                        amountEdit.setText(formatAmount(cashCan, withdrawInfo.getCurrency().isTargeDoubleAble()));
                        amountEdit.setSelection(amountEdit.getText().toString().length());
                        pickAll = isAll;
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is used by both the account chooser and the account edit screen, so both
        // return the chosen account the same way.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectedAccount = (ThirdAccountDetailInfo) data.getSerializableExtra("thirdAccountDetail");
            if (selectedAccount != null) {
                accountNameText.setText(WalletThirdAccountHideStringUtil.getHideStr(selectedAccount.getAccount()));
                accountIcon.setVisibility(View.VISIBLE);
                // A chosen account satisfies both the account and the name checks.
                accountInvalid = false;
                nameInvalid = false;
                // Enables the button directly, but only when the amount is already valid and
                // non-empty; it never disables it here.
                if (!amountInvalid && !TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                }
                ImageLoader.getInstance().displayImage(selectedAccount.getChannelIconUrl(), accountIcon);
            }
        }
    }

    /**
     * Computes the fee on the part of cashWant above the remaining exempt amount, clamps it to
     * [minTax, maxTax], rounds it to taxDotCount places with the formula's round mode, and then
     * rounds it up through the currency round trip. If the amount is within 1e-6 of the exemption
     * or below it, the fee is 0.
     */
    private double calcFee(double cashWant, boolean isPickAll) {
        double fee = 0.0d;
        BigDecimal dWantCashCount = BigDecimal.valueOf(cashWant);
        BigDecimal exemptAmount = BigDecimal.valueOf(withdrawInfo.getWithdraw().getRemainExemptAmount());

        // 减去免征额
        dWantCashCount = dWantCashCount.subtract(exemptAmount);
        // 根据计算公式算出手续费
        if (dWantCashCount.doubleValue() > 1e-6) {
            // Reverse formula, with x = balance minus exemption: fee = (x*p + n)/(1+p) makes the
            // fee equal the normal fee on the amount left after it. For example, x=101, p=0.01,
            // n=0 gives fee 1, leaving 100, and 1% of 100 is 1.
            if (isPickAll) {
                // 公式反推
                fee = (dWantCashCount.doubleValue() * withdrawInfo.getTaxFormula().getTaxPower() + withdrawInfo.getTaxFormula().getTaxNum()) / (1 + withdrawInfo.getTaxFormula().getTaxPower());
            } else {
                // Normal formula, applied to the taxable amount after rounding it up to whole
                // source units. For example, 500 at taxPower 0.006 and taxNum 0 gives a fee of 3.
                fee = normalizeCash(dWantCashCount.doubleValue()) * withdrawInfo.getTaxFormula().getTaxPower() + withdrawInfo.getTaxFormula().getTaxNum();
            }
            fee = Math.max(fee, withdrawInfo.getTaxFormula().getMinTax());
            fee = Math.min(fee, withdrawInfo.getTaxFormula().getMaxTax());
        }
        BigDecimal b = BigDecimal.valueOf(fee);
        return normalizeTarget(b.setScale(withdrawInfo.getTaxFormula().getTaxDotCount(), withdrawInfo.getTaxFormula().getRoundMode()).doubleValue());
    }

    private void updateSubmitState() {
        if (amountInvalid || accountInvalid || nameInvalid) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void addAmountWatcher() {
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are ignored until withdrawInfo is loaded, and the watcher is attached only
                // after that load callback.
                if (withdrawInfo != null) {
                    if (!TextUtils.isEmpty(s)) {
                        amountEdit.setTextSize(50f);
                        String s1 = s.toString();
                        // A lone "." is cleared. The nested setText re-enters this method with
                        // empty text, which marks the amount invalid and resets the fee.
                        if (".".equals(s1)) {
                            amountEdit.setText("");
                            amountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                            return;
                        } else if (s1.length() == 2 && s1.startsWith("0") && !"0.".equals(s1)) {
                            amountEdit.setText("0");
                            amountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                            amountEdit.setSelection(1);
                            return;
                        }
                        amountInvalid = false;
                        String cashamount = AmountFormatter.toPlainNumber(s.toString());
                        double tobeCashMount = Double.parseDouble(cashamount);
                        amountEdit.setTextSize(50f);
                        // Invalid if the amount is over the balance, or falls below the minimum or
                        // above the maximum by more than 1e-6. The warning shown follows that same
                        // priority: balance, then maximum, then minimum.
                        if (tobeCashMount > withdrawInfo.getUser().getCashAmount()
                                || minAmount() - Double.parseDouble(cashamount) > 1e-6
                                || tobeCashMount - maxAmount() > 1e-6) {
                            amountEdit.setTextColor(getResources().getColor(R.color.module_wallet_color13));
                            if (tobeCashMount > withdrawInfo.getUser().getCashAmount()) {
                                showWarning(getResources().getString(R.string.module_wallet_withdraw_cash_amount_exceed));
                            } else if (tobeCashMount - maxAmount() > 1e-6) {
                                // 超过单次规定的额度
                                showWarning(getString(R.string.module_wallet_withdraw_peramount_exceed));
                            } else if (Double.parseDouble(cashamount) - minAmount() < 1e-6) {
                                showWarning(String.format(getResources().getString(R.string.module_wallet_withdraw_num_per_limit_min), formatAmount(minAmount(), withdrawInfo.getCurrency().isTargeDoubleAble())));
                            }
                            amountInvalid = true;
                        } else {
                            // A valid amount shows the recomputed fee in the normal color, which
                            // replaces any earlier warning.
                            showAmountFee(cashamount);
                            amountInvalid = false;
                            amountEdit.setTextSize(50f);
                            amountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                        }
                    } else {
                        // Empty input goes back to the small hint size and is invalid, and the fee
                        // line shows the fee for 0.
                        amountEdit.setTextSize(16f);
                        amountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                        amountInvalid = true;
                        showAmountFee("0");
                    }
                    // The balance is recomputed after every change, because it depends on both the
                    // amount and the fee just stored in withdrawFee.
                    emoneyBalanceText.setText(buildBalanceText());
                    updateSubmitState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including setText from the all-cash button, drops the "pick all" mode.
                pickAll = false;

            }
        });
    }


    /**
     * Always uses the normal formula, so a typed amount never gets the reverse-formula fee.
     */
    private void updateFee(String cashAmount){
        double dWantCashCount = Double.parseDouble(cashAmount);

        double fee = calcFee(dWantCashCount, false);
        setFee(fee);
    }

    private void setFee(double dFee){
        withdrawFee = dFee;
        feeTipText.setText(buildFeeText(withdrawFee));
    }

    private SpannableStringBuilder buildFeeText(double fee) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (withdrawInfo != null) {
                // The "take off" fee prefix appears only when the fee is positive or an amount has
                // been typed; the formula description is always appended.
                if(fee > 0.0 || !TextUtils.isEmpty(amountEdit.getText().toString().trim())){
                    ssb.append(getString(R.string.module_wallet_take_off));
                    SpannableString feeSs = new SpannableString(withdrawInfo.getCurrency().getCashSymbol() + formatAmount(fee,withdrawInfo.getCurrency().isTargeDoubleAble()));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.module_wallet_text_color3));
                    feeSs.setSpan(colorSpan,	0,	feeSs.length(),	Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append(feeSs);
                    ssb.append(" ");
                }
                // The percent is taxPower*100 with no decimals (0.01 gives "1%"); the fixed part
                // is omitted when taxNum is 0.
                ssb.append(getString(R.string.module_wallet_fee_expression,
                        (String.format("%.0f",withdrawInfo.getTaxFormula().getTaxPower() * 100d) + "%"),
                        (withdrawInfo.getTaxFormula().getTaxNum() == 0 ? "" : " + " + formatAmount(withdrawInfo.getTaxFormula().getTaxNum(),withdrawInfo.getCurrency().isTargeDoubleAble())),
                        withdrawInfo.getCurrency().getUnit()));
            }

            return ssb;
    }


    private String buildBalanceText() {
        String moneyGetStr = amountEdit.getText().toString();

        double moneyGet;
        if (TextUtils.isEmpty(moneyGetStr)) {
            moneyGet = 0;
        } else {
            moneyGet = Double.parseDouble(moneyGetStr);
        }

        // Remaining target balance = cash - amount - fee. It is converted down to source units,
        // clamped at 0, then converted back down, so both numbers shown are whole-unit consistent.
        double balance = BigDecimal.valueOf(withdrawInfo.getUser().getCashAmount()).subtract(BigDecimal.valueOf(moneyGet)).subtract(BigDecimal.valueOf(withdrawFee)).doubleValue();
        double eMoney = toSourceCurrency(balance, BigDecimal.ROUND_DOWN);
        if (eMoney < 0) {
            eMoney = 0.00d;
        }
        balance = toTargetCurrency(eMoney, BigDecimal.ROUND_DOWN);
        // Values at or below 1e-5 display as a plain "0"; otherwise the text reads
        // "<source><sourceCurrency>=<target><cashName>". For example, 49.5 at rate 0.1 with an
        // integer source gives 495 source = 49.50 target.
        if (!(balance > 1e-5)) {
            balance = 0.00d;
        }
        StringBuffer sb = null;
        if (balance == 0.0d) {
            sb = new StringBuffer("0");

        } else {
            sb = new StringBuffer(formatAmount(eMoney, withdrawInfo.getCurrency().isSourceDoubleAble()));
            sb.append(withdrawInfo.getCurrency().getSourceCurrency());
            sb.append("=");
            sb.append(formatAmount(balance, withdrawInfo.getCurrency().isTargeDoubleAble()));
            sb.append(withdrawInfo.getCurrency().getCashName());
        }

        return sb.toString();
    }

    private void submitWithdraw() {

        final String withdrawAmount = amountEdit.getText().toString();
        // Blocks a zero amount, then an amount plus fee that exceeds the balance by more than
        // 1e-6; only after both checks is the password dialog shown.
        if (Double.parseDouble(AmountFormatter.toPlainNumber(withdrawAmount)) == 0.0d) {
            ToastUtil.show(R.string.module_wallet_withdraw_amount_cannot_be_zero);
        } else if (Double.parseDouble(withdrawAmount) + withdrawFee - withdrawInfo.getUser().getCashAmount() > 1e-6) {
            ToastUtil.show(R.string.module_wallet_not_enough_to_pay_fee);
        } else {
            View view = View.inflate(this, R.layout.module_wallet_password_extend, null);
            passwordHelper.showInputPassword(true);
            TextView feeTv = (TextView) view.findViewById(R.id.module_wallet_tv_fee);
            TextView amountTv = (TextView) view.findViewById(R.id.module_wallet_tv_amount);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getString(R.string.module_wallet_cash_final))
                    .append("(")
                    .append(getString(R.string.module_wallet_take_off_fee));
            String feeStr = withdrawInfo.getCurrency().getCashSymbol() + formatAmount(withdrawFee, withdrawInfo.getCurrency().isTargeDoubleAble());
            SpannableString ss = new SpannableString(feeStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.module_wallet_text_color3));
            ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(ss)
                    .append(")");

            feeTv.setText(ssb);
            // The dialog shows the amount rounded up through the currency round trip, the same
            // rounding buildWithdrawParam applies when pickAll is false.
            amountTv.setText(withdrawInfo.getCurrency().getCashSymbol() + formatAmount(normalizeTarget(Double.valueOf(amountEdit.getText().toString())), withdrawInfo.getCurrency().isTargeDoubleAble()));
            passwordHelper.addExtendView(view);
        }
    }

    private boolean isResultValid(QueryWithrawResultInfoV02 result) {
        // All five parts are required, because the later helpers dereference each of them without
        // checks.
        return result != null && result.getUser() != null && result.getCurrency() != null
                && result.getTaxFormula() != null && result.getWithdraw() != null;
    }

    private void loadAccounts() {
        // The channel string must match the one used in the withdraw post and in WithdrawParam.
        WalletApi.queryWithdrawResult("CHANNEL_EMONEY", new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object o) {
                handleResult((QueryWithrawResultInfoV02) o);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }

            public void handleResult(QueryWithrawResultInfoV02 result) {

                if (isResultValid(result)) {
                    withdrawInfo = result;

                    // A target currency without decimals switches the field to an integer-only
                    // keyboard.
                    if (!withdrawInfo.getCurrency().isTargeDoubleAble()) {
                        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }

                    selectedAccount = withdrawInfo.getUser().getAccountDetail();
                    withdrawTopTip.setText(getString(R.string.module_wallet_withdraw_hint, result.getCurrency().getCashName()));
                    tipLayout.setVisibility(View.VISIBLE);

                    String  perlimit = formatAmount(maxAmount(), result.getCurrency().isTargeDoubleAble());
                    // The maximum is split at "." or "," because String.format follows the default
                    // locale; the integer part is passed to groupDigits, and the fraction is
                    // re-added only when decimals are allowed.
                    String strMaxlimit = AmountFormatter.groupDigits(perlimit.split("[.,]")[0])+(result.getCurrency().isTargeDoubleAble()?"."+perlimit.split("[.,]")[1]:"");
                    amountEdit.setHint(getResources().getString(R.string.module_wallet_current_max_transfer,
                            strMaxlimit, withdrawInfo.getCurrency().getCashName()));

                    emoneyBalanceText.setText(buildBalanceText());
                    showAmountFee("0");
                    // A server-side withdraw target and validated name clear their flags;
                    // otherwise only a chosen account clears them, in onActivityResult.
                    if (!TextUtils.isEmpty(result.getUser().getWithdrawTo())) {
                        accountInvalid = false;
                    }
                    if (!TextUtils.isEmpty(result.getUser().getValidateName())) {
                        nameInvalid = false;
                    }

                    if (!TextUtils.isEmpty(result.getUser().getChannelIconUrl())) {
                        accountIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(result.getUser().getChannelIconUrl(), accountIcon);
                    }
                    if (!TextUtils.isEmpty(result.getUser().getAccount())) {
                        accountNameText.setText(WalletThirdAccountHideStringUtil.getHideStr(result.getUser().getAccount()));
                        accountNameText.setContentDescription(result.getUser().getChannelName() + " " + accountNameText.getText().toString());
                    } else {
                        // With no account on file, this helper's verified password leads to
                        // openAccountEdit instead of a withdraw.
                        accountPasswordHelper = new ModuleWalletPasswordHelper(WalletWithDrawActivity.this, new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
                            @Override
                            public void checkResult(PasswordCheckResult result, String pswEncode) {
                                openAccountEdit(pswEncode);
                            }

                            @Override
                            public void failed(Exception e) {
                                ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                            }
                        });
                    }
                }

                    // Attached even when the result was invalid; onTextChanged still returns early
                    // while withdrawInfo is null.
                    addAmountWatcher();

            }
        });
    }

    private void openAccountEdit(final String password) {
        // Loads the channel list and passes it with the already-verified encoded password to the
        // edit screen; its result comes back through request 100, like the chooser's.
        WalletApi.queryThirdAccounts(new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object o) {
                handleAccounts((ThirdAccountResult) o);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }

            public void handleAccounts(ThirdAccountResult result) {
                if (result != null) {
                    Intent intent = new Intent(WalletWithDrawActivity.this, WalletAccountEditActivity.class);
                    intent.putExtra("channelList", (ArrayList) result.getChannelList());
                    intent.putExtra("password", password);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wallet_menu_withdraw, menu);
        Skin.getSkin(this).enableMenuChangeable(this, menu, R.menu.wallet_menu_withdraw);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item triggers an action, but true is returned for every item.
        if (item.getItemId() == R.id.wallet_withdraw_help) {
            // 提现说明
            AppFactory.instance().goPage(this, getProtocolUrl());
        }

        return true;
    }

    private String getProtocolUrl() {
        // The protocol page path is appended to the host configured in WalletEnv.
        return  WalletEnv.getInstance().getmWalletProtocolHost() + "/walletprotocol/?protocolCode=WithdrawProtocol";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored by readArguments in onCreate.
        outState.putBoolean(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, currencyIsFloat);
        super.onSaveInstanceState(outState);

    }

    private void showAmountFee(String amount) {
        // Fee text and warnings share one TextView, so a warning overwrites the fee and the next
        // valid amount overwrites the warning.
        feeTipText.setTextColor(getResources().getColor(R.color.module_wallet_text_color4));
        updateFee(amount);
    }

    private void showWarning(String strWarning){
        // Red marks the warning state; showAmountFee restores the normal color.
        feeTipText.setTextColor(Color.RED);
        feeTipText.setText(strWarning);
    }
    private void verifyAndWithdraw(final String password) {
        // Two chained requests: a dynamic key first, then the withdraw post signed with it. A
        // failure at either step only shows the exception message.
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object o) {
                handleDynamicKey((ModuleWalletGetDynamicKeyResultInfo) o);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }

            public void handleDynamicKey(ModuleWalletGetDynamicKeyResultInfo result) {
                String dynamicKey = result.getKey();
                WithdrawParam param = buildWithdrawParam(password);
                WalletApi.queryWithdrawResultPost("CHANNEL_EMONEY", dynamicKey, param, new WalletPaymentHttpCallback() {
                    @Override
                    public void onHttpSuccess(Object o) {
                        handleWithdrawResult((ModuleWalletBaseResult) o);
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        e.printStackTrace();
                        WalletUtils.showExceptionMessage(e);
                    }

                    public void handleWithdrawResult(ModuleWalletBaseResult result) {
                        // Only code 0 opens the result screen with the returned order_id and
                        // closes this one; any other result leaves the screen as it is.
                        if (result != null && result.getCode() == 0) {
                            Intent intent = new Intent(WalletWithDrawActivity.this, WalletWithDrawResultActivity.class);
                            intent.putExtra("orderId", result.getData().getString("order_id"));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    private WithdrawParam buildWithdrawParam(String password) {
        WithdrawParam param = new WithdrawParam();
        String withdrawAmount = amountEdit.getText().toString();

        // A "pick all" amount is sent as shown. Otherwise it is rounded up to whole source units
        // so it matches the amount in the confirm dialog.
        param.setCash_amount(pickAll?Double.parseDouble(AmountFormatter.toPlainNumber(withdrawAmount)):normalizeCash(Double.parseDouble(withdrawAmount)));
        // Requires selectedAccount to be non-null; it is set either from the server account detail
        // or from an account screen result.
        param.setWithdraw_to(selectedAccount.getAccount());
        param.setValidate_name(selectedAccount.getAccountName());
        param.setPick_all(pickAll);
        param.setPassword(password);
        param.setClient_ip(NetworkUtil.getLocalIpAddress(this));
        // Sends the fee last computed while typing, not a fresh calculation.
        param.setWithdraw_fee(withdrawFee);
        param.setChannel(selectedAccount.getChannel());
        param.setWidthdrawType("CHANNEL_EMONEY");
        return param;
    }

    /***
     * 标准化提现额，向上取整
     */
    private double normalizeCash(double cashBefore){
        // Rounds up to the nearest amount expressible in source units. For example, at rate 0.1
        // with an integer source, 12.34 becomes 123.4, which rounds up to 124, which converts to
        // 12.40.
        return toTargetCeil(toSourceCeil(cashBefore));
    }


    // 目标金额转换为本币
    private double toSourceCurrency(double valueTarget, int roundMode){
        // Divides by the rate at 34-digit precision. A source currency with decimals is kept at a
        // fixed 2 places; otherwise roundValue is applied.
        BigDecimal source = BigDecimal.valueOf(valueTarget).divide(BigDecimal.valueOf(withdrawInfo.getCurrency().getRate()), MathContext.DECIMAL128);
        double resultValue;
        if( withdrawInfo.getCurrency().isSourceDoubleAble()){ // 本币是否能有小数
            resultValue = source.setScale(2, roundMode).doubleValue();// 两位小数点  固定
        }else{
            resultValue = roundValue(source.doubleValue(), roundMode);
        }
        return resultValue;
    }

    private double roundValue(double value, int roundMode){
        double result = value;
        // Only ROUND_UP and ROUND_DOWN map to ceil and floor; any other mode returns the value
        // unrounded.
        if( roundMode == BigDecimal.ROUND_UP ){
            result = Math.ceil(value);
        }else if(roundMode == BigDecimal.ROUND_DOWN){
            result = Math.floor(value);
        }
        return result;
    }

    private double toSourceCeil(double valueTarget){
        return toSourceCurrency(valueTarget, BigDecimal.ROUND_UP);
    }

    // 本币转目标额
    private double toTargetCurrency(double valueSource, int roundMode){

        // Multiplies by the rate. A target currency with decimals is kept at 2 places in the given
        // mode; otherwise roundValue is applied.
        BigDecimal target = BigDecimal.valueOf(valueSource).multiply(BigDecimal.valueOf(withdrawInfo.getCurrency().getRate()));
        double resultValue;
        if( withdrawInfo.getCurrency().isTargeDoubleAble()){ // 目标币是否能有小数
            resultValue = target.setScale(2, roundMode).doubleValue();
        }else{
            resultValue = roundValue(target.doubleValue(), roundMode);
        }
        return resultValue;
    }

    private double toTargetCeil(double valueSource){
        return toTargetCurrency(valueSource, BigDecimal.ROUND_UP);
    }
    /***
     * 最小提现额
     * @return
     */
    private double minAmount(){
        // Rounding up in both directions keeps the minimum at or above perLimitMin and expressible
        // in whole source units.
        double source = toSourceCeil(withdrawInfo.getWithdraw().getPerLimitMin());
        return toTargetCeil(source);
    }

    /**
     * 最大单笔提现额
     * @return
     */
    private double maxAmount(){
        // Rounding down in both directions keeps the maximum at or below perLimitMax.
        double source = toSourceCurrency(withdrawInfo.getWithdraw().getPerLimitMax(), BigDecimal.ROUND_DOWN);
        return toTargetCurrency(source, BigDecimal.ROUND_DOWN);
    }

    /***
     *
     * @param doubleAble 是否可以是小数点
     */
    private String formatAmount(double value, boolean doubleAble){
        // The pattern becomes "%.2f" or "%.0f", so 3.456 renders as "3.46" or "3"; the formatting
        // uses the default locale.
        String pattern = doubleAble?"%.nf".replace("n", String.valueOf(2)):"%.0f";
        return String.format(pattern, value);
    }

    private double normalizeTarget(double targetValue){
        // Same ceiling round trip as normalizeCash; it is applied to fees and to displayed
        // amounts.
        return toTargetCeil(toSourceCeil(targetValue));
    }



    private InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        // Deletions (empty source) pass through untouched, and returning null keeps the proposed
        // input unchanged.
        if (!"".equals(source.toString())) {

            // Only the existing text is inspected, not the cursor position, so once two decimals
            // exist any typed character is dropped, wherever it is inserted.
            String[] splitArray = dest.toString().split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // diff is the count of decimals beyond one. With "1.23" it is 1, so inserting "4"
                // trims the insertion to "" and it is rejected; with "1.2" it is 0 and input is
                // accepted.
                int diff = dotValue.length() + 1 - 2;
                if (diff > 0) {
                    // Trims characters off the end of the insertion; if it would trim more than
                    // the insertion holds, the whole insertion is rejected.
                    result = end - diff < start ? "" : source.subSequence(start, end - diff);
                }
            }
        }
        return result;// 小数点后两位之后禁止输入
        }
    };

}
