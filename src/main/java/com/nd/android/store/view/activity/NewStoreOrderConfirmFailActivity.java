/*
 * Lists the goods of an order that could not be placed, each with its reason. startActivity passes
 * the ordered goods and the server's failure records as Serializable extras, and onCreate reads
 * them back. initViews sets up a vertical list that shows a footer, and loadData runs an
 * AppCommand that builds OrderFailItemInfo rows from those two lists. Its ActivityCallback hands
 * the rows to the adapter and drops the footer, or closes the screen on error. getType turns each
 * failure code into the row type that both the rows and the voucher check use.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.AppCommand;
import com.nd.android.store.view.adapter.OrderFailAdapter;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.bean.OrderFailItemInfo;
import com.nd.android.store.view.widget.DividerItemDecoration;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.dao.bean.OrderPostFailBean;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class NewStoreOrderConfirmFailActivity extends NewStoreBaseActivity
        implements View.OnClickListener
{
    private OrderFailAdapter adapter;
    private TextView back;
    /**
     * Ordered goods, read from the intent in onCreate; loadData walks this list twice, so it must
     * be set before loadData runs.
     */
    private List<GoodForOrderInfo> goodForOrderInfos;
    /**
     * Failure records from the server, matched to goods by goods id and sku id.
     */
    private List<OrderPostFailBean> orderPostFailBeanList;
    private RecyclerViewExt recyclerViewExt;

    public NewStoreOrderConfirmFailActivity()
    {
        if (Boolean.FALSE.booleanValue())
            System.out.println(Hack.class);
    }

    @Override
    protected void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.store_activity_order_confirm_fail);
        // The extra keys must match those written in startActivity; a missing extra leaves the
        // field null, and loadFailItems then dereferences it.
        this.goodForOrderInfos = ((List)getIntent().getSerializableExtra("goods_for_order_infos"));
        this.orderPostFailBeanList = ((List)getIntent().getSerializableExtra("goods_for_order_fail_infos"));
        initViews();
        loadData();
    }

    private void initViews()
    {
        this.adapter = new OrderFailAdapter(this);
        this.recyclerViewExt = ((RecyclerViewExt)findViewById(R.id.rv_order_list));
        // Orientation 1 is vertical, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerViewExt.setLayoutManager(layoutManager);
        this.recyclerViewExt.setAdapter(this.adapter);
        // The default footer stays up while loadData works and is removed in handleResult.
        this.adapter.addDefaultFooterView();
        this.back = ((TextView)findViewById(R.id.tv_store_order_fail_back));
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_order_confirm_fail);
        this.back.setOnClickListener(this);
    }

    private void loadData()
    {
        postCommand(new AppCommand()
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            public List<OrderFailItemInfo> loadFailItems()
                    throws Exception
            {
                // Item type data is prepared before the getItemType lookups below, which read
                // voucher titles from BackpackSystemData.
                BackpackServiceHelper.prepareItemTypeData(AppFactory.instance().getApplicationContext(), null);
                // remaining voucher count per ticket pack
                HashMap remainCounts = new HashMap();
                // voucher shortage text per goods id + sku id
                HashMap voucherTags = new HashMap();
                // The first pass runs from the last item to the first and keeps a running voucher
                // balance per ticket pack, so later list items claim vouchers first. Example: a
                // pack holds 5; the last item needs 2 x 2 = 4, leaving 1; an earlier item needing
                // 1 x 3 = 3 sees 1 < 3 and gets a tag ending in *2. Balances may go negative, and
                // the next item's shortfall then includes the earlier deficit.
                for (int i = -1 + NewStoreOrderConfirmFailActivity.this.goodForOrderInfos.size(); i >= 0; i--)
                {
                    GoodForOrderInfo orderInfo = (GoodForOrderInfo)NewStoreOrderConfirmFailActivity.this.goodForOrderInfos.get(i);
                    int ticketPackId = orderInfo.getGoodsDetailInfo().getTicketPackId();
                    // Goods with no ticket pack id above zero need no vouchers.
                    if (ticketPackId <= 0)
                        continue;
                    // The backpack count is read once per pack; after that the stored running
                    // balance is used.
                    Integer count = (Integer)remainCounts.get(Integer.valueOf(ticketPackId));
                    if (count == null)
                    {
                        count = Integer.valueOf(BackpackManager.getInstance().getItemService().getItemCountById(ticketPackId));
                        remainCounts.put(Integer.valueOf(ticketPackId), count);
                    }
                    int deduction = orderInfo.getToBuyNum() * orderInfo.getGoodsDetailInfo().getTicketDeduction();
                    // The balance is lowered before the title check, so later items see this
                    // deduction even when no tag can be written.
                    remainCounts.put(Integer.valueOf(ticketPackId), Integer.valueOf(count.intValue() - deduction));
                    ItemType itemType = BackpackSystemData.INSTANCE.getItemType(ticketPackId);
                    if ((itemType == null) || (TextUtils.isEmpty(itemType.getTitle())))
                        continue;
                    // The shortage tag is the "have" text, the voucher title, "*" and the
                    // shortfall, which abs turns positive; for example, balance 1 and deduction 3
                    // give *2.
                    if (count.intValue() < deduction)
                    {
                        String shortageTag = NewStoreOrderConfirmFailActivity.this.getResources().getString(R.string.store_shopcart_voucher_name_have) + itemType.getTitle() + "*" + Math.abs(count.intValue() - deduction);
                        // Tags are keyed by the goods id joined with the sku id as a string, the
                        // same key the second pass reads back.
                        voucherTags.put(orderInfo.getGoodsDetailInfo().getId() + orderInfo.getSkuInfo().getId(), shortageTag);
                    }
                    else if ((count.intValue() == 0) && (deduction == 0))
                    {
                        String emptyTag = NewStoreOrderConfirmFailActivity.this.getResources().getString(R.string.store_shopcart_voucher_name_have) + itemType.getTitle() + "*1";
                        voucherTags.put(orderInfo.getGoodsDetailInfo().getId() + orderInfo.getSkuInfo().getId(), emptyTag);
                    }
                }
                ArrayList failItems = new ArrayList();
                // The second pass runs in list order, and each item looks for the first failure
                // record with the same goods id and sku id.
                Iterator orderIterator = NewStoreOrderConfirmFailActivity.this.goodForOrderInfos.iterator();
                while (orderIterator.hasNext())
                {
                    GoodForOrderInfo orderInfo = (GoodForOrderInfo)orderIterator.next();
                    GoodsDetailInfo goodsDetailInfo = orderInfo.getGoodsDetailInfo();
                    boolean added = false;
                    Iterator failIterator = NewStoreOrderConfirmFailActivity.this.orderPostFailBeanList.iterator();
                    while (failIterator.hasNext())
                    {
                        OrderPostFailBean failBean = (OrderPostFailBean)failIterator.next();
                        if ((goodsDetailInfo.getId().equals(failBean.getGoodsId())) && (orderInfo.getSkuInfo().getId() == failBean.getSkuId()))
                        {
                            // A ticket-check failure (type 3) adds no row here; such items show
                            // only if the first pass gave them a voucher tag.
                            if (NewStoreOrderConfirmFailActivity.this.getType(failBean.getCode()) != 3)
                            {
                                added = true;
                                OrderFailItemInfo failItem = new OrderFailItemInfo();
                                failItem.setGoodsDetailInfo(goodsDetailInfo);
                                failItem.setSkuInfo(orderInfo.getSkuInfo());
                                failItem.setToBuyNum(orderInfo.getToBuyNum());
                                failItem.setVoucherTag((String)voucherTags.get(goodsDetailInfo.getId() + orderInfo.getSkuInfo().getId()));
                                failItem.setType(NewStoreOrderConfirmFailActivity.this.getType(failBean.getCode()));
                                failItems.add(failItem);
                            }
                            // Only the first matching record is used for an item, whether or not
                            // it added a row.
                            break;
                        }
                    }
                    // Items with no row yet but with a voucher tag get a type 3 row; items with
                    // neither are left out of the list.
                    if ((!added) && (!TextUtils.isEmpty((CharSequence)voucherTags.get(goodsDetailInfo.getId() + orderInfo.getSkuInfo().getId()))))
                    {
                        OrderFailItemInfo voucherItem = new OrderFailItemInfo();
                        voucherItem.setGoodsDetailInfo(goodsDetailInfo);
                        voucherItem.setSkuInfo(orderInfo.getSkuInfo());
                        voucherItem.setToBuyNum(orderInfo.getToBuyNum());
                        voucherItem.setVoucherTag((String)voucherTags.get(goodsDetailInfo.getId() + orderInfo.getSkuInfo().getId()));
                        voucherItem.setType(3);
                        failItems.add(voucherItem);
                    }
                }
                return failItems;
            }

            @Override
            public Object perform()
                    throws Exception
            {
                return loadFailItems();
            }
        }
                , new ActivityCallback<List<OrderFailItemInfo>>(this)
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            @Override
            public void handleError(Exception exception)
            {
                NewStoreOrderConfirmFailActivity.this.finish();
                Logger.e(NewStoreOrderConfirmFailActivity.class, exception.getMessage());
            }

            @Override
            public void handleResult(List<OrderFailItemInfo> items)
            {
                Drawable divider = NewStoreOrderConfirmFailActivity.this.getResources().getDrawable(R.drawable.store_shopcart_list_line);
                // The divider is added each time a result arrives, and orientation 1 is vertical.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(NewStoreOrderConfirmFailActivity.this, 1, divider);
                NewStoreOrderConfirmFailActivity.this.recyclerViewExt.addItemDecoration(dividerItemDecoration);
                NewStoreOrderConfirmFailActivity.this.adapter.setItems(items);
                NewStoreOrderConfirmFailActivity.this.adapter.removeDefaultFooterView();
            }
        });
    }

    /**
     * The casts throw if the lists passed in do not implement Serializable; the extra keys here
     * are the ones onCreate reads.
     */
    public static void startActivity(Activity activity, List<GoodForOrderInfo> goodsList, List<OrderPostFailBean> failList)
    {
        Intent intent = new Intent(activity, NewStoreOrderConfirmFailActivity.class);
        intent.putExtra("goods_for_order_infos", (Serializable)goodsList);
        intent.putExtra("goods_for_order_fail_infos", (Serializable)failList);
        activity.startActivity(intent);
    }

    /**
     * Maps a failure code to a row type: inventory 1, unshelved 2, ticket check 3, sale pattern 4,
     * sku shortage 5, and anything else -1. code must not be null, since equals is called on it.
     */
    public int getType(String code)
    {
        return code.equals("SHOP/SALE_PATTERN_NG") ? 4
                : code.equals("SHOP/GOODS_UNSHELF") ? 2
                : code.equals("SHOP/SKU_NOT_ENOUGH") ? 5
                : code.equals("SHOP/ORDER_TICKET_CHK_NG") ? 3
                : code.equals("SHOP/GOODS_INVENTORY_NG") ? 1 : -1;
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view)
    {
        // Only the back text view is wired to this listener, in initViews.
        if (view == this.back)
            finish();
    }
}
