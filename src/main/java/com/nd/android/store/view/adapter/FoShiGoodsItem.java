/*
 * Shows one goods tile: it inflates its layout, looks up child views, and fills the image, price
 * and name from a GoodsSummaryInfo. A click passes the stored goods id to an optional
 * OnItemClickListener2. The one- and two-argument constructors both delegate to the three-argument
 * one, so every instance inflates the same way.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * 佛事商品单个Item
 */
public class FoShiGoodsItem extends RelativeLayout {

    private Context context;
    private OnItemClickListener2 clickListener;
    private ImageView image;
    private TextView stateText, nameText,favourableText,expText;
    private PriceView priceView;
    /**
     * Set by setData and read by the click handler, so setData must have stored data before a
     * click reaches a registered listener.
     */
    private GoodsSummaryInfo goodsInfo;

    public FoShiGoodsItem(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FoShiGoodsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FoShiGoodsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.foshi_new_list_commodity_item, this, true);

        image = (ImageView) findViewById(R.id.iv_new_store_commodity_image);
        stateText = (TextView) findViewById(R.id.tv_new_store_commodity_state);
        nameText = (TextView) findViewById(R.id.tv_new_store_commodity_name);
        priceView = (PriceView) findViewById(R.id.store_goods_list_price);
        favourableText = (TextView) findViewById(R.id.tv_goods_detail_favourable);
        expText = (TextView) findViewById(R.id.tv_store_exp);
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(goodsInfo.getId());
                }
            }
        });

    }

    /**
     * A null argument is ignored, so the previously shown goods and their id stay in place. The
     * thumbnail is requested at the 320 size and passed to displayRoundedImage together with the
     * extra argument 5. The price comes from the SKU list.
     */
    public void setData(GoodsSummaryInfo data) {
        if (data == null) {
            return;
        }
        this.goodsInfo = data;

        OrderUtils.displayRoundedImage(context,data.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, image,5);
        priceView.setPrice(data.getSku());

        // An empty or null name clears the text the reused view showed.
        if (data.getName() != null && data.getName().length() > 0) {
            nameText.setText(data.getName());
        } else {
            nameText.setText("");
        }
    }

    /**
     * Stored for later use, so it can be set before or after setData.
     */
    public void setClickListener(OnItemClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(String id);
    }

}
