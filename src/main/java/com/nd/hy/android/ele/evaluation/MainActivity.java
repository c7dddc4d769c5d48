/*
 * Demo screen that fills a vertical RecyclerView with 100 generated course names and opens the
 * evaluation list component for a tapped row. afterCreate runs the setup steps in a fixed order.
 * Views are looked up first, then the header and data are filled, the adapter is built over the
 * shared mDatas list, and only then is the click listener attached to that adapter. A tap turns
 * the row position into an id and passes that id as both custom_id and target_id in a component
 * page URI.
 */
package com.nd.hy.android.ele.evaluation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.evaluation.view.adapter.EvaluationAdapter;
import com.nd.hy.android.ele.evaluation.view.base.BaseActivity;
import com.nd.hy.android.ele.evaluation.view.callback.OnItemClickListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private EvaluationAdapter mAdapter;
    /**
     * Passed to EvaluationAdapter in initRecyclerView; initDatas fills it first, so all 100 rows
     * are present when the adapter is set.
     */
    private List<String> mDatas = new ArrayList<>();
    private RecyclerView rvQa;
    private LinearLayoutManager layoutManager;
    private TextView tvCenter;

    public MainActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_evaluation_activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findViews must come first because initHeader and initRecyclerView use tvCenter and rvQa,
        // and bindListener must follow initRecyclerView because it uses mAdapter.
        findViews();
        initHeader();
        initDatas();
        initRecyclerView();
        bindListener();
    }

    private void initHeader() {
        tvCenter.setText("课程列表");
    }

    private void findViews() {
        rvQa = (RecyclerView) findViewById(R.id.rv_qa);
        tvCenter = (TextView) findViewById(R.id.ele_qa_tv_center);
    }

    private void initDatas() {
        for (int i = 0; i < 100; i++) {
            // A char plus a String concatenates as text, so i = 3 yields the name 课程3 and not a
            // numeric sum.
            mDatas.add('课' + "程" + i);
        }
    }

    private void initRecyclerView() {
        mAdapter = new EvaluationAdapter(mDatas);
        layoutManager = new LinearLayoutManager(this);
        rvQa.setLayoutManager(layoutManager);
        rvQa.setAdapter(mAdapter);
    }

    private void bindListener() {
        rvQa.setRecyclerListener(new RecyclerView.RecyclerListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // The position is zero-padded to at least two digits to fill the placeholder at
                // the end of the id, so position 7 supplies 07.
                String id = String.format("b1592504-1234-40cf-a948-910d4fe700%02d", position);
                AppFactory.instance().goPage(MainActivity.this,
                        "cmp://com.nd.sdp.component.elearning-appraise/evaluation_list?" +
                                "custom_type=business_course&custom_id=" + id + "&target_id=" + id);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that the module's exit slide animations replace the
        // default transition for this close.
        overridePendingTransition(R.anim.ele_evaluation_exit_slide_in, R.anim.ele_evaluation_exit_slide_out);
    }
}
