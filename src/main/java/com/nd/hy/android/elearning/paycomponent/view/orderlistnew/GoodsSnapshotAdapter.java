package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

public class GoodsSnapshotAdapter {
}
