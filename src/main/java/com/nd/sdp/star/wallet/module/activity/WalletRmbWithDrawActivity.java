/*
 * Runs the screen for withdrawing an RMB balance to an account. On creation it finds the views and
 * asks WalletApi for withdraw data. The callback stores that data in queryResult and only then
 * attaches the text watchers, because the fee and limit checks read queryResult. Typed amounts
 * pass through amountFilter, which allows at most two decimals, and then amountWatcher, which
 * hands them to onCashAmountChanged. That method checks the limits and refreshes the fee, which
 * calculateFee and calculateTax work out. Three "empty" flags decide whether the confirm button is
 * enabled, and submitWithdraw checks amount plus fee against the balance before it opens the
 * confirmation screen.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.QueryWithrawResultInfoV02;
import com.nd.sdp.star.wallet.module.widget.ClearEditText;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletFormulaCalculator;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Holds the views, the three input-state flags and the fetched query result, which together drive
 * fee display, validation and submission.
 */
public class WalletRmbWithDrawActivity extends BaseActivity {
    private ClearEditText maxAmountEdit = null;
    private ClearEditText alipayAccountEdit = null;
    private ClearEditText accountNameEdit = null;
    private TextView feeTextView = null;
    private Button confirmButton = null;
    private LinearLayout tipLayout = null;
    private TextView taxDescView = null;
    private TextView balanceTipView;
    private TextView topTipView;

    /**
     * Each flag is true while its input cannot be submitted; updateSubmitButton enables confirm
     * only when all three are false. cashAmountEmpty also turns true for an out-of-range amount,
     * not just blank text.
     */
    private boolean cashAmountEmpty = true;
    private boolean accountEmpty = true;
    private boolean accountNameEmpty = true;

    private TextView taxPointView = null;
    private TextView emoneyBalanceView = null;

    //查询api返回数据
    private QueryWithrawResultInfoV02 queryResult = null;
    /**
     * Read from saved state or intent extras in onCreate and written back under the same key in
     * onSaveInstanceState, so it survives recreation.
     */
    private boolean currencyIsFloat = false;

    /**
     * True only after the whole-balance fill in refreshWithdrawAmount succeeds; any later edit of
     * the amount resets it in amountWatcher, and it is forwarded as "pick_all".
     */
    private boolean pickAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_wallet_withdraw_rmb);

        // Saved state wins over the intent, so a recreated screen keeps the flag it was saved with
        // rather than rereading the launch extras.
        if (savedInstanceState != null) {
            restoreFloatFlag(savedInstanceState);
        } else {
            restoreFloatFlag(getIntent().getExtras());
        }
        initViews();
        bindClickListeners();

        initTitle(R.string.module_wallet_withdraw);
        setSupportActionBar(toolbar);
        initActionBar();
    }

    private void restoreFloatFlag(Bundle bundle) {
        if (bundle != null) {
            this.currencyIsFloat = bundle.getBoolean(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, false);
        }
    }

    private void initViews() {
        balanceTipView = findView(R.id.wallet_withdraw_tv_balance_tip);
        // Formats with an empty symbol as a placeholder; the query callback rewrites it with the
        // real cash symbol.
        balanceTipView.setText(String.format(getString(R.string.module_wallet_payment_rmbbalance), ""));
        topTipView = findView(R.id.module_wallet_withdraw_top_tip_tv);
        topTipView.setText(String.format(getString(R.string.moudle_wallet_rmbwithdraw_amount), ""));
        maxAmountEdit = findView(R.id.module_wallet_withdraw_max_num_et);
        maxAmountEdit.setFilters(new InputFilter[]{amountFilter});
        alipayAccountEdit = findView(R.id.module_wallet_withdraw_alipay_account_et);
        accountNameEdit = findView(R.id.module_wallet_alipay_account_name_et);
        feeTextView = findView(R.id.module_wallet_withdraw_feenum_tv);
        // queryResult is still null at this point, so setFeeText leaves the fee view unchanged
        // until the query returns.
        setFeeText("0.00");
        confirmButton = findView(R.id.module_wallet_withdraw_confirm_but);
        tipLayout = findView(R.id.module_wallet_withdraw_tip_lin);
        taxDescView = findView(R.id.wallet_tv_rmb_withdraw_tip);
        emoneyBalanceView = findView(R.id.module_wallet_emoney_balance);
        taxPointView = findView(R.id.module_wallet_emoney_taxpoint);

        // Started last so every view field is assigned before the callback writes into them.
        queryWithdrawInfo();
    }

    private void bindClickListeners() {
        findViewById(R.id.wallet_withdraw_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackgroundClick();
            }
        });

        // Fills in the whole balance (user amount), letting refreshWithdrawAmount subtract the fee
        // and clamp to limits.
        taxPointView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshWithdrawAmount(queryResult.getUser().getAmount());
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitWithdraw();
            }
        });
    }

    /**
     * Example: min 10, max 500, balance 100, fee on 100 is 2.00. The net amount is 98, which is
     * within the maximum. That gives "98.00" with pickAll true, and the fee shown is the 2.00
     * worked out on the full 100.
     */
    private void refreshWithdrawAmount(double dWantWithdrawAmount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Below the per-withdraw minimum the raw balance is written with the watcher still
        // attached, so normal validation shows the minimum warning.
        if (queryResult.getWithdraw().getPerLimitMin() - dWantWithdrawAmount > 0.000001) {//不足最低提现额度
            maxAmountEdit.setText(decimalFormat.format(queryResult.getUser().getAmount()));
        } else {
            String strFee = calculateFee(dWantWithdrawAmount);
            double dFee = Double.parseDouble(strFee);

            double dFinalWdAmount = dWantWithdrawAmount - dFee;
            // If the fee would consume the whole amount, the net would be zero or negative, so the
            // ungrossed amount is kept instead.
            if (dFinalWdAmount - 0 < 0.000001) {//扣除手续费后不够提现，则按原额度
                dFinalWdAmount = dWantWithdrawAmount;
            }
            // This clamp path also writes with the watcher attached, so the watcher re-validates
            // and clears pickAll.
            if (dFinalWdAmount - queryResult.getWithdraw().getPerLimitMax() > 0.000001) {//超过单笔最大提现额度，则使用最大提现额度
                maxAmountEdit.setText(decimalFormat.format(queryResult.getWithdraw().getPerLimitMax()));
                maxAmountEdit.setTextSize(50);
                maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                return;
            }
            this.pickAll = true;
            // The watcher is detached so this setText does not clear pickAll or re-run parsing;
            // validation is done by the direct onCashAmountChanged call, then the watcher is
            // restored.
            maxAmountEdit.removeTextChangedListener(amountWatcher);
            maxAmountEdit.setText(decimalFormat.format(dFinalWdAmount));
            maxAmountEdit.setTextSize(50);
            maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
            onCashAmountChanged(dFinalWdAmount);
            maxAmountEdit.addTextChangedListener(amountWatcher);
            // Overrides the fee that onCashAmountChanged computed on the net amount with the fee
            // on the full balance, since that fee is what gets deducted.
            setFeeText(strFee);
            updateSubmitButton();
        }
    }

    private void updateSubmitButton() {
        if (cashAmountEmpty || accountEmpty || accountNameEmpty) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * An amount is rejected when it exceeds the user's cash amount, falls below the minimum, or
     * exceeds the maximum (with a 0.000001 tolerance). Only one warning is shown, and the checks
     * run in that order: cash amount, then maximum, then minimum. Example: with min 10, entering 5
     * shows the minimum warning, the fee for zero, and marks the amount as empty.
     */
    private void onCashAmountChanged(double dNewCash) {
        maxAmountEdit.setTextSize(50);
        if (dNewCash > queryResult.getUser().getCashAmount() || queryResult.getWithdraw().getPerLimitMin() - dNewCash > 0.000001
                || dNewCash - queryResult.getWithdraw().getPerLimitMax() > 0.000001) {
            maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_color13));
            if (dNewCash > queryResult.getUser().getCashAmount()) {
                showWarning(getResources().getString(R.string.module_wallet_withdraw_cash_amount_exceed));
            } else if (dNewCash - queryResult.getWithdraw().getPerLimitMax() > 0.000001) {
                showWarning(getString(R.string.module_wallet_withdraw_peramount_exceed));
            } else if (dNewCash - queryResult.getWithdraw().getPerLimitMin() < 0.000001) {
                showWarning(String.format(getResources().getString(R.string.module_wallet_withdraw_num_per_limit_min), new DecimalFormat("0.00").format(queryResult.getWithdraw().getPerLimitMin())));
            }
            setFeeText(calculateFee(0));
            cashAmountEmpty = true;
        } else {
            updateTaxDesc();
            cashAmountEmpty = false;
            maxAmountEdit.setTextSize(50);
            maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
            setFeeText(calculateFee(dNewCash));
        }
    }

    /**
     * Clears pickAll on every edit, cleans up degenerate input, and forwards a nonzero parsed
     * amount to onCashAmountChanged. The submit button is refreshed at the end of every path
     * except the two early returns, which rely on the nested setText call doing it.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pickAll = false;
            if (!TextUtils.isEmpty(s)) {
                maxAmountEdit.setTextSize(50);
                String s1 = s.toString();
                // A lone "." is wiped; the nested setText re-enters this watcher with empty text.
                if (".".equals(s1)) {
                    maxAmountEdit.setText("");
                    maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                    return;
                }
                // Two-character text such as "05" or "00" collapses to "0" with the cursor after
                // it, which blocks leading zeros; "0." is left alone so decimals can follow.
                if (s1.length() == 2 && s1.startsWith("0") && !"0.".equals(s1)) {
                    maxAmountEdit.setText("0");
                    maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                    maxAmountEdit.setSelection(1);
                    return;
                }
                cashAmountEmpty = false;
                // A value that parses to zero, such as "0" or "0.0", counts as empty but shows no
                // warning and leaves the fee text as it was.
                String cashamount = AmountFormatter.normalizeAmount(s.toString());
                if (Double.parseDouble(cashamount) != 0) {
                    onCashAmountChanged(Double.parseDouble(cashamount));
                } else {
                    cashAmountEmpty = true;
                }
            } else {
                // Blank input shows the fee for zero, shrinks the text to hint size and restores
                // the tax description in place of any warning.
                setFeeText(calculateFee(0));
                maxAmountEdit.setTextSize(16);
                maxAmountEdit.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                cashAmountEmpty = true;
                updateTaxDesc();
            }
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returning null accepts the typed text unchanged, while returning "" rejects it. Example:
     * with "12.34" present, a digit typed after the dot gives diff = 2+1-2 = 1, so a one-character
     * insert is cut to nothing. A digit typed at position 1, before the dot, is accepted.
     */
    private InputFilter amountFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Deletions arrive with empty source and are always accepted.
            if ("".equals(source.toString())) {//删除等操作不受影响
                return null;
            }
            String[] splitArray = dest.toString().split("\\.");
            // split drops trailing empty strings, so "12." yields one part and is not limited yet;
            // "12.3" still accepts one more digit because diff is then 0.
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                if (dotValue.length() == 2 && dstart <= splitArray[0].length()) {//已有两位小数时在小数点之前输入，允许
                    // Blocks a leading zero typed at the start when two decimals already exist,
                    // for example turning "5.25" into "05.25".
                    if (dstart == 0 && "0".equals(source.toString())) {
                        return "";
                    }
                    return source;
                }
                int diff = dotValue.length() + 1 - 2; // 小数位已达两位时截去多出的字符
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };
    /**
     * Tracks only whether the account field is blank.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(s)) {
                accountEmpty = true;
            } else {
                accountEmpty = false;
            }
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Tracks only whether the account name field is blank.
     */
    private TextWatcher accountNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(s)) {
                accountNameEmpty = true;
            } else {
                accountNameEmpty = false;
            }
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called from the query callback after the fields were prefilled with setText, so those
     * prefills never reach the watchers and the callback sets the flags itself.
     */
    private void bindInputWatchers() {
        maxAmountEdit.addTextChangedListener(amountWatcher);
        alipayAccountEdit.addTextChangedListener(accountWatcher);
        accountNameEdit.addTextChangedListener(accountNameWatcher);
    }

    /**
     * The part of the amount up to the remaining exempt amount is free. Anything above it is taxed
     * by the formula, raised to minTax, capped at maxTax, then rounded to taxDotCount decimals
     * with the formula's rounding mode. Example: exempt 800, amount 1000, so 200 is taxable. If
     * the formula yields 4.0 with min 1 and max 25, the result is "4.00" at two decimals. Because
     * max is applied after min, max wins if min exceeds it.
     */
    private String calculateFee(double cashAmount) {
        double dFee;

        double exemptAmount = queryResult.getWithdraw().getRemainExemptAmount();
        if (cashAmount - exemptAmount < 0.000001) {//提现额度不超过免税额度
            dFee = 0;
        } else {//超出免税额度的部分按公式计税
            dFee = calculateTax(cashAmount - exemptAmount, queryResult.getTaxFormula().getTaxPointFormula());
            dFee = Math.max(dFee, queryResult.getTaxFormula().getMinTax());
            dFee = Math.min(dFee, queryResult.getTaxFormula().getMaxTax());
        }

        // Going through Double.toString keeps the short decimal form, such as "0.1", rather than
        // the full binary expansion that new BigDecimal(double) would give.
        BigDecimal decimal = new BigDecimal(Double.toString(dFee));
        decimal = decimal.setScale(queryResult.getTaxFormula().getTaxDotCount(), queryResult.getTaxFormula().getRoundMode());
        return decimal.toString();

    }

    /**
     * Strips ASCII and full-width spaces, replaces every "x" with the amount's decimal string (for
     * example "x*0.02" with 200.0 becomes "200.0*0.02"), and evaluates it. A null or blank
     * formula, or any evaluation exception, yields 0.
     */
    private double calculateTax(double mdToWithdraw, String strFormula) {
        double value = 0;
        if (strFormula != null) {
            strFormula = strFormula.replaceAll(" ", "").replaceAll("　", "");
        }
        if (!TextUtils.isEmpty(strFormula)) {
            String strTargetExpression = strFormula.replace("x", Double.toString(mdToWithdraw));
            try {
                value = WalletFormulaCalculator.conversion(strTargetExpression);
            } catch (Exception e) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * The amount is checked against the total balance (user amount), not the cash amount. Example:
     * balance 100, amount 98 and fee 2.00 total exactly 100 and pass, but amount 99 totals 101 and
     * shows the not-enough toast.
     */
    private void submitWithdraw() {
        String withdrawAmount = maxAmountEdit.getText().toString();

        double amount = Double.parseDouble(withdrawAmount);
        if (amount == 0) {
            ToastUtil.show(R.string.module_wallet_withdraw_amount_cannot_be_zero);
            return;
        }

        String withdrawAccount = alipayAccountEdit.getText().toString();
        String withdrawAccountName = accountNameEdit.getText().toString();
        // The fee is read back from the displayed text, which carries the currency symbol and
        // name, so it must first be stripped to a plain number.
        String payFee = AmountFormatter.extractAmount(feeTextView.getText().toString());

        double totalExpend = Double.parseDouble(payFee) + Double.parseDouble(withdrawAmount);
        if (totalExpend - this.queryResult.getUser().getAmount() > 0.000001) {
            ToastUtil.show(R.string.module_wallet_not_enough_to_pay_fee);
            return;
        }

        Intent intent = new Intent(this, WalletWithDrawConfirmActivity.class);
        intent.putExtra("pick_all", pickAll);
        intent.putExtra("withdraw_amount", AmountFormatter.normalizeAmount(withdrawAmount));
        intent.putExtra("target_cash_name", queryResult.getCurrency().getCashName());
        intent.putExtra("withdraw_account", withdrawAccount);
        intent.putExtra("withdraw_name", withdrawAccountName);
        // The same channel string is used for the query in queryWithdrawInfo.
        intent.putExtra("withdraw_type", "CHANNEL_EMONEY_RMB");
        intent.putExtra("withdraw_fee", payFee);
        startActivity(intent);
    }

    /**
     * Shows symbol, value and cash name together; nothing is shown until queryResult exists.
     */
    private void setFeeText(String value) {
        if (queryResult != null) {
            feeTextView.setText(queryResult.getCurrency().getCashSymbol() + value + queryResult.getCurrency().getCashName());
        }
    }

    /**
     * Every nested object read by later code must be present before the result is accepted.
     */
    private boolean isResultValid(QueryWithrawResultInfoV02 result) {
        return result != null && result.getUser() != null && result.getCurrency() != null
                && result.getTaxFormula() != null && result.getWithdraw() != null;
    }

    private void queryWithdrawInfo() {
        WalletPaymentHttpCallback callback = new WalletPaymentHttpCallback() {

            @Override
            public void onHttpSuccess(Object o) {
                this.handleQueryResult((QueryWithrawResultInfoV02) o);
            }

            // An invalid result leaves queryResult null and no watchers attached; the final
            // updateSubmitButton then keeps confirm disabled because the flags still hold their
            // initial true values.
            public void handleQueryResult(QueryWithrawResultInfoV02 result) {
                if (isResultValid(result)) {
                    queryResult = result;
                    balanceTipView.setText(getResources().getString(R.string.module_wallet_payment_rmbbalance, queryResult.getCurrency().getCashSymbol()));
                    tipLayout.setVisibility(View.VISIBLE);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    emoneyBalanceView.setText(decimalFormat.format(result.getUser().getAmount()) + queryResult.getCurrency().getSourceCurrency());
                    String hintText = getResources().getString(R.string.module_wallet_current_max_transfer,
                            decimalFormat.format(result.getWithdraw().getPerLimitMax()), queryResult.getCurrency().getCashName());
                    maxAmountEdit.setHint(hintText);
                    topTipView.setText(String.format(getString(R.string.moudle_wallet_rmbwithdraw_amount), queryResult.getCurrency().getCashSymbol()));
                    // Prefills the account and hides its clear icon; the flag is set by hand since
                    // the watcher is not attached yet.
                    alipayAccountEdit.setText(result.getUser().getWithdrawTo() != null ? result.getUser().getWithdrawTo() : "");
                    alipayAccountEdit.setClearIconVisible(false);
                    if (!TextUtils.isEmpty(result.getUser().getWithdrawTo())) {
                        accountEmpty = false;
                    }

                    // When the cash amount is effectively zero, every input is disabled and a
                    // limit message replaces the hint; the tax-point shortcut is enabled only in
                    // the other branch.
                    if (result.getUser().getCashAmount() < 0.000001) {
                        maxAmountEdit.setEnabled(false);
                        maxAmountEdit.setTextSize(16);
                        maxAmountEdit.setHintTextColor(getResources().getColor(R.color.module_wallet_color16));
                        maxAmountEdit.setHint(getResources().getString(R.string.module_wallet_withdraw_arrive_today_limit));
                        alipayAccountEdit.setEnabled(false);
                        accountNameEdit.setEnabled(false);
                        cashAmountEmpty = true;
                    } else {
                        taxPointView.setEnabled(true);
                        maxAmountEdit.setEnabled(true);
                        maxAmountEdit.setHintTextColor(getResources().getColor(R.color.module_wallet_text_color5));
                    }
                    // Shows the fee for a zero amount and the standard tax description as the
                    // starting state.
                    setFeeText(calculateFee(0));
                    updateTaxDesc();
                    accountNameEdit.setText(result.getUser().getValidateName() != null
                            ? result.getUser().getValidateName() : "");
                    accountNameEdit.setClearIconVisible(false);
                    if (!TextUtils.isEmpty(result.getUser().getValidateName())) {
                        accountNameEmpty = false;
                    }
                    bindInputWatchers();
                }
                updateSubmitButton();
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }
        };

        WalletApi.queryWithdrawResult("CHANNEL_EMONEY_RMB", callback);
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.wallet_menu_withdraw, menu);
        // Registers the inflated menu with the skin library so its items follow the active theme.
        Skin.getSkin(this).enableMenuChangeable(this, menu, R.menu.wallet_menu_withdraw);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.wallet_withdraw_help) {
            // Every item, including ones other than help, is reported as handled by returning
            // true.
            AppFactory.instance().goPage(this, getProtocolUrl());
        }
        return true;
    }

    /**
     * Combines the configured protocol host with a fixed path and protocol code.
     */
    private String getProtocolUrl() {
        return WalletEnv.getInstance().getmWalletProtocolHost() + "/walletprotocol/?protocolCode=RMBWithdrawProtocol";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so onCreate can prefer it over the intent extras when the activity is recreated.
        outState.putBoolean(WalletConstants.WALLET_KEY_CURRENCY_IS_FLOAT, currencyIsFloat);
        super.onSaveInstanceState(outState);
    }

    /**
     * Resets the colour because showWarning turns the same view red.
     */
    private void updateTaxDesc() {
        taxDescView.setTextColor(getResources().getColor(R.color.module_wallet_text_color4));
        taxDescView.setText(
                getString(R.string.module_wallet_withdraw_to_alipay_account)
                        + queryResult.getTaxFormula().getTaxDesc());
    }

    /**
     * Reuses the tax description view for warnings, so the next updateTaxDesc replaces the
     * message.
     */
    private void showWarning(String strWarning) {
        taxDescView.setTextColor(Color.RED);
        taxDescView.setText(strWarning);
    }
}
