/*
 * Lets the user pick a company industry from a four-column grid, either a top-level industry alone
 * or a top-level industry plus one of its sub-industries. onCreate starts a background
 * GetIndustries request, and the shared listener handles every response: the first fills the grid,
 * and each later one splices a sub-industry list in below the clicked major's row. mExpandIndex is
 * an AtomicInteger shared with the adapter and holds the grid position of the expanded major, or
 * -1 when none is expanded. Placeholder entries pad rows so that sub-industries always start on a
 * new row.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.entity.CompanyIndustry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 公司行业
 */
public class CoOrgIndustryChoiceActivity extends AbstractAppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Grid column count; row padding in addMinorIndustry is computed against this value.
     */
    private static final int COLUMN = 4;

    private IndustryAdapter mIndustryAdapter;

    private List<CompanyIndustry> mCompanyIndustryList;
    private CompanyIndustry mMockMajorIndustry = new CompanyIndustry();
    private CompanyIndustry mMockMinorIndustry = new CompanyIndustry();
    /**
     * Tells the listener whether a response is the first, top-level list or a later sub-industry
     * list.
     */
    private boolean mInit = true; //是否是第一次初始化
    private AtomicInteger mExpandIndex = new AtomicInteger();
    /**
     * Passed unchanged to every GetIndustries request.
     */
    private SparseArray<List<CompanyIndustry>> mMinorIndustryCache = new SparseArray<>();
    private GetIndustries mGetIndustries;
    private GridView mGvIndustry;
    private boolean mNeedChildIndustry;
    private Button mBtnRight;

    public static final String KEY_MAJOR_INDUSTRY = "majorIndustry";
    public static final String KEY_MINOR_INDUSTRY = "minorIndustry";
    public static final String KEY_NEED_CHILD = "need_child_industry";

    void initComponent(){
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnRight = (Button)findViewById(R.id.btn_right);
        mBtnRight.setVisibility( mNeedChildIndustry ? View.VISIBLE : View.INVISIBLE);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button returns only the expanded major, so it does nothing while
                // nothing is expanded.
                if(mExpandIndex.get() != -1){
                    CompanyIndustry major = mCompanyIndustryList.get(mExpandIndex.get());
                    Intent intent = getIntent();
                    intent.putExtra(KEY_MAJOR_INDUSTRY, major);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mGvIndustry = (GridView)findViewById(R.id.gv_industry);
        mGvIndustry.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_industry_choice);

        Intent intent = getIntent();
        mNeedChildIndustry = intent.getBooleanExtra(KEY_NEED_CHILD, true);


        // -1 means no major is expanded.
        mExpandIndex.set(-1);
        // Placeholders get negative ids so onItemClick ignores taps on them. The minor placeholder
        // also has a non-zero fid, and removeMinorIndustry matches both placeholders by identity.
        mMockMajorIndustry.setIndId(-1);
        mMockMajorIndustry.setFid(0);
        mMockMajorIndustry.setSName("");

        mMockMinorIndustry.setIndId(-2);
        mMockMinorIndustry.setFid(1);
        mMockMinorIndustry.setSName("");

        initComponent();

        // Passes 0 where later requests pass the clicked major's indId.
        mGetIndustries = new GetIndustries(getApplication(), 0, mMinorIndustryCache, mOnGetCompanyIndustryListener);
        ThreadUtil.runBackground(mGetIndustries);
    }

    private void addMinorIndustry(int majorIndId, List<CompanyIndustry> minortList){
        //主行业
        int parentIndex = 0;
        // If the major is not found, parentIndex ends equal to the list size.
        for (CompanyIndustry industry : mCompanyIndustryList) {
            if(industry.getIndId() == majorIndId){
                break;
            } else{
                parentIndex ++;
            }
        }
        // Moves parentIndex to the last cell of the major's row, padding with placeholder majors
        // if that row is incomplete. Example: major at 5 gives remainder 1 and need 2, so
        // parentIndex becomes 7; a six-item list is padded to eight, and the sub-industries are
        // inserted at 8.
        int lastMajorRemainder = parentIndex % COLUMN;
        if(lastMajorRemainder != COLUMN - 1){
            int need = COLUMN - lastMajorRemainder - 1;
            while(need -- > 0){
                parentIndex ++;
            }
            while(parentIndex > mCompanyIndustryList.size() - 1){
                mCompanyIndustryList.add(mMockMajorIndustry);
            }
        }


        //处理子行业数据
        int size = minortList.size();
        // Pads the sub-industries to whole rows, so 5 items become 8 with three placeholders. The
        // padded list is then inserted right after the major's row.
        int remainder = size % COLUMN;
        if(remainder != 0){
            while (remainder ++ < COLUMN){
                minortList.add(size, mMockMinorIndustry);
            }
        }

        //添加到行业集合
        mCompanyIndustryList.addAll(parentIndex + 1, minortList);

    }

    /**
     * Collapses the grid back to top-level items by dropping both placeholders and every entry
     * with a non-zero fid.
     */
    private void removeMinorIndustry(){
        if(mCompanyIndustryList != null){
            List<CompanyIndustry> removeList = new ArrayList<>();
            for (CompanyIndustry industry : mCompanyIndustryList) {
                // Collects the entries first because removing from the list while iterating over
                // it with for-each would throw.
                if(industry == mMockMajorIndustry || industry == mMockMinorIndustry || industry.getFid() != 0 ){
                    removeList.add(industry);
                }
            }
            mCompanyIndustryList.removeAll(removeList);
        }
    }

    private OnRequestFinishListener<List<CompanyIndustry>> mOnGetCompanyIndustryListener = new OnRequestFinishListener<List<CompanyIndustry>>() {
        @Override
        public void onRequestFinish(List<CompanyIndustry> data) {
            if(mInit){
                mIndustryAdapter = new IndustryAdapter(getApplication(), data, mExpandIndex );
                mGvIndustry.setAdapter(mIndustryAdapter);
                mCompanyIndustryList = data;
            } else {
                // The stored position may already count rows from the previous expansion. Example:
                // majors 0 to 11 with major 1 expanded put sub-industries at 4 to 11, so major 6
                // sits at 14. Clicking it stores 14. Once the old rows are removed and the new
                // ones added, indexOf finds it again at 6.
                int expandIndex = mExpandIndex.get();
                CompanyIndustry expanded = expandIndex != -1 ? mCompanyIndustryList.get(expandIndex) : null;
                removeMinorIndustry();
                if(data.size() > 0){
                    addMinorIndustry(data.get(0).getFid(), data);
                }
                if(expanded != null){
                    mExpandIndex.set(mCompanyIndustryList.indexOf(expanded));
                }
                mIndustryAdapter.notifyDataSetChanged();
            }
            mInit = false;
        }

        @Override
        public void onRequestFailure(Throwable throwable) {
            // An HttpException shows its own message, and any other failure shows a generic
            // string.
            if(throwable instanceof HttpException){
                GlobalToast.showToast(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT);
            } else{
                GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_get, Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyIndustry industry = (CompanyIndustry)view.getTag();
        // Placeholders have negative ids, so taps on them are ignored.
        if(industry.getIndId() >= 0){
            // Without sub-industry selection, any tap returns at once with only the top-level
            // industry.
            if(!mNeedChildIndustry){
                Intent intent = getIntent();
                intent.putExtra(KEY_MAJOR_INDUSTRY, industry);
                setResult(RESULT_OK, intent);
                finish();
            } else if(mExpandIndex.get() == position){
                mBtnRight.setEnabled(false);
                if(mGetIndustries != null){
                    mGetIndustries.cancel();
                }
                removeMinorIndustry();
                mExpandIndex.set(-1);
                mIndustryAdapter.notifyDataSetChanged();
            } else {
                mBtnRight.setEnabled(true);
                mExpandIndex.set(position);
                // Cancels any pending request before starting or finishing with a new selection.
                if(mGetIndustries != null){
                    mGetIndustries.cancel();
                }

                // A top-level item starts a sub-industry request. A sub-industry item returns both
                // itself and its parent, found through its fid.
                if(industry.getFid() == 0) {
                    mGetIndustries = new GetIndustries(getApplication(), industry.getIndId(), mMinorIndustryCache, mOnGetCompanyIndustryListener);
                    ThreadUtil.runBackground(mGetIndustries);
                } else{
                    Intent intent = getIntent();
                    CompanyIndustry major = findIndustry(industry.getFid());
                    intent.putExtra(KEY_MAJOR_INDUSTRY, major);
                    intent.putExtra(KEY_MINOR_INDUSTRY, industry);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Linear search by indId; returns null when no entry matches.
     */
    CompanyIndustry findIndustry(int indId){
        for (CompanyIndustry industry : mCompanyIndustryList) {
            if(industry.getIndId() == indId){
                return industry;
            }
        }
        return null;
    }
}
