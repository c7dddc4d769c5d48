/*
 * Lays out one row of two StoreGoodsItem tiles from a shared layout and forwards a tile click, as
 * a goods id, to the row's own listener. setData fills both tiles and re-registers the forwarding
 * listeners on each call.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 商城商品Item (左右结构，一行显示两个)
 */
public class StoreGoodsItemView extends LinearLayout {

    private Context context;
    private OnItemClickListener2 listener;
    private StoreGoodsItem leftItem, rightItem;

    public StoreGoodsItemView(Context context) {
        super(context);

        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.store_new_list_commodity_item_view, this, true);

        leftItem = (StoreGoodsItem) view.findViewById(R.id.commodity_left_item);
        rightItem = (StoreGoodsItem) view.findViewById(R.id.commodity_right_item);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null left value is ignored by StoreGoodsItem.setData, so the left tile keeps its previous
     * content. The forwarding listeners read the row listener at click time, so setListener may be
     * called before or after setData.
     */
    public void setData(GoodsSummaryInfo left, GoodsSummaryInfo right) {
        leftItem.setData(left);
        leftItem.setListener(new StoreGoodsItem.OnItemClickListener2() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(String id) {// 设置商品id在子控件中，父控件不需要关心点击事件

                if (listener != null) {
                    listener.onItemClick(id);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the right tile's space, so a single item in the last
        // row keeps the same width as items in the rows above.
        if (right == null) {// 如果没有右边的Item数据，该item隐藏
            rightItem.setVisibility(INVISIBLE);
        } else {
            rightItem.setVisibility(VISIBLE);
            rightItem.setData(right);
            rightItem.setListener(new StoreGoodsItem.OnItemClickListener2() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onItemClick(String id) {
                    if (listener != null) {
                        listener.onItemClick(id);
                    }
                }
            });
        }
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(String id);
    }

}
