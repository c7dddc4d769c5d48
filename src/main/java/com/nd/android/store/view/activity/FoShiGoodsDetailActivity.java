package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.contract.FoShiGoodsDetailContract;
import com.nd.android.store.view.activity.presenter.FoShiGoodsDetailPresenter;
import com.nd.android.store.view.dialog.SkuSelectDialog;
import com.nd.android.store.view.fragment.FoShiGoodsDetailFragment;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.system.SysIntent;

/**
 * The Buddha shop's goods detail (the component's buddhaGoodsDetail page, written from its
 * callers): its presenter loads the goods by id and the detail fragment shows it; below it, consult
 * asks the shop's contact (dialled), apply picks the rite's variant in the variant dialog, which
 * goes on to the rite's order confirm page.
 */
public class FoShiGoodsDetailActivity extends NewStoreBaseActivity implements FoShiGoodsDetailContract.View, View.OnClickListener {

    private static final String KEY_GOODS_ID = "goods_id";
    private static final String KEY_TAG = "goods_tag";

    private final FoShiGoodsDetailPresenter mPresenter = new FoShiGoodsDetailPresenter();
    private FoShiDetailInfo mDetailInfo;

    public static void start(Context context, String goodsId) {
        start(context, goodsId, null);
    }

    public static void start(Context context, String goodsId, String tag) {
        Intent intent = new Intent(context, FoShiGoodsDetailActivity.class);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        intent.putExtra(KEY_TAG, tag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foshi_activity_goods_detail);
        findViewById(R.id.tv_foshi_goods_detail_consult).setOnClickListener(this);
        findViewById(R.id.tv_foshi_goods_detail_apply).setOnClickListener(this);
        mPresenter.onViewAttach(this);
        mPresenter.loadFoshiDetail(getIntent().getStringExtra(KEY_GOODS_ID));
    }

    @Override
    protected void onDestroy() {
        mPresenter.onViewDetach();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showFoshiDetailDesc(FoShiDetailInfo foShiDetailInfo) {
        mDetailInfo = foShiDetailInfo;
    }

    @Override
    public void refreshWithData() {
        if (mDetailInfo != null && !isFinishing()) {
            Fragment fragment = FoShiGoodsDetailFragment.getInstance(mDetailInfo);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_foshi_goods_detail_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void consultSuccess(String phone) {
        SysIntent.dial(this, phone);
    }

    @Override
    public void consultFail(String errorMsg) {
        ToastUtil2.showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_foshi_goods_detail_consult) {
            mPresenter.consultHelp();
        } else if (mDetailInfo != null) {
            int inventory = 0;
            for (SkuInfo sku : mDetailInfo.getSku()) {
                inventory += sku.getInventory();
            }
            new SkuSelectDialog(this).bindWithRemark(mDetailInfo, inventory, getIntent().getStringExtra(KEY_TAG));
        }
    }
}
