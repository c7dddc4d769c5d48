package com.nd.android.u.tast.lottery.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nd.android.u.tast.lottery.adapter.LotUserAdapter;
import com.nd.android.u.tast.lottery.adapter.PrizeScrollAdapter;
import com.nd.android.u.tast.lottery.bean.LotUserDataList;
import com.nd.android.u.tast.lottery.common.LotteryDataHelperFactory;
import com.nd.android.u.tast.lottery.dataStructure.GiftItem;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.PrizeLevelUtil;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners of a rank's prizes (extras turnId, cateId, prizeId, lotRank and the rank's prize
 * rows, data_lottery_detail): the prizes with their counts, and the winners of the one selected.
 */
public class PrizeClassRecordDetailActivity extends LotteryBaseActivity {
    private static final int PAGE_SIZE = 100;
    private long turnId;
    private long cateId;
    private PrizeScrollAdapter prizeAdapter;
    private LotUserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_prize_class_record_detail);
        turnId = getIntent().getLongExtra("turnId", 0L);
        cateId = getIntent().getLongExtra("cateId", 0L);
        long prizeId = getIntent().getLongExtra("prizeId", 0L);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(PrizeLevelUtil.getPrizeLevel(this, getIntent().getIntExtra("lotRank", 0)));

        List<GiftItem> gifts = new ArrayList<GiftItem>();
        List<RecentLotteryRecord> records = (List<RecentLotteryRecord>) getIntent().getSerializableExtra("data_lottery_detail");
        int selected = 0;
        if (records != null) {
            for (RecentLotteryRecord record : records) {
                GiftItem gift = new GiftItem();
                gift.prizeId = record.getPrizeId();
                gift.name = record.getPrizeName();
                gift.imageId = record.getPrizeDentryId();
                gift.winnerCount = record.getCount();
                if (gift.prizeId == prizeId) {
                    selected = gifts.size();
                }
                gifts.add(gift);
            }
        }
        prizeAdapter = new PrizeScrollAdapter(this, gifts);
        GridView prizeGrid = (GridView) findViewById(R.id.lot_gv_prizes);
        prizeGrid.setAdapter(prizeAdapter);
        prizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPrize(position);
            }
        });
        userAdapter = new LotUserAdapter(this, null);
        ((ListView) findViewById(R.id.lot_lv_users)).setAdapter(userAdapter);
        if (!gifts.isEmpty()) {
            selectPrize(LotteryUtils.isArabic(this) ? gifts.size() - selected - 1 : selected);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // position is the one shown, which the prize adapter reverses for Arabic
    private void selectPrize(int position) {
        prizeAdapter.setSelectedPosition(position);
        int count = prizeAdapter.getCount();
        final long prizeId = prizeAdapter.getPrize(LotteryUtils.isArabic(this) ? count - position - 1 : position).prizeId;
        new AsyncTask<Object, Object, LotUserDataList>() {
            private String errorMessage;

            @Override
            protected LotUserDataList doInBackground(Object... params) {
                try {
                    return LotteryDataHelperFactory.getInstance().createDataHelper()
                            .getRecordsByRank(turnId, cateId, prizeId, 0, PAGE_SIZE);
                } catch (DaoException e) {
                    errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(PrizeClassRecordDetailActivity.this);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(LotUserDataList users) {
                if (users == null) {
                    ToastUtil2.showShortToast(PrizeClassRecordDetailActivity.this, errorMessage);
                    return;
                }
                userAdapter.clear();
                if (users.getDataMap().containsKey(prizeId)) {
                    userAdapter.addUsers(users.getDataMap().get(prizeId));
                }
            }
        }.execute();
    }
}
