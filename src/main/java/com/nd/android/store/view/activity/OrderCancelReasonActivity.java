/*
 * Shows a list of cancel reasons fetched through the after-sale reason cache DAO and returns the
 * tapped one to the caller. loadReason locks loading and posts a retrieve command. Its listener
 * sends both cached and server data to addReasons and unlocks in done. addReasons splits the
 * reasons string on a separator from string resources and replaces the adapter's items. Tapping an
 * item sets RESULT_OK with its text under "cancel_order_reason", the key OrderCancelActivity
 * reads.
 */
package com.nd.android.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.aftersalesdk.AfterSaleConstants;
import com.nd.android.aftersalesdk.AfterSaleServiceFactory;
import com.nd.android.aftersalesdk.bean.config.AfterSaleReasonInfo;
import com.nd.android.store.communication.listener.DataRetrieveErrorListener;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.adapter.AddressListAdapter2;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Arrays;
import java.util.Map;

/**
 * 选择取消订单理由
 *
 */
public class OrderCancelReasonActivity extends NewStoreBaseActivity {

    private ListView mListView;
    private AddressListAdapter2 mAdapter;

    /**
     * Created on the thread building the activity; the listener hands it back as the callback
     * handler so results are delivered through that thread's looper.
     */
    private Handler mHandler = new Handler();

    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_select_address_activity);
        // 进入选择退款原因页面
        EventReporter.getInstance().reportEvent(this, "social_shop_afterSaleChooseReason_view");

        initView();
        loadReason();
    }
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_cancel_reason);
        mListView = (ListView) findViewById(R.id.list_view);
        // Reuses the address-selection layout and AddressListAdapter2 to show plain reason
        // strings.
        mListView.setBackgroundColor(getResources().getColor(R.color.store_layout_item_bg));
        mAdapter = new AddressListAdapter2(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择某一个退款原因
                EventReporter.getInstance().reportEvent(OrderCancelReasonActivity.this, "social_shop_afterSaleChooseReason_select");

                Intent intent = new Intent();
                // The cast holds because addReasons only ever stores the split strings.
                intent.putExtra("cancel_order_reason", (String) mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    protected void loadReason() {
        this.lockLoadData();
        // Cache and server deliveries both go through addReasons, so a later server result
        // replaces cached reasons; done releases the lockLoadData lock.
        DataRetrieveErrorListener listener = new DataRetrieveErrorListener(this) {
            @Override
            public void onCacheDataRetrieve(Object data, boolean cacheNotifyOnly) {
                addReasonsFromCache((AfterSaleReasonInfo) data, cacheNotifyOnly);
            }

            @Override
            public void onServerDataRetrieve(Object data) {
                addReasonsFromServer((AfterSaleReasonInfo) data);
            }

            public void addReasonsFromCache(AfterSaleReasonInfo data, boolean cacheNotifyOnly) {
                addReasons(data);
            }

            public void addReasonsFromServer(AfterSaleReasonInfo data) {
                addReasons(data);
            }

            @Override
            public void done() {
                unLockLoadData();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return mHandler;
            }

            @Override
            public void handleException(Exception exception) {
                // Errors only toast, and the list keeps whatever was last shown.
                if (!isFinishing())
                    ToastUtil2.showToast(exception, R.string.store_network_unavailable);
            }
        };

        RetrieveDataCommand retrieveDataCommand = new RetrieveDataCommand() {
            @Override
            @SuppressWarnings("unchecked")
            public void retrieveData(Object listener, Map params, boolean forceDBCache) {
                fetchReasons((IDataRetrieveListener) listener, params, forceDBCache);
            }

            public void fetchReasons(final IDataRetrieveListener listener, Map<String, Object> params,
                                     boolean forceDBCache) {
                // 从业务后台获取退款原因
                AfterSaleServiceFactory.INSTANCE.getAfterSaleReasonService().
                        getAfterSaleReasonCacheDao(AfterSaleConstants.BIZ_TYPE.shop2).get(listener, params, forceDBCache);
            }


        };
        postCommand(retrieveDataCommand, listener, null , true);
    }

    /**
     * Clearing first makes each delivery replace rather than append, and leaves the list empty
     * when the reasons string is empty. split treats the separator as a regular expression; text
     * with two separators between three reasons yields three items.
     */
    public void addReasons(AfterSaleReasonInfo data) {
        if (isFinishing())
            return;
        mAdapter.clearItems();
        if (TextUtils.isEmpty(data.getReasons()))
            return;
        String[] array = data.getReasons().split(getString(R.string.store_cancel_order_reason_separator));
        // Text made only of separators splits to zero items because split drops trailing empty
        // strings.
        if (array.length == 0)
            return;
        mAdapter.setItems(Arrays.asList(array));
        // Scrolls back to the first reason after the items are replaced.
        mListView.setSelection(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
