package com.nd.hy.android.elearning.paycomponent.view.orderlist;

import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayOrderActivity;

/**
 * 订单列表 (the "orderlist" page): the user's orders, as the order list page shows them.
 */
public class ElPayComponentOrderListActivity extends ElPayOrderActivity {
}
