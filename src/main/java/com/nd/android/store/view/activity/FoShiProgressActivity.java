/*
 * Shows the progress feed for one order, with a header built from the order's first goods entry.
 * The order arrives as a serialized FoShiOrderDetail extra. The activity attaches itself to a
 * FoShiProgressPresenter as its FoShiProgressView, and the presenter fetches progress for the
 * order id. The presenter then hands a feedback list back through refreshProgress, which fills the
 * list adapter.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.view.activity.presenter.FoShiProgressPresenter;
import com.nd.android.store.view.activity.view.FoShiProgressView;
import com.nd.android.store.view.adapter.FeedbackProgressAdapter;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.FoShiOrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderFeedback;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class FoShiProgressActivity extends NewStoreBaseActivity implements FoShiProgressView {
  private ImageView mIvPicture;
  private TextView mTvTitle;
  private TextView mTvTime;
  private TextView mTvAddress;
  private ListView mLvProgress;

  private FoShiOrderDetail mOrderDetail;
  private FoShiProgressPresenter mFoShiProgressPresenter;
  private FeedbackProgressAdapter mFoShiProgressAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.foshi_activity_progress);

    // initView must run first, because initData writes into the views it looks up.
    initView();
    initData();

    // The presenter is attached and the adapter installed before the request, so refreshProgress
    // has an adapter to fill. Without an order extra, no request is made and only the empty list
    // shows.
    mFoShiProgressPresenter = new FoShiProgressPresenter();
    mFoShiProgressPresenter.onViewAttach(this);

    mFoShiProgressAdapter = new FeedbackProgressAdapter(this);
    mLvProgress.setAdapter(mFoShiProgressAdapter);

    // 如果这次传过来的订单对象不是空，则刷新订单动态
    if (mOrderDetail != null) {
      mFoShiProgressPresenter.getFoShiOrderProgressInfo(mOrderDetail.getOrderId());
    }
  }

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.store_foshi_progress);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FoShiProgressActivity.this.finish();
      }
    });
    mIvPicture = (ImageView) findViewById(R.id.iv_foshi_progress_image);
    mTvTitle = (TextView) findViewById(R.id.tv_foshi_progress_title);
    mTvTime = (TextView) findViewById(R.id.tv_foshi_progress_time);
    mTvAddress = (TextView) findViewById(R.id.tv_foshi_progress_address);
    mLvProgress = (ListView) findViewById(R.id.lv_foshi_progress_des);
  }

  private void initData() {
    mOrderDetail =
        (FoShiOrderDetail) getIntent().getSerializableExtra(
            "order_detail");

    if (mOrderDetail != null) {
      // The header uses only the first goods entry, so a non-null order must carry at least one
      // goods item. The start time is shown as a date such as 2020-05-01 inside the
      // store_foshi_hold_time string.
      FoShiOrderGoodsInfo orderGoodsInfo = mOrderDetail.getFoShiGoodList().get(0);
      mTvTitle.setText(orderGoodsInfo.getGoodsName());
      OrderUtils.displayImage2(this, orderGoodsInfo.getThumbnail(),
          CsManager.CS_FILE_SIZE.SIZE_160, mIvPicture);
      mTvTime.setText(String.format(getString(R.string.store_foshi_hold_time),
          TimeUtil2.formatTime(orderGoodsInfo.getStartTime(), "yyyy-MM-dd")));
      mTvAddress.setText(String.format(getString(R.string.store_foshi_address),
          orderGoodsInfo.getAddress()));
    }
  }

  /**
   * A null or empty list is ignored, so earlier feedback stays on screen instead of being cleared.
   */
  @Override public void refreshProgress(List<OrderFeedback> feedbackList) {
    if (feedbackList != null && !feedbackList.isEmpty()) {
      mFoShiProgressAdapter.setFeedbacks(feedbackList);
    }
  }

  /**
   * Gives the presenter this activity as its context.
   */
  @Override public Activity getActivity() {
    return this;
  }

  /**
   * The up action finishes the activity here as well as through the toolbar navigation listener.
   */
  @Override public boolean onSupportNavigateUp() {
    finish();
    return super.onSupportNavigateUp();
  }
}
