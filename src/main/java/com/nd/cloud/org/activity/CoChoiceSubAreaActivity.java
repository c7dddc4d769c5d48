package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.runnable.GetAreaByPId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The city and district step of CoChoiceAreaActivity: the cities of the province it is given
 * ("area"); a city is the result at the city level, and at the district level a tap unfolds the
 * city's districts in the rows under it (a second tap folds them), a district being the result.
 * The result ("result") is the picked area.
 */
public class CoChoiceSubAreaActivity extends AbstractAppCompatActivity implements AdapterView.OnItemClickListener {
    private static final int COLUMN = 4;

    private final List<Area> mAreaList = new ArrayList<>();
    /** Grid position of the unfolded city, -1 for none; shared with the adapter. */
    private final AtomicInteger mExpandIndex = new AtomicInteger(-1);
    private AreaAdapter mAreaAdapter;
    private GetAreaByPId mGetAreaByPId;
    private int mAreaLevel;

    private final OnRequestFinishListener<List<Area>> mOnAreaGetListener = new OnRequestFinishListener<List<Area>>() {
        @Override
        public void onRequestFinish(List<Area> response) {
            if (mExpandIndex.get() < 0) {
                mAreaList.addAll(response);
            } else if (response.isEmpty()) {
                // a city without districts is the result itself
                finishWith(mAreaList.get(mExpandIndex.get()));
            } else {
                addDistricts(response);
            }
            mAreaAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestFailure(Throwable e) {
            GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_get, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_sub_area_choice);
        mAreaLevel = getIntent().getIntExtra(CoChoiceAreaActivity.KEY_AREA_LEVEL, CoChoiceAreaActivity.AREA_LEVEL_CITY);
        Area province = (Area) getIntent().getSerializableExtra("area");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(province.getsName());

        GridView gvArea = (GridView) findViewById(R.id.gv_area);
        mAreaAdapter = new AreaAdapter(getApplication(), R.layout.co_org_item_industry, mAreaList, mExpandIndex);
        gvArea.setAdapter(mAreaAdapter);
        gvArea.setOnItemClickListener(this);

        mGetAreaByPId = new GetAreaByPId(mOnAreaGetListener, (int) province.getID());
        ThreadUtil.runBackground(mGetAreaByPId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = (Area) view.getTag();
        if (area.getID() < 0) {
            return;
        }
        if (mAreaLevel == CoChoiceAreaActivity.AREA_LEVEL_CITY || area.getlLevel() != 2) {
            finishWith(area);
            return;
        }
        // a late answer for the city unfolded before must not unfold under this one
        mGetAreaByPId.cancel();
        boolean fold = mExpandIndex.get() == position;
        removeDistricts();
        if (!fold) {
            mExpandIndex.set(mAreaList.indexOf(area));
            mGetAreaByPId = new GetAreaByPId(mOnAreaGetListener, (int) area.getID());
            ThreadUtil.runBackground(mGetAreaByPId);
        }
        mAreaAdapter.notifyDataSetChanged();
    }

    /** Fills the unfolded city's row with blank cities, then puts the districts, in whole rows, under it. */
    private void addDistricts(List<Area> districts) {
        int rowEnd = (mExpandIndex.get() / COLUMN + 1) * COLUMN;
        while (mAreaList.size() < rowEnd) {
            mAreaList.add(blank(2));
        }
        List<Area> rows = new ArrayList<>(districts);
        while (rows.size() % COLUMN != 0) {
            rows.add(blank(3));
        }
        mAreaList.addAll(rowEnd, rows);
    }

    private void removeDistricts() {
        List<Area> removed = new ArrayList<>();
        for (Area area : mAreaList) {
            if (area.getlLevel() != 2 || area.getID() < 0) {
                removed.add(area);
            }
        }
        mAreaList.removeAll(removed);
        mExpandIndex.set(-1);
    }

    /** A blank cell (negative id) of the level, keeping the grid's columns. */
    private static Area blank(int level) {
        Area area = new Area();
        area.setID(-level);
        area.setlLevel(level);
        area.setsName("");
        return area;
    }

    private void finishWith(Area area) {
        Intent data = getIntent();
        data.putExtra("result", area);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
