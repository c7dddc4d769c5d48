package com.nd.android.u.tast.lottery.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.u.tast.lottery.adapter.LotteryRecordAdapter2;
import com.nd.android.u.tast.lottery.common.LotteryDataHelperFactory;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The recent winners of a turn (extra "turnId"), rank by rank: each rank's count of winners and
 * its prizes with their latest winners; a rank's "more" opens its prizes' winners.
 */
public class RecentLotteryRecordListActivity extends LotteryBaseActivity {
    private long turnId;
    private PullToRefreshListView refreshListView;
    private LotteryRecordAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_list);
        turnId = getIntent().getLongExtra("turnId", 0L);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstGradePage);
        getSupportActionBar().setTitle(R.string.lot_recent_lottery_record);

        refreshListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new LoadRecordsTask().execute();
            }
        });
        adapter = new LotteryRecordAdapter2(this);
        refreshListView.getRefreshableView().setAdapter(adapter);
        new LoadRecordsTask().execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private class LoadRecordsTask extends AsyncTask<Object, Object, List<RecentLotteryRecord>> {
        private String errorMessage;

        @Override
        protected List<RecentLotteryRecord> doInBackground(Object... params) {
            try {
                return LotteryDataHelperFactory.getInstance().createDataHelper().getRecentRecords(turnId);
            } catch (DaoException e) {
                errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(RecentLotteryRecordListActivity.this);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RecentLotteryRecord> records) {
            refreshListView.onRefreshComplete();
            if (records == null) {
                ToastUtil2.showShortToast(RecentLotteryRecordListActivity.this, errorMessage);
                return;
            }
            adapter.setRecords(records);
            findViewById(R.id.layout_msg).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_listview).setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
