package com.nd.hy.android.elearning.paycomponent.view.orderlist;

public class ElPayComponentOrderListActivity {
}
