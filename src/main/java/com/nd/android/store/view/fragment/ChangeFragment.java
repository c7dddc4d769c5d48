/*
 * Builds the exchange part of an after-sale request for one ordered item: it loads the goods
 * detail, lets the user pick a new attribute combination, resolves that to a SKU, shows the price
 * difference and assembles the request. Two independent loads start from onCreateView: VIP status
 * through postCommand, and goods detail through an Rx chain run on the io scheduler and delivered
 * on the main thread. refreshViewWithData turns the SKU list into lookup maps that
 * getDisabledGroupChild, dealWithPriceAndNum and dealWithPriceChange read on each attribute tap.
 * getSelectedSkuInfo, hasInventory and getRequestInfo read the loaded detail, so it must have
 * arrived first.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.VipManager;
import com.nd.android.store.view.adapter.AttributeSelectAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.android.store.view.widget.StaticExpandableListView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeFragment extends StoreBaseFragment {
    /**
     * Starts as the ordered SKU's id, so goods without attributes keep the original SKU in the
     * request; dealWithPriceAndNum replaces it once every attribute group has a choice.
     */
    private String mSelectedSkuId;
    private SkuInfo mSelectedSkuInfo;
    /**
     * Stays false until the VIP query returns; dealWithPriceChange uses it to pick the VIP or the
     * regular price.
     */
    private boolean mIsVip;
    /**
     * New total minus old total: positive when the new SKU costs more, negative when it costs
     * less.
     */
    private double mRequestAmount;
    /**
     * Attribute name to the chosen value; a group with nothing chosen has no entry.
     */
    private HashMap<String, String> mSelectedAttrMap = new HashMap<>();
    /**
     * Attribute names in display order; see the fill rule in refreshViewWithData.
     */
    private ArrayList<String> mGroupList = new ArrayList<>();
    /**
     * SKU id, as a string, to the "name,value" strings that SKU carries.
     */
    private HashMap<String, List<String>> mSkuIdGroupChildMap = new HashMap<>();
    /**
     * Attribute name to its distinct values, in first-seen order.
     */
    private HashMap<String, List<String>> mGroupChildMap = new HashMap<>();
    /**
     * "name,value" string to the ids of the SKUs that carry it, without duplicates.
     */
    private HashMap<String, List<String>> mGroupChildSkuIdMap = new HashMap<>();
    /**
     * SKU id, as a string, to that SKU's stock.
     */
    private HashMap<String, Integer> mSkuIdInventoryMap = new HashMap<>();

    private GoodsDetailInfo mGoodsDetailInfo;
    private StaticExpandableListView mAttrLv;
    private AttributeSelectAdapter mGoodsDetailArgsAdapter;
    private EditText mEtChangePrice;
    private EditText mEtOrderNum;
    private EditText mEtExplain;
    private View mViewChooseAttr;
    private View mViewChangePrice;
    private OrderGoodsInfo orderGoodsInfo;
    private String orderId;

    /**
     * True when the goods have exactly one SKU; getRequestInfo then also demands a minimum
     * explanation length.
     */
    private boolean noAttr;

    /**
     * The arguments go into the fragment's bundle so onCreate can read them back under the same
     * keys after re-creation.
     */
    public static ChangeFragment getInstance(String orderId, OrderGoodsInfo goodsInfo) {
        ChangeFragment fragment = new ChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_ID", orderId);
        bundle.putSerializable("order_good", goodsInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        orderGoodsInfo = (OrderGoodsInfo) bundle.getSerializable("order_good");
        orderId = bundle.getString("ORDER_ID");
        mSelectedSkuId = orderGoodsInfo.getSkuId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_changing, null);

        mAttrLv = (StaticExpandableListView) view.findViewById(R.id.customview_attr);
        mEtChangePrice = (EditText) view.findViewById(R.id.et_change_price);
        // Display only; dealWithPriceChange fills it with the difference text.
        mEtChangePrice.setEnabled(false);
        mEtOrderNum = (EditText) view.findViewById(R.id.et_ordernum);
        mEtExplain = (EditText) view.findViewById(R.id.et_explain);
        mViewChooseAttr = view.findViewById(R.id.view_choose_attr);
        mViewChangePrice = view.findViewById(R.id.view_change_price);
        mGoodsDetailArgsAdapter = new AttributeSelectAdapter();
        mAttrLv.setAdapter(mGoodsDetailArgsAdapter);

        // Nothing orders these two loads, so an attribute tap can price the new SKU before mIsVip
        // has been set.
        getPblInfo();
        getGoodInfo();
        return view;
    }

    private void getPblInfo() {
        postCommand(new ContextCommand(getActivity()) {
            @Override
            public Object perform() throws Exception {
                return queryVip();
            }

            public Boolean queryVip() throws Exception {
                return VipManager.getInstance().hasVip();
            }
        }, new ActivityCallback<Boolean>(getActivity()) {
            @Override
            public void handleResult(Boolean result) {
                mIsVip = result;
            }

            @Override
            public void handleError(Exception e) {
                ToastUtil2.showToast(e);
            }
        });
    }

    private void getGoodInfo() {
        //请求商品详情
        Observable.create(new Observable.OnSubscribe<GoodsDetailInfo>() {
            @Override
            public void call(Subscriber<? super GoodsDetailInfo> subscriber) {
                emitGoodsDetail(subscriber);
            }

            public void emitGoodsDetail(Subscriber<? super GoodsDetailInfo> subscriber) {
                try {
                    // Runs on the io scheduler set below, looking up the goods id of the ordered
                    // item.
                    GoodsDetailInfo goodsDetailInfo = ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(orderGoodsInfo.getGoodsId());
                    subscriber.onNext(goodsDetailInfo);
                } catch (DaoException e) {
                    subscriber.onError(e);
                    // Errors are passed downstream, where the subscriber's onError shows them, and
                    // a failed load leaves the attribute list blank.
                    Logger.e(ChangeFragment.class, e.getMessage());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only Exceptions reach the toast; any other Throwable is ignored here.
                        if (e instanceof Exception) {
                            ToastUtil2.showToast((Exception) e);
                        }
                    }

                    @Override
                    public void onNext(GoodsDetailInfo goodsDetailInfo) {
                        onGoodsLoaded(goodsDetailInfo);
                    }

                    public void onGoodsLoaded(GoodsDetailInfo goodsDetailInfo) {
                        mGoodsDetailInfo = goodsDetailInfo;
                        // The detail is stored before the refresh because refreshViewWithData and
                        // every later map builder read it.
                        refreshViewWithData();
                    }
                });
    }

    public GoodsDetailInfo getGoodsDetailInfo() {
        return mGoodsDetailInfo;
    }

    public SkuInfo getSelectedSkuInfo() {
        // Falls back to the first SKU when no combination has been resolved, which needs a loaded
        // detail with at least one SKU.
        return mSelectedSkuInfo == null ? mGoodsDetailInfo.getSku().get(0) : mSelectedSkuInfo;
    }

    /**
     * Example: ordered quantity 2 with stocks 1 and 3 gives true; stocks 0 and 1 give false.
     */
    public boolean hasInventory() {
        ArrayList<SkuInfo> sku = mGoodsDetailInfo.getSku();
        int quantity = orderGoodsInfo.getQuantity();
        for (SkuInfo skuInfo : sku) {
            if (skuInfo.getInventory() >= quantity) {
                return true;
            }
        }
        return false;
    }

    private void refreshViewWithData() {
        ArrayList<SkuInfo> skuInfos = mGoodsDetailInfo.getSku();
        // Exactly one SKU counts as goods without attribute choices.
        if (skuInfos != null && skuInfos.size() == 1) {
            noAttr = true;
        }

        // Every map keys on the same text forms: SKU ids turned into strings and attributes joined
        // as "name,value". The contains checks keep entries distinct, so two SKUs sharing
        // Color,Red appear once under that key with both ids listed.
        for (SkuInfo skuInfo : skuInfos) {
            String skuId = skuInfo.getId() + "";
            mSkuIdGroupChildMap.put(skuId, new ArrayList<String>());
            mSkuIdInventoryMap.put(skuId, skuInfo.getInventory());
            ArrayList<AttributeInfo> attributes = skuInfo.getAttributes();
            if (attributes != null && !attributes.isEmpty()) {
                for (AttributeInfo attribute : attributes) {
                    String name = attribute.getName();
                    String value = attribute.getValue();
                    String currentAttrValue = name + "," + value;
                    mSkuIdGroupChildMap.get(skuId).add(currentAttrValue);

                    if (!mGroupChildSkuIdMap.containsKey(currentAttrValue)) {
                        mGroupChildSkuIdMap.put(currentAttrValue, new ArrayList<String>());
                    }
                    if (!mGroupChildSkuIdMap.get(currentAttrValue).contains(skuId)) {
                        mGroupChildSkuIdMap.get(currentAttrValue).add(skuId);
                    }

                    if (!mGroupChildMap.containsKey(name)) {
                        mGroupChildMap.put(name, new ArrayList<String>());
                    }
                    if (!mGroupChildMap.get(name).contains(value)) {
                        mGroupChildMap.get(name).add(value);
                    }

                    // A name is added only while the list is shorter than the current SKU's
                    // attribute list: a first SKU with Color and Size adds both, and later SKUs
                    // with two attributes add nothing.
                    if (mGroupList.size() < attributes.size())
                        mGroupList.add(attribute.getName());
                }
            }
        }

        // The first disabled set depends on stock alone, since nothing is selected yet.
        mGoodsDetailArgsAdapter.setData(mGroupList, mGroupChildMap, getDisabledGroupChild());
        int count = mGoodsDetailArgsAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mAttrLv.expandGroup(i);
        }

        // With no attributes there is nothing to pick and no difference to show, so both sections
        // are hidden.
        if (mGroupList.size() == 0 && mGroupChildMap.size() == 0) {
            mViewChooseAttr.setVisibility(View.GONE);
            mViewChangePrice.setVisibility(View.GONE);
        }

        // Returning true consumes group clicks, so the groups expanded above cannot be collapsed.
        mAttrLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mGoodsDetailArgsAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
            @Override
            public void onAttributeSelected(boolean isSelected, String group, String child) {
                // Replaces any earlier value in the group; a deselect leaves the group with no
                // entry.
                if (mSelectedAttrMap.containsKey(group)) {
                    mSelectedAttrMap.remove(group);
                }
                if (isSelected) {
                    mSelectedAttrMap.put(group, child);
                }
                // The disabled set is rebuilt for the new selection, then dealWithPriceAndNum must
                // run before dealWithPriceChange, because the latter reads the mSelectedSkuInfo
                // the former sets.
                mGoodsDetailArgsAdapter.setDisabled(getDisabledGroupChild());
                //处理获取勾选之后对应的sku
                dealWithPriceAndNum();
                //处理差价
                dealWithPriceChange();
            }
        });
    }

    /**
     * An attribute is disabled when every SKU carrying it has less stock than the ordered
     * quantity; one sufficient SKU keeps that attribute enabled.
     */
    private List<String> getDisabledGroupChild() {
        List<String> disabledList = new ArrayList<>();
        // Example with ordered quantity 2: SKU A (Red,S) stock 0, B (Red,M) stock 5, C (Blue,S)
        // stock 1. A is short, but Color,Red also has B with 5, so it stays enabled; Size,S has
        // only A and C, both short, so it is disabled. C adds Color,Blue. If Red is then chosen,
        // the second pass visits A and finds Size,S already listed.
        for (SkuInfo skuInfo : mGoodsDetailInfo.getSku()) {
            if (skuInfo.getInventory() < orderGoodsInfo.getQuantity()) {
                List<String> attrStringList = mSkuIdGroupChildMap.get(String.valueOf(skuInfo.getId()));
                attrLoop:
                for (String attribute : attrStringList) {
                    List<String> skuIdList = mGroupChildSkuIdMap.get(attribute);
                    for (String s : skuIdList) {
                        // 该属性下有库存足够的sku，跳到下一个属性
                        if (mSkuIdInventoryMap.get(s) >= orderGoodsInfo.getQuantity()) {
                            continue attrLoop;
                        }
                    }
                    if (!disabledList.contains(attribute)) {
                        disabledList.add(attribute);
                    }
                }
            }
        }

        // Also disables the other attributes of zero-stock SKUs that share a selected attribute,
        // unless a stocked SKU with that attribute has them too, and never the selected attribute.
        if (mSelectedAttrMap.size() != 0) {
            for (Map.Entry<String, String> stringStringEntry : mSelectedAttrMap.entrySet()) {
                String groupChildString = getGroupChildString(stringStringEntry.getKey(), stringStringEntry.getValue());
                List<String> list = mGroupChildSkuIdMap.get(groupChildString);
                for (String skuId : list) {
                    // This pass tests for zero stock, not for stock below the ordered quantity.
                    if (mSkuIdInventoryMap.get(skuId) == 0) { // 如果勾选某一属性 then sku无库存， 则不可用
                        List<String> disabledGroupChilds = mSkuIdGroupChildMap.get(skuId);
                        for (String disabledGroupChild : disabledGroupChilds) {
                            if (!disabledList.contains(disabledGroupChild) && !groupChildString.equals(disabledGroupChild)
                                    && !hasStockWith(list, disabledGroupChild)) {
                                disabledList.add(disabledGroupChild);
                            }
                        }
                    }
                }
            }
        }
        return disabledList;
    }

    /**
     * True when any of the given SKUs has nonzero stock and also carries groupChild.
     */
    private boolean hasStockWith(List<String> skuIds, String groupChild) {
        for (String skuId : skuIds) {
            if (mSkuIdInventoryMap.get(skuId) != 0 && mSkuIdGroupChildMap.get(skuId).contains(groupChild)) return true;
        }
        return false;
    }

    /**
     * Must produce the same "name,value" form the maps were built with, or lookups return null.
     */
    private String getGroupChildString(String group, String child) {
        return group + "," + child;
    }

    private void dealWithPriceAndNum() {
        List<String> mGroupList = new ArrayList<>(mGroupChildMap.keySet());
        Collections.reverse(mGroupList);
        // Acts only when every attribute group has a choice; otherwise mSelectedSkuId and
        // mSelectedSkuInfo keep their previous values.
        if (mSelectedAttrMap.size() == mGroupChildMap.keySet().size() && mSelectedAttrMap.size() > 0) {
            HashSet<String> intersection = null;
            // Intersects the SKU lists of all chosen values: Color,Red with {A,B} and Size,M with
            // {B,D} leave {B}.
            for (Map.Entry<String, String> entry : mSelectedAttrMap.entrySet()) {
                String groupChiledString = getGroupChildString(entry.getKey(), entry.getValue());
                List<String> skuListId = mGroupChildSkuIdMap.get(groupChiledString);
                if (intersection == null) {
                    intersection = new HashSet<>(skuListId);
                } else {
                    intersection.retainAll(skuListId);
                }
            }
            // Takes any one id from the intersection; an empty intersection clears the
            // selected SKU.
            if (intersection != null) {
                mSelectedSkuId = null;
                mSelectedSkuInfo = null;
                Iterator<String> iteratorField = intersection.iterator();
                while (iteratorField.hasNext()) {
                    mSelectedSkuId = iteratorField.next();
                    break;
                }
                // Matches by the string form of the id; no match leaves mSelectedSkuInfo null,
                // which getRequestInfo rejects.
                for (SkuInfo skuInfo : mGoodsDetailInfo.getSku()) {
                    if (String.valueOf(skuInfo.getId()).equals(mSelectedSkuId)) {
                        mSelectedSkuInfo = skuInfo;
                    }
                }
            }
        }
    }

    private void dealWithPriceChange() {
        // With no resolved SKU the field is cleared and mRequestAmount keeps its last value.
        if (mSelectedSkuInfo == null) {
            mEtChangePrice.setText("");
            mEtChangePrice.setHint(getString(R.string.store_hint_change_price_difference));
        } else {
            // Both totals use the first price entry and the ordered quantity. Example: old price
            // 30 with quantity 2 gives 60; a new regular price of 35 gives 70, so the text shows
            // 10 more and mRequestAmount is 10, while 25 gives 50, text 10 less and mRequestAmount
            // -10.
            double oldTotal = orderGoodsInfo.getPrice().get(0).getPrice() * orderGoodsInfo.getQuantity();//原总价
            double newTotal = mIsVip ?
                    orderGoodsInfo.getQuantity() * mSelectedSkuInfo.getPrice().get(0).getVipPrice()
                    : orderGoodsInfo.getQuantity() * mSelectedSkuInfo.getPrice().get(0).getNewPrice();//现价(会员用会员价)
            if (oldTotal == newTotal) {
                mEtChangePrice.setText("");
                mEtChangePrice.setHint(getString(R.string.store_hint_change_price_difference));
                mRequestAmount = 0;
            } else if (oldTotal < newTotal) {
                mEtChangePrice.setText(getString(R.string.store_format_hint_changegood_pricechange_expensive, formatDouble(newTotal - oldTotal)));
                mRequestAmount = newTotal - oldTotal;
            } else {
                mEtChangePrice.setText(getString(R.string.store_format_hint_changegood_pricechange_cheap, formatDouble(oldTotal - newTotal)));
                mRequestAmount = newTotal - oldTotal;
            }
        }
    }

    /**
     * Formats with the currency of the ordered item's first price entry.
     */
    public String formatDouble(double price) {
        return OrderUtils.formatPriceByCurrency(getActivity(), orderGoodsInfo.getPrice().get(0).getCurrency(), price);
    }

    public AfterSaleRequsetInfo getRequestInfo() {
        String expressNum = mEtOrderNum.getText().toString();
        String explain = mEtExplain.getText().toString();
        // The checks run in order and only the first failure is toasted, after which the method
        // returns null. Goods with no attributes pass this first check because both maps are
        // empty.
        if (mSelectedAttrMap.size() != mGroupChildMap.keySet().size()
                || (mSelectedAttrMap.size() > 0 && mSelectedSkuInfo == null)) {
            ToastUtil2.showToast(R.string.store_tip_changegood_attr_not_choose);
        } else if (TextUtils.isEmpty(expressNum)) {
            ToastUtil2.showToast(R.string.store_tip_enter_right_ordernum);
        } else if (noAttr && AmountFormatter.measure(explain) < 5) {
            ToastUtil2.showToast(R.string.store_tip_changegood_explain_limit);
        } else if (noAttr && AmountFormatter.measure(explain) > 250) {
            ToastUtil2.showToast(getString(R.string.store_format_tip_changegood_explain_limit_over, (int) (AmountFormatter.measure(explain) - 250)));
        } else if (AmountFormatter.measure(explain) > 250) {
            ToastUtil2.showToast(getString(R.string.store_format_tip_changegood_explain_limit_over, (int) (AmountFormatter.measure(explain) - 250)));
        } else {
            AfterSaleRequsetInfo afterSaleRequsetInfo = new AfterSaleRequsetInfo();
            afterSaleRequsetInfo.setType(2);
            afterSaleRequsetInfo.setOrder_id(orderId);
            afterSaleRequsetInfo.setAmount(mRequestAmount);
            afterSaleRequsetInfo.setExpress_number(mEtOrderNum.getText().toString());
            afterSaleRequsetInfo.setExplanation(explain);
            // A failed parse is only logged and leaves the SKU id unset on the request;
            // Integer.valueOf also throws NumberFormatException for a null id.
            try {
                int skuId = Integer.valueOf(mSelectedSkuId);
                afterSaleRequsetInfo.setSku_id(skuId);
            } catch (NumberFormatException e) {
                Logger.e(ChangeFragment.class, e.getMessage());
            }

            try {
                // The original SKU id is parsed as a long, unlike the new SKU id, and a parse
                // failure is likewise only logged.
                long oldSkuId = Long.valueOf(orderGoodsInfo.getSkuId());
                afterSaleRequsetInfo.setOld_sku_id(oldSkuId);
            } catch (NumberFormatException e) {
                Logger.e(ChangeFragment.class, e.getMessage());
            }

            afterSaleRequsetInfo.setNum(orderGoodsInfo.getQuantity());
            afterSaleRequsetInfo.setExpress("");
            afterSaleRequsetInfo.setGoods_id(mGoodsDetailInfo.getId());
            afterSaleRequsetInfo.setReason("");
            return afterSaleRequsetInfo;
        }
        return null;
    }
}
