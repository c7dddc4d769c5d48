/*
 * Debug screen whose buttons open the search feature through several entry points: a direct
 * activity start, component pages opened by cmp address through AppFactory, and the aggregate
 * search helper. It also renders a fixed star rating so StarView can be checked by eye.
 */
package com.nd.hy.ele.android.search.view.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.utils.EleUcManagerUtil;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.aggregate.AggregationSearchHelper;
import com.nd.hy.ele.android.search.view.widget.StarView;
import com.nd.smartcan.appfactory.AppFactory;

public class TestActivity extends Activity{
    private Button btnTestSearch;
    private EditText etType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
    }

    /**
     * Looks up the type field and wires every button. It runs once from onCreate, after
     * setContentView, because findViewById needs the inflated content.
     */
    private void initView() {
        etType = ((EditText) findViewById(R.id.et_type));
        btnTestSearch = ((Button) findViewById(R.id.btn_test_search));
        btnTestSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EleUcManagerUtil.getOrgId();

                EleKeywordSearchActivity.start(TestActivity.this, "echannel");
            }
        });
        findViewById(R.id.btn_test_search_single_res).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The text in the field replaces %s, so entering elearning yields
                // ...searchType=elearning. An empty field leaves the parameter empty.
                String cmp = "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?searchType=%s";
                AppFactory.instance().goPage(TestActivity.this,String.format(cmp, etType.getText().toString()));
            }
        });

        findViewById(R.id.btn_test_search_juhe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Aggregate search goes through the helper rather than a page address, with the
                // same "echannel" value as the first button.
                AggregationSearchHelper.launchAggregateSearch(TestActivity.this, "echannel");
            }
        });

        findViewById(R.id.btn_test_search_yewuzujian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmp = "cmp://com.nd.sdp.component.elsearch.ele-search/search";
                AppFactory.instance().goPage(TestActivity.this, cmp);
            }
        });

        findViewById(R.id.btn_test_search_elearning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmp = "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?search_support=elearning";
                AppFactory.instance().goPage(TestActivity.this, cmp);
            }
        });
        ((StarView) findViewById(R.id.sv_app_market_star)).showStar(3.2f);
    }

}
