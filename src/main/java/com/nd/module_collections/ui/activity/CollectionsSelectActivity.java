package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.utils.ErrorToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选一条收藏发出去（页面 collection_send_page，取结果）：结果的 selected_collection 为这条收藏的转发内容
 * （视频按即时通讯消息给出）
 */
public class CollectionsSelectActivity extends CollectionsAbstractActivity {
    public static final String KEY_SELECTED = "selected_collection";

    private final List<Favorite> mFavorites = new ArrayList<>();
    private CollectionsListAdapter mAdapter;
    private Subscription mSubscription;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CollectionsSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.collections_list);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionsListAdapter(this, mFavorites);
        mAdapter.setOnItemBindListener(new CollectionsListAdapter.OnItemBindListener() {
            @Override
            public void onItemBind(int position, View itemView) {
                select(mFavorites.get(position));
            }
        });
        list.setAdapter(mAdapter);
        setContentView(list);
        load();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void load() {
        mSubscription = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                try {
                    subscriber.onNext(FavoriteOperator.getFavoriteList(""));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Favorite>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ErrorToastUtils.showError(CollectionsSelectActivity.this, e);
            }

            @Override
            public void onNext(List<Favorite> favorites) {
                mFavorites.clear();
                mFavorites.addAll(favorites);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void select(Favorite favorite) {
        HashMap<String, Object> info = "VIDEO".equals(favorite.content_type)
                ? FavoriteOperator.buildForwardingInfoInJson(this, favorite)
                : FavoriteOperator.buildForwardingInfo(this, favorite);
        Intent data = new Intent();
        data.putExtra(KEY_SELECTED, info);
        setResult(RESULT_OK, data);
        finish();
    }
}
