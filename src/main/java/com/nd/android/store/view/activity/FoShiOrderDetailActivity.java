/*
 * Shows one order's detail screen. onCreate reads the order id and the privacy question and answer
 * from the launching intent and hands them to a presenter, which reaches the screen through the
 * view methods this activity implements: initOrderInfo, updateView, the loading methods and toast.
 * initOrderInfo fills in the number, status, price and name, then showDetail builds a list of
 * pages: delivery images first, then either a form table or a front and a back tablet page.
 * setVpBottomView puts that list in a ViewPager with a dot indicator. mOrderDetail is the state
 * shared by initOrderInfo, the confirm menu item, the progress click and confirmFinish.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.presenter.FoShiOrderDetailPresenter;
import com.nd.android.store.view.activity.view.FoShiOrderDetailView;
import com.nd.android.store.view.bean.FoshiDetailAdditionInfo;
import com.nd.android.store.view.commonView.FoShiOrderDetailTableBottomView;
import com.nd.android.store.view.commonView.FoshiOrderDetailBottomView;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.itemview.PagerIndicatorCircleDotView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.FoShiOrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderFormField;
import com.nd.android.storesdk.bean.order.OrderFormInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoShiOrderDetailActivity extends NewStoreBaseActivity implements FoShiOrderDetailView {
    /**
     * Request code given to startActivityForResult for the privacy screen, and matched again in
     * onActivityResult.
     */
    private final int RequestCodePrivacySetting = 10;
    private TextView mTvOrderNumber;
    private FoShiOrderDetailPresenter mFoShiOrderDetailPresenter;
    private PagerIndicatorCircleDotView mIndicatorCircleDotView;
    private TextView mTvStatus;
    private TextView mTvSetSecret;
    private TextView mTvName;
    private StorePriceView mPriceView;
    /**
     * Set once in onCreate from the intent; when it is missing or empty, the activity finishes
     * without fetching anything.
     */
    private String mOrderId;
    /**
     * Last detail passed to initOrderInfo; null until then, and read by the menu, the progress
     * click and confirmFinish.
     */
    private FoShiOrderDetail mOrderDetail;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateView checks it before use.
     */
    private MenuItem mConfirmMenu;
    private ViewPager mVpBottomView;
    private String privacyQues;
    private String privacyAnswer;
    /**
     * Goods name of the first goods entry, set in initOrderInfo and sent to the privacy screen;
     * still null if that screen is opened before a detail arrives.
     */
    private String orderName;

    /**
     * Puts only the order id in the intent, so onCreate reads null for both privacy extras and
     * passes null to the presenter.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, FoShiOrderDetailActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_order_detail);
        // Views must be bound before the presenter is attached, because every view callback writes
        // into the fields initView fills.
        initView();
        mFoShiOrderDetailPresenter = new FoShiOrderDetailPresenter();
        mFoShiOrderDetailPresenter.onViewAttach(this);
        // The privacy extras are read only when the id extra is present; otherwise both stay null.
        if (getIntent().hasExtra("ORDER_ID")) {
            mOrderId = getIntent().getStringExtra("ORDER_ID");
            privacyQues = getIntent().getStringExtra("privacy_ques");
            privacyAnswer = getIntent().getStringExtra("privacy_answer");
            mFoShiOrderDetailPresenter.setOrderId(mOrderId);
            mFoShiOrderDetailPresenter.setPrivacyQues(privacyQues);
            mFoShiOrderDetailPresenter.setPrivacyAnswer(privacyAnswer);
        }
        // Covers both a missing extra, where mOrderId stays null, and an empty string; in either
        // case a toast is shown and the screen closes with no fetch.
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil2.showToast(R.string.store_invalid_order_id);
            Logger.e(OrderDetailActivity.class.getSimpleName(), "order id is empty");
            finish();
        } else {
            // Starts the detail request; the result comes back through the FoShiOrderDetailView
            // methods rather than a return value.
            mFoShiOrderDetailPresenter.getOrderDetailInfo();
        }


    }

    /**
     * Makes the toolbar the action bar with an up arrow, binds the text, price, pager and
     * indicator views, and wires the privacy and progress click handlers.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_foshi_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_foshi_detail_order);
        mTvSetSecret = (TextView) findViewById(R.id.tv_foshi_detail_set_secret);
        mIndicatorCircleDotView = (PagerIndicatorCircleDotView) findViewById(R.id.iv_foshi_detail_pager_indicator);
        // The request tag extra tells the privacy screen which caller opened it; the result is
        // handled in onActivityResult.
        mTvSetSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoShiOrderDetailActivity.this, FoShiOrderPrivacySettingActivity.class);
                intent.putExtra("ORDER_ID", mOrderId);
                intent.putExtra("ORDER_NAME", orderName);
                intent.putExtra("privacy_setting_request", "request_by_foshi_detail");
                startActivityForResult(intent, RequestCodePrivacySetting);
            }
        });
        // Sends the whole mOrderDetail as an extra, so the object type must be Serializable or
        // Parcelable for this putExtra overload; it is null if tapped before the detail loads.
        findViewById(R.id.rl_foshi_detail_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoShiOrderDetailActivity.this, FoShiProgressActivity.class);
                intent.putExtra("order_detail", mOrderDetail);
                FoShiOrderDetailActivity.this.startActivity(intent);
            }
        });
        mTvName = (TextView) findViewById(R.id.tv_foshi_detail_name);
        mPriceView = (StorePriceView)findViewById(R.id.tv_foshi_detail_price);
        mTvStatus = (TextView) findViewById(R.id.tv_foshi_detail_status);
        mVpBottomView = (ViewPager) findViewById(R.id.vp_foshi_detail_bottom_pic);
        // First drawable is used for the selected dot, second for the unselected ones.
        mIndicatorCircleDotView.setDotColor(R.drawable.general_turns_picture_orange_dot_selected, R.drawable.general_turns_picture_dot_unselected);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen before the base navigate-up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void initOrderInfo(FoShiOrderDetail orderDetail) {
        if (orderDetail != null) {
            mOrderDetail = orderDetail;
            mTvOrderNumber.setText(String.format(getString(R.string.store_foshi_order_number), orderDetail.getOrderId()));
            // Only shown for non-secret orders, before updateView, which hides it for finished and
            // unknown states; it is never hidden here, so hiding relies on updateView and
            // onActivityResult.
            if (mOrderDetail.getIsSecret() == 0) {
                mTvSetSecret.setVisibility(View.VISIBLE);
            }
            // Runs after the secret link may have been shown, so states 3 and unknown states can
            // hide it again.
            updateView(mOrderDetail.getStatus());
            List<OrderAmountInfo> totals = mOrderDetail.getTotal();
            // Only the first total is shown. The whole text gets the black colour; character 0
            // gets the small size and characters 1 to the end the large size. A leading currency
            // sign, if the formatter puts one first, is therefore drawn smaller.
            if(totals != null && !totals.isEmpty()){
                OrderAmountInfo priceInfo = totals.get(0);
                String priceName = priceInfo.getCurrency();
                double price = priceInfo.getAmount();
                String priceText = getPrice(priceName, price);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_foshi_detail_black_text_color)), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.store_foshi_detail_small_black_text_size)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.store_foshi_detail_black_text_size)), 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPriceView.setText(spannableStringBuilder);
            }
            DeliveryDetail deliveryDetail = mOrderDetail.getDelivery();
            String[] imgUrls = null;
            // Only delivery type 2 with a non-empty address yields images, because the address
            // field then holds comma-separated image paths: "a,b" gives ["a","b"] and "a" gives
            // ["a"].
            if (deliveryDetail != null && deliveryDetail.getDeliveryType() == 2 && !TextUtils.isEmpty(deliveryDetail.getAddress())) {
                if (deliveryDetail.getAddress().contains(",")) {
                    imgUrls = OrderUtils.splitText(deliveryDetail.getAddress(), ",");
                } else {
                    imgUrls = new String[]{deliveryDetail.getAddress()};
                }
            }
            List<FoShiOrderGoodsInfo> foShiOrderGoodsInfoList = mOrderDetail.getFoShiGoodList();
            // Only the first goods entry supplies the order name, the form type and the addition
            // text.
            if (foShiOrderGoodsInfoList != null && foShiOrderGoodsInfoList.size() > 0) {
                FoShiOrderGoodsInfo goodsInfo = foShiOrderGoodsInfoList.get(0);
                orderName = goodsInfo.getGoodsName();
                String addition = goodsInfo.getAddition();
                int type = goodsInfo.getForm().getType();
                String name = getDetailName(type);
                // getDetailName returns "" for form types other than 0, 1 and 2, so the name view
                // keeps its earlier text.
                if (!TextUtils.isEmpty(name)) {
                    mTvName.setText(name);
                }
                // Without addition text, showDetail is not called at all, so even delivery images
                // are not put into the pager.
                if (!TextUtils.isEmpty(addition)) {
                    showDetail(imgUrls, goodsInfo.getForm(), addition);
                }
            }
        }
    }

    /**
     * "CHANNEL_CASH" goes through the currency formatter, while every other currency name is
     * formatted with a unit.
     */
    private String getPrice(String priceName, double price) {
        if(priceName.equals("CHANNEL_CASH")){
            return OrderUtils.formatPriceByCurrency(this, priceName, price);
        }else{
            return OrderUtils.formatPriceWithUnit(this, priceName, price);
        }
    }

    /**
     * Builds the pager pages in order: one page per delivery image with both info overlays hidden,
     * then for form type 0 a table page, and for any other type a front page and a back page.
     */
    private void showDetail(String[] imgUrls, OrderFormInfo orderForm, String addition) {
        int type = orderForm.getType();
        ArrayList<OrderFormField> orderFormFieldArrayList = orderForm.getFields();
        FoshiDetailAdditionInfo foshiOrderFormJsonInfo = getAdditionInfo(addition);
        List<View> bottomViewList = new ArrayList<>();
        if (imgUrls != null) {
            for (String bigPic : imgUrls) {
                FoshiOrderDetailBottomView bottomPicView = new FoshiOrderDetailBottomView(this);
                // An empty path still adds a page, only without loading an image into it.
                if (!TextUtils.isEmpty(bigPic)) {
                    OrderUtils.displayImageWithListener(this, bigPic, CsManager.CS_FILE_SIZE.SIZE_960, bottomPicView.getBottomImage(), mImageLoadingListener);
                }
                bottomPicView.setPositiveDetailInfoShow(View.GONE);
                bottomPicView.setBackDetailInfoShow(View.GONE);
                bottomViewList.add(bottomPicView);
            }
        }
        // Type 0 is the table form; an empty field list returns early, before setVpBottomView, so
        // the image pages built above are dropped too.
        if (type == 0) {
            if (orderFormFieldArrayList == null || orderFormFieldArrayList.isEmpty()) {
                return;
            }
            try {
                // The "order_form" entry of the addition JSON is read as a string and parsed again
                // into a map, which the table view pairs with the form fields. On a parse error
                // the message is logged and the pager still gets the image pages.
                JSONObject jsonObject = new JSONObject(addition);
                String formString = jsonObject.getString("order_form");
                Map map = JsonUtils.json2map(formString);
                FoShiOrderDetailTableBottomView tableBottomView = new FoShiOrderDetailTableBottomView(this);
                tableBottomView.setData(orderFormFieldArrayList, map);
                bottomViewList.add(tableBottomView);
            } catch (IOException | JSONException e) {
                Logger.e(FoShiOrderDetailActivity.class.getSimpleName(), e.getMessage());
            }

        } else {
            // Non-table pages need the parsed addition; getAdditionInfo returns null on a parse
            // failure, and the method then returns without touching the pager.
            if (foshiOrderFormJsonInfo == null) {
                return;
            }
            // img_ids holds comma-separated paths, first the front and second the back: "f,b"
            // gives front f and back b, while "f" leaves back as "" so the back falls to a
            // placeholder.
            String path = orderForm.getImg_ids();
            String front = "";
            String back = "";
            String[] paths = OrderUtils.splitText(path, ",");
            if (paths != null && paths.length > 0) {
                front = paths[0];
            }
            if (paths != null && paths.length > 1) {
                back = paths[1];
            }
            boolean deathDate2IsEmpty = false;
            FoshiOrderDetailBottomView frontBottomPicView = new FoshiOrderDetailBottomView(this);
            // With no front image, types 1 and 2 get their own placeholder drawable and content
            // description; any other type gets neither.
            if (TextUtils.isEmpty(front)) {
                switch (type) {
                    case 1:
                        frontBottomPicView.setBackgroundResource(R.drawable.fszx_lwp_front);
                        frontBottomPicView.getPositiveBgContainer().setContentDescription(getString(R.string.store_foshi_tablet_luwei_positive_title));
                        break;
                    case 2:
                        frontBottomPicView.setBackgroundResource(R.drawable.fszx_wsp_front);
                        frontBottomPicView.getPositiveBgContainer().setContentDescription(getString(R.string.store_foshi_tablet_wangsheng_positive_title));
                        break;
                }
            } else {
                OrderUtils.displayImageWithListener(this, front, CsManager.CS_FILE_SIZE.SIZE_960, frontBottomPicView.getBottomImage(), mImageLoadingListener);
                frontBottomPicView.getPositiveBgContainer().setContentDescription(getString(R.string.store_cd_positive_img));
            }
            frontBottomPicView.setPositiveDetailInfoShow(View.VISIBLE);
            frontBottomPicView.setBackDetailInfoShow(View.GONE);
            frontBottomPicView.setName1(foshiOrderFormJsonInfo.getOrderForm().getName1());
            frontBottomPicView.setName2(foshiOrderFormJsonInfo.getOrderForm().getName2());
            frontBottomPicView.setCustomer1(foshiOrderFormJsonInfo.getOrderForm().getYangshang1());
            frontBottomPicView.setCustomer2(foshiOrderFormJsonInfo.getOrderForm().getYangshang2());
            ReceiptAddressInfo addressInfo = foshiOrderFormJsonInfo.getOrderForm().getAddressInfo();
            // Whether a second death date exists decides if the back placeholder is the one-slot
            // or the two-slot drawable.
            deathDate2IsEmpty = TextUtils.isEmpty(foshiOrderFormJsonInfo.getOrderForm().getDeathDate2());
            // The first address line joins province, city and county with no separator and skips
            // empty parts, so "A", "" and "C" give "AC"; the second line is the detailed address
            // as is.
            StringBuilder attrBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(addressInfo.getProvinceName())) {
                attrBuilder.append(addressInfo.getProvinceName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCityName())) {
                attrBuilder.append(addressInfo.getCityName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCountyName())) {
                attrBuilder.append(addressInfo.getCountyName());
            }
            String attr1 = attrBuilder.toString();
            String attr2 = addressInfo.getAddress();
            frontBottomPicView.setAddress1(attr1);
            frontBottomPicView.setAddress2(attr2);
            FoshiOrderDetailBottomView backBottomPicView = new FoshiOrderDetailBottomView(this);
            // When there is no back image, the _two drawable is picked when the second death date
            // is set, and the _one drawable otherwise.
            if (TextUtils.isEmpty(back)) {
                switch (type) {
                    case 1:
                        if (!deathDate2IsEmpty) {
                            backBottomPicView.setBackgroundResource(R.drawable.fszx_lwp_back_two);
                        } else {
                            backBottomPicView.setBackgroundResource(R.drawable.fszx_lwp_back_one);
                        }
                        backBottomPicView.getBackBgContainer().setContentDescription(getString(R.string.store_foshi_tablet_luwei_back_title));
                        break;
                    case 2:
                        if (!deathDate2IsEmpty) {
                            backBottomPicView.setBackgroundResource(R.drawable.fszx_wsp_back_two);
                        } else {
                            backBottomPicView.setBackgroundResource(R.drawable.fszx_wsp_back_one);
                        }
                        backBottomPicView.getBackBgContainer().setContentDescription(getString(R.string.store_foshi_tablet_wangsheng_back_title));
                        break;
                }
            } else {
                //设置图片
                OrderUtils.displayImageWithListener(this, back, CsManager.CS_FILE_SIZE.SIZE_960, backBottomPicView.getBottomImage(), mImageLoadingListener);
                backBottomPicView.getBackBgContainer().setContentDescription(getString(R.string.store_cd_back_img));

            }
            // Each date string becomes {year, month, day}; for example "12-3-4" gives {12,3,4},
            // while a missing or malformed date gives zeros.
            int[] deathDate1 = string2IntArray(foshiOrderFormJsonInfo.getOrderForm().getDeathDate1());
            int[] deathDate2 = string2IntArray(foshiOrderFormJsonInfo.getOrderForm().getDeathDate2());
            backBottomPicView.setPositiveDetailInfoShow(View.GONE);
            backBottomPicView.setBackDetailInfoShow(View.VISIBLE);
            backBottomPicView.setDeathYear1(deathDate1[0]);
            backBottomPicView.setDeathYear2(deathDate2[0]);
            backBottomPicView.setDeathMonth1(deathDate1[1]);
            backBottomPicView.setDeathMonth2(deathDate2[1]);
            backBottomPicView.setDeathDay1(deathDate1[2]);
            backBottomPicView.setDeathDay2(deathDate2[2]);
            // Front then back are added after the image pages, so the pager order is delivery
            // images, front, back.
            bottomViewList.add(frontBottomPicView);
            bottomViewList.add(backBottomPicView);

        }
        // Each call installs a new adapter, replacing whatever pages were shown before.
        setVpBottomView(bottomViewList);
    }

    /**
     * Any exception from the JSON mapping is logged, and null is returned in its place.
     */
    private FoshiDetailAdditionInfo getAdditionInfo(String addition) {
        FoshiDetailAdditionInfo info = null;
        try {
            info = JsonUtils.json2pojo(addition, FoshiDetailAdditionInfo.class);
        } catch (Exception e) {
            Logger.e(FoShiOrderDetailActivity.class, e.getMessage());
        }
        return info;
    }

    /**
     * Always returns three ints. Fewer than three parts leave all of them 0, and parts after the
     * third are ignored. A non-number stops parsing at that field, so "12-x-4" gives {12,0,0}.
     */
    private int[] string2IntArray(String input) {
        int[] output = new int[3];
        String[] msgs = OrderUtils.splitText(input, "-");
        if (msgs != null && msgs.length >= 3) {
            try {
                output[0] = Integer.parseInt(msgs[0]);
                output[1] = Integer.parseInt(msgs[1]);
                output[2] = Integer.parseInt(msgs[2]);
            } catch (NumberFormatException e) {
                Logger.e("FoShiOrderDetailActivity", "death value is:" + input);
            }
        }
        return output;
    }

    /**
     * Serves prebuilt views from the list: instantiateItem adds the view at that position and
     * returns it as its own key, isViewFromObject compares by identity, and destroyItem removes
     * it. count is captured here, so the list must not change once the adapter is set.
     */
    private void setVpBottomView(final List<View> views) {
        final int count = views.size();
        mVpBottomView.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
        // The indicator gets one dot per page and is hidden when there are zero or one pages.
        mIndicatorCircleDotView.setLength(count);
        if (count <= 1) {
            mIndicatorCircleDotView.setVisibility(View.GONE);
        } else {
            mIndicatorCircleDotView.setVisibility(View.VISIBLE);
        }
        // setOnPageChangeListener keeps a single listener, so repeated calls replace the earlier
        // one instead of adding another.
        mVpBottomView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mIndicatorCircleDotView.select(position);
            }
        });
    }

    /**
     * Form types 1 and 2 map to the two tablet style labels and 0 to the table label; any other
     * value returns "".
     */
    private String getDetailName(int detailType) {
        String detailTypeText = "";
        switch (detailType) {
            case 1:
                detailTypeText = getString(R.string.store_foshi_detail_order_luwei_style);
                break;
            case 2:
                detailTypeText = getString(R.string.store_foshi_detail_order_wangsheng_style);
                break;
            case 0:
                detailTypeText = getString(R.string.store_foshi_detail_order_table_style);
                break;
            default:

                break;
        }
        return detailTypeText;
    }

    @Override
    public void updateView(int state) {
        // Only state 2 shows the confirm item, even when the view is refreshed after a state change;
        // a detail that comes before the menu leaves it to onCreateOptionsMenu.
        if (mConfirmMenu != null) {
            mConfirmMenu.setVisible(state == 2);
        }
        // States 4 and unknown values show the same cancelled text, but only unknown values hide
        // the secret link. Only state 3 changes the text colour, and nothing here resets it for a
        // later state.
        switch (state) {
            case 0:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_not_pay));
                break;
            case 1:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_doing_foshi));
                break;
            case 2:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_feedback));
                break;
            case 3:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_has_finished));
                mTvStatus.setTextColor(ContextCompat.getColor(this, R.color.store_foshi_detail_state_text_complete_color));
                mTvSetSecret.setVisibility(View.GONE);
                break;
            case 4:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_has_cancel));
                break;
            default:
                mTvStatus.setText(getString(R.string.store_foshi_detail_order_has_cancel));
                mTvSetSecret.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected treats as the confirm action; it starts
        // hidden unless the detail shown is in state 2.
        mConfirmMenu = menu.add(Menu.NONE, 1, 100, null);
        mConfirmMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mConfirmMenu.setTitle(R.string.store_foshi_detail_order_confirm_finish);
        mConfirmMenu.setVisible(mOrderDetail != null && mOrderDetail.getStatus() == 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId()) {
            case 1:
                confirmFinish();
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**
     * Posts a command whose perform calls receiveGoods on the delivery service for this order. On
     * success the returned string is not used; the detail is fetched again so status and menu
     * update through updateView. On failure a toast is shown.
     */
    private void confirmFinish() {
        OrderUtils.postCommandSafely(new ContextCommand(this) {
            @Override
            public Object perform() throws Exception {
                return receiveGoods();
            }

            public String receiveGoods() throws Exception {
                return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods(mOrderDetail.getOrderId());
            }
        }, new ActivityCallback<String>(this) {
            @Override
            public void handleResult(String data) {
                mFoShiOrderDetailPresenter.getOrderDetailInfo();
            }

            @Override
            public void handleError(Exception e) {
                ToastUtil2.showToast(R.string.store_foshi_detail_order_confirm_failed);
            }
        });

    }

    @Override
    public void loading() {
        lockLoadData();
    }

    @Override
    public void loading(String content) {
        lockLoadData(content);
    }

    @Override
    public void hideLoading() {
        unLockLoadData();
    }

    @Override
    public void toast(@StringRes int stringId) {
        ToastUtil2.showToast(stringId);
    }

    /**
     * Shared by every image load on this screen; only completion acts, setting the loaded view's
     * width and height to MATCH_PARENT by changing its layout params object in place.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null) {
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the privacy request hides the link; other request or result codes
        // leave the screen unchanged.
        if (requestCode == RequestCodePrivacySetting && resultCode == RESULT_OK) {
            mTvSetSecret.setVisibility(View.GONE);
        }
    }
}
