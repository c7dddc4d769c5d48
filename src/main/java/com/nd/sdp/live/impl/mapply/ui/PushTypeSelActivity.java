package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.adapter.PushTypeAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The choice of the live's push type (the products of the server): the one chosen is marked and
 * given back as the page's result when the page is left.
 */
public class PushTypeSelActivity extends BaseFragmentActivity {
    private static final String KEY_PID = "pid";
    private static final String KEY_RESULT = "result";

    private PushTypeAdapter adapter;
    private Subscription subscription;

    public static void startThisActivityForResult(Activity activity, int requestCode, int pid) {
        Intent intent = new Intent(activity, PushTypeSelActivity.class);
        intent.putExtra(KEY_PID, pid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Product unzipData(int requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && data != null ? (Product) data.getSerializableExtra(KEY_RESULT) : null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_select_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_please_select);
        final RecyclerView list = (RecyclerView) findViewById(R.id.rv_select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        subscription = new ProductDao().get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> products) {
                        adapter = new PushTypeAdapter(PushTypeSelActivity.this, products, getIntent().getIntExtra(KEY_PID, -1));
                        list.setAdapter(adapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void finish() {
        if (adapter != null && adapter.getFocusItem() != null) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, adapter.getFocusItem()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return PushTypeSelActivity.class.getName();
    }
}
