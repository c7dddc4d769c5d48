/*
 * Lists the user's lottery records a page at a time, with pull-down refresh and pull-up loading of
 * more. Each load runs a LoadRecordsTask. onPreExecute stops it when offline and otherwise picks
 * the offset. The background step fetches a page and turns each record's delivery string into a
 * DeliveryInfo. handleResult updates loadedCount, switches between the empty and list layouts, and
 * replaces or extends the adapter. onActivityResult accepts a chosen consignee address, which is
 * patched on the server before the adapter changes, or an updated prize for a listed record.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfo;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.adapter.LotteryRecordAdapter;
import com.nd.android.u.tast.lottery.command.ActivityCallback;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.common.LotteryDataHelperFactory;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class MyLotteryRecordListActivity extends LotteryBaseActivity {

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private LotteryRecordAdapter adapter;

    RelativeLayout emptyLayout;
    LinearLayout listLayout;

    /**
     * Offset of the next page. Loads other than pull-up request from 0 and replace it only when
     * they succeed; it grows by the number of items received.
     */
    private int loadedCount = 0;
    /**
     * Number of records asked for in each request.
     */
    private int pageSize = 20;
    /**
     * Blocks the screen while a delivery address is being patched.
     */
    private LoadDataProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_list);
        initViews();
    }

    private void initViews() {
        loadingDialog = new LoadDataProgressDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown only when the page is not a first-grade page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstGradePage);
        getSupportActionBar().setTitle(R.string.lot_my_lottery_record);

        refreshListView = (PullToRefreshListView) this.findViewById(R.id.record_list_view);
        // Both pull directions are enabled. Loads that are not pull-up set this mode again.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The proxy with start false and end true labels only the bottom (pull-up) loading view.
        ILoadingLayout endLabels = refreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.lot_pull_up_to_load_more));

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.PULL_DOWN);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.PULL_UP);
            }
        });

        listView = refreshListView.getRefreshableView();

        emptyLayout = (RelativeLayout) this.findViewById(R.id.layout_msg);
        listLayout = (LinearLayout) this.findViewById(R.id.layout_listview);

        // The first load uses NORMAL, so it shows a progress dialog instead of a refresh spinner.
        loadData(LoadType.NORMAL);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void loadData(LoadType type) {
        new LoadRecordsTask(type).execute();
    }

    /**
     * NORMAL shows a blocking progress dialog. The two pull types instead end the pull view's
     * refresh state when they finish.
     */
    public static enum LoadType {
        PULL_DOWN, PULL_UP, NORMAL
    }

    private class LoadRecordsTask extends AsyncTask<Object, Integer, LotteryRecordGroup> {
        private boolean success = true;
        private String errorMessage;
        private ProgressDialog progressDialog;
        private LoadType loadType;
        /**
         * Captured from loadedCount when the task is built. Only pull-up keeps it. For example,
         * after two full pages a pull-up asks for offset 40, while a pull-down asks for 0.
         */
        private int offset = loadedCount;

        public LoadRecordsTask(LoadType type) {
            this.loadType = type;
        }

        @Override
        protected void onPreExecute() {
            if (!LotteryUtils.isNetworkAvailable(MyLotteryRecordListActivity.this)) {
                ToastUtil2.showShortToast(MyLotteryRecordListActivity.this,
                        getString(R.string.lot_network_error));
                // Only pull loads started the refresh spinner, so only they need to stop it.
                if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                    refreshListView.onRefreshComplete();
                }

                // Cancelling inside onPreExecute means doInBackground and onPostExecute never run,
                // so handleResult is skipped for this load.
                cancel(true);
            } else {
                if (loadType != LoadType.PULL_UP) {
                    offset = 0;

                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                    if (loadType == LoadType.NORMAL) {
                        // The dialog is indeterminate and can be cancelled by the user.
                        progressDialog = ProgressDialog.show(MyLotteryRecordListActivity.this, "",
                                getString(R.string.lot_get_data_waiting), true, true);
                    }
                }
            }
        }

        @Override
        protected LotteryRecordGroup doInBackground(Object... params) {
            return loadRecords(params);
        }

        @Override
        protected void onPostExecute(LotteryRecordGroup recordGroup) {
            handleResult(recordGroup);
        }

        protected LotteryRecordGroup loadRecords(Object... args) {
            LotteryRecordGroup lotteryRecordGroup = null;
            try {
                // Reads offset from the background thread. It was set before onPreExecute returned
                // and is not changed afterwards.
                lotteryRecordGroup = LotteryDataHelperFactory.getInstance()
                        .createDataHelper()
                        .getUserRecords(offset, pageSize, 0);
                if (lotteryRecordGroup != null) {
                    for (LotteryRecord lotteryRecord : lotteryRecordGroup.getItems()) {
                        String deliveryStr = lotteryRecord.getDelivery();
                        // Records with an empty delivery string keep no DeliveryInfo.
                        if (!TextUtils.isEmpty(deliveryStr)) {
                            DeliveryInfo deliveryInfo = ClientResourceUtils.stringToObj(deliveryStr, DeliveryInfo.class);
                            lotteryRecord.setDeliveryInfo(deliveryInfo);
                        }
                    }
                }
            } catch (DaoException e) {
                errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(MyLotteryRecordListActivity.this);
                success = false;
                Logger.e(MyLotteryRecordListActivity.class, e.getMessage());
                lotteryRecordGroup = null;
            } catch (Exception e) {
                errorMessage = getString(R.string.lot_connection_fail);
                success = false;
                Logger.e(MyLotteryRecordListActivity.class, e.getMessage());
                lotteryRecordGroup = null;
            }

            return lotteryRecordGroup;
        }

        protected void handleResult(LotteryRecordGroup recordGroup) {
            if (loadType == LoadType.NORMAL) {
                // Dismisses only while the dialog still shows and the activity is alive, so it
                // does not touch a window that is gone.
                if (progressDialog != null && progressDialog.isShowing()
                        && !isFinishing()
                        && !isDestroyed()) {
                    progressDialog.dismiss();
                }
            } else {
                refreshListView.onRefreshComplete();
            }

            if (success && recordGroup != null) {
                List<LotteryRecord> list = recordGroup.getItems();
                int size;
                if (list == null) {
                    size = 0;
                } else {
                    size = list.size();
                }
                // For example, a pull-up at offset 40 that receives 7 items gives 47, and a
                // pull-down that receives 20 gives 20, replacing the older count.
                loadedCount = offset + size;

                // The empty view appears only when the total is zero. A pull-up that returns
                // nothing after 40 items keeps the list.
                if (loadedCount == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                } else {
                    if (listLayout.getVisibility() != View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                    }

                    // Normal and pull-down loads rebuild the adapter with just this page. Pull-up
                    // appends to the adapter built by an earlier load, or shows a toast when the
                    // page is empty.
                    if (loadType != LoadType.PULL_UP) {
                        adapter = new LotteryRecordAdapter(MyLotteryRecordListActivity.this, list);
                        listView.setAdapter(adapter);
                    } else {
                        if (list == null || list.isEmpty()) {
                            ToastUtil2.showShortToast(MyLotteryRecordListActivity.this,
                                    getString(R.string.lot_nomore_data));
                        } else {
                            adapter.addRecords(list);
                        }
                    }
                }
            } else {
                // Reached on failure, and also when a successful call returned no group.
                ToastUtil2.showShortToast(MyLotteryRecordListActivity.this, errorMessage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 carries a consignee map, and its address is applied to the record the adapter
        // marks as selected. Request 200 carries a record and its new prize, which replace that
        // record's prize in the adapter.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                HashMap<String, Object> selectedConsigneeInfo = (HashMap<String, Object>) data
                        .getSerializableExtra("consignee.info.selected");
                if (selectedConsigneeInfo != null) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setConsignee((String) selectedConsigneeInfo
                            .get("consignee"));
                    addressInfo.setMobile((String) selectedConsigneeInfo
                            .get("mobile"));
                    addressInfo.setFullAddress((String) selectedConsigneeInfo
                            .get("address"));
                    patchDeliveryInfo(adapter.getSelectedId(), addressInfo);
                }
            } else if (requestCode == 200
                    && data != null) {
                LotteryRecord lotteryRecord = (LotteryRecord) data
                        .getSerializableExtra("lottertRecord");

                Prize prize = (Prize) data
                        .getSerializableExtra("prize");
                adapter.updateRecordPrize(lotteryRecord, prize);
            }
        }
    }

    /**
     * Builds the delivery payload and patches the record on the server in the background. The
     * adapter is updated only after the server accepts the change, so the list never shows an
     * address that failed to save.
     */
    private void patchDeliveryInfo(final long itemId, final AddressInfo addressInfo) {
        loadingDialog.lockLoadData_Block("");
        LotteryUtils.sendCommand(new RequestCommand<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                HashMap<String,Object> data = LotteryUtils.buildDeliveryData(addressInfo);
                LotteryManager.INSTANCE.getLotteryService()
                        .patchLotteryRecordDeliveryInfo(itemId, data);
                return true;
            }
        }, new ActivityCallback<Boolean>(MyLotteryRecordListActivity.this) {
            @Override
            public void handleSuccess(Boolean data) {
                loadingDialog.unLockLoadData_Block();
                if (data) {
                    adapter.updateAddress(itemId, addressInfo);
                }
            }

            @Override
            public void handleError(Exception ex) {
                // The blocking dialog is unlocked in both callbacks. Only network and DAO errors
                // are shown to the user, and every error is logged.
                loadingDialog.unLockLoadData_Block();

                if (ex instanceof NetworkException) {
                    ToastUtil2.showShortToast(MyLotteryRecordListActivity.this, ex.getMessage());
                } else if (ex instanceof DaoException) {
                    new LotteryDaoExceptionWrapper((DaoException) ex)
                            .showErrorToast(MyLotteryRecordListActivity.this);
                }
                Logger.e(LotteryResultActivity.class, ex.getMessage());
            }
        });
    }
}
