/*
 * Binds one goods line of an order to an inflated comment row: thumbnail, name, attributes and a
 * button. Once a goods has been reviewed, the button opens that goods' comment list instead of the
 * comment screen. updateView() stores the order id and goods that the click handler later uses, so
 * it must run before the button can do anything useful.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.activity.CommentActivity;
import com.nd.android.store.view.activity.CommentsListActivity;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

//订单评论单独的item
public class OrderCommentItem implements View.OnClickListener
{
    private Activity activity;
    private ViewGroup root;
    private ImageView goodsIcon;
    private TextView goodsName;
    private TextView goodsParam;
    private TextView comment;
    private OrderGoodsInfo orderGoodsInfo;
    private String orderId; //订单id

    public OrderCommentItem(Activity activity)
    {
        this.activity = activity;
        // Inflated without a parent; the caller attaches getRoot() itself.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.store_order_comment_item, null);

        goodsIcon = (ImageView) root.findViewById(R.id.iv_store_goods_icon);
        goodsName = (TextView) root.findViewById(R.id.tv_store_goods_name);
        goodsParam = (TextView) root.findViewById(R.id.tv_store_goods_param);
        comment = (TextView) root.findViewById(R.id.tv_store_comment);

        // This object is the button's listener, and onClick() only reacts when the clicked view is
        // this button.
        comment.setOnClickListener(this);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public ViewGroup getRoot()
    {
        return root;
    }

    public OrderGoodsInfo getOrderGoodsInfo()
    {
        return orderGoodsInfo;
    }

    /**
     * Can be called again to rebind the same row. The button's text, background and text colour
     * are all reset in both branches, so no style is left over from an earlier item.
     */
    public void updateView(String orderId, OrderGoodsInfo info)
    {
        this.orderGoodsInfo = info;
        this.orderId = orderId;

        OrderUtils.displayImage2(activity, info.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_320, goodsIcon);
        goodsName.setText(info.getGoodsName());
        goodsParam.setText(info.getGoodsAttribute());

        if (info.getCommentFlag() == 1)//如果未点评，显示评论按钮
        {
            comment.setText(R.string.store_comment);
            comment.setBackgroundResource(R.drawable.store_shopcart_voucher_tag_bg);
            comment.setTextColor(activity.getResources().getColor(R.color.store_order_comment_blue_text_color));
        }
        else
        {
            comment.setText(R.string.store_order_commnent_list_item_look);
            comment.setBackgroundResource(R.drawable.store_selector_common_round_btn_bg);
            comment.setTextColor(activity.getResources().getColor(R.color.store_textColorPrimary));
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == comment)
        {
            // The same flag checked in updateView() decides the target: 1 opens the comment screen
            // for this order and goods, and any other value opens the comments list for the goods
            // id.
            if (orderGoodsInfo.getCommentFlag() == 1)
            {
                CommentActivity.start(activity, orderId, orderGoodsInfo);
            }
            else
            {
                CommentsListActivity.start(activity, orderGoodsInfo.getGoodsId());
            }
        }
    }
}
