/*
 * Shows one month of wallet bills as a paged list, with filter panels, a month picker and a footer
 * of income and expense totals. onCreate binds the views, resets the shared filter and paging
 * state to the current month, page 1 and empty codes, and registers a connectivity receiver, then
 * asks the server for filter options. When the options arrive, the first code of each group is
 * selected, the filter panel is built and the first page is loaded. Filter changes, picking a
 * month, pull to refresh and a restored network each reset the page and replace the list, while
 * load more appends the next page. Filter and paging values live in static fields that these
 * callbacks read and write, a loading flag blocks overlapping load more requests, and the footer
 * layout depends on the operate type and order type.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.ITriggerRule;
import com.nd.sdp.android.ele.common.ui.common.OnSortFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.MenuFilterView;
import com.nd.sdp.android.ele.common.ui.sort.data.SortResult;
import com.nd.sdp.android.ele.common.ui.sortFilter.NDSortFilterGroup;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.adapter.BillNoDetailAdapter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.BIllNoDetailNoRowsItem;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailResultInfo;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailSum;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailTypeItemBean;
import com.nd.sdp.star.wallet.module.entity.GetOrderDetailRequestParam;
import com.nd.sdp.star.wallet.module.widget.DatePickerPopup;
import com.nd.sdp.star.wallet.module.widget.loadingview.XListView;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives pull to refresh and load more callbacks from the XListView through onRefresh and
 * onLoadMore. Filter, month and paging values are static, so every instance of this activity
 * shares them until initDefaults overwrites them.
 */
public class WalletBillNoDetailActivity extends BaseActivity implements
        XListView.XListViewListener {

    /**
     * Fallback operate code, used when the server sends no operate options or the user clears that
     * group.
     */
    private static String defaultOperateType = "";

    /**
     * Fallback order code, used the same way for the income and expense group; showSumSummary
     * compares orderType against "income" and "expend".
     */
    private static String defaultOrderType = "";

    /**
     * Fallback channel code, used when there are no channel options or the selection is cleared.
     */
    private static String defaultChannel = "";

    /**
     * Page numbers start at 1; onRefresh writes the literal 1 rather than this field.
     */
    private static int defaultPage = 1;

    /**
     * Rows requested per page; onLoadMore compares the adapter count with totalCount, not with
     * this size.
     */
    private static int defaultPageSize = 10;

    /**
     * Query year; the date picker and initDefaults write it, and static formatFirstDayOfMonth
     * reads it.
     */
    private static int year;

    /**
     * Query month in the range 1 to 12, because initDefaults adds one to the zero-based
     * Calendar.MONTH.
     */
    private static int month;

    /**
     * Page sent with the next request; onLoadMore increments it and a failed load more moves it
     * back by one.
     */
    private static int pageIndex;

    private static int pageSize;

    /**
     * Current order code sent with every request; it also chooses the footer layout.
     */
    private static String orderType = defaultOrderType;

    /**
     * Current operate code; "SEND_REDPACKET" selects the red packet footer, and "RECHARGE",
     * "TO_CASH" and "CONSUME" select a one-sided footer.
     */
    private static String operateType = defaultOperateType;

    /**
     * Current channel code sent with every request.
     */
    private static String channel = defaultChannel;

    /**
     * Shown in place of the list when a fresh load returns no rows; an append never toggles it.
     */
    private LinearLayout noSearchLayout = null;

    /**
     * Whole footer of totals; hidden when the server sends no sum or when isSumHidden is true.
     */
    private LinearLayout inoutAreaLayout = null;

    private LinearLayout dividerLayout = null;

    private LinearLayout outcomeLayout = null;

    private TextView outcomeTitleView = null;

    private TextView outcomeUnitView = null;

    private TextView outcomeValueView = null;

    private LinearLayout incomeLayout = null;

    private TextView incomeTitleView = null;

    private TextView incomeUnitView = null;

    private TextView incomeValueView = null;

    private XListView listView = null;

    /**
     * Backing rows for the adapter: a fresh load replaces the list and load more appends to it.
     * Item clicks index into this list, so it has to stay in step with the adapter.
     */
    private List<BIllNoDetailNoRowsItem> items = new ArrayList<BIllNoDetailNoRowsItem>();

    private TextView dateText;

    private ImageView dateIcon;

    /**
     * Options from queryConditions; null until that request succeeds.
     */
    private BillNoDetailTypeItemBean[] operateTypes = null;

    private BillNoDetailTypeItemBean[] orderTypes = null;

    private BillNoDetailTypeItemBean[] channels = null;

    /**
     * A single request object reused for every load; loadBills overwrites each field it sends
     * before each call.
     */
    private GetOrderDetailRequestParam requestParam = null;

    /* 列表适配器 */
    private BillNoDetailAdapter adapter = null;

    private DatePickerPopup datePicker = null;

    /**
     * Row total reported by the server; while it is -1, before the first response, onLoadMore
     * never asks for another page.
     */
    private int totalCount = -1;

    private NetworkChangeReceiver receiver = null;

    /**
     * Coin type label, used in analytics as the placeholder name for a group with no selection.
     */
    private String coinType;

    /**
     * Set when a request starts and cleared by finishLoading on success, handled error or failure.
     */
    private boolean loading = false;

    /**
     * The order of steps matters: views are found before listeners and defaults use dateText and
     * listView, requestParam exists before any load, and the receiver's first broadcast is
     * skipped. The list itself is first loaded only from the filter options callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_billno_detail_activity);
        coinType = getString(R.string.module_wallet_coin_type);
        initViews();

        requestParam = new GetOrderDetailRequestParam();

        bindListeners();
        initDefaults();
        registerNetworkReceiver();

        loadFilterOptions();
    }

    /**
     * Fetches the filter groups. On success it picks defaults, builds the panel and loads the
     * first page; on failure it only reports the error, so nothing loads until a refresh or
     * another trigger.
     */
    private void loadFilterOptions() {
        WalletApi.queryConditions(new WalletPaymentHttpCallback() {
            @Override
            public void onHttpSuccess(Object response) {
                handleResult((BillNoDetailResultInfo) response);
            }

            public void handleResult(BillNoDetailResultInfo result) {
                operateTypes = result.getOperate_type();
                orderTypes = result.getOrder_type();
                channels = result.getChannel();

                // Taking index 0 of each group matches addDefaultCheckedIndex(0) in the panel, so
                // the checked option and the requested code agree from the start.
                operateType = operateTypes == null || operateTypes.length == 0 ? defaultOperateType
                        : operateTypes[0].getCode();
                channel = channels == null || channels.length == 0 ? defaultChannel
                        : channels[0].getCode();
                orderType = orderTypes == null || orderTypes.length == 0 ? defaultOrderType
                        : orderTypes[0].getCode();

                // The panel is built before the first load so that its listener is in place before
                // results come back.
                setupFilterPanel();
                loadBills(false);
            }

            @Override
            public void onHttpFail(Exception e) {
                e.printStackTrace();
                WalletUtils.showExceptionMessage(e);
            }
        });
    }

    /**
     * Adds one single-select group to panelConditions. Each node shows the option name and carries
     * "name:code" as its value; for example, name Recharge with code RECHARGE gives
     * "Recharge:RECHARGE", which splitNameAndCode later splits apart. A null or empty array still
     * adds the group, with no nodes and no default check.
     */
    private void addFilterCondition(List<AbsFilterCondition> panelConditions, BillNoDetailTypeItemBean[] nodes, String groupTitle) {
        final List<ConditionTreeNode> nodeList = new ArrayList<>();
        if (nodes != null && nodes.length > 0) {
            for (BillNoDetailTypeItemBean item : nodes) {
                nodeList.add(new ConditionTreeNode().setText(item.getName())
                        .setValue(item.getName() + ":" + item.getCode()));
            }
        }
        // Key and title are both the display title, so the change listener matches results against
        // these same localized strings.
        final SingleFilterCondition coinCondition = new SingleFilterCondition().setKey(groupTitle).setTitle(groupTitle).setData(nodeList)
                .setMultiMode(false);
        if (nodeList.size() > 0) {
            coinCondition.addDefaultCheckedIndex(0);
        }
        panelConditions.add(coinCondition);
    }

    /**
     * Builds three groups in the order channel, operate type, then income or expense, and installs
     * the listener that maps selections back into the static codes.
     */
    private void setupFilterPanel() {
        List<AbsFilterCondition> panelConditions = new ArrayList<>();

        String coinStr = getString(R.string.module_wallet_coin_type);
        addFilterCondition(panelConditions, channels, coinStr);

        String typeStr = getString(R.string.module_wallet_type);
        addFilterCondition(panelConditions, operateTypes, typeStr);

        String inoutStr = getString(R.string.module_wallet_inout);
        addFilterCondition(panelConditions, orderTypes, inoutStr);

        MenuFilterView view = (MenuFilterView) findView(R.id.module_wallet_panel_filter_View);
        view.setDataList(panelConditions);
        // Returns false only when reset is clicked, so a reset on its own does not fire the change
        // listener, while other actions do.
        view.setTriggerRules(new ITriggerRule() {
            @Override
            public boolean triggerOrNot(boolean resultChanged, boolean resetClicked, boolean okClicked) {
                return !resetClicked;
            }
        });
        view.setDialogOkBtnText(getString(R.string.module_wallet_confirm));

        final NDSortFilterGroup group = (NDSortFilterGroup) findView(R.id.module_wallet_filter_group);
        // For each result whose key matches a group title, an empty selection restores that
        // group's default code and a selection sets the code from the "name:code" value. Labels
        // for analytics start as coinType. Tracking and reloading happen only when the result list
        // is non-empty.
        group.addSortFilterChangedListener(new OnSortFilterChangedListener() {

            @Override
            public void onSortFilterChanged(SortResult sortResult, List<SingleFilterResult> list) {
                String coinCount = coinType;
                String operateCount = coinType;
                String orderCount = coinType;
                if (list != null && list.size() > 0) {
                    for (SingleFilterResult result : list) {
                        if (coinStr.equals(result.getKey())) {
                            if (result.getValueList() == null || result.getValueList().size() == 0) {
                                channel = defaultChannel;
                            } else {
                                // Index 0 is the display name, used in analytics; index 1 is the
                                // code sent to the server, and it is null when the value has no
                                // code.
                                String[] nameAndCode = splitNameAndCode(result.getValueList().get(0));
                                coinCount = nameAndCode[0];
                                channel = nameAndCode[1];
                            }
                        } else if (typeStr.equals(result.getKey())) {
                            if (result.getValueList() == null || result.getValueList().size() == 0) {
                                operateType = defaultOperateType;
                            } else {
                                String[] nameAndCode = splitNameAndCode(result.getValueList().get(0));
                                operateCount = nameAndCode[0];
                                operateType = nameAndCode[1];
                            }
                        } else if (inoutStr.equals(result.getKey())) {
                            if (result.getValueList() == null || result.getValueList().size() == 0) {
                                orderType = defaultOrderType;
                            } else {
                                String[] nameAndCode = splitNameAndCode(result.getValueList().get(0));
                                orderCount = nameAndCode[0];
                                orderType = nameAndCode[1];
                            }
                        }
                    }
                    // The date label is passed as it is shown; the page is reset so the new filter
                    // starts from page 1 and replaces the list.
                    trackFilterEvent(coinCount, operateCount, orderCount, dateText.getText().toString());
                    pageIndex = defaultPage;
                    loadBills(false);
                }
            }
        });
    }

    /**
     * Listens for CONNECTIVITY_ACTION so a restored connection can reload; onDestroy unregisters
     * the same receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * 初始化关联界面视图对象
     */
    private void initViews() {
        // Pull to refresh and pull to load both report back to this activity through the listener
        // set here.
        listView = (XListView) findView(R.id.WalletDetailLoadinView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        // The list's refresh time label is set from the current time on start and again after
        // every load.
        listView.setRefreshTime(formatRefreshTime());

        noSearchLayout = (LinearLayout) findView(R.id.wallet_billnodetail_no_search);

        inoutAreaLayout = (LinearLayout) findView(R.id.module_wallet_inoutcome_area);
        dividerLayout = (LinearLayout) findView(R.id.wallet_bill_no_inoutcome_devideline_lin);
        outcomeLayout = (LinearLayout) findView(R.id.wallet_bill_no_outcome_lin);
        outcomeTitleView = (TextView) findView(R.id.wallet_bill_no_outcome_title);
        outcomeUnitView = (TextView) findView(R.id.wallet_bill_no_outcome_unit);
        outcomeValueView = (TextView) findView(R.id.wallet_bill_no_outcome_value);

        incomeLayout = (LinearLayout) findView(R.id.wallet_bill_no_income_lin);
        incomeTitleView = (TextView) findView(R.id.wallet_bill_no_income_title);
        incomeUnitView = (TextView) findView(R.id.wallet_bill_no_income_unit);
        incomeValueView = (TextView) findView(R.id.wallet_bill_no_income_value);

        dateText = (TextView) findView(R.id.module_wallet_tv_date);
        dateIcon = (ImageView)findView(R.id.module_wallet_iv_select_date);
        setToolbarTitle(R.string.module_wallet_bill_detail);
        setSupportActionBar(this.toolbar);
    }

    /**
     * Formats the current time as zero-padded month-day and hour:minute with a fixed China locale,
     * whatever the device locale is.
     */
    private String formatRefreshTime() {
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return sf.format(new Date());
    }

    /**
     * 加载数据列表
     */
    private void loadBills(final boolean loadmore) {
        loading = true;
        requestParam.setPage(pageIndex);
        requestParam.setRows(pageSize);
        requestParam.setYear(year);
        requestParam.setMonth(month);
        requestParam.setOrderType(orderType);
        requestParam.setOperateType(operateType);
        requestParam.setChannel(channel);
        WalletApi.getOrderList(requestParam,
                new WalletPaymentHttpCallback() {
                    @Override
                    public void onHttpSuccess(Object response) {
                        handleResult((BillNoDetailResultInfo) response);
                    }

                    public void handleResult(BillNoDetailResultInfo result) {
                        try {

                            // The toolbar title becomes the message string returned with each
                            // page.
                            toolbar.setTitle(result.getMsg());
                            totalCount = result.getTotal();
                            // The red packet footer is used only for operate "SEND_REDPACKET" with
                            // a non-empty order code; every other combination uses the general
                            // footer.
                            if("SEND_REDPACKET".equals(operateType) && !"".equals(orderType)){
                                showRedPacketSum(result.getSum(), orderType, result.getTotal());
                            }else {
                                showSumSummary(result.getSum());
                            }

                            if (loadmore) {
                                items.addAll(new ArrayList<BIllNoDetailNoRowsItem>(Arrays.asList(result.getRows())));
                            } else {
                                if (result.getRows() == null || result.getRows().length == 0) {
                                    listView.setVisibility(View.GONE);
                                    noSearchLayout.setVisibility(View.VISIBLE);
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    noSearchLayout.setVisibility(View.GONE);
                                }
                                items = new ArrayList<BIllNoDetailNoRowsItem>(Arrays.asList(result.getRows()));
                            }

                            setListItems(items);
                            finishLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishLoading();
                        }

                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        WalletUtils.showExceptionMessage(e);
                        // Rolling the page back means the next load more asks for the same page
                        // again instead of skipping it.
                        if (loadmore) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                    }
                });
    }

    /* 判断交易记录是什么类型，按类型显示底部收支合计的样式
     */
    private void showSumSummary(BillNoDetailSum sum) {
        showAllSumViews();
        outcomeTitleView.setText(getResources().getString(R.string.module_wallet_bill_no_expend_total));
        incomeTitleView.setText(getResources().getString(R.string.module_wallet_bill_no_income_total));
        outcomeValueView.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));

        // Returning here when sum is null keeps the lines below from reading income or expend on a
        // null sum.
        if (sum == null || isSumHidden()) {
            inoutAreaLayout.setVisibility(View.GONE);
            return;
        } else if(isRechargeType(operateType)){
            incomeTitleView.setText(getTotalLabel(operateType));
            outcomeLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
        }else if(isWithdrawOrConsume(operateType)){
            incomeLayout.setVisibility(View.GONE);
            outcomeTitleView.setText(getTotalLabel(operateType));
            dividerLayout.setVisibility(View.GONE);
        }else if ("income".equals(orderType)) {
            outcomeLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
        } else if ("expend".equals(orderType)) {
            incomeLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
        }

        // Amounts are strings: exactly "0" is shown unsigned, and any other value gets a sign, so
        // "12.5" shows as "+12.5" for income and "-12.5" for expense.
        incomeUnitView.setText(getResources().getString(R.string.module_wallet_bill_no_unit,
                sum.getIncome().getChannel()));
        incomeValueView.setText("0".equals(sum.getIncome().getAmount()) ? sum.getIncome().getAmount() :
                "+" + sum.getIncome().getAmount());
        outcomeUnitView.setText(getResources().getString(R.string.module_wallet_bill_no_unit,
                sum.getExpend().getChannel()));
        outcomeValueView.setText("0".equals(sum.getExpend().getAmount()) ? sum.getExpend().getAmount() :
                "-" + sum.getExpend().getAmount());
    }

    /**
     * Each render starts with everything visible, because an earlier render may have hidden some
     * of these views.
     */
    private void showAllSumViews(){
        incomeTitleView.setVisibility(View.VISIBLE);
        incomeUnitView.setVisibility(View.VISIBLE);
        incomeValueView.setVisibility(View.VISIBLE);
        outcomeTitleView.setVisibility(View.VISIBLE);
        outcomeValueView.setVisibility(View.VISIBLE);
        outcomeUnitView.setVisibility(View.VISIBLE);
        incomeLayout.setVisibility(View.VISIBLE);
        outcomeLayout.setVisibility(View.VISIBLE);
        dividerLayout.setVisibility(View.VISIBLE);
        inoutAreaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True for recharge filtered to expense, or withdraw or consume filtered to income; && binds
     * tighter than ||, so each pair is tested on its own.
     */
    private boolean isSumHidden(){
        return isRechargeType(operateType) && "expend".equals(orderType) ||
                isWithdrawOrConsume(operateType) && "income".equals(orderType);

    }

    /**
     * Callers reach this only when operateType is "RECHARGE", "TO_CASH" or "CONSUME", so the
     * string switch never gets null; any other code returns "".
     */
    private String getTotalLabel(String operateType) {
        String str = "";
        switch (operateType) {
            case "TO_CASH":
                str = getString(R.string.module_wallet_withdraw_total);
                break;
            case "RECHARGE":
                str = getString(R.string.module_wallet_recharge_total);
                break;
            case "CONSUME":
                str = getString(R.string.module_wallet_consume_total);
                break;
            default:
                break;
        }
        return str;
    }

    private boolean isRechargeType(String operateType){
       return "RECHARGE".equals(operateType);
    }

    private boolean isWithdrawOrConsume(String operateType){
        return "TO_CASH".equals(operateType) || "CONSUME".equals(operateType);
    }

    /**
     * Shows red packet totals, placing the amount in the outcome slot in both cases and reusing
     * the income unit view for a count sentence whose digits are coloured. An empty order code or
     * a null sum hides the whole footer instead.
     */
    private void showRedPacketSum(BillNoDetailSum sum, String orderType, int total) {
        if (TextUtils.isEmpty(orderType) || sum == null) {
            inoutAreaLayout.setVisibility(View.GONE);
            return;
        } else {
            showAllSumViews();
        }

        if (orderType.equals("income")) {
            outcomeValueView.setTextColor(getResources().getColor(R.color.module_wallet_color16));
            outcomeTitleView.setText(getResources().getString(R.string.module_wallet_bill_no_income_total));

            outcomeUnitView.setText(getResources().getString(R.string.module_wallet_bill_no_unit,
                    sum.getIncome().getChannel()));
            outcomeValueView.setText("0".equals(sum.getIncome().getAmount()) ? sum.getIncome().getAmount() :
                    "+" + sum.getIncome().getAmount()
            );

            incomeTitleView.setVisibility(View.GONE);
            incomeValueView.setVisibility(View.GONE);
            String showStr = getResources().getString(R.string.module_wallet_bill_receive_redpacket,
                    String.valueOf(total));
            // start is the first digit and end is one past the last digit. For a text like
            // "Received 12 packets", start is 9 and end is 11, so the span covers "12".
            DigitRange num = new DigitRange(showStr);
            int start = num.getFirstDigitIndex();
            int end = num.getLastDigitIndex();
            SpannableStringBuilder build = new SpannableStringBuilder(showStr);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.module_wallet_color16));
            build.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            incomeUnitView.setText(build);

        } else if (orderType.equals("expend")) {
            outcomeValueView.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));
            outcomeTitleView.setText(getResources().getString(R.string.module_wallet_bill_no_expend_total));
            incomeTitleView.setVisibility(View.GONE);

            String showStr = getResources().getString(R.string.module_wallet_bill_send_redpacket,
                    String.valueOf(total));
            DigitRange num = new DigitRange(showStr);
            int start = num.getFirstDigitIndex();
            int end = num.getLastDigitIndex();
            SpannableStringBuilder build = new SpannableStringBuilder(showStr);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.module_wallet_color16));
            build.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            incomeUnitView.setText(build);
            incomeValueView.setVisibility(View.GONE);
            outcomeValueView.setText("0".equals(sum.getExpend().getAmount()) ? sum.getExpend().getAmount() :
                    "-" + sum.getExpend().getAmount()
            );
            outcomeUnitView.setText(getResources().getString(R.string.module_wallet_bill_no_unit,
                    sum.getIncome().getChannel()));

        }
    }

    /**
     * Both the date label and the calendar icon open the month picker. A row click opens the item
     * detail screen with the order id as a string extra.
     */
    private void bindListeners() {
        initCommonListeners();
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's list position is reduced by one before it indexes items.
                Intent intent = new Intent(WalletBillNoDetailActivity.this,
                        WalletBillNoDetailItemActivity.class);
                intent.putExtra("trade_order_id",
                        String.valueOf(items.get(position - 1).getOrder_id()));
                startActivity(intent);
            }
        });
    }

    /**
     * Sends an analytics event through AppFactory with the chosen channel, operate and order names
     * joined as "channel:%s-operate:%s-order:%s", together with the date label. Empty names are
     * replaced by coinType.
     */
    private void trackFilterEvent(String channel, String operate, String order, String selectTime) {
        MapScriptable scriptable = new MapScriptable<>();
        scriptable.put("operate_name", "onEventValue");
        scriptable.put("operate_param", "wallet_account_detail_event");
        Map<String, String> map = new HashMap<>();
        map.put("filting_condition", String.format("channel:%s-operate:%s-order:%s",
                TextUtils.isEmpty(channel) ? coinType : channel,
                TextUtils.isEmpty(operate) ? coinType : operate,
                TextUtils.isEmpty(order) ? coinType : order));
        map.put("select_time", selectTime);
        scriptable.put("operate_param_map", map);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", scriptable);
    }

    /* 按月查询的日期选择控件
    */
    private void showDatePicker() {
        datePicker = new DatePickerPopup.Builder(this, new DatePickerPopup.DatePickerListener() {
            @Override
            public void onDatePicked(int year, int month, String dateDesc) {
                // datePicker is assigned as soon as build returns, before the popup is shown, so
                // the field is set by the time a pick can happen.
                datePicker.dismissPopup();
                WalletBillNoDetailActivity.year = year;
                WalletBillNoDetailActivity.month = month;
                pageIndex = defaultPage;
                pageSize = defaultPageSize;
                dateText.setText(formatYearMonth(WalletBillNoDetailActivity.year, WalletBillNoDetailActivity.month));
                loadBills(false);
            }
        }).setConfirmText(WalletBillNoDetailActivity.this.getResources().getString(R.string.module_wallet_complete))
                .setCancelText(WalletBillNoDetailActivity.this.getResources().getString(R.string
                        .module_wallet_cancel))
                .setTitleTextSize(16).setContentTextSize(25)// 设置标题栏文字大小
                .setConfirmTextColor(getResources().getColor(R.color.module_wallet_color14))
                .setCancelTextColor(getResources().getColor(R.color.module_wallet_color14))
                .setMinYear(2013) // 设置月视图起始年份
                .setMaxYear(2031) // 设置月视图结束年份
                .setSelectedDate(formatFirstDayOfMonth())
                .build();

        // Announces the popup's closing through accessibility whenever the window and its decor
        // view exist.
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    getWindow().getDecorView().announceForAccessibility(
                            getResources().getString(R.string.module_wallet_accessibility_dialog_close));
                }
            }
        });

        // The popup gets the current height of the group view and is anchored to its bottom edge.
        datePicker.setHeight(findViewById(R.id.module_wallet_group).getHeight());
        datePicker.showAtLocation((View) findViewById(R.id.module_wallet_group), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds "year-MM-01" from the static fields with the month zero-padded, so month 7 gives
     * "-07-01" after the year.
     */
    public static String formatFirstDayOfMonth() {
        return new StringBuilder().append(year).append("-").append(month < 10 ? "0" + month : "" + month)
                .append("-01").toString();
    }

    /**
     * 设置列表的值
     */
    private void setListItems(List<BIllNoDetailNoRowsItem> items) {
        if (adapter == null) {
            adapter = new BillNoDetailAdapter(items,
                    WalletBillNoDetailActivity.this);
            listView.setAdapter(adapter);
        } else {
            adapter.setBillNoItems(items);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static state outlives each activity instance, so this resets paging, filter codes and month
     * before anything loads. Without it, a new screen would inherit the previous filters.
     */
    private void initDefaults() {
        pageIndex = defaultPage;
        pageSize = defaultPageSize;
        orderType = defaultOrderType;
        operateType = defaultOperateType;
        channel = defaultChannel;

        Calendar calendar = GregorianCalendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // 0~11
        dateText.setText(formatYearMonth(year, month));
    }

    /**
     * Label format with spaces around the dash, as in "-" padded to " - "; month 3 shows as "03".
     * This text is also sent as select_time in analytics.
     */
    private String formatYearMonth(int year, int month) {
        return new StringBuilder().append(year).append(" - ").append(month < 10 ? "0" + month : "" + month).toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the receiver registered in onCreate; the null check covers a receiver that was
     * never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Reloads page 1 and replaces the list; the page size and filters stay as they are.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadBills(false);

    }

    /**
     * Ignored while a request is in flight or before the first page has created the adapter. With
     * 10 rows shown and a total of 25, page 2 is requested; at 25 of 25, only the indicator stops.
     */
    @Override
    public void onLoadMore() {
        if (loading || adapter == null) return;
        if (adapter.getCount() < totalCount) {
            listView.setPullLoadEnable(true);
            pageIndex = pageIndex + 1;
            loadBills(true);
        } else {
            finishLoading();
        }
    }

    /**
     * Clears the guard that onLoadMore checks and stops both pull indicators, so it must run after
     * every request ends.
     */
    private void finishLoading() {
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(formatRefreshTime());
    }

    /**
     * Returns a two-element array holding name and code. "Name:CODE" gives both, "Name:" gives
     * only the name because split drops the trailing empty part, "a:b:c" keeps only a and b, and
     * an empty value or one without a colon leaves both null.
     */
    private String[] splitNameAndCode(String value) {
        String[] results = new String[2];
        if (!TextUtils.isEmpty(value) && value.contains(":")) {
            String[] datas = value.split(":");
            if (datas.length < 2) {
                results[0] = datas[0];
            } else {
                results[0] = datas[0];
                results[1] = datas[1];
            }
        }
        return results;
    }

    /**
     * Reloads page 1 after a connectivity broadcast while online, and shows a toast while offline.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * CONNECTIVITY_ACTION is sticky, so a broadcast arrives right after registration; this
         * flag keeps that first one from reloading alongside the filter options load.
         */
        private boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            // When neither mobile nor Wi-Fi is connected, a toast is shown; otherwise any later
            // broadcast reloads from the first page with the current filters.
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                ToastUtil.show(R.string.module_wallet_net_work_err);
            } else if (!firstReceive) {
                pageIndex = defaultPage;
                loadBills(false);
            }
            // Cleared after any broadcast, including an offline one, so every later online
            // broadcast reloads.
            firstReceive = false;
        }
    }

    // 查找金额文本位置index的类
    private class DigitRange {
        /**
         * Text searched for ASCII digits to place the highlight span.
         */
        private String text;

        public DigitRange(String text) {
            this.text = text;
        }

        /**
         * Index of the first digit, or -1 for empty text or text with no digit.
         */
        public int getFirstDigitIndex() {
            return !TextUtils.isEmpty(text) ?
                    findDigitIndex(text.toCharArray()) : -1;
        }

        /**
         * Searches the reversed text for its first digit and maps that back as length minus index,
         * an exclusive end. In "ab12c" the reversed text is "c21ba", the index is 1 and the result
         * is 4, one past the '2'. Text with no digit gives length plus one.
         */
        public int getLastDigitIndex() {
            int i;
            if (!TextUtils.isEmpty(text)) {
                String reverSeNum = new StringBuffer(text).reverse().toString();
                int index = findDigitIndex(reverSeNum.toCharArray());
                i = text.length() - index;
            } else {
                i = -1;
            }

            return i;
        }

        /**
         * Only '0' through '9' count as digits; returns -1 when none is found.
         */
        private int findDigitIndex(char[] arr) {
            int i;
            for (i = 0; i < arr.length; i++) {
                char m = arr[i];
                if (m >= '0' && m <= '9') {
                    return i;
                }
            }
            return -1;
        }
    }
}
