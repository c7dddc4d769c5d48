/*
 * Drives a VIP purchase screen in three modes chosen by the page style extra: upgrade (1), gift to
 * another user (2), or open for any other value. Creation builds a goods selector and a pay-way
 * selector, loads page data from a mode-specific URL, and then loads payment channels using the
 * channel named in that response. The activity is handed to the selectors as a Refreshable, and
 * its refresh() re-reads the selected price to update the price label and confirm button.
 * Confirming either creates a paid order and passes it to the payment component through an app
 * event, or confirms a zero-price order directly. Payment results come back through onEvent, which
 * polls the order status once a second until it succeeds or a limit is reached.
 */
package com.nd.pbl.vipcomponent.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.base.BaseActivity;
import com.nd.pbl.vipcomponent.command.URLParam;
import com.nd.pbl.vipcomponent.command.VipCacheCmd;
import com.nd.pbl.vipcomponent.command.VipCmd;
import com.nd.pbl.vipcomponent.giving.VipGivingActivity;
import com.nd.pbl.vipcomponent.giving.VipPaymentResultActivity;
import com.nd.pbl.vipcomponent.giving.domain.VipOrderStatus;
import com.nd.pbl.vipcomponent.giving.domain.VipSendImMessage;
import com.nd.pbl.vipcomponent.upgrade.dialog.VipCommonTipToast;
import com.nd.pbl.vipcomponent.upgrade.dialog.VipCongratulationDialog;
import com.nd.pbl.vipcomponent.upgrade.domain.SdkPayPostInfo;
import com.nd.pbl.vipcomponent.upgrade.domain.VipPayWayInfo;
import com.nd.pbl.vipcomponent.upgrade.domain.VipUpgradePageInfo;
import com.nd.pbl.vipcomponent.upgrade.fragment.VipGivingUserFragment;
import com.nd.pbl.vipcomponent.upgrade.util.GoodsSelector;
import com.nd.pbl.vipcomponent.upgrade.util.PayWaySelector;
import com.nd.pbl.vipcomponent.upgrade.util.Refreshable;
import com.nd.pbl.vipcomponent.upgrade.util.VipUtil;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.NetworkUtil;
import com.nd.sdp.star.starmodule.util.StringUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;

public class VipUpgradeActivity extends BaseActivity implements View.OnClickListener, Refreshable {

    /**
     * Request code for the friend-pay contact picker; onClick and onActivityResult compare against
     * the literal 121 rather than this constant.
     */
    public static final int VIP_FRIENDS_USER_REQUEST_CODE = 121;
    /**
     * Saved so that a recreated activity does not open the recipient picker again from onResume.
     */
    private static final String KEY_HAS_OPEN_SELECT_PAGE = "KEY_HAS_OPEN_SELECT_PAGE";
    private static final String TAG_USER_FRAGMENT = "TAG_USER_FRAGMENT";
    public static final String PROPERTY_PAGE_STYLE = "property_page_style";
    private static final String KEY_PAGE_STYLE = "KEY_PAGE_STYLE";
    private static final String KEY_DEST_UID = "KEY_DEST_UID";
    /**
     * With a one-second delay between polls, this bounds the wait after payment to roughly thirty
     * seconds plus request time.
     */
    private static final int CHECK_CHARGE_MAX_TIMES = 30;   //最多检查次数

    private Toolbar mToolbar;

    private int pageStyle; // 1-vip升级，2-vip赠送，其他-vip开通

    private GoodsSelector goodsSelector;
    private PayWaySelector payWaySelector;

    private TextView vip_real_price;
    private LinearLayout vip_real_price_layout;
    private TextView vip_confirm;
    private TextView friends_pay;
    private MaterialDialog mWaitingDlg;
    private MaterialDialog.Builder builder;

    /**
     * Guards initView so the selectors are built and the data is loaded once, even though onResume
     * and onActivityResult call initView again.
     */
    private boolean mbHasInitView = false;
    /**
     * Counts the status polls issued for the current payment. A value above zero also means
     * polling has started, which lets the back key in the waiting dialog close the activity.
     */
    private int mCheckCount = 0;
    private Handler mHandler;
    /**
     * Read from the intent only in gift mode by setFragment. It is appended to the gift page URL.
     */
    private String good_id;
    /**
     * Gift type from the intent, defaulting to -1. The value 1 hides grade and plan selection and
     * uses the first VIP item from the response instead.
     */
    private int present_type;
    private VipGivingUserFragment userFragment;
    /**
     * Recipient uid for gifting, filled from the intent or from the 131 picker. The paid and free
     * order requests both carry it.
     */
    private String dest_uid;
    /**
     * Friend chosen through the 121 picker; it becomes the destination of the friend-pay message.
     */
    private String friend_uid;
    /**
     * Order number taken from pay_params.order_no of the create-order response. When it is empty,
     * checkUpdateResult does nothing.
     */
    private String mOrderId;
    private VipCongratulationDialog mCongratulationDialog;
    /**
     * Gates the congratulation dialog so it only shows while resumed; a dialog requested while
     * paused is shown by the next onResume.
     */
    private boolean isResume = false;
    private boolean mbHasOpenSelectPage = false;
    /**
     * Set after a successful purchase so that onDestroy clears the VIP cache for the current user.
     */
    private boolean mbNeedToClearCache = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.vip_component_activity_vip_upgrade);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        vip_real_price = (TextView) findView(R.id.vip_real_price);
        vip_real_price_layout = (LinearLayout) findView(R.id.vip_real_price_layout);
        vip_confirm = (TextView) findView(R.id.vip_confirm);
        friends_pay = (TextView) findView(R.id.vip_friends_pay);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        mHandler = new Handler(getMainLooper());
        // A null bundle means a fresh start, so the extras are read and the view is built now. On
        // recreation only the fragment is looked up again; pageStyle and dest_uid are restored by
        // onRestoreInstanceState, and the onResume call to initView builds the view.
        if (null == bundle) {
            pageStyle = getIntentInt(PROPERTY_PAGE_STYLE, 0);
            dest_uid = getIntentString("dest_uid", "");
            initView();
        } else {
            userFragment = (VipGivingUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_USER_FRAGMENT);
        }
        // Runs on both paths so the pay-result event is registered every time the activity is
        // created.
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In gift mode with no recipient yet, the picker opens automatically once. The saved flag
        // stops it from reopening on every resume.
        if (!mbHasOpenSelectPage
                && pageStyle == 2
                && StringUtil.isEmpty(dest_uid)) {
            selectPersonnel(131);
        }
        // After recreation this is the first real build; otherwise mbHasInitView makes it a no-op.
        initView();
        isResume = true;
        // Shows a congratulation dialog that was requested while the activity was paused.
        showCongratulationDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pageStyle = savedInstanceState.getInt(KEY_PAGE_STYLE);
        dest_uid = savedInstanceState.getString(KEY_DEST_UID);
        mbHasOpenSelectPage = savedInstanceState.getBoolean(KEY_HAS_OPEN_SELECT_PAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE_STYLE, pageStyle);
        outState.putString(KEY_DEST_UID, dest_uid);
        outState.putBoolean(KEY_HAS_OPEN_SELECT_PAGE, mbHasOpenSelectPage);
    }

    private void initEvent() {
        vip_confirm.setOnClickListener(this);
        friends_pay.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerEvent("payment_event_pay_result");
    }

    private void initView() {
        if (!mbHasInitView) {
            mbHasInitView = true;
            // 标题
            if (pageStyle == 1) {
                // vip升级
                mToolbar.setTitle(getString(R.string.vip_component_activity_vip_upgrade_title));
            } else if (pageStyle == 2) {
                // vip赠送
                mToolbar.setTitle(getString(R.string.vip_component_activity_vip_giving_title));
                // setFragment must run before initFragmentView and loadData, because it reads
                // good_id and present_type and creates userFragment, all of which they use.
                setFragment();
            } else {
                // vip开通
                mToolbar.setTitle(getString(R.string.vip_component_activity_vip_open_title));
            }
            setGoodsSelect();
            initFragmentView();
            // 支付方式选择
            payWaySelector = new PayWaySelector(this, (ViewGroup) findView(R.id.vip_pay_way_select_list));

            loadData();
        }
    }

    private void setGoodsSelect() {
        // Only upgrade mode passes the method list. The other modes pass null and hide the method
        // section, so no upgrade method can be chosen there.
        if (pageStyle == 1) {
            // vip升级
            findView(R.id.vip_method).setVisibility(View.VISIBLE);
            // vip等级、升级方式、补差方案选择
            goodsSelector = new GoodsSelector(this,
                    (ViewGroup) findView(R.id.vip_grade_select_list),
                    (ViewGroup) findView(R.id.vip_method_select_list),
                    (ViewGroup) findView(R.id.vip_plan_select_list),
                    (TextView) findView(R.id.vip_grade_desc),
                    (TextView) findView(R.id.vip_method_rule));
        } else {
            // vip开通
            findView(R.id.vip_method).setVisibility(View.GONE);
            // vip等级、补差方案选择
            goodsSelector = new GoodsSelector(this,
                    (ViewGroup) findView(R.id.vip_grade_select_list),
                    null,
                    (ViewGroup) findView(R.id.vip_plan_select_list),
                    (TextView) findView(R.id.vip_grade_desc),
                    (TextView) findView(R.id.vip_method_rule));
        }
    }

    private void initFragmentView() {
        if (pageStyle == 2) {
            // uid stays 0 unless dest_uid is all digits. For example, an empty uid before a
            // recipient is picked gives 0, while "12345" gives 12345.
            long uid = 0;
            if (dest_uid.matches("\\d+")) {
                uid = Long.parseLong(dest_uid);
            }
            // The recipient's display name fills the fragment label when the lookup returns.
            VipCmd.getUserById(weakWrap(new StarCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (null != result) {
                        userFragment.setRecipientName(result.trim());
                    }
                }
            }), uid);

            // Gift type 1 hides the grade and plan sections; loadData then preselects the single
            // item for it.
            if (present_type == 1) {
                findView(R.id.vip_grade).setVisibility(View.GONE);
                findView(R.id.vip_plan).setVisibility(View.GONE);
            } else {
                findView(R.id.vip_grade).setVisibility(View.VISIBLE);
                findView(R.id.vip_plan).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFragment() {
        good_id = getIntentString("good_id", "");
        present_type = getIntentInt("present_type", -1);
        // The null check stops a second fragment being added. commitAllowingStateLoss lets the add
        // go through even after state has been saved.
        if (userFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            userFragment = VipGivingUserFragment.newInstance(present_type);
            transaction.add(R.id.ll_vip_giving_user, userFragment, TAG_USER_FRAGMENT);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
        String url;
        // The URLs keep the ${_url} placeholder for VipCmd to resolve; only the gift URL carries
        // good_id.
        if (pageStyle == 1) {
            // vip升级
            url = "${_url}/v0.1/vipmain/upgrade";
        } else if (pageStyle == 2) {
            // vip赠送
            url = "${_url}/v0.1/vipmain/giving?good_id=" + good_id;
        } else {
            // vip开通
            url = "${_url}/v0.1/vipmain/openVip";
        }
        VipCmd.upgradeVipPage(weakWrap(new StarCallBack<VipUpgradePageInfo>() {
            @Override
            public void onSuccess(VipUpgradePageInfo result) {
                // Drops the response if the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                if (null != result) {
                    // For gift type 1 the selector lists are not filled; the first item is
                    // selected below instead.
                    if (present_type != 1) {
                        goodsSelector.setData(result);
                    }
                    // Channels are requested only after the page data arrives, because the channel
                    // key comes from that response.
                    VipCmd.loadPaymentChannel(weakWrap(new StarCallBack<VipPayWayInfo>() {
                        @Override
                        public void onSuccess(VipPayWayInfo result) {
                            if (null != result) {
                                payWaySelector.setData(result);
                            }
                        }
                    }), result.getChannel());
                    // In gift mode the giving rule goes to the fragment. For gift type 1 with at
                    // least one VIP item, item 0 is selected in both the fragment and the
                    // selector.
                    if (pageStyle == 2) {
                        userFragment.setGivingRule(result.getGivingRule());
                        if (result.getUpgradeItems() != null && result.getUpgradeItems().getVip_items() != null
                                && result.getUpgradeItems().getVip_items().size() > 0
                                && present_type == 1) {
                            VipUpgradePageInfo.VipItem pack = result.getUpgradeItems().getVip_items().get(0);
                            userFragment.setVipItem(pack);
                            goodsSelector.setSelectedGoods(pack);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                e.printStackTrace();
            }
        }), url);
    }

    @Override
    public void refresh() {
        // The goods are refreshed first so the real price is current before it is passed to the
        // pay-way selector; the buttons are updated last.
        goodsSelector.refresh();
        payWaySelector.setPrice(goodsSelector.getRealPrice());
        payWaySelector.refresh();
        initButton();
    }

    private void initButton() {
        Double price = goodsSelector.getRealPrice();
        // The label shows the plan's real_price string as supplied, not the Double price.
        if (price != null && goodsSelector.getSelectedGoods().getPlan() != null) {
            vip_real_price.setText(goodsSelector.getSelectedGoods().getPlan().getReal_price());
        } else {
            vip_real_price.setText("");
        }

        // Friend pay is hidden in gift mode or when the upgrade method code is "1", and the price
        // is then laid out horizontally. Otherwise friend pay shows and the layout is vertical.
        if (pageStyle == 2 || "1".equals(goodsSelector.getMethod())) {
            friends_pay.setVisibility(View.GONE);
            vip_real_price_layout.setOrientation(LinearLayout.HORIZONTAL);
            vip_real_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.fontsize9));
        } else {
            friends_pay.setVisibility(View.VISIBLE);
            vip_real_price_layout.setOrientation(LinearLayout.VERTICAL);
            vip_real_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.fontsize4));
        }
        String payWayCode = payWaySelector.getPayWayCode();
        // With no price or no pay way, confirm is disabled and friend pay is hidden, overriding
        // the branch above. A price of 0 switches to the second confirm label; for example, 0.0
        // gives confirm_2, and onClick then takes the free path.
        if (null == price || TextUtils.isEmpty(payWayCode)) {
            vip_confirm.setEnabled(false);
            friends_pay.setVisibility(View.GONE);
            vip_confirm.setText(R.string.vip_component_activity_vip_upgrade_confirm);
        } else {
            vip_confirm.setEnabled(true);
            if (price > 0) {
                vip_confirm.setText(R.string.vip_component_activity_vip_upgrade_confirm);
            } else {
                vip_confirm.setText(R.string.vip_component_activity_vip_upgrade_confirm_2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_confirm) {
            // Gifting requires a picked recipient before any order is built.
            if (pageStyle == 2 && StringUtil.isEmpty(dest_uid)) {
                VipCommonTipToast.show(this, getString(R.string.vip_component_fragment_giving_select_person));
                return;
            }
            VipUpgradePageInfo.VipItem item = goodsSelector.getSelectedGoods();
            Double price = goodsSelector.getRealPrice();
            String payWayCode = payWaySelector.getPayWayCode();
            // Any missing piece of the selection ends the click without a message.
            if (null == item || null == item.getMethod() || null == item.getPlan() || null == price || null == payWayCode) {
                return;
            }
            SdkPayPostInfo info = new SdkPayPostInfo();
            // Pay way is fixed at 1, and good_id is the selected plan's id, not the good_id field.
            info.setPay_way(1);
            info.setChannel(payWayCode);
            info.setGood_id(item.getPlan().getPlan_id());
            info.setUpgrade_method(item.getMethod().getMethod());
            info.setNet_pay(item.getPlan().getReal_price());

            // The same price test as in initButton: above zero goes through payment, zero or below
            // is confirmed as free.
            if (price > 0) {
                confirmPay(info);
            } else {
                confirmNotPay(info);
            }
        } else if (v.getId() == R.id.vip_friends_pay) {
            selectPersonnel(121);
        }
    }

    private void confirmPay(SdkPayPostInfo info) {
        // Only the paid path checks the network first.
        if(!NetworkUtil.isNetworkConnected(this)) {
            VipCommonTipToast.show(this, getString(R.string.vip_component_http_no_network));
        } else {
            info.setDest_uid(dest_uid);
            if (userFragment != null) {
                info.setMessage(userFragment.getMessage());
            }
            // The waiting dialog covers the order request and is dismissed on both success and
            // failure.
            getWaitingDlg().show();
            VipCmd.createVipPayOrder(weakWrap(new StarCallBack<HashMap>() {
                @Override
                public void onSuccess(HashMap result) {
                    getWaitingDlg().dismiss();
                    // The order number sits inside the nested pay_params map. If either level is
                    // missing, mOrderId becomes null and later polling does nothing.
                    if (null != result && result.containsKey("pay_params")) {
                        HashMap<String, Object> params = (HashMap<String, Object>) result.get("pay_params");
                        mOrderId = params != null && params.containsKey("order_no") ?
                                (String) params.get("order_no") : null;
                    } else {
                        mOrderId = null;
                    }
                    // The whole response plus the source component id is forwarded to the payment
                    // component. Its outcome comes back as payment_event_pay_result, which
                    // initEvent registered.
                    MapScriptable<String, Object> data = new MapScriptable<String, Object>();
                    data.putAll(result);
                    data.put("source_component_id", "com.nd.pbl.vip-component");
                    AppFactory.instance().triggerEvent(VipUpgradeActivity.this, "payment_event_consume_pay_order", data);
                }

                @Override
                public void onFail(Exception e) {
                    getWaitingDlg().dismiss();
                    VipCommonTipToast.show(VipUpgradeActivity.this, e.getMessage());
                }
            }), info);
        }
    }

    @Override
    protected void onEvent(String name, Map data) {
        super.onEvent(name, data);
        if (TextUtils.equals(name, "payment_event_pay_result") && null != data) {
            if (data.get("code") instanceof String) {
                // Waiting and success both restart polling from zero, so the server order status
                // decides the final outcome.
                switch ((String) data.get("code")) {
                    case "PAYMENT/PAY_WAITING":
                    case "PAYMENT/PAY_SUCCESS":
                        mCheckCount = 0;
                        getWaitingDlg().show();
                        checkUpdateResult();
                        break;
                    case "PAYMENT/PAY_FAIL":
                        // On failure, gift mode opens the result page with 0; other modes show the
                        // event's "name" value as a toast.
                        if(pageStyle == 2){
                            gotoPaymentResult(0);
                        } else {
                            VipCommonTipToast.show(VipUpgradeActivity.this, String.valueOf(data.get("name")));
                        }
                        break;
                    case "PAYMENT/PAY_CANCEL":
                        VipCommonTipToast.show(VipUpgradeActivity.this, getString(R.string.vip_component_pay_cancel));
                        break;
                    default:
                        // Unknown codes are re-sent as an unknown-result event and close the
                        // activity, but only when the map is a MapScriptable; otherwise they are
                        // ignored.
                        if(data instanceof MapScriptable) {
                            AppFactory.instance().getIApfEvent().triggerEvent(this, "payment_event_pay_result_unknown", (MapScriptable) data);
                            finish();
                        }
                        break;
                }
            }
        }
    }

    /**
     * result is 1 for success and 0 for failure. The gift type is passed along so the result page
     * can match it.
     */
    private void gotoPaymentResult(int result){
        Intent intent = new Intent(this, VipPaymentResultActivity.class);
        intent.putExtra("GIVING_PAYMENT_RESULT", result);
        intent.putExtra("GIVING_PRESENT_TYPE",present_type);
        startActivity(intent);
    }

    private void confirmNotPay(SdkPayPostInfo info) {
        info.setDest_uid(dest_uid);
        if (userFragment != null) {
            info.setMessage(userFragment.getMessage());
        }
        VipCmd.confirmNotPay(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                // Success needs a result of "1" and a non-empty msg. String.valueOf turns a
                // missing value into "null", which fails the "1" check. The msg becomes the
                // dialog's first line.
                if (null != result && String.valueOf(result.get("result")).equals("1")
                        && result.get("msg") != null && !String.valueOf(result.get("msg")).isEmpty()) {
                    showCongratulationDialog(String.valueOf(result.get("msg")));
                    VipUtil.updateUserInfoComponent();
                    mbNeedToClearCache = true;
                } else {
                    VipCommonTipToast.show(VipUpgradeActivity.this, getString(R.string.vip_component_pay_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                VipCommonTipToast.show(VipUpgradeActivity.this, e.getMessage());
            }
        }), info);
    }

    private void showCongratulationDialog(String message) {
        // The dialog is built once and cannot be cancelled. Its dismiss listener finishes the
        // activity, so any shown congratulation ends the screen.
        if (mCongratulationDialog == null) {
            mCongratulationDialog = new VipCongratulationDialog(VipUpgradeActivity.this);
            mCongratulationDialog.setCancelable(false);
            mCongratulationDialog.setCanceledOnTouchOutside(false);
            mCongratulationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
        // A null message keeps the dialog's default first line; the polling path passes null.
        if(message!=null){
            mCongratulationDialog.setFristItemText(message);
        }
        showCongratulationDialog();
    }

    private void showCongratulationDialog() {
        // Gift mode never shows this dialog and uses the result page instead. The dialog dismisses
        // itself after 3000 ms, which in turn finishes the activity.
        if (mCongratulationDialog != null && isResume && pageStyle != 2) {
            mCongratulationDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCongratulationDialog.dismiss();
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 131 is the recipient picker opened on resume and 121 is the friend-pay picker. The
        // first stores the picked uid as dest_uid, the second as friend_uid.
        if (resultCode == RESULT_OK) {
            // A null intent gives an empty uid, and a non-numeric uid gives userId 0.
            String uid = (data == null) ? "" : data.getStringExtra("uid");
            long userId = 0;
            if (uid.matches("\\d+")) {
                userId = Long.parseLong(uid);
            }
            // 不能选择自己
            if (userId == UCManager.getInstance().getCurrentUserId()) {
                // Picking yourself in the recipient picker clears dest_uid so confirm prompts for
                // a recipient again. A self pick in the friend picker leaves friend_uid unchanged.
                if (requestCode != 121) {
                    dest_uid = "";
                }
                VipCommonTipToast.show(VipUpgradeActivity.this, getString(R.string.vip_component_fragment_giving_no_myself));
                return;
            }
            if (requestCode == 121) {
                friend_uid = uid;
            } else {
                dest_uid = uid;
            }
            // Builds the view if it was not built yet; otherwise this is a no-op.
            initView();
            if (requestCode == 131) {
                // Clears the old recipient name so it is not shown while the new name loads.
                userFragment.setRecipientName("");
            }
            // The name lookup is routed by request code: 131 updates the recipient label, and 121
            // opens the friend-pay prompt with the nickname.
            VipCmd.getUserById(weakWrap(new StarCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (null != result) {
                        if (requestCode == 131) {
                            userFragment.setRecipientName(result.trim());
                        } else if (requestCode == 121) {
                            askFriendsForPayDialog(result.trim());
                        }
                    }
                }
            }), userId);
        }
    }

    private void askFriendsForPayDialog(String nickName) {
        VipUpgradePageInfo.VipItem item = goodsSelector.getSelectedGoods();
        // The prompt is formatted from the nickname, plan name and VIP name, with an empty string
        // for any missing plan or VIP.
        String message = getString(R.string.vip_component_activity_vip_upgrade_friends_pay_desc,
                nickName,
                item.getPlan() == null ? "" : item.getPlan().getName(),
                item.getVip() == null ? "" : item.getVip().getName());
        final VipSendImMessage info = new VipSendImMessage();
        info.setDest_uid(friend_uid);
        info.setGood_id(item.getPlan() == null ? "" : item.getPlan().getPlan_id());
        // The builder and its cancel action are created once; the send action is rebound below on
        // every call.
        if (builder == null) {
            builder = new MaterialDialog.Builder(this)
                    .contentColorRes(R.color.vip_component_color1)
                    .positiveText(R.string.vip_component_send)
                    .negativeText(R.string.vip_component_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
        }
        // 每次都绑定当前的消息，避免复用旧的接收人
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                sendMessageToFriends(info);
                dialog.dismiss();
            }
        });
        // The content is set again on each show, so the reused builder shows the current text.
        builder.content(message).show();
    }

    private void sendMessageToFriends(VipSendImMessage info) {
        getWaitingDlg().show();
        VipCmd.sendMessageToFriends(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                getWaitingDlg().dismiss();
                // The server's message is preferred over the default success text, and the
                // activity closes after the send.
                ToastUtil.show(result.get("message") == null ? getString(R.string.vip_component_activity_vip_upgrade_friends_send_message_success) : (String) result.get("message"));
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                getWaitingDlg().dismiss();
                ToastUtil.show(e.getMessage());
            }
        }), info);
    }

    @Override
    protected void onDestroy() {
        // Queued polls are removed, and clearing the order number turns any later poll into a
        // no-op.
        mCheckCount = 0;
        mOrderId = null;
        mHandler.removeCallbacks(mCheckChargeRunnable);
        // The cache is cleared only if a purchase succeeded in this instance.
        if (mbNeedToClearCache) {
            VipCacheCmd.clearVipCache(URLParam.getUserId());
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Id 2 is the gift-record entry that onCreateOptionsMenu adds in gift mode. The method
        // returns true for every item.
        switch (item.getItemId()) {
            case 2:
                Intent intent = new Intent(this, VipGivingActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (pageStyle == 2) {
            //目前只有当前是赠送返回
            menu.add(0, 2, 0, R.string.vip_component_activity_vip_giving_record_title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    public void selectPersonnel(int code) {
        String title = getString(R.string.vip_component_fragment_giving_user);
        // The title string is appended as the query value as it stands.
        String url = "cmp://com.nd.social.im/contact_choose?title=" + title;
        AppFactory.instance().goPageForResult(new PageUri(url), new CallBackListener(code));
        // Setting the flag stops onResume from opening the picker automatically; it is also saved
        // in the instance state.
        mbHasOpenSelectPage = true;
    }

    /**
     * Supplies the request code and host activity that goPageForResult uses for the picker result.
     */
    class CallBackListener implements ICallBackListener {

        private int requestCode;

        public CallBackListener(int requestCode) {
            this.requestCode = requestCode;
        }
        @Override
        public int getRequestCode() {
            return requestCode;
        }

        @Override
        public Activity getActivityContext() {
            return VipUpgradeActivity.this;
        }
    }

    private void checkUpdateResult() {
        // Without an order number, no request is made and the count does not change.
        if (!TextUtils.isEmpty(mOrderId)) {
            VipCmd.getVipOrderStatus(new StarCallBack<VipOrderStatus>() {
                @Override
                public void onSuccess(VipOrderStatus result) {
                    // Stops handling replies once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    if (null != result && result.isSuccess()) {
                        getWaitingDlg().dismiss();
                        // Gift mode opens the result page and closes. Other modes refresh user
                        // info, mark the cache for clearing and show the congratulation dialog,
                        // which closes the screen when it is dismissed.
                        if (pageStyle == 2) {
                            gotoPaymentResult(1);
                            finish();
                        } else {
                            VipUtil.updateUserInfoComponent();
                            mbNeedToClearCache = true;
                            showCongratulationDialog(null);
                        }
                    } else if (mCheckCount >= CHECK_CHARGE_MAX_TIMES) {
                        getWaitingDlg().dismiss();
                        ToastUtil.show(R.string.vip_component_pay_success_wait);
                        finish();
                    } else {
                        mHandler.postDelayed(mCheckChargeRunnable, 1000);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Failed requests are retried under the same thirty-poll limit as unconfirmed
                    // replies.
                    if (mCheckCount < CHECK_CHARGE_MAX_TIMES) {
                        mHandler.postDelayed(mCheckChargeRunnable, 1000);
                    } else {
                        getWaitingDlg().dismiss();
                        ToastUtil.show(R.string.vip_component_pay_success_wait);
                        finish();
                    }
                }
            }, mOrderId);
            // The count rises once per issued request and is compared with CHECK_CHARGE_MAX_TIMES
            // in the callbacks.
            mCheckCount++;
        }
    }

    private MaterialDialog getWaitingDlg() {
        // Built lazily and shared by ordering, polling and friend messaging. It shows
        // indeterminate progress and ignores touches outside it.
        if (null == mWaitingDlg) {
            mWaitingDlg = new MaterialDialog.Builder(this)
                    .content(R.string.vip_component_please_wait)
                    .progress(true, 0)
                    .build();
            mWaitingDlg.setCanceledOnTouchOutside(false);
            mWaitingDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back closes the whole activity only once polling has begun. Before that,
                    // returning false leaves the default back handling.
                    if (mCheckCount > 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return mWaitingDlg;
    }

    /**
     * Each run issues one status poll; the next one is scheduled from that poll's callback.
     */
    private Runnable mCheckChargeRunnable = new Runnable() {
        @Override
        public void run() {
            checkUpdateResult();

            mHandler.removeCallbacks(mCheckChargeRunnable);
        }
    };
}
