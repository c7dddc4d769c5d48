/*
 * A bottom popup where a shopper picks one value per attribute group of a goods item and a
 * quantity, then either buys at once or adds the item to the cart. setGoods resets all state and
 * calls initSkus, which indexes the SKUs into shared maps keyed by sku id strings and "name,value"
 * keys. setGoods must run before the dialog is used, because mode 1 button styling and every
 * selection step read goodsDetail. Each pick in the adapter edits selectedArgs, recomputes
 * disabled values from stock, resolves a SKU once every group has a value, and refreshes price,
 * stock, buy limit and hint text. The confirm buttons do not act directly: they pass an Action3 to
 * the listener's onCheckLoginVipVoucher, and that action opens order confirmation or adds to the
 * cart when run.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.Action3;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.KeyboardWatcher;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.adapter.AttributeSelectAdapter;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.store.view.widget.StaticExpandableListView;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArgumentSelectDialog implements View.OnClickListener {

    /**
     * Sentinel for "no cap". Limits are tested with "> NO_LIMIT", so any value of 0 or more counts
     * as a cap.
     */
    private static final int NO_LIMIT = -1;
    private Activity activity;

    private View transparentBg;
    private View dialogContainer;
    private View closeButton;
    private ImageView goodsImage;
    private StorePriceView priceView;
    private TextView remainNumText;
    private TextView selectedText;
    private StaticExpandableListView attrsList;
    private AttributeSelectAdapter adapter;

    private BuyNumCounter buyNumCounter;
    private TextView canBuyNumText;

    private TextView confirmBuyButton;
    private TextView confirmCartButton;

    private PopupWindow popupWindow;

    private GoodsDetailInfo goodsDetail;
    /**
     * Overall stock, taken from the "position" argument of setGoods and refreshGoods; it is the
     * counter maximum whenever no SKU-specific cap applies.
     */
    private int inventory;
    /**
     * Price range text captured once per setGoods, and shown again whenever the selection stops
     * naming a single SKU.
     */
    private SpannableStringBuilder priceScope;

    private ArgumentSelectListener listener;
    /**
     * Per-order limit from the sale strategy, recomputed on each setGoods and refreshGoods.
     */
    private int strategyMax = NO_LIMIT;
    /** 动态更新的可购买上限 */
    private int selectedMax = NO_LIMIT;

    /**
     * Attribute name to chosen value; holding one entry per name means a group can never have two
     * chosen values.
     */
    private HashMap<String, String> selectedArgs = new HashMap<String, String>();

    /**
     * Group order handed to the adapter. Names are added while the list is shorter than the
     * current SKU's attribute count, so the first SKU with two attributes adds both names and
     * later SKUs add none.
     */
    private ArrayList<String> attributeNames = new ArrayList<String>();
    /**
     * Sku id string to the "name,value" keys that SKU carries.
     */
    private HashMap<String, List<String>> skuAttrs = new HashMap<String, List<String>>();
    /**
     * Attribute name to its distinct values in first-seen order; its key count is the number of
     * groups, which every "all selected" test compares against.
     */
    private HashMap<String, List<String>> attributeValues = new HashMap<String, List<String>>();
    /**
     * "name,value" key to the ids of every SKU carrying it; used to intersect selections and to
     * check stock per value.
     */
    private HashMap<String, List<String>> attrSkuIds = new HashMap<String, List<String>>();
    private HashMap<String, Integer> skuInventory = new HashMap<>();
    /**
     * The SKU that the current selection resolves to, or the single SKU preset by initSkus; null
     * while the selection is incomplete or matches nothing.
     */
    private SkuInfo selectedSku;
    /**
     * 1 shows both cart and buy buttons, 2 shows only a confirm button that adds to cart, 3 shows
     * only a confirm button that buys; other values leave the buttons as they were.
     */
    private int mode = 1;

    public ArgumentSelectDialog(Activity activity) {
        this.activity = activity;
        initPopup();
    }

    /**
     * Dims or restores the whole activity window: 0.5 while the popup is shown, 1.0 again on
     * dismiss.
     */
    private void setWindowAlpha(float flatNum) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = flatNum;
        activity.getWindow().setAttributes(params);
    }

    public void setListener(ArgumentSelectListener listener) {
        this.listener = listener;
    }

    private void updateButtons() {
        // 加入购物车和立即购买
        if (1 == mode) {
            // The cart button appears only when carts are enabled globally and the goods item
            // allows it; otherwise the buy button stands alone.
            boolean cartable = StoreComponent.isEnableCart && goodsDetail.isCartable();
            confirmCartButton.setVisibility(cartable ? View.VISIBLE : View.GONE);
            confirmBuyButton.setVisibility(View.VISIBLE);
            if (confirmCartButton.getVisibility() == View.VISIBLE) {
                confirmCartButton.setBackgroundResource(R.color.store_arguments_dailog_shopcart_bg);
                confirmCartButton.setTextColor(activity.getResources().getColor(R.color.store_arguments_dailog_shopcart_text_color));
                confirmCartButton.setText(R.string.store_confirm_shopcart);

                confirmBuyButton.setBackgroundResource(R.drawable.store_selector_btn_bg_without_corner);
                confirmBuyButton.setTextColor(activity.getResources().getColor(R.color.store_confirm_btn_text_color));
                confirmBuyButton.setText(R.string.store_mall_buy_at_once);

                // With both buttons showing they sit edge to edge with zero margins; a lone buy
                // button instead gets the padded rounded style.
                styleCartButton(confirmCartButton);
                styleCartButton(confirmBuyButton);
            } else {
                confirmBuyButton.setTextColor(activity.getResources().getColor(R.color.store_confirm_btn_text_color));
                confirmBuyButton.setText(R.string.store_mall_buy_at_once);
                styleBuyButton(confirmBuyButton);
            }
            // 只有一个确定按钮，加入购物车
        } else if (2 == mode) {
            confirmBuyButton.setVisibility(View.GONE);
            confirmCartButton.setVisibility(View.VISIBLE);
            confirmCartButton.setText(R.string.store_dialog_confirm);
            confirmCartButton.setTextColor(activity.getResources().getColor(R.color.store_confirm_btn_text_color));
            styleBuyButton(confirmCartButton);
            // 只有一个确定按钮，立即购买
        } else if (3 == mode) {
            confirmBuyButton.setVisibility(View.VISIBLE);
            confirmCartButton.setVisibility(View.GONE);
            confirmBuyButton.setText(R.string.store_dialog_confirm);
            confirmBuyButton.setTextColor(activity.getResources().getColor(R.color.store_confirm_btn_text_color));
            styleBuyButton(confirmBuyButton);
        }
    }

    private void styleBuyButton(View view) {
        // The cast requires both buttons to sit directly in a LinearLayout; the margins are
        // changed on the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int hmargin = DensityUtil2.dipToPx(activity, 10);
        int vmargin = DensityUtil2.dipToPx(activity, 5);
        params.setMargins(hmargin, vmargin, hmargin, vmargin);
        view.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
    }

    private void styleCartButton(View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int margin = DensityUtil2.dipToPx(activity, 0);
        params.setMargins(margin, margin, margin, margin);
    }

    /**
     * Every index map and the selection are cleared first, so a dialog reused for another goods
     * item keeps no stale keys or SKU. Read-only is reset because initSkus may set it again.
     */
    public void setGoods(GoodsDetailInfo goodsDetail, int position, int mode) {
        this.mode = mode;

        selectedArgs.clear();
        attributeNames.clear();
        skuAttrs.clear();
        attributeValues.clear();
        attrSkuIds.clear();
        skuInventory.clear();
        selectedSku = null;
        adapter.setReadOnly(false);

        this.goodsDetail = goodsDetail;
        this.inventory = position;
        strategyMax = OrderUtils.getStrategyQuantity(this.goodsDetail.getSaleStrategy());
        initSkus();

        show(mode);
    }

    /**
     * Updates goods and stock without touching the current selection or the maps. If the strategy
     * now caps lower than the SKU cap, the cap is clamped: for example, a selectedMax of 10 with a
     * new strategyMax of 5 gives a limit of 5 and the strategy hint.
     */
    public void refreshGoods(GoodsDetailInfo goodsDetail, int position) {
        this.goodsDetail = goodsDetail;
        this.inventory = position;
        strategyMax = OrderUtils.getStrategyQuantity(this.goodsDetail.getSaleStrategy());
        remainNumText.setText(String.format(activity.getString(R.string.store_inventory), this.inventory));

        // strategyMax有效，并且静态计算值大于这上限值
        if (strategyMax > NO_LIMIT && selectedMax > strategyMax) {
            buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
            selectedMax = strategyMax;
        }

        // With no SKU cap the counter falls back to the overall stock.
        updateMaxNum(selectedMax == NO_LIMIT ? inventory : selectedMax);
        updateButtons();
    }

    private void initPopup() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.store_layout_arguments_dialog, null);
        // Full width, content height. The background drawable together with outside-touchable lets
        // a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On every dismissal the close message is announced for accessibility and the
                // window dimming is undone.
                activity.getWindow().getDecorView().announceForAccessibility(activity.getResources().getString(R.string.store_cd_close_dialog));
                setWindowAlpha(1.0f);
            }
        });
        bindViews(rootView);
    }

    /**
     * Exposed through the KeyboardWatcher.KeyboardListener type, so callers can attach the counter
     * to a keyboard watcher.
     */
    public KeyboardWatcher.KeyboardListener getBuyNumCounter() {
        return buyNumCounter;
    }

    public void show(int mode) {

        // The mode is stored and the buttons are restyled before showing, so show can switch modes
        // without calling setGoods again.
        this.mode = mode;
        updateButtons();
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void bindViews(View container) {
        transparentBg = container.findViewById(R.id.transparent_bg);
        dialogContainer = container.findViewById(R.id.dialog_container);
        closeButton = container.findViewById(R.id.iv_arm_close);
        goodsImage = (ImageView) container.findViewById(R.id.iv_arm_goods);
        priceView = (StorePriceView) container.findViewById(R.id.tv_arm_price);
        remainNumText = (TextView) container.findViewById(R.id.tv_arm_remain_num);
        selectedText = (TextView) container.findViewById(R.id.tv_arm_selected);
        attrsList = (StaticExpandableListView) container.findViewById(R.id.elv_arm_attrs);
        confirmBuyButton = (TextView) container.findViewById(R.id.tv_arg_confirm_buy);
        confirmCartButton = (TextView) container.findViewById(R.id.tv_arg_confirm_shopcart);

        // The quantity counter lives in a list footer, so it scrolls with the attribute groups. It
        // is added before setAdapter, which older ListView versions require.
        View footer = View.inflate(activity, R.layout.store_layout_arg_footer, null);
        buyNumCounter = (BuyNumCounter) footer.findViewById(R.id.bnc_buy_num);
        canBuyNumText = (TextView) footer.findViewById(R.id.tv_can_buy_num);
        attrsList.addFooterView(footer);

        adapter = new AttributeSelectAdapter();
        attrsList.setAdapter(adapter);

        bindClickListeners();
    }

    private void initSkus() {

        // Passing all SKUs in mode 2 makes the price view produce the range text that is saved as
        // priceScope.
        priceView.setMode(2);
        priceView.setDatas(goodsDetail.getSku());
        priceScope = priceView.getPriceScope();

        remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));
        // Without a selection, the counter runs from 1 up to the overall stock.
        buyNumCounter.setMax(inventory);
        buyNumCounter.setMin(1);
        updateMaxNum(inventory);
        buyNumCounter.setListener();
        buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);

        ArrayList<SkuInfo> skus = goodsDetail.getSku();

        // 将可选属性分组
        for (SkuInfo sku : skus) {

            // SKU ids become strings here, and every map is keyed by these strings.
            String skuId = sku.getId() + "";
            skuAttrs.put(skuId, new ArrayList<String>());
            skuInventory.put(skuId, sku.getInventory());

            List<AttributeInfo> attrs = sku.getAttributes();
            if (attrs != null && !attrs.isEmpty()) {
                for (AttributeInfo attr : attrs) {

                    String name = attr.getName();
                    String value = attr.getValue();
                    String attrKey = joinKey(name, value);

                    skuAttrs.get(skuId).add(attrKey);

                    if (!attrSkuIds.containsKey(attrKey))
                        attrSkuIds.put(attrKey, new ArrayList<String>());
                    // Guards against adding the same sku id twice when a SKU lists the same
                    // attribute more than once.
                    if (!attrSkuIds.get(attrKey).contains(skuId))
                        attrSkuIds.get(attrKey).add(skuId + "");

                    if (!attributeValues.containsKey(name))
                        attributeValues.put(name, new ArrayList<String>());
                    if (!attributeValues.get(name).contains(value))
                        attributeValues.get(name).add(value);

                    if (attributeNames.size() < attrs.size())
                        attributeNames.add(attr.getName());
                }
            }
        }
        // A single SKU with no attributes needs no choice, so it is selected at once. A single SKU
        // with exactly one attribute has that value preselected and is made read-only, so it
        // cannot be unchecked. A single SKU with two or more attributes still needs a choice for
        // each.
        if (isSingleNoAttr(skus)) {
            selectedSku = skus.get(0);
        } else if (isSingleOneAttr(skus)) {
            AttributeInfo attrInfo = skus.get(0).getAttributes().get(0);
            selectedArgs.put(attrInfo.getName(), attrInfo.getValue());
            selectedSku = skus.get(0);
            adapter.setReadOnly(true);
        }
        adapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
            @Override
            public void onAttributeSelected(boolean checked, String attrName, String attrValue) {

                // Removing and then putting replaces the group's earlier value; an uncheck leaves
                // the group empty. Disabled values are recomputed before the SKU is resolved,
                // because both depend on the new selection.
                if (selectedArgs.containsKey(attrName)) selectedArgs.remove(attrName);
                if (checked) selectedArgs.put(attrName, attrValue);

                adapter.setDisabled(getDisabledAttrs());

                updateSelection();
                updateHint();
            }
        });

        updateHint();

        OrderUtils.displayImage2(activity, goodsDetail.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, goodsImage);
        // Every group is expanded, and the group click handler returns true to consume clicks, so
        // groups stay open.
        adapter.setData(attributeNames, attributeValues, getDisabledAttrs());
        for (int i = 0, count = adapter.getGroupCount(); i < count; ++i) {
            attrsList.expandGroup(i);
        }
        attrsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * True only for exactly one SKU whose attribute list OrderUtils.isListEmpty reports as empty.
     */
    private boolean isSingleNoAttr(ArrayList<SkuInfo> skus) {
        if (skus.size() == 1) {
            SkuInfo skuInfo = skus.get(0);
            return OrderUtils.isListEmpty(skuInfo.getAttributes());
        }
        return false;
    }

    private boolean isSingleOneAttr(ArrayList<SkuInfo> skus) {
        if (skus.size() == 1) {
            SkuInfo skuInfo = skus.get(0);
            return !OrderUtils.isListEmpty(skuInfo.getAttributes()) && skuInfo.getAttributes().size() == 1;
        }

        return false;
    }

    /**
     * True if any of the given SKUs has non-zero stock and also carries attrKey.
     */
    private boolean hasStockWith(List<String> ids, String attrKey) {
        for (String id : ids) {
            if (skuInventory.get(id) != 0 && skuAttrs.get(id).contains(attrKey)) return true;
        }
        return false;
    }


    /**
     * 已经选中了过的属性，如果其他属性组合起来，sku无库存，都应该disable掉.
     */
    private List<String> getDisabledAttrs() {
        // First pass: a value of an out-of-stock SKU is disabled only when every SKU carrying it
        // is out of stock. For example, if Red is on SKU A with 0 and SKU B with 3, Red stays
        // enabled; if Blue is only on SKU C with 0, Blue is disabled. The second pass handles
        // combinations with the current selection.
        List<String> disabledAttrs = new ArrayList<String>();
        skuLoop:
        for (SkuInfo skuInfo : goodsDetail.getSku()) {
            // 这个SKU没库存时，检查它的属性
            if (skuInfo.getInventory() == 0) {

                attrLoop:
                for (String attr : skuAttrs.get(skuInfo.getId() + "")) {//遍历其属性组合

                    /** 再“回头”检查其对应的属性，在所有的sku里面，确定其是否真的”无货存“*/
                    // 只要有一个sku有库存，就跳过这个属性
                    for (String key : attrSkuIds.get(attr)) {
                        // If any SKU sharing this attribute has stock the attribute stays enabled,
                        // and the next attribute of this SKU is checked.
                        if (skuInventory.get(key) != 0) {
                            continue attrLoop;
                        }
                    }

                    // The same value can be reached from several out-of-stock SKUs, so it is added
                    // only once.
                    if (!disabledAttrs.contains(attr))
                        disabledAttrs.add(attr);
                }
            }
        }

        // 如果还有已经选择过的元素，那么其他的sku可能也存在无货存情况
        if (selectedArgs.size() != 0) {
            for (Map.Entry<String, String> entry : selectedArgs.entrySet()) {
                String selected = joinKey(entry.getKey(), entry.getValue());
                List<String> selectedIds = attrSkuIds.get(selected);
                // For each out-of-stock SKU carrying a selected value, its other values are
                // disabled unless an in-stock SKU carries both. Example: with "Color,Red" chosen
                // and the Red/L SKU at 0, "Size,L" is disabled.
                for (String skuid : selectedIds) {
                    // 和已经选择的属性有关的其他的sku是无货存的，干掉。
                    if (skuInventory.get(skuid) == 0) {
                        List<String> otherIds = skuAttrs.get(skuid);
                        for (String others : otherIds) {
                            if (disabledAttrs.contains(others) || selected.equals(others)
                                    || hasStockWith(selectedIds, others))
                                continue;
                            disabledAttrs.add(others);
                        }
                    }
                }
            }
        }
        return disabledAttrs;
    }

    private void updateSelection() {

        List<String> attentNames = new ArrayList<String>(attributeValues.keySet());
        Collections.reverse(attentNames);

        // A SKU is resolved only when every group has a value. The sku id lists of the chosen keys
        // are intersected, so Red→{1,2} and L→{2,3} give {2}.
        if (selectedArgs.size() == attributeValues.keySet().size() && selectedArgs.size() > 0) {

            Set<String> selectedIds = null;
            for (Map.Entry<String, String> entry : selectedArgs.entrySet()) {
                List<String> ids = attrSkuIds.get(joinKey(entry.getKey(), entry.getValue()));
                if (selectedIds == null)
                    selectedIds = new HashSet<String>(ids);
                else selectedIds.retainAll(ids);
            }

            if (selectedIds != null) {
                selectedSku = null;
                String selectedId = null;
                // The first id from the HashSet is used, and HashSet order is unspecified, so if
                // several SKUs share the combination any one may be picked. An empty intersection
                // leaves selectedId null, no SKU matches, selectedSku stays null and the display
                // is not updated.
                for (String id : selectedIds) {
                    selectedId = id;
                    break;
                }
                for (SkuInfo skuInfo : goodsDetail.getSku()) {
                    if (String.valueOf(skuInfo.getId()).equals(selectedId)) {
                        selectedSku = skuInfo;
                        priceView.setPrice(skuInfo.getPrice());
                        remainNumText.setText(String.format(activity.getString(R.string.store_inventory), skuInfo.getInventory()));

                        // OrderUtils supplies the SKU's buy limit under "max" and, optionally, a
                        // hint string resource under "resId", based on the SKU and strategyMax.
                        HashMap<String, Integer> strategy = OrderUtils.getBuyNumStrategy(skuInfo, strategyMax);
                        selectedMax = strategy.get("max");

                        Integer tipsRes = strategy.get("resId");
                        if (tipsRes != null) {
                            buyNumCounter.setHintResWhileMax(tipsRes);
                        }

                        updateMaxNum(selectedMax);
                        break;
                    }
                }
            }

        } else {
            // With the selection incomplete, the range price, overall stock and uncapped limit
            // come back, and the cap is cleared to NO_LIMIT.
            selectedSku = null;
            priceView.setText(priceScope);
            remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));
            selectedMax = NO_LIMIT;

            updateMaxNum(inventory);
            buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
        }
    }

    private void updateHint() {

        StringBuilder sb = new StringBuilder();
        // Groups are listed in the reverse of attributeValues' HashMap key order, which need not
        // match attributeNames. With no groups at all the hint stays empty.
        ArrayList<String> attentNames = new ArrayList<String>(attributeValues.keySet());
        Collections.reverse(attentNames);
        Iterator<String> iterator = attentNames.iterator();
        if (attentNames.size() != 0) {
            if (selectedArgs.size() == attentNames.size()) {
                sb.append(activity.getString(R.string.store_arg_selected_hint));
            } else {
                sb.append(activity.getString(R.string.store_arg_to_select_hint));
            }
        }
        while (iterator.hasNext()) {
            String attrName = iterator.next();
            // When all groups are chosen the hint lists each chosen value in quotes; otherwise it
            // names only the groups still open. For example, with Color and Size as groups and
            // only Color chosen, the hint is the to-select prefix followed by "Size ".
            if (selectedArgs.size() == attentNames.size()) {
                sb.append("\"").append(selectedArgs.get(attrName)).append("\" ");
            } else if (!selectedArgs.containsKey(attrName)) {
                sb.append(attrName).append(" ");
            }
        }

        selectedText.setText(sb.toString());

        if (listener != null) {

            String detailAction = "";
            if (selectedArgs.size() > 0) {
                // Builds the summary for the listener: all chosen values joined by commas inside
                // one pair of quotes, such as "Red,L", with the trailing comma trimmed before the
                // closing quote.
                StringBuilder actName = new StringBuilder();
                actName.append("\"");
                for (Map.Entry<String, String> act : selectedArgs.entrySet()) {
                    actName.append(act.getValue() + ",");
                }
                String argsText = actName.toString();
                if (argsText.endsWith(",")) {
                    argsText = argsText.substring(0, argsText.length() - 1);
                }
                argsText = argsText + "\"";
                detailAction = activity.getString(R.string.store_goods_detail_parameters_text_selected, argsText);
            } else {
                detailAction = activity.getString(R.string.store_goods_detail_parameters_text);
            }

            listener.onArgumentSelectChange(detailAction);
        }
    }

    /**
     * 更新可以购买的数量
     */
    private void updateMaxNum(int max) {
        // The limit text is shown only for a strategy cap; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (strategyMax > NO_LIMIT) {
            canBuyNumText.setVisibility(View.VISIBLE);
            canBuyNumText.setText(String.format(activity.getString(R.string.store_arg_dialog_can_buy), strategyMax));
        } else {
            canBuyNumText.setVisibility(View.INVISIBLE);
        }

        buyNumCounter.setMax(max);
        // 如果动态判断上限锐减的时候，顺手也给设上去
        if (buyNumCounter.getTargetNum() > max) {
            buyNumCounter.setTargetNum(max);
        }
    }

    /**
     * Builds the "name,value" key used in skuAttrs and attrSkuIds.
     */
    private String joinKey(String key, String value) {
        return key + "," + value;
    }

    private void bindClickListeners() {
        transparentBg.setOnClickListener(this);
        dialogContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmBuyButton.setOnClickListener(this);
        confirmCartButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on dialogContainer match no branch and do nothing.
        if (v == transparentBg) {
            popupWindow.dismiss();

        } else if (v == closeButton) {

            popupWindow.dismiss();

        } else if (v == confirmBuyButton) {

            // Buying requires a value for every attribute group and a resolved SKU; with no
            // attributes both sizes are 0.
            if (selectedArgs.size() != attributeValues.keySet().size() || selectedSku == null) {
                ToastUtil2.showToast(R.string.store_arg_no_hint);
            } else {

                // With no listener nothing happens and the popup stays open.
                if (listener != null) {
                    listener.onCheckLoginVipVoucher(new Action3() {
                        @Override
                        public void run() {
                            NewStoreOrderConfirmActivity.start(activity, getOrderGoods(), getCurrency2(), 1);
                        }
                    });
                    popupWindow.dismiss();
                }

            }
        } else if (v == confirmCartButton) {

            // Only the group count is checked here; addToCart itself skips the request when no SKU
            // is resolved.
            if (selectedArgs.size() != attributeValues.keySet().size()) {
                ToastUtil2.showToast(R.string.store_arg_no_hint);
            } else {
                listener.onCheckLoginVipVoucher(new Action3() {
                    @Override
                    public void run() {
                        addToCart();
                    }
                });

                popupWindow.dismiss();
            }
        }
    }

    private void addToCart() {
        if (goodsDetail == null) return;

        // Adding requires a resolved SKU, since the call below reads selectedSku.getId().
        if (selectedSku != null) {
            // The count is captured in a final local, so the callback posts the amount that was
            // actually sent.
            final int buyNum = buyNumCounter.getTargetNum();

            StoreBusManager.instance().addShopCart(goodsDetail.getId(), buyNum, selectedSku.getId(), new ActivityCallback<ShopCartItemInfo>(activity) {

                @Override
                public void handleResult(ShopCartItemInfo result) {
                    ToastUtil2.showToast(R.string.store_add_go_shopping_toast);
                    // Broadcasts the added quantity under this event key after the server accepts
                    // the item.
                    EventBus.postEvent("social_shop_eventbus_key_add_cartgoods_size", buyNum);
                    popupWindow.dismiss();
                }

                @Override
                public void handleError(Exception e) {
                    ToastUtil2.showToast(e);
                    Logger.e(ArgumentSelectDialog.class, e.getMessage());
                }
            });
        }
    }

    private String getCurrency2() {
        // The order currency is that of the selected SKU's first price entry; the buy path reaches
        // this only after checking that selectedSku is set.
        PriceInfo priceInfo = selectedSku.getPrice().get(0);
        String currency = priceInfo.getCurrency();
        return currency;
    }

    public List<GoodForOrderInfo> getOrderGoods() {
        if (goodsDetail == null) return null;

        List<GoodForOrderInfo> orderGoods = null;
        // An order list is built when the first SKU has no attributes or a SKU is resolved;
        // otherwise null is returned.
        if (OrderUtils.isListEmpty(goodsDetail.getSku().get(0).getAttributes()) || selectedSku != null) {
            orderGoods = new ArrayList<GoodForOrderInfo>();
            orderGoods.add(new GoodForOrderInfo(goodsDetail, selectedSku, buyNumCounter.getTargetNum()));
        }
        return orderGoods;
    }

    /**
     * onArgumentSelectChange receives the selection summary text; onCheckLoginVipVoucher receives
     * the follow-up action to run after its own checks.
     */
    public interface ArgumentSelectListener {
        void onArgumentSelectChange(String detailAction);

        void onCheckLoginVipVoucher(Action3 action3);
    }

}
