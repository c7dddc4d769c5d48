/*
 * Shows a bottom popup where the user changes the attribute values (SKU) and quantity of one
 * shopping-cart item, then sends the change through the presenter. The constructor inflates and
 * binds the views once. Each showCartItem call dims the window, clears the shared lookup maps and
 * rebuilds them from the goods' SKU list in fillSkuData. The maps are keyed by SKU id strings and
 * by "name,value" strings from joinAttr. Each attribute tap updates selectedAttrs, recomputes the
 * disabled values, and refreshPrice looks up the SKU that matches a complete selection to set the
 * price, stock and counter limit. Confirm submits only when every attribute name has a value and a
 * SKU was found; dismissing the popup restores the window alpha.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.store.util.KeyboardWatcher;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.presenter.ShoppingCartPresenter;
import com.nd.android.store.view.adapter.AttributeSelectAdapter;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.store.view.widget.StaticExpandableListView;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArgumentsDialog implements View.OnClickListener {
    private View transparentBg;
    private View dialogContainer;
    private View closeView;
    private ImageView goodsImage;
    private StorePriceView priceView;
    private TextView remainNumText;
    private TextView selectedText;
    private StaticExpandableListView attrsList;
    private BuyNumCounter counter;
    private TextView canBuyText;
    private TextView confirmButton;

    /**
     * Counter cap from the buy-number strategy of the resolved SKU; refreshPrice resets it to -1
     * while the selection is incomplete.
     */
    private int maxNum = -1;

    /**
     * Price-range text taken from priceView after setDatas, shown again whenever the selection
     * stops naming a single SKU.
     */
    private SpannableStringBuilder priceScopeText;

    private ShoppingCartPresenter presenter;
    private ShopCartItemInfo cartItem;
    /**
     * Quantity already in the cart, used as the counter's starting target.
     */
    private int cartQuantity;

    private PopupWindow popupWindow;
    private Activity activity;

    /**
     * Purchase limit from the sale strategy; only a value above -1 makes updateMaxNum show the
     * "can buy" text.
     */
    private int maxBuy = -1;
    /**
     * Stock of the cart's current SKU; this is the counter cap and stock text while no full
     * selection exists.
     */
    private int inventory;
    private GoodsSummaryInfo goodsInfo;
    private SkuInfo defaultSku;
    /**
     * SKU matching the current full selection; null when the selection is incomplete or matches no
     * SKU, which blocks confirm.
     */
    private SkuInfo selectedSku;
    /**
     * 属性名和属性的键值对，如("颜色"-"白色")
     */
    private HashMap<String, String> selectedAttrs = new HashMap<>();
    /**
     * 存放属性名称，如("颜色"-"尺码")
     */
    private ArrayList<String> attrNames = new ArrayList<>();
    /**
     * 存放SKUId与商品属性（如"颜色,白色"）之间的对应关系，如(101-"颜色,白色","尺码,S")
     */
    private HashMap<String, List<String>> skuAttrs = new HashMap<>();
    /**
     * 属性名（如"尺码")和属性名对应的属性值之间的键值对,如("尺码"-"S","M","L")
     */
    private HashMap<String, List<String>> attrValues = new HashMap<>();
    /**
     * Maps a "name,value" string to the ids of every SKU carrying it, e.g. "颜色,白色" ->
     * ["101","102"].
     */
    private HashMap<String, List<String>> attrSkuIds = new HashMap<>();
    /**
     * SKU id string to that SKU's inventory, read by the disabling and stock checks.
     */
    private HashMap<String, Integer> skuInventory = new HashMap<>();
    private AttributeSelectAdapter adapter;

    /**
     * Views are inflated once here, so one instance can be reused for several cart items through
     * showCartItem.
     */
    public ArgumentsDialog(Activity activity, ShoppingCartPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        initPopup();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void showCartItem(ShopCartItemInfo cartItem) {
        show();
        // The maps are reused between calls, so they are cleared first; otherwise SKUs and
        // attributes of the previously shown item would remain selectable.
        selectedAttrs.clear();
        attrNames.clear();
        skuAttrs.clear();
        attrValues.clear();
        attrSkuIds.clear();
        skuInventory.clear();

        this.cartItem = cartItem;
        cartQuantity = cartItem.getCartInfo().getQuantity();
        // The SKU currently in the cart becomes the default selection; its stock and the strategy
        // limit below feed fillSkuData.
        defaultSku = OrderUtils.findCartSku(cartItem);
        goodsInfo = cartItem.getCartInfo().getGoodsInfo();
        inventory = defaultSku.getInventory();
        maxBuy = OrderUtils.getStrategyQuantity(goodsInfo.getSaleStrategy());

        fillSkuData();
    }

    private void initPopup() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.store_layout_shopcart_arguments_dialog, null);
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A non-null background lets the popup dismiss on outside touches together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Announces the close for accessibility and undoes the 0.5 dimming applied in
                // show.
                activity.getWindow().getDecorView().announceForAccessibility(activity.getResources().getString(R.string.store_cd_close_dialog));
                setWindowAlpha(1.0f);
            }
        });
        bindViews(dialogView);
    }

    /**
     * Exposed as a KeyboardListener so the caller can pass keyboard changes to the quantity
     * counter.
     */
    public KeyboardWatcher.KeyboardListener getCounter() {
        return counter;
    }

    public void show() {
        // Dims the whole activity window before showing the popup at the bottom of the decor view.
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void bindViews(View view) {
        transparentBg = view.findViewById(R.id.transparent_bg);
        dialogContainer = view.findViewById(R.id.dialog_container);
        closeView = view.findViewById(R.id.iv_arm_close);
        goodsImage = (ImageView) view.findViewById(R.id.iv_arm_goods);
        priceView = (StorePriceView) view.findViewById(R.id.tv_arm_price);
        remainNumText = (TextView) view.findViewById(R.id.tv_arm_remain_num);
        selectedText = (TextView) view.findViewById(R.id.tv_arm_selected);
        attrsList = (StaticExpandableListView) view.findViewById(R.id.elv_arm_attrs);
        confirmButton = (TextView) view.findViewById(R.id.tv_arg_confirm_shopcart);

        // The counter and the can-buy text live in a footer of the attribute list, so they scroll
        // below the attribute groups; the footer is added before setAdapter.
        View footerView = View.inflate(activity, R.layout.store_layout_arg_footer, null);
        counter = (BuyNumCounter) footerView.findViewById(R.id.bnc_buy_num);
        canBuyText = (TextView) footerView.findViewById(R.id.tv_can_buy_num);
        attrsList.addFooterView(footerView);
        adapter = new AttributeSelectAdapter();
        attrsList.setAdapter(adapter);

        bindClicks();
    }

    private void fillSkuData() {
        priceView.setMode(2);
        priceView.setDatas(goodsInfo.getSku());
        // Read after setDatas so the range reflects this goods' SKU prices.
        priceScopeText = priceView.getPriceScope();

        remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));

        // Starts with the default SKU's stock as the cap and a minimum of 1; updateMaxNum below
        // may lower the cap and clamp the target.
        counter.setMax(inventory);
        counter.setMin(1);
        counter.setTargetNum(cartQuantity);//商品最终数量

        // The strategy map gives "max" and, optionally, "resId" for the hint shown when the
        // counter reaches its max.
        HashMap<String, Integer> buyNumStrategy = OrderUtils.getBuyNumStrategy(defaultSku, maxBuy);
        maxNum = buyNumStrategy.get("max");
        Integer resId = buyNumStrategy.get("resId");
        if (null != resId) {
            counter.setHintResWhileMax(resId);
        }
        updateMaxNum(maxNum);

        // The inventory hint is used only when the strategy chose no hint above.
        counter.setListener();
        if (null == resId) {
            counter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
        }

        ArrayList<SkuInfo> sku = goodsInfo.getSku();
        // Builds the lookup maps; e.g. SKU 101 with 颜色=白色 and 尺码=S yields
        // skuAttrs["101"]=["颜色,白色","尺码,S"], adds "101" to attrSkuIds["颜色,白色"] and "白色" to
        // attrValues["颜色"].
        for (SkuInfo skuInfo : sku) {
            String skuId = "" + skuInfo.getId();
            skuAttrs.put(skuId, new ArrayList<String>());
            skuInventory.put(skuId, skuInfo.getInventory());
            ArrayList<AttributeInfo> attributes = skuInfo.getAttributes();
            if (null != attributes && !attributes.isEmpty()) {
                for (AttributeInfo attri : attributes) {
                    String key = attri.getName();
                    String value = attri.getValue();
                    String attrString = joinAttr(key, value);

                    skuAttrs.get(skuId).add(attrString);

                    if (!attrSkuIds.containsKey(attrString)) {
                        attrSkuIds.put(attrString, new ArrayList<String>());
                    }
                    // Duplicate checks keep each SKU id and each value listed once even when
                    // several SKUs share an attribute.
                    if (!attrSkuIds.get(attrString).contains(skuId)) {
                        attrSkuIds.get(attrString).add(skuId + "");
                    }

                    if (!attrValues.containsKey(key)) {
                        attrValues.put(key, new ArrayList<String>());
                    }
                    if (!attrValues.get(key).contains(value)) {
                        attrValues.get(key).add(value);
                    }

                    // Names are appended only while the list is shorter than this SKU's attribute
                    // count, so the first SKU with attributes sets the names and their order; a
                    // later SKU appends its leading names only if it has more attributes than the
                    // list holds.
                    if (attrNames.size() < attributes.size()) {
                        attrNames.add(attri.getName());
                    }
                }
            }
        }

        selectedSku = defaultSku;

        adapter.setReadOnly(false);
        // With one SKU that has one attribute there is nothing to choose, so the value is
        // preselected and the adapter is read-only.
        if (isSingleAttrSku(sku)) {
            AttributeInfo attri = sku.get(0).getAttributes().get(0);
            selectedAttrs.put(attri.getName(), attri.getValue());
            adapter.setReadOnly(true);
            //只有一个sku并且只有一个属性，就不支持选择了
        } else {
            // Otherwise the cart SKU's attributes are preselected, so the dialog opens with the
            // cart's current choice.
            if (!OrderUtils.isListEmpty(defaultSku.getAttributes())) {
                for (AttributeInfo attri : defaultSku.getAttributes()) {
                    selectedAttrs.put(attri.getName(), attri.getValue());
                }
            }
        }

        adapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAttributeSelected(boolean selected, String selectedAttrName, String selectedAttrValue) {
                // Any old value for this name is dropped first; a deselect leaves the name absent,
                // which makes the selection incomplete in refreshPrice.
                if (selectedAttrs.containsKey(selectedAttrName)) {
                    selectedAttrs.remove(selectedAttrName);
                }
                if (selected) {
                    selectedAttrs.put(selectedAttrName, selectedAttrValue);
                }
                adapter.setDisabled(getDisabledAttrs());
                refreshPrice();
                refreshSelectedText();
            }
        });

        refreshSelectedText();
        OrderUtils.displayImage2(activity, goodsInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, goodsImage);

        adapter.setDataWithSku(attrNames, attrValues, getDisabledAttrs(), selectedSku);
        int groupCount = adapter.getGroupCount();
        // Every attribute group is expanded, and the group click handler below returns true to
        // consume clicks, so groups cannot be collapsed.
        for (int i = 0; i < groupCount; i++) {
            attrsList.expandGroup(i);
        }

        attrsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * True only for exactly one SKU holding exactly one attribute.
     */
    private boolean isSingleAttrSku(ArrayList<SkuInfo> sku) {
        if (sku.size() == 1) {//只有一个sku
            SkuInfo skuInfo = sku.get(0);
            if (!(OrderUtils.isListEmpty(skuInfo.getAttributes())) && skuInfo.getAttributes().size() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return disabledArgs like 颜色,绿色
     */
    private List<String> getDisabledAttrs() {
        List<String> disabledArgs = new ArrayList<>();
        ArrayList<SkuInfo> skuArrayList = goodsInfo.getSku();

        // First pass: an attribute of an out-of-stock SKU is disabled when every SKU sharing it
        // also has zero stock; e.g. "颜色,绿色" in SKUs 103 (0) and 104 (0) is disabled, but not if
        // 104 had 5.
        for (SkuInfo skuInfo : skuArrayList) {
            if (skuInfo.getInventory() == 0) {//某一个SKU的库存没有
                List<String> attrString = skuAttrs.get("" + skuInfo.getId());
                // The flag is reset for each attribute, so every attribute with no stock in any SKU
                // is disabled by this pass.
                for (String attrKey : attrString) {
                    boolean allNoNum = true;
                    List<String> skuIds = attrSkuIds.get(attrKey);
                    for (String id : skuIds) {
                        if (skuInventory.get(id) != 0) {
                            allNoNum = false;
                            break;
                        }
                    }
                    if (allNoNum && !disabledArgs.contains(attrKey)) {
                        disabledArgs.add(attrKey);
                    }
                }
            }
        }

        // Second pass: for each selected value, other values of its zero-stock SKUs are disabled
        // unless an in-stock SKU has both; e.g. selected 颜色=白色 with SKU 101 (尺码=S, 0) and 102
        // (尺码=M, 3) disables "尺码,S" only.
        if (selectedAttrs.size() != 0) {
            for (Map.Entry<String, String> entrySet : selectedAttrs.entrySet()) {
                String attrString = joinAttr(entrySet.getKey(), entrySet.getValue());
                for (String id : attrSkuIds.get(attrString)) {
                    if (skuInventory.get(id) == 0) {//和已选的属性对组合的SKU库存为0
                        List<String> attrs = skuAttrs.get(id);
                        for (String attr : attrs){
                            if (!disabledArgs.contains(attr) && !attrString.equals(attr)
                                    && !hasStockWith(attrSkuIds.get(attrString), attr)) {
                                disabledArgs.add(attr);
                            }
                        }

                    }
                }
            }
        }
        return disabledArgs;
    }

    /**
     * True when any listed SKU has stock and also carries the given attribute string.
     */
    private boolean hasStockWith(List<String> ids, String attr) {
        for (String id : ids) {
            if (skuInventory.get(id) != 0 && skuAttrs.get(id).contains(attr)) return true;
        }
        return false;
    }

    /**
     * 根据所选属性获取对应的sku，然后更新价格
     */
    private void refreshPrice() {
        HashSet<String> skuIds = null;
        String match = null;
        Collections.reverse(new ArrayList<>(attrValues.keySet()));
        // A SKU is resolved only when every attribute name has a selected value; an empty
        // selection counts as incomplete.
        if (selectedAttrs.size() == attrValues.keySet().size() && selectedAttrs.size() > 0) {
            // Cleared first so that a selection matching no SKU leaves it null and confirm is
            // refused.
            selectedSku = null;
            // Intersects the SKU id sets of all selected values; e.g. "颜色,白色" -> {101,102} and
            // "尺码,M" -> {102,104} leave {102}.
            for (Map.Entry<String, String> entrySet : selectedAttrs.entrySet()) {
                String attrString = joinAttr(entrySet.getKey(), entrySet.getValue());
                List<String> attrStrings = attrSkuIds.get(attrString);
                if (skuIds == null) {
                    skuIds = new HashSet<>(attrStrings);
                } else {
                    skuIds.retainAll(attrStrings);
                }
            }

            if (skuIds != null) {
                // The first id in HashSet iteration order is taken; an empty intersection leaves
                // match null, so no SKU is found and the price stays unchanged.
                for (String skuId : skuIds) {
                    match = skuId;
                    break;
                }
                for (SkuInfo skuInfo : goodsInfo.getSku()) {
                    if (String.valueOf(skuInfo.getId()).equals(match)) {
                        selectedSku = skuInfo;
                        priceView.setPrice(skuInfo.getPrice());
                        remainNumText.setText(String.format(activity.getString(R.string.store_inventory), skuInfo.getInventory()));
                        HashMap<String, Integer> manageData = OrderUtils.getBuyNumStrategy(skuInfo, maxBuy);
                        maxNum = manageData.get("max");
                        Integer resId = manageData.get("resId");
                        // When this SKU's strategy gives no hint, the counter keeps whatever hint
                        // was set before.
                        if (null != resId) {
                            counter.setHintResWhileMax(resId);
                        }
                        updateMaxNum(maxNum);
                        break;
                    }
                }
            }
        } else {
            // Incomplete selection: back to the price range, the default SKU's stock as the cap
            // and the inventory hint.
            selectedSku = null;
            priceView.setText(priceScopeText);
            remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));
            maxNum = -1;
            updateMaxNum(inventory);
            counter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
        }
    }

    private void refreshSelectedText() {
            StringBuilder sb = new StringBuilder();
            // Names come from the attrValues key set, in the reverse of its HashMap iteration
            // order.
            ArrayList<String> keys = new ArrayList<>(attrValues.keySet());
            Collections.reverse(keys);
            Iterator<String> keyIterator = keys.iterator();

            if (keys.size() != 0) {
                // All chosen: the selected-hint text followed by each value quoted; otherwise the
                // to-select hint followed by the missing names, e.g. only 颜色 chosen of 颜色 and 尺码
                // gives the hint then "尺码 ". Without attributes the text is empty.
                if (selectedAttrs.size() == keys.size()) {
                    sb.append(activity.getString(R.string.store_arg_selected_hint));
                } else {
                    sb.append(activity.getString(R.string.store_arg_to_select_hint));
                }
            }

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (selectedAttrs.size() == keys.size()) {//都已勾选
                    sb.append("\"").append(selectedAttrs.get(key)).append("\" ");
                } else {
                    if (!selectedAttrs.containsKey(key)) {
                        sb.append(key).append(" ");
                    }
                }

            }
            selectedText.setText(sb.toString());
    }


    /**
     * 动态更新购买框的最大值，避免超库存购买
     * @param max
     */
    private void updateMaxNum(int max) {
        // INVISIBLE rather than GONE keeps the footer's layout space when there is no strategy
        // limit.
        if (maxBuy > -1) {
            canBuyText.setVisibility(View.VISIBLE);
            canBuyText.setText(String.format(activity.getString(R.string.store_arg_dialog_can_buy), maxBuy));
        } else {
            canBuyText.setVisibility(View.INVISIBLE);
        }

        counter.setMax(max);

        // Clamps the chosen quantity, e.g. a target of 5 with a new max of 3 becomes 3.
        if (counter.getTargetNum() > max) {
            counter.setTargetNum(max);
        }
    }

    /**
     * Builds the "name,value" keys shared by skuAttrs, attrSkuIds and the disabled list.
     */
    private String joinAttr(String key, String value) {
        return key + "," + value;
    }

    private void bindClicks() {
        transparentBg.setOnClickListener(this);
        // dialogContainer gets a listener but no branch in onClick, so a tap on the panel is
        // consumed and does nothing.
        dialogContainer.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == transparentBg) {
            popupWindow.dismiss();
        } else if (v == closeView) {
            popupWindow.dismiss();
        } else if (v == confirmButton) {
            // Requires a value for every attribute name and a resolved SKU; the update sends the
            // cart id, the new SKU and the counter's target quantity, then dismisses.
            if (selectedAttrs.size() != attrValues.keySet().size() || selectedSku == null) {
                ToastUtil2.showToast(R.string.store_arg_no_hint);
            } else {
                presenter.updateShopCartSku(cartItem.getCartInfo().getId(), selectedSku, counter.getTargetNum());
                popupWindow.dismiss();
            }
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
