/*
 * Bottom popup for choosing a product's SKU by attribute values, plus a purchase count, before
 * going to order confirmation. bind clears the indexes left by the previous product, reads the
 * sale strategy limit and rebuilds the lookup tables: each SKU's "name,value" keys and stock, each
 * key's SKUs, and each attribute name's distinct values. Every selection change recomputes which
 * values to disable from stock. Once each attribute has a value, the SKU lists are intersected to
 * find one SKU. Its price, stock, description and image are shown, and its stock caps the counter,
 * or the strategy limit if that is lower. Confirm opens order confirmation for a logged-in user,
 * or login for a guest.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.store.util.ComponentHelper2;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.FoshiOrderConfirmActivity;
import com.nd.android.store.view.adapter.AttributeSelectAdapter;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.store.view.widget.StaticExpandableListView;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品SKU选择对话框
 * 通常用于购买商品是选择参数并确认
 * 
 *
 */
public class SkuSelectDialog implements View.OnClickListener {
	
	private Activity activity;
	private FoShiDetailInfo detailInfo;
	
	private PopupWindow popupWindow;
	private AttributeSelectAdapter attrAdapter;
	private View transparentBg;
	private View closeBtn;
	private ImageView goodsImage;
	private StorePriceView priceView;
	private TextView remainNumText;
	private TextView selectedText;
	private TextView describeText;
	private StaticExpandableListView attrListView;
	private BuyNumCounter buyNumCounter;
	private TextView canBuyNumText; //属性有效时的可购买数量
	private SpannableStringBuilder priceScope;//商品价格区间（如果不进行属性选择则显示此值）
	private int strategyMaxNum = -1;//策略接口返回的最大购买量，如果=-1，代表不受购物策略影响
	private int currentMax = -1;//当前商品的最大购买量
	private TextView confirmBtn;
	
	private SkuInfo selectedSku;//用户已经选择的产品
	/**
	 * Chosen values joined by "-", built by updateSelectedText only when every attribute has a
	 * value; passed to order confirmation.
	 */
	private StringBuilder selectedArgs;
	
	/**
	 * Maps each attribute name to its one chosen value; deselecting removes the entry.
	 */
	private HashMap<String, String> selectedAttrs = new HashMap<String, String>();//用户已经选择的属性
	
	private int inventory;//库存
	

	/**
	 * Filled in refreshViews in the attribute order of the first SKU that has attributes.
	 */
	private ArrayList<String> attrNames = new ArrayList<String>();//属性名称列表，维持排序，供listView使用
	/**
	 * Maps a SKU id, as text, to the "name,value" keys of its attributes, e.g. "Color,Red".
	 */
	private HashMap<String, List<String>> skuAttrs = new HashMap<String, List<String>>();//商品属性
	private HashMap<String, List<String>> attrValues = new HashMap<String, List<String>>();//属性值列表
	/**
	 * Maps a "name,value" key to the ids of the SKUs carrying it, without duplicates.
	 */
	private HashMap<String, List<String>> attrSkus = new HashMap<String, List<String>>();//属性-商品 映射
	
	/**
	 * Maps a SKU id, as text, to its stock; a stock of 0 counts as sold out for the disabling
	 * rules.
	 */
	private HashMap<String, Integer> skuInventory = new HashMap<String, Integer>();//sku库存
	
	private String remark;
	
	public SkuSelectDialog(Activity activity) {
		this.activity = activity;
		initPopup();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 设置数据源
	 * @param data
	 */
	public void bind(FoShiDetailInfo data , int inventory){
		// Every index is cleared because refreshViews only adds to them; without this, attributes
		// of the previous product would remain.
		show();
		selectedAttrs.clear();
		attrNames.clear();
		skuAttrs.clear();
		attrValues.clear();
		attrSkus.clear();
	    skuInventory.clear();
	    
		this.detailInfo = data;
		this.inventory = inventory;
		
	    initStrategy();
		refreshViews();
	}
	
	/**
	 * 设置数据源附带的备注信息
	 * @param data
	 */
	public void bindWithRemark(FoShiDetailInfo data, int inventory,String remark){
		bind(data, inventory);
		// Read only when confirm opens the order screen.
		this.remark = remark;
	}
	
	/**
	 * 支持购物策略
	 */
	private void initStrategy() {
		// A pattern of 0 or a missing strategy leaves strategyMaxNum at -1, so no limit from an
		// earlier product stays in force for the next one.
		strategyMaxNum = -1;
		if(detailInfo.getSaleStrategy() != null && detailInfo.getSaleStrategy().getPattern() != 0){
			strategyMaxNum = detailInfo.getSaleStrategy().getMyQuantity();
		}
	}



	/**
	 * 初始化对话框
	 */
	private void initPopup(){
		View view = LayoutInflater.from(activity).inflate(R.layout.foshi_layout_arguments_dialog, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is needed before outside touches will dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void onDismiss() {
				activity.getWindow().getDecorView().announceForAccessibility(
						activity.getResources().getString(R.string.store_cd_close_dialog));
				// Restores the alpha that show lowered to 0.5.
				setWindowAlpha(1.0f);
			}
		});
		initViews(view);
	}
	
	/**
	 * 显示对话框
	 */
	public void show(){
		setWindowAlpha(0.5f);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 初始化views
	 * @param view
	 */
	private void initViews(View view) {
		transparentBg = view.findViewById(R.id.transparent_bg);
		
		closeBtn = view.findViewById(R.id.iv_arm_close);
		goodsImage = (ImageView) view.findViewById(R.id.iv_arm_goods);
		priceView = (StorePriceView) view.findViewById(R.id.tv_arm_price);
		priceView.useOrangePriceColor();
		remainNumText = (TextView) view.findViewById(R.id.tv_arm_remain_num);
		selectedText = (TextView) view.findViewById(R.id.tv_arm_selected);
		attrListView = (StaticExpandableListView) view.findViewById(R.id.elv_arm_attrs);
		confirmBtn = (TextView) view.findViewById(R.id.tv_arg_confirm);
		describeText = (TextView) view.findViewById(R.id.tv_selected_describe);

		View footerView = View.inflate(activity, R.layout.store_layout_arg_footer, null);
		footerView.setVisibility(View.GONE);
		buyNumCounter = (BuyNumCounter) footerView.findViewById(R.id.bnc_buy_num);
		canBuyNumText = (TextView) footerView.findViewById(R.id.tv_can_buy_num);
		// The counter and the strategy hint sit in the list footer, below the attribute groups.
		attrListView.addFooterView(footerView);
		
		attrAdapter = new AttributeSelectAdapter();
		attrAdapter.setChildResources(R.layout.foshi_store_list_child_item_args, R.id.tv_foshi_agrs_attr_name);
		attrListView.setAdapter(attrAdapter);
		
		//绑定相关监听
		bindListeners();
	}
	
	/**
	 * 数据源与视图数据绑定
	 */
	private void refreshViews(){
		priceView.setMode(2);
		priceView.setDatas(detailInfo.getSku());
    	// Kept so updateSelection can show the price range again when the selection becomes
    	// incomplete.
    	priceScope = priceView.getPriceScope();//获取产品区间
		
		remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));
		// Until one SKU is chosen, the cap is the product-wide inventory passed to bind.
		buyNumCounter.setMax(inventory);
		buyNumCounter.setMin(1);
		updateMaxNum(inventory);
		buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
		
		//已选参数的数据
		for (SkuInfo sku : detailInfo.getSku()) {
			// SKU ids are turned into text so they can key the maps alongside the other string
			// keys.
			String skuKey = sku.getId()+"";
			skuAttrs.put(skuKey, new ArrayList<String>());
			skuInventory.put(skuKey, sku.getInventory());
			
			ArrayList<AttributeInfo> attrs = sku.getAttributes();
			if(attrs != null && !attrs.isEmpty()){
				for (AttributeInfo attr : attrs) {
					String attrName = attr.getName();
					String attrValue = attr.getValue();
					String attrCodetal = joinKey(attrName, attrValue);
					
					skuAttrs.get(skuKey).add(attrCodetal);
					
					if(!attrSkus.containsKey(attrCodetal)){
						attrSkus.put(attrCodetal, new ArrayList<String>());
					}
					if(!attrSkus.get(attrCodetal).contains(skuKey)){
						attrSkus.get(attrCodetal).add(skuKey);
					}
					
					
					if(!attrValues.containsKey(attrName)){
						attrValues.put(attrName, new ArrayList<String>());
					}
					if(!attrValues.get(attrName).contains(attrValue)){
						attrValues.get(attrName).add(attrValue);
					}
					
					//排序属性名称
					if(attrNames.size() < attrs.size()){
						attrNames.add(attr.getName());
					}
				}
			}
		}
		
		updateSelectedText("");
		OrderUtils.displayRoundedImage(activity, detailInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, goodsImage, 5);
		//设置属性数据及对应值，并将禁用值传递给adapter
		attrAdapter.setData(attrNames, attrValues, getAvailableAttrs());
		
		int groupCount = attrAdapter.getGroupCount();
		// All groups start expanded, and the group click listener below consumes header clicks so
		// they stay expanded.
		for (int i = 0; i < groupCount; i++) {
			attrListView.expandGroup(i);
		}
		
		//屏蔽用户点击某属性表头
		attrListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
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
		
		
		attrAdapter.setOnAttributeSelectListener(new AttributeSelectAdapter.OnAttributeSelectListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAttributeSelected(boolean isSelected, String attributeName, String attributeValue) {
				//无论是否为反选都移除以防替换
				if(selectedAttrs.containsKey(attributeName)){
					selectedAttrs.remove(attributeName);					
				}
				if(isSelected){
					selectedAttrs.put(attributeName, attributeValue);
				}
				attrAdapter.setDisabled(getAvailableAttrs());
				// Visibility follows the latest click, so deselecting any value hides the price
				// and selection text.
				setResultVisible(isSelected);
				updateSelection();
			}
		});
	}

	private void setResultVisible(boolean isSelected) {
		if(isSelected){
			priceView.setVisibility(View.VISIBLE);
			selectedText.setVisibility(View.VISIBLE);
			describeText.setVisibility(View.GONE);
		}else{
			priceView.setVisibility(View.GONE);
			selectedText.setVisibility(View.GONE);
			describeText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取需要禁用的属性值（关联的商品都无货，或与用户已选择的属性组合后无货）
	 * @return
	 */
	private List<String> getAvailableAttrs(){
		// Pass 1: an attribute of a sold-out SKU is disabled only if every SKU that shares it is
		// also sold out. One related SKU with stock skips just that attribute, not the whole SKU.
		List<String> disabledList = new ArrayList<String>();
		label : for (SkuInfo sku : detailInfo.getSku()) {
			// Example: A (Red, S) has 0 stock and B (Red, M) has 3. Red is shared with B, which
			// has stock, so it stays enabled; S belongs only to A and is disabled.
			if(sku.getInventory() == 0){
			    attrLoop : for (String attrCodeTal : skuAttrs.get(sku.getId() + "")) {
					for (String relatedSku : attrSkus.get(attrCodeTal)) {
						if(skuInventory.get(relatedSku) != 0){
							continue attrLoop;
						}
					}
					if(!disabledList.contains(attrCodeTal)){
						disabledList.add(attrCodeTal);
					}
				}
			}
		}
		
		//已经选择过属性 则根据选中属性得出需要禁用的属性
		if(selectedAttrs.size() != 0){
			// Pass 2: for each chosen value, every sold-out SKU carrying it disables its other
			// values, unless another SKU with the chosen value and that other value has stock.
			// With Red chosen, A (Red, S, stock 0) disables S, while M stays because B (Red, M)
			// has stock.
			for (Map.Entry<String, String> entry : selectedAttrs.entrySet()) {
				String codetal = joinKey(entry.getKey(), entry.getValue());
				List<String> skus = attrSkus.get(codetal);
				//遍历关联商品并检验库存，找出无货的商品关联的属性
				for (String skuId : skus) {
			    	int relatedSkuInventory = skuInventory.get(skuId);
					if(relatedSkuInventory == 0){
						for (String attr : skuAttrs.get(skuId)) {
							// The chosen value itself is never disabled here, so the user can
							// still deselect it.
							if(!disabledList.contains(attr) && !codetal.equals(attr) && !hasStockWith(skus, attr)){
								disabledList.add(attr);
							}
						}
					}
				}
			}
		}
		return disabledList;
	}
	
	/**
	 * True as soon as one listed SKU has stock and carries attr.
	 */
	private boolean hasStockWith(List<String> ids, String attr){
		for (String id : ids) {
			if(skuInventory.get(id) != 0 && skuAttrs.get(id).contains(attr)) return true;
		}
		return false;
	}
	
	/**
	 * 重新计算并更新所选中商品的属性
	 */
	private void updateSelection(){
		ArrayList<String> reverseAttrs = new ArrayList<String>(attrValues.keySet());
		Collections.reverse(reverseAttrs);
		//通过属性确定商品
		if(selectedAttrs.size() == attrValues.keySet().size() && selectedAttrs.size() > 0){
			Set<String> skuKeys = null;
			for (Map.Entry<String, String> entry : selectedAttrs.entrySet()) {
				String codetal = joinKey(entry.getKey(), entry.getValue());
				List<String> attrSkuKeys = attrSkus.get(codetal);
				// Intersects the SKU lists of all selected values. Only the first entry of the
				// result is used, and an empty result leaves selectedSku null.
				if(skuKeys == null){
					skuKeys = new HashSet<String>(attrSkuKeys);
					continue;
				}
				skuKeys.retainAll(attrSkuKeys);
			}
			
			// Cleared first so confirm sees null when the chosen values match no SKU.
			selectedSku = null;
			if(skuKeys != null){//确定唯一商品
				String decidedSkuKey = null;
				// Takes any one id from the set; with several matches, which one depends on
				// HashSet order.
				for (String id : skuKeys) {
					decidedSkuKey = id;
					break;
				}
				for (SkuInfo sku : detailInfo.getSku()) {
					if((sku.getId()+"").equals(decidedSkuKey)){
						selectedSku = sku;
						priceView.setPrice(sku.getPrice());
						
						//显示库存值
						remainNumText.setText(String.format(activity.getString(R.string.store_inventory), sku.getInventory()));
						updateSelectedText(selectedSku.getDescription());
						
						//重设商品缩略图
						String[] imgIds = OrderUtils.splitText(selectedSku.getImgIds(), ",");
						if(imgIds != null && imgIds.length > 0){
							OrderUtils.displayRoundedImage(activity, imgIds[0], CsManager.CS_FILE_SIZE.SIZE_160, goodsImage,5);
						}
						
						currentMax = sku.getInventory();
						//限量策略
						if(strategyMaxNum > -1){
							if(currentMax > strategyMaxNum){
								buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
								currentMax = strategyMaxNum;
							}else{
								buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
							}
						}
						updateMaxNum(currentMax);
						break;
					}
				}
			}
				
		}else{//否则恢复初始显示
			// Incomplete selection: restores the price range and the product stock, and drops the
			// SKU-specific cap.
			priceView.setText(priceScope);
			remainNumText.setText(String.format(activity.getString(R.string.store_inventory), inventory));
			
			currentMax = -1;
			updateMaxNum(inventory);
			buyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
		}
		
	}
	
	/**
	 * Rebuilds selectedArgs from the current selection and shows only the description in both text
	 * views; a null or empty description clears them.
	 */
	private void updateSelectedText(String description){
		StringBuilder sb = new StringBuilder();
		ArrayList<String> reverseAttrs = new ArrayList<String>(attrValues.keySet());
		Collections.reverse(reverseAttrs);
		selectedArgs = new StringBuilder();
		for (String attrName : reverseAttrs) {
			if(selectedAttrs.size() == reverseAttrs.size()){//如果已经全部选中，即可获得最终选择参数
    			selectedArgs.append(selectedAttrs.get(attrName)).append("-");
			}else if(selectedAttrs.containsKey(attrName)){
			}
		}
		
		//selectedArgs 去掉最后一个"-"  
		if(selectedArgs.length() > 0){
			// Drops only a trailing dash, e.g. "Red-M-" becomes "Red-M".
			int index = selectedArgs.lastIndexOf("-");
			if(index == selectedArgs.length()-1){
				selectedArgs.deleteCharAt(index);
			}
		}
		
		
		
		if(description != null && !description.equals("")){
			sb.append(description);
		}
		
		selectedText.setText(sb.toString());
		describeText.setText(sb.toString());
	}
	
	/**
	 * 更新产品最大购买量显示
	 * @param num
	 */
	private void updateMaxNum(int num){
		// The hint always shows the strategy limit itself, even when stock caps the counter lower.
		if(strategyMaxNum > -1){
			canBuyNumText.setVisibility(View.VISIBLE);
			canBuyNumText.setText(String.format(activity.getString(R.string.store_arg_dialog_can_buy)
					, strategyMaxNum));
		}else{
			canBuyNumText.setVisibility(View.INVISIBLE);
		}
		buyNumCounter.setMax(num);
	}
	
	
	private String joinKey(String key1, String key2){
		return key1+","+key2;
	}
	
	
	/**
	 * 绑定控件监听器
	 */
	private void bindListeners() {
		transparentBg.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		if(v == transparentBg){//点击透明位置关闭窗口
			popupWindow.dismiss();
		}else if(v == closeBtn){//点击关闭按钮关闭窗口
			popupWindow.dismiss();
		}else if(v == confirmBtn){
			// Every attribute must be selected and match an existing SKU before confirming, which
			// also means selectedSku and selectedArgs are set by then.
			if(selectedAttrs.size()!=attrValues.keySet().size() || selectedSku == null){
				ToastUtil2.showToast(R.string.store_arg_no_hint);
			}else{
				// A guest is sent to login, and the popup stays open for another try.
				if(!UserAdapterHelper.isGuestMode()){
					// Opens order confirmation with request code 1, the chosen SKU, its value
					// text, the counter's count and the remark, then closes the popup.
					FoshiOrderConfirmActivity.startForResult(activity, 1, detailInfo, selectedSku
							, selectedArgs.toString(), buyNumCounter.getTargetNum(), remark);
		    		popupWindow.dismiss();
	    		}else{
	    			ComponentHelper2.goLogin(activity);
	    		}
			}
		}
	}
	
	/**
	 * 设置窗口的透明度
	 * @param alpha 0.0-1.0
	 */
	private void setWindowAlpha(float alpha){
		// The alpha applies to the whole activity window: 0.5 while the popup shows, 1.0 after it
		// closes.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
	
}
