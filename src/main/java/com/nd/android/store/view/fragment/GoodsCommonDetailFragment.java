/*
 * Renders the top section of a goods detail page from a GoodsDetailInfo passed in the fragment
 * arguments: an auto-scrolling image pager with a dot indicator, the name, a voucher label, the
 * price range, total stock, ship fee, rebate, sale status and an SKU parameter summary.
 * onCreateView binds the views, starts an asynchronous fetch of the first comment and then fills
 * in the static data. A non-empty comment result starts a second fetch for the like, dislike and
 * total counts. The hosting activity can push a new detail through refreshDatas, repaint prices
 * through refreshWalletConfigData and replace the parameter text after an attribute choice. Taps
 * on the parameter row are forwarded to the activity when it implements
 * GoodsCommonDetailFragmentListener.
 */
package com.nd.android.store.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.view.activity.CommentsListActivity;
import com.nd.android.store.view.adapter.PicturePagerAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.itemview.AutoScrollViewPager;
import com.nd.android.store.view.itemview.CommentsListItemView;
import com.nd.android.store.view.itemview.PagerIndicatorCircleDotView;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles clicks for two views, the more-comments link and the parameter row, and tells them apart
 * by reference in onClick.
 */
public class GoodsCommonDetailFragment extends StoreBaseFragment implements View.OnClickListener {

    private AutoScrollViewPager mScrollViewPager;
    private PagerIndicatorCircleDotView mIndicatorCircleDotView;
    private TextView mVipDiscountTv;
    private TextView mTvGoodsName;
    private TextView mTvGoodsStatus;
    private StorePriceView mPriceSpv;
    private TextView mShipFeeTv;
    private TextView mRebateTv;
    private View mRebateLineView;
    private TextView mTvRemain;
    private TextView mTvSaleCount;
    private TextView mTotalNumTv;
    private TextView mLikeTv;
    private TextView mDislikeTv;
    private View mNoCommentHintView;
    private CommentsListItemView mCommentItem;
    private View mMoreCommentView;
    private TextView voucherName;
    private LinearLayout parametersLayout;
    private LinearLayout parametersRoot;
    private TextView parametersText;
    /**
     * Set only in onAttach, and only when the host context implements the listener interface;
     * otherwise it stays null, which onClick checks before forwarding a tap.
     */
    private GoodsCommonDetailFragmentListener mListener;
    //data
    GoodsDetailInfo mGoodsDetailInfo;
    /**
     * Rebuilt on every showImage call, so a refresh replaces the pager's adapter and its click
     * listener.
     */
    private PicturePagerAdapter mImageAdapter;
    /**
     * Total stock summed over all SKUs by formatPrice; showStaticData reads it for the
     * remaining-stock text.
     */
    private long mRemainNum;

    public GoodsCommonDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the detail as a Serializable under "goods_detail_info", the key onCreate reads back.
     * A fragment made without this factory has no arguments, and onCreate would fail on the null
     * Bundle.
     */
    public static Fragment getInstance(GoodsDetailInfo goodsDetailInfo) {
        GoodsCommonDetailFragment fragment = new GoodsCommonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_detail_info", goodsDetailInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodsDetailInfo = (GoodsDetailInfo) getArguments().getSerializable("goods_detail_info");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface are accepted, but taps on the parameter row
        // then do nothing.
        if (context instanceof  GoodsCommonDetailFragmentListener){
            mListener = (GoodsCommonDetailFragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_layout_goods_common_detail, null, false);
        // initViews must run first because both the comment fetch callbacks and showStaticData
        // write into the fields it binds.
        initViews(view);
        getCommentList();
        showStaticData();
        return view;
    }

    /**
     * 刷新商品详情数据
     *
     * @param goodsDetailInfo
     */
    public void refreshDatas(GoodsDetailInfo goodsDetailInfo) {
        // Only the static data is redrawn; comments and like counters are not fetched again. Views
        // must already exist, so this is meant for use after onCreateView.
        mGoodsDetailInfo = goodsDetailInfo;
        this.showStaticData();
    }

    /**
     * 获取商品评论
     */
    private void getCommentList() {
        // The ContextCommand's perform supplies the result off the callback, and the
        // ActivityCallback receives it in handleResult or handleError. The service call passes 0
        // and 1 with the goods id, and only the first element of the result is shown.
        postCommand(new ContextCommand(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return loadComments();
            }

            public List<StoreCommentExt> loadComments() throws Exception {
                return StoreServiceManager.INSTANCE.getInteractionService().getAllCommentList(mGoodsDetailInfo.getId(), 0, 1);
            }
        }, new ActivityCallback<List<StoreCommentExt>>(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(final List<StoreCommentExt> result) {
                // A null or empty result leaves the comment item hidden, as initViews set it, and
                // skips the counter request, so the like and dislike views stay in their layout
                // state.
                if (result != null && !result.isEmpty()) {
                    mCommentItem.setVisibility(View.VISIBLE);
                    mNoCommentHintView.setVisibility(View.GONE);
                    mMoreCommentView.setVisibility(View.VISIBLE);
                    refreshCommentView(result.get(0));
                    // Counters are requested only after at least one comment has arrived, chaining
                    // the second request after the first.
                    getObjectLevelCounter();
                }
            }

            @Override
            public void handleError(Exception ex) {
                // Failures surface only as a toast with the exception message; the comment views
                // keep their current state.
                ToastUtil2.showToast(ex.getMessage());
            }
        });
    }

    /**
     * 获取评论统计数据
     */
    private void getObjectLevelCounter() {
        postCommand(new ContextCommand(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return loadCounter();
            }

            public ObjectLevelCounter loadCounter() throws Exception {
                // Uses the same goods id as the comment request; the counter object supplies like,
                // dislike and total numbers.
                return StoreServiceManager.INSTANCE.getInteractionService().getObjectLevelCounter(mGoodsDetailInfo.getId());
            }
        }, new ActivityCallback<ObjectLevelCounter>(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(final ObjectLevelCounter result) {
                mLikeTv.setVisibility(View.VISIBLE);
                mDislikeTv.setVisibility(View.VISIBLE);
                // Like and dislike share one pattern that combines a label string with a count, so
                // only the label resource differs between the two lines.
                mLikeTv.setText(getString(R.string.store_goods_detail_like_pattern, getString(R.string.store_like), result.getLikeNum()));
                mDislikeTv.setText(getString(R.string.store_goods_detail_like_pattern, getString(R.string.store_unlike), result.getDislikeNUm()));
                // The total is written through a bracket pattern next to the section title.
                mTotalNumTv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), result.getAllNum()));
            }

            @Override
            public void handleError(Exception ex) {
                ToastUtil2.showToast(ex.getMessage());
            }
        });
    }

    /**
     * 刷新评论模块
     *
     * @param content
     */
    private void refreshCommentView(StoreCommentExt content) {
        mCommentItem.setDataSingle(content);
    }

    private void initViews(View view) {
        mScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.vp_goods_detail_image_pager);
        mIndicatorCircleDotView = (PagerIndicatorCircleDotView) view.findViewById(R.id.iv_goods_detail_pager_indicator);
        mVipDiscountTv = (TextView) view.findViewById(R.id.tv_goods_detail_vip_discount);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_detail_name);
        mTvGoodsStatus = (TextView) view.findViewById(R.id.tv_goods_detail_status);
        mPriceSpv = (StorePriceView) view.findViewById(R.id.spv_detail);
        mShipFeeTv = (TextView) view.findViewById(R.id.tv_goods_detail_mail);
        mRebateTv = (TextView) view.findViewById(R.id.tv_goods_detail_rebate);
        mRebateLineView = view.findViewById(R.id.bl_goods_detail_rebate);
        mTvRemain = (TextView) view.findViewById(R.id.tv_goods_detail_remain);
        mTvSaleCount = (TextView) view.findViewById(R.id.tv_goods_detail_sale);
        mTotalNumTv = (TextView) view.findViewById(R.id.tv_goods_detail_total_num);
        mLikeTv = (TextView) view.findViewById(R.id.tv_goods_detail_like);
        mDislikeTv = (TextView) view.findViewById(R.id.tv_goods_detail_dislike);
        mCommentItem = (CommentsListItemView) view.findViewById(R.id.cliv_comment);
        mNoCommentHintView = view.findViewById(R.id.tv_no_comment_hint);
        mMoreCommentView = view.findViewById(R.id.tv_more_comment);
        voucherName = (TextView) view.findViewById(R.id.tv_goods_voucher_name);
        parametersLayout = (LinearLayout) view.findViewById(R.id.ll_goods_detail_parameters);
        parametersRoot = (LinearLayout) view.findViewById(R.id.ll_goods_detail_parameters_root);
        parametersText = (TextView) view.findViewById(R.id.tv_goods_detail_parameters_text);
        // Hidden until getCommentList delivers a non-empty list.
        mCommentItem.setVisibility(View.GONE);

        // 自定义高度和宽度
        ViewGroup.LayoutParams imageSpace = mScrollViewPager.getLayoutParams();
        // The pager fills the screen width and is three quarters as tall; multiplying before
        // dividing keeps integer precision, so a width of 1080 gives 3240 / 4 = 810, and 1081
        // gives 3243 / 4 = 810 after truncation.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = screenWidth * 3 / 4;
        imageSpace.width = screenWidth;
        imageSpace.height = screenHeight;
        mScrollViewPager.setLayoutParams(imageSpace);

        initListeners();
    }

    /**
     * 初始化其他事件监听器
     */
    private void initListeners() {
        mMoreCommentView.setOnClickListener(this);
        parametersLayout.setOnClickListener(this);
    }

    /**
     * 刷新商品静态数据
     */
    private void showStaticData() {
        // With no detail, every view keeps its layout state.
        if (mGoodsDetailInfo != null) {
            mTvGoodsName.setText(mGoodsDetailInfo.getName());
            // The local variable shadows the field of the same name, hence the explicit this. on
            // the view accesses below.
            String voucherName = getVoucherName();
            if(TextUtils.isEmpty(voucherName)){
                this.voucherName.setVisibility(View.GONE);
            }else{
                this.voucherName.setVisibility(View.VISIBLE);
                this.voucherName.setText(voucherName);
            }
            // formatPrice must run before the remain text below, because it recomputes mRemainNum.
            formatPrice();
            refreshVipDiscountView();
            dealWithShipFee();
            dealWithRebate();
            mTvSaleCount.setText(String.format(getString(R.string.store_sale_count), mGoodsDetailInfo.getShowVolume()));
            mTvRemain.setText(String.format(getString(R.string.store_remain_num_hint), mRemainNum));
            showImage();
            dealWithSaleStrategy();
            initParametersLayout();
        }
    }

    /**
     * Returns "" unless the ticket pack id is positive and the backpack data knows an item type
     * with a non-empty title; in that case the title is inserted into the voucher pattern.
     */
    private String getVoucherName(){
        String voucherName = "";
        if(mGoodsDetailInfo.getTicketPackId() > 0){
            ItemType type = BackpackSystemData.INSTANCE.getItemType(mGoodsDetailInfo.getTicketPackId());
            voucherName = (type == null || TextUtils.isEmpty(type.getTitle()) ? "" : getResources().getString(R.string.store_voucher_name,type.getTitle()));
        }
        return voucherName;
    }

    /**
     * 初始化商品参数，当属性为0时及没有属性时需要不显示
     */
    private void initParametersLayout() {
        // Hidden first so that a refresh to goods without attributes clears a row shown earlier.
        // Only the first SKU's attributes decide whether the row appears.
        parametersRoot.setVisibility(View.GONE);
        ArrayList<SkuInfo> skuInfoList = mGoodsDetailInfo.getSku();
        if(OrderUtils.isListEmpty(skuInfoList.get(0).getAttributes())){
            return;
        }
        parametersRoot.setVisibility(View.VISIBLE);
        // With a single SKU the attribute values are joined with commas and inserted into the
        // selected pattern; with several SKUs a generic prompt asks the user to choose.
        if(skuInfoList.size() == 1 && skuInfoList.get(0).getAttributes().size() > 0) {
            SkuInfo skuInfo = mGoodsDetailInfo.getSku().get(0);
            StringBuilder arguments = new StringBuilder();
            for (AttributeInfo attributeInfo : skuInfo.getAttributes()) {
                // A comma follows every value, so the last one is trimmed below; values "Red" and
                // "XL" give "Red,XL".
                arguments.append(attributeInfo.getValue() + ",");
            }
            String argumentsStr = arguments.toString();
            if(argumentsStr.endsWith(",")){
                argumentsStr = argumentsStr.substring(0, argumentsStr.length() - 1);
            }
            String validAttribute = getResources().getString(R.string.store_goods_detail_parameters_text_selected, argumentsStr);
            parametersText.setText(validAttribute);
        }else{
            parametersText.setText(R.string.store_goods_detail_parameters_text);
        }

    }

    /**
     * 设置商品参数可见性
     * @param show
     */
    public void setParametersVisibility(int show) {
        // Takes a View visibility constant such as View.GONE and applies it directly to the
        // parameter row.
        parametersRoot.setVisibility(show);
    }

    /**
     * 价格区间格式化展示，并统计总库存
     */
    private void formatPrice() {
        // The price view receives the whole SKU list and works out the displayed price range from
        // it.
        mPriceSpv.setDatas(mGoodsDetailInfo.getSku());

        ArrayList<SkuInfo> skuList = mGoodsDetailInfo.getSku();
        // Reset before summing because showStaticData can run again via refreshDatas; inventories
        // 3, 0 and 5 give 8.
        mRemainNum = 0;
        for(SkuInfo skuInfo : skuList){
            mRemainNum += skuInfo.getInventory();
        }
    }

    /**
     * 刷新会员折扣视图
     */
    private void refreshVipDiscountView() {
        // The VIP discount badge appears only when there is a positive discount and the goods are
        // not VIP-only. Otherwise the badge is hidden, so a later refresh clears a stale one.
        if (mGoodsDetailInfo.getVipDiscount() > 0 && mGoodsDetailInfo.getIsVipOnly() == 0) {
            mVipDiscountTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            // The "VIP" prefix is concatenated in code, and the discount value is formatted by
            // AmountFormatter and then inserted into the resource pattern.
            mVipDiscountTv.setText("VIP" + String.format(getString(R.string.store_vip_discount_formater), AmountFormatter.formatDiscount(mGoodsDetailInfo.getVipDiscount())));
            mVipDiscountTv.setVisibility(View.VISIBLE);
        } else {
            mVipDiscountTv.setVisibility(View.GONE);
        }
    }

    /***
     * 处理邮费(有可能包邮，有可能是数字)
     */
    private void dealWithShipFee() {
        // A fee of exactly 0 shows the free-postage text with a postage icon, placed on the right
        // in an Arabic locale and on the left otherwise. Any other fee shows the formatted amount.
        if (mGoodsDetailInfo.getShipFee() == 0) {
            mShipFeeTv.setText(R.string.store_mail_included);
            if (OrderUtils.isArabicLocale()) {
                mShipFeeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.social_mall_icon_postage, 0);
            } else {
                mShipFeeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_mall_icon_postage, 0, 0, 0);
            }
        } else {
            mShipFeeTv.setText(String.format(getString(R.string.store_ship_fee), AmountFormatter.formatShipFee(mGoodsDetailInfo.getShipFee())));
        }
    }

    /**
     * 返利处理
     */
    private void dealWithRebate() {
        // A rebate shows only when its type is non-empty and its amount is positive. The text
        // starts with the plus string, and only EXP and GOLD types append a formatted amount, so
        // other types show the plus string alone.
        if (!TextUtils.isEmpty(mGoodsDetailInfo.getRebateType()) && mGoodsDetailInfo.getRebateAmount() > 0) {
            mRebateTv.setVisibility(View.VISIBLE);
            mRebateLineView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer(getString(R.string.store_plus));
            ServiceConstants.REBATE_TYPE rebateType = ServiceConstants.getRebateType(mGoodsDetailInfo.getRebateType());
            if (rebateType == ServiceConstants.REBATE_TYPE.EXP) {
                buffer.append(OrderUtils.formatExperiencePrice(getContext(), mGoodsDetailInfo.getRebateAmount()));
            } else if (rebateType == ServiceConstants.REBATE_TYPE.GOLD) {
                buffer.append(OrderUtils.formatGoldPrice(getContext(), mGoodsDetailInfo.getRebateAmount()));
            }
            mRebateTv.setText(buffer);
        } else {
            mRebateTv.setVisibility(View.GONE);
            mRebateLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理销售策略（VIP专享或限购时显示商品状态）
     */
    private void dealWithSaleStrategy() {
        // Hidden first so a refresh clears an older status. VIP-only goods (value 1) win: the
        // purchase-limit label is used only when the status is not already visible and the sale
        // strategy has a non-zero pattern.
        mTvGoodsStatus.setVisibility(View.GONE);
        if (1 == mGoodsDetailInfo.getIsVipOnly()) {
            mTvGoodsStatus.setVisibility(View.VISIBLE);
            mTvGoodsStatus.setText(R.string.store_status_vip_only);
        }

        if (mGoodsDetailInfo.getSaleStrategy() != null && 0 != mGoodsDetailInfo.getSaleStrategy().getPattern() && mTvGoodsStatus.getVisibility() != View.VISIBLE) {
            mTvGoodsStatus.setVisibility(View.VISIBLE);
            mTvGoodsStatus.setText(R.string.store_buy_limit);
        }
    }

    /**
     * 显示商品顶部图片
     *
     */
    private void showImage() {
        // Reverses a copy of the detail's image list in an Arabic locale, so the detail keeps its
        // order, and the click URLs below are built from this reordered copy.
        ArrayList<String> imageList = null;
        if (mGoodsDetailInfo.getImageList() != null) {
            imageList = new ArrayList<>(mGoodsDetailInfo.getImageList());
            if(OrderUtils.isArabicLocale()){
                Collections.reverse(imageList);
            }
        }
        // The adapter accepts a null list, and the page count is read back from it rather than
        // from the image list.
        mImageAdapter = new PicturePagerAdapter(getActivity(), imageList, false, mGoodsDetailInfo.getShowVolume());
        int imageNum = mImageAdapter.getCount();
        mIndicatorCircleDotView.setLength(imageNum);
        // The dot indicator is hidden for zero or one image, since there is nothing to page
        // between.
        if(imageNum <= 1){
            mIndicatorCircleDotView.setVisibility(View.GONE);
        }else{
            mIndicatorCircleDotView.setVisibility(View.VISIBLE);
        }
        mScrollViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the page the user swipes to.
                mIndicatorCircleDotView.select(position);
            }
        });
        mScrollViewPager.setAdapter(mImageAdapter);
        mScrollViewPager.setCurrentItem(mIndicatorCircleDotView.getSelect());

        // RTL：将实际中的0显示到总数，将实际中的总数显示到0
        if(OrderUtils.isArabicLocale() && mImageAdapter.getCount() > 0){
            // With 4 images in an Arabic locale the pager starts at index 3, which holds the first
            // original image after the reversal above.
            mScrollViewPager.setCurrentItem(mImageAdapter.getCount() - 1);
        }else{
            mScrollViewPager.setCurrentItem(0);
        }
        mScrollViewPager.setInterval(5000);

        // One URL per image in pager order, each converted through CsManager at the 960 size and
        // then through OrderUtils.toUrl, so the click position indexes the same image in the
        // viewer.
        final ArrayList<String> urls = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                String url = CsManager.getDownCsUrlByRangeDen(imageList.get(i), CsManager.CS_FILE_SIZE.SIZE_960);
                urls.add(OrderUtils.toUrl(url));
            }
        }

        //设置图片点击事件
        mImageAdapter.setOnPictureClickListener(new PicturePagerAdapter.OnPictureClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPictureClick(View v, int position) {
                // Opens the photo viewer with the full URL list, starting at the tapped page.
                PhotoViewPagerActivity.startPhotoViewer(GoodsCommonDetailFragment.this.getActivity(), urls, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mMoreCommentView) {
            // Opens the full comment list for this goods id; parameter-row taps go to the host
            // only if it registered as listener.
            CommentsListActivity.start(getActivity(), mGoodsDetailInfo.getId());
        }else if(v == parametersLayout && mListener != null){
            mListener.showGoodsArgumentsDialog();
        }
    }

    /**
     * 刷新价格显示
     */
    public void refreshWalletConfigData() {
        // Only the price view is redrawn; the stock total and other views are left as they are.
        mPriceSpv.setDatas(mGoodsDetailInfo.getSku());
    }

    /**
     * 属性选择改变的回掉
     * @param validAttribute
     */
    public void onArgumentSelectChange(String validAttribute) {
        // Overrides the text set by initParametersLayout until showStaticData runs again.
        parametersText.setText(validAttribute);
    }

    /**
     * Implemented by the hosting activity to open the attribute selection dialog when the
     * parameter row is tapped.
     */
    public interface GoodsCommonDetailFragmentListener{
        void showGoodsArgumentsDialog();
    }

}
