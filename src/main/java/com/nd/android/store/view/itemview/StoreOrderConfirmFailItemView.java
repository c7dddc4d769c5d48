/*
 * Builds one row of the order-confirmation failure list without being a View itself. It inflates
 * its layout without attaching it, and callers add the result of getRootView to their container.
 * setOrderFailItemInfo fills the name, thumbnail, SKU price, quantity and the selected attribute
 * values. It then shows the single notice that matches the failure type.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.bean.OrderFailItemInfo;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class StoreOrderConfirmFailItemView {

	private Context context;
	private ViewGroup root;
	private GoodsDetailInfo detailInfo;
	private SkuInfo skuInfo;

	private ImageView mProductImgIv;
	private TextView mNameTv;
	private StorePriceView mPriceSpv;
	private TextView mSelectedArgsTv;
	private TextView goodNum;
	private TextView goodsStockNum;
	private TextView limit;
	private View voucherView;
	private TextView voucherName;

	public StoreOrderConfirmFailItemView(Context context, ViewGroup container) {
		this.context = context;
		init(container);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public View getRootView() {
		return root;
	}

	private void init(ViewGroup container) {
		// attachToRoot is false, so inflating does not add the row to the container; the container
		// is used only for the layout parameters.
		root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.store_activity_order_confirm_fail_goods_item, container, false);
		mProductImgIv = (ImageView) root.findViewById(R.id.iv_order_product_img);
		mNameTv = (TextView) root.findViewById(R.id.tv_order_product_name);
		mPriceSpv = (StorePriceView) root.findViewById(R.id.spv_order_price);
		mSelectedArgsTv = (TextView) root.findViewById(R.id.tv_order_selected_args);
		goodNum = (TextView) this.root.findViewById(R.id.store_order_goods_num);
		goodsStockNum = (TextView) root.findViewById(R.id.tv_store_goods_stock_num);
		voucherView = root.findViewById(R.id.ll_store_order_voucher);
		voucherName = (TextView) root.findViewById(R.id.tv_store_voucher_name);
		limit = (TextView) root.findViewById(R.id.tv_store_order_limit);
	}

	/**
	 * The goods detail and SKU of the info are dereferenced directly and must not be null. The
	 * quantity shows as, for example, "x2".
	 */
	public void setOrderFailItemInfo(OrderFailItemInfo failItemInfo) {
		this.detailInfo = failItemInfo.getGoodsDetailInfo();
		this.skuInfo = failItemInfo.getSkuInfo();

		OrderUtils.displayImage2(context, detailInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, mProductImgIv);
		mNameTv.setText(detailInfo.getName());
		mPriceSpv.setPriceNumSize(R.dimen.fontsize5);
		mPriceSpv.setPrice(skuInfo.getPrice());
		goodNum.setText("x" + failItemInfo.getToBuyNum());

		String selectedArgText = createSelectedArgsText(skuInfo);
		mSelectedArgsTv.setText(selectedArgText);
		mSelectedArgsTv.setVisibility(TextUtils.isEmpty(selectedArgText) ? View.GONE : View.VISIBLE);

		// All four notices are reset to GONE before one is shown, so a reused row does not keep an
		// earlier notice. Types 1, 2 and 5 show the stock line with their own strings, type 3
		// shows the voucher views, type 4 shows the limit line, and any other type shows none.
		goodsStockNum.setVisibility(View.GONE);
		voucherView.setVisibility(View.GONE);
		voucherName.setVisibility(View.GONE);
		limit.setVisibility(View.GONE);
		if (failItemInfo.getType() == 2) {
			goodsStockNum.setVisibility(View.VISIBLE);
			goodsStockNum.setText(R.string.store_shopcart_undercarriage);
		} else if (failItemInfo.getType() == 1) {
			goodsStockNum.setVisibility(View.VISIBLE);
			goodsStockNum.setText(R.string.store_shopcart_inventory_not);
		} else if (failItemInfo.getType() == 3) {
			// Only visibility is changed here; the voucher name keeps whatever text the layout
			// gives it.
			voucherView.setVisibility(View.VISIBLE);
			voucherName.setVisibility(View.VISIBLE);
		} else if (failItemInfo.getType() == 4) {
			limit.setVisibility(View.VISIBLE);
		} else if (failItemInfo.getType() == 5) {
			goodsStockNum.setVisibility(View.VISIBLE);
			goodsStockNum.setText(R.string.store_order_fail_not_enough);
		}
	}

	/**
	 * Joins the attribute values with ", " and strips the last separator: values Red and XL give
	 * "Red, XL, " and then "Red, XL". An empty attribute list returns "", which hides the line.
	 */
	private String createSelectedArgsText(SkuInfo skuInfo) {
		String argsText = "";
		if (!OrderUtils.isListEmpty(skuInfo.getAttributes())) {
			StringBuilder sb = new StringBuilder();
			for (AttributeInfo f : skuInfo.getAttributes()) {
				sb.append(f.getValue()).append(", ");
			}
			argsText = sb.toString();
			if (argsText.endsWith(", ")) {
				argsText = argsText.substring(0, argsText.length() - ", ".length());
			}
		}
		return argsText;
	}
}
