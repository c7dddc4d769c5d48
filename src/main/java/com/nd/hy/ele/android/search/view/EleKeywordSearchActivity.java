package com.nd.hy.ele.android.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.view.adapter.KeywordSearchAllAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 关键字检索: the keyword typed is searched on the channel's server (getSearchResult, the types of
 * the component's search_type), and each type's first results are listed (KeywordSearchAllAdapter).
 */
public class EleKeywordSearchActivity extends AppCompatActivity {

    private static final int PAGE_SIZE = 5;

    private KeywordSearchAllAdapter mAllAdapter;
    private Subscription mSubscription;

    public static void start(Context context, String evChannelName) {
        EleSearchAppHelper.getInstance().setEvChannelName(evChannelName);
        context.startActivity(new Intent(context, EleKeywordSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_search_activity_keyword_search);
        RecyclerView rvAll = (RecyclerView) findViewById(R.id.rv_search_all);
        rvAll.setLayoutManager(new LinearLayoutManager(this));
        mAllAdapter = new KeywordSearchAllAdapter(new ArrayList<EleSearchResult>());
        rvAll.setAdapter(mAllAdapter);
        final EditText etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(etKeyword.getText().toString().trim());
                return true;
            }
        });
    }

    private void search(String keyword) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = new EleSearchServiceManager().getClientApi()
                .getSearchResult(keyword, AppFactoryConfWrapper.get().getSearchType(), 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EleSearchResult>>() {
                    @Override
                    public void call(List<EleSearchResult> results) {
                        mAllAdapter.setData(results);
                        mAllAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(EleKeywordSearchActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
