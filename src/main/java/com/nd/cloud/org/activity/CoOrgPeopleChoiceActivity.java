/*
 * Lets the user pick one or several org people from two pages (all people, and people by
 * department) in a ViewPager, then returns the picks to the caller as an activity result. onCreate
 * builds one argument Bundle from intent extras, wires the views, and then starts a background
 * query. That query loads every person, groups them by department and posts the preselected people
 * to the UI thread. Both fragments report picks and removals through one shared listener, and each
 * change goes to the selected-people adapter, is echoed to both fragments, and refreshes their
 * member adapters. Fragment lookups spin until the load flag is set.
 */
package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.base.view.HorizontalListView;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.adapter.SelectedPeoplesAdapter;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.fragment.AbstractPeopleFragment;
import com.nd.cloud.org.fragment.AllPeopleFragment;
import com.nd.cloud.org.fragment.ClassifyByDepartmentPeopleFragment;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoOrgPeopleChoiceActivity extends AbstractAppCompatActivity {

    /**
     * Shows the select-all button only when multiple choice is also on; the org component property
     * sets the default and an explicit intent extra overrides it.
     */
    private boolean mDisplayAllBtn = true;

    private Button mBtnLeft;
    private Button mBtnRight;
    private RadioGroup mPeopleClassify;
    private ViewPager mViewPager;
    /**
     * Index 0 holds the all-people page and index 1 the by-department page; the pager adapter
     * serves pages straight from this array, so its length is the page count.
     */
    private AbstractPeopleFragment[] mAbstractPeopleFragments = new AbstractPeopleFragment[2];

    private boolean mMultiChoice;

    private HorizontalListView mHlvSelectPeoples;
    private Button mBtnConfirm;

    /**
     * Filled by the background query; null until that query succeeds, or an empty list after a
     * failed load.
     */
    private List<OrgPeople> mAllPeoples;

    /**
     * 排除的人员Id
     */
    private Set<String> mExcludePersonIds;

    private SelectedPeoplesAdapter mSelectedPeoplesAdapter;

    /**
     * volatile because it is written on the query thread and read both by fragment lookups and by
     * the UI thread.
     */
    private volatile boolean mLoadCompleted;

    /**
     * Callback shared by both fragments; it routes selection changes back to this activity and
     * answers people lookups from the loaded data.
     */
    private AbstractPeopleFragment.OnPeopleSelectedListener mOnSelectedListener = new AbstractPeopleFragment.OnPeopleSelectedListener() {
        @Override
        public void onPeopleSelectedComplete() {
            ArrayList<OrgPeople> peoples = getSelectedPeoples();
            Intent data = new Intent();
            // large selections go through the temp cache instead of the intent
            if (peoples.size() > 60) {
                OrgTempCache.getInstance().getPeoplesAndSet(peoples);
            } else {
                data.putExtra("result", peoples);
            }

            // With more than 60 people the intent carries no "result" extra, so the caller must
            // read the cache; for example, 61 picks return RESULT_OK with an empty intent.
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public void onSelectPeoples(List<OrgPeople> ps) {
            selectPeoples(ps, false);
        }

        @Override
        public void onSelectPeople(OrgPeople p) {
            selectPeople(p);
        }

        @Override
        public void onRemovePeople(OrgPeople p) {
            deleteSelectPeople(p);
        }

        @Override
        public void onRemovePeoples(List<OrgPeople> ps) {
            deleteSelectPeoples(ps, false);
        }

        @Override
        public List<OrgPeople> getPeoplesByKeyWord(String keyWord) {
            // Busy-waits until the background query sets mLoadCompleted. If that query fails, the
            // flag is still set, with empty lists.
            while (!mLoadCompleted) {
            }

            List<OrgPeople> ret;
            // An empty keyword returns a copy of every loaded person, so callers can change the
            // list without touching mAllPeoples.
            if (TextUtils.isEmpty(keyWord)) {
                ret = new ArrayList<OrgPeople>(mAllPeoples);
            } else {
                ret = new ArrayList<>();
                for (OrgPeople p : mAllPeoples) {
                    // Matching is a case-sensitive substring test on the name or either spell
                    // field; && binds tighter than ||, so an empty field is just skipped. For
                    // example, "zh" matches anyone whose spell field contains "zh".
                    if (!TextUtils.isEmpty(p.getSPersonName()) && p.getSPersonName().contains(keyWord)
                            || !TextUtils.isEmpty(p.getSSpell1()) && p.getSSpell1().contains(keyWord)
                            || !TextUtils.isEmpty(p.getSSpell2()) && p.getSSpell2().contains(keyWord)) {
                        ret.add(p);
                    }
                }
            }

            return ret;
        }

        @Override
        public List<OrgPeople> getPeoplesByDepId(long depId) {
            // Waits the same way as the keyword search; returns null for a department id that has
            // no entry in the map.
            while (!mLoadCompleted) {
            }

            return mDepPeoples.get(depId);
        }

        @Override
        public boolean loadCompleted() {
            return mLoadCompleted;
        }

        @Override
        public boolean isExcludePerson(long pid) {
            return CoOrgPeopleChoiceActivity.this.isExcludePerson(pid);
        }
    };

    /**
     * The same list object is returned by getSelectedPeoples, given to the selected-people
     * adapter, compared in size by the select-all button and put into the result intent.
     */
    private final ArrayList<OrgPeople> mSelectedPeoples = new ArrayList<>();

    /**
     * Maps a department id to its people; built from mAllPeoples by the query, or an empty map
     * after a failed load.
     */
    private HashMap<Long, List<OrgPeople>> mDepPeoples;

    /**
     * initData must run first because it creates the fragments that initComponent hands to the
     * pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_people_choice);

        initData();
        findComponent();
        initComponent();
    }

    /**
     * Builds one Bundle that both fragments share, and records the excluded ids for later checks.
     */
    void initData() {
        String orgComponentName = "com.nd.cloudoffice.org";
        if(null != AppFactory.instance().getComponent(orgComponentName)) {
            mDisplayAllBtn = AppFactory.instance().getComponent(orgComponentName).getPropertyBool("org_display_all", true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("org_display_all")) {
            mDisplayAllBtn = intent.getBooleanExtra("org_display_all", mDisplayAllBtn);
        }
        mMultiChoice = intent.getBooleanExtra("multiple_choice", false);
        String state = intent.getStringExtra("state");

        String include = intent.getStringExtra("include_org_people_id");
        String exclude = intent.getStringExtra("exclude_org_people_id");
        boolean choiceAll = intent.getBooleanExtra("include_org_people_all", false);

        Bundle args = new Bundle();
        args.putBoolean("include_org_people_all", choiceAll);
        args.putBoolean("multiple_choice", mMultiChoice);
        args.putString("state", state);
        args.putStringArray("org_people_columns", getIntent().getStringArrayExtra("org_people_columns"));
        // Ids arrive as one comma-separated string, so "12,34" becomes {"12","34"}; they stay
        // strings, which is why exclusion checks compare String.valueOf(personId).
        if (!TextUtils.isEmpty(include)) {
            String[] includePeopleId = include.split(",");
            args.putStringArray("include_org_people_id", includePeopleId);
        }

        if (!TextUtils.isEmpty(exclude)) {
            String[] excludePeopleId = exclude.split(",");
            mExcludePersonIds = new HashSet<>(Arrays.asList(excludePeopleId));
            args.putStringArray("exclude_org_people_id", excludePeopleId);
        }

        // Both fragments get the same listener and the same Bundle instance.
        mAbstractPeopleFragments[1] = new ClassifyByDepartmentPeopleFragment();
        mAbstractPeopleFragments[0] = new AllPeopleFragment();
        for (AbstractPeopleFragment fragment : mAbstractPeopleFragments) {
            fragment.setOnPeopleSelectedListener(mOnSelectedListener);
            fragment.setArguments(args);
        }
    }

    void findComponent() {
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mPeopleClassify = (RadioGroup) findViewById(R.id.rg_classify_people);
        mViewPager = (ViewPager) findViewById(R.id.vp_people);

        mHlvSelectPeoples = (HorizontalListView) findViewById(R.id.hlv_selected_peoples);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    void initComponent() {
        // Buttons and pages are kept in step both ways: checking a button moves the pager, and
        // selecting a page checks the matching button.
        mPeopleClassify.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_all) {
                    mViewPager.setCurrentItem(0);
                } else if (i == R.id.rb_department) {
                    mViewPager.setCurrentItem(1);
                } else if (i == R.id.rb_favorites) {
                    mViewPager.setCurrentItem(2);
                }
            }
        });

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mAbstractPeopleFragments[position];
            }

            @Override
            public int getCount() {
                return mAbstractPeopleFragments.length;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mPeopleClassify.check(R.id.rb_all);
                } else if (position == 1) {
                    mPeopleClassify.check(R.id.rb_department);
                } else {
                    mPeopleClassify.check(R.id.rb_favorites);
                }

                // Re-applies the same visibility rule as at setup on every page change.
                boolean visible = mDisplayAllBtn && mMultiChoice;
                mBtnRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        mBtnRight.setVisibility(mDisplayAllBtn && mMultiChoice ? View.VISIBLE : View.INVISIBLE);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until people have loaded. Example: 10 loaded, 2 of them excluded, 8
                // selected gives 8 == 10 - 2, so all are deselected; any other count selects all.
                if(null != mAllPeoples) {
                    int excludeCount = 0;
                    for (OrgPeople p : mAllPeoples) {
                        if (isExcludePerson(p.getPersonId())) {
                            excludeCount++;
                        }
                    }
                    // Treats the selection as "all" when its size equals loaded people minus
                    // excluded ids. Only excluded ids present among the loaded people are counted.
                    if (mSelectedPeoples.size() == mAllPeoples.size() - excludeCount) {
                        choiceAll(false);
                    } else {
                        choiceAll(true);
                    }
                }
            }
        });

        // The adapter is built over the same list that getSelectedPeoples returns, and its item
        // delete buttons use mDeleteSelectListener.
        mSelectedPeoplesAdapter = new SelectedPeoplesAdapter(this, getSelectedPeoples());
        mSelectedPeoplesAdapter.setDeleteListener(mDeleteSelectListener);

        // The strip of picked people is shown only in multiple choice.
        if (mMultiChoice) {
            findViewById(R.id.in_select_peoples).setVisibility(View.VISIBLE);
        }
        mHlvSelectPeoples.setDividerWidth(OrgUtil.dp2px(this, 8));
        mHlvSelectPeoples.setAdapter(mSelectedPeoplesAdapter);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelectedListener.onPeopleSelectedComplete();
            }
        });

        // Started last so the adapter and fragments exist before the query posts preselected
        // people back.
        ThreadUtil.runBackground(new QueryAllPeople());
    }

    /**
     * 全选
     */
    public void choiceAll(boolean select) {
        // Does nothing before the first successful load.
        if (null == mAllPeoples) {
            return;
        }

        // Works on a copy so that excluded people can be dropped while the original is iterated.
        List<OrgPeople> allPeoples = new ArrayList<>(mAllPeoples);
        HashMap<Long, OrgPeople> depMembers = new HashMap<>();
        for (OrgPeople p : mAllPeoples) {
            // Excluded people are skipped only when selecting; when deselecting, every person is
            // cleared, excluded or not.
            if (select && isExcludePerson(p.getPersonId())) {
                allPeoples.remove(p);
                continue;
            }
            p.setSelect(select);
            // Keeps one person per department code, the last one seen, so each fragment gets one
            // add or delete call per department before its own choiceAll.
            depMembers.put(p.getLDepCode(), p);
        }

        for (AbstractPeopleFragment f : mAbstractPeopleFragments) {
            for (OrgPeople p : depMembers.values()) {
                if (select) {
                    f.onSelectPeopleAdd(p);
                } else {
                    f.onSelectPeopleDelete(p);
                }
            }

            f.choiceAll(select);
        }

        // Passing true makes the helpers skip the per-person fragment calls already made above;
        // deselecting clears the adapter outright.
        if (select) {
            selectPeoples(allPeoples, true);
        } else {
            deleteSelectPeoples(allPeoples, true);
        }
    }

    public ArrayList<OrgPeople> getSelectedPeoples() {
        return mSelectedPeoples;
    }

    /**
     * Called on the query thread, so the UI work is posted to the UI thread; a null list (no
     * preselection) posts nothing.
     */
    private void loadIncludePeople(final List<OrgPeople> ps, final boolean all) {
        if (null != ps) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With the include-all flag this takes the same path as the select-all button,
                    // so excluded people stay unselected.
                    if (all) {
                        choiceAll(true);
                    } else {
                        selectPeoples(ps, false);
                    }
                }
            });
        }
    }

    /**
     * choiceAll true means the caller has already told the fragments, so only the adapter is
     * updated.
     */
    private void selectPeoples(final List<OrgPeople> ps, boolean choiceAll) {
        mSelectedPeoplesAdapter.addItems(ps);
        if (!choiceAll) {
            for (AbstractPeopleFragment f : mAbstractPeopleFragments) {
                for (OrgPeople p : ps) {
                    f.onSelectPeopleAdd(p);
                }
            }
        }

        this.notifyDataSetChanged(true, false);
    }

    /**
     * Marks the person selected before telling the fragments, then adds them to the adapter.
     */
    private void selectPeople(OrgPeople p) {
        p.setSelect(true);
        for (AbstractPeopleFragment f : mAbstractPeopleFragments) {
            f.onSelectPeopleAdd(p);
        }

        mSelectedPeoplesAdapter.addItem(p);
        this.notifyDataSetChanged(true, p.getLDepCode() == 0);
    }

    /**
     * Refreshes the member adapters of both pages and skips any adapter not yet created; neither
     * flag is read here.
     */
    private void notifyDataSetChanged(boolean depMember, boolean notDisp) {
        if (null != mAbstractPeopleFragments[0].getMemberAdapter()) {
            mAbstractPeopleFragments[0].getMemberAdapter().notifyDataSetChanged();
        }

        if (null != mAbstractPeopleFragments[1].getMemberAdapter()) {
            mAbstractPeopleFragments[1].getMemberAdapter().notifyDataSetChanged();
        }
    }

    /**
     * With choiceAll the whole adapter is cleared, and ps is not looked at item by item.
     */
    protected void deleteSelectPeoples(List<OrgPeople> ps, boolean choiceAll) {

        if (choiceAll) {
            mSelectedPeoplesAdapter.clear();
        } else {
            mSelectedPeoplesAdapter.removeItems(ps);
        }

        if (!choiceAll) {
            for (AbstractPeopleFragment f : mAbstractPeopleFragments) {
                for(OrgPeople p : ps) {
                    f.onSelectPeopleDelete(p);
                }
            }
        }
        this.notifyDataSetChanged(true, false);
    }

    protected void deleteSelectPeople(final OrgPeople p) {
        for (AbstractPeopleFragment f : mAbstractPeopleFragments) {
            f.onSelectPeopleDelete(p);
        }

        mSelectedPeoplesAdapter.removeItem(p);
        this.notifyDataSetChanged(p.getLDepCode() != 0, p.getLDepCode() == 0);
    }

    /**
     * Each selected item view stores its OrgPeople under R.id.data; a click unmarks that person
     * and removes them from the adapter and both fragments.
     */
    private View.OnClickListener mDeleteSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrgPeople p = (OrgPeople) view.getTag(R.id.data);
            p.setSelect(false);
            deleteSelectPeople(p);
        }
    };

    /**
     * Runs on the query thread after mAllPeoples is set. Include-all marks and returns every
     * loaded person, excluded ones included; otherwise only ids in the comma list are picked, so
     * "5,7" picks ids 5 and 7. Returns null when neither applies.
     */
    private List<OrgPeople> resolveSelectedPeoples() {
        boolean choiceAll = getIntent().getBooleanExtra("include_org_people_all", false);
        List<OrgPeople> ps = null;
        if (choiceAll) {
            for (OrgPeople p : mAllPeoples) {
                p.setSelect(true);
            }
            ps = new ArrayList<>(mAllPeoples);
        } else {
            String include = getIntent().getStringExtra("include_org_people_id");
            if (TextUtils.isEmpty(include)) {
                return ps;
            }

            List<String> includePeopleId = Arrays.asList(include.split(","));
            ps = new ArrayList<>();
            for (OrgPeople p : mAllPeoples) {
                // contains on the split list makes each person cost a linear scan of the ids.
                if (includePeopleId.contains(String.valueOf(p.getPersonId()))) {
                    p.setSelect(true);
                    ps.add(p);
                    continue;
                }
            }
        }

        return ps;
    }

    boolean isExcludePerson(long pid) {
        // False when no exclude extra was given.
        return null != mExcludePersonIds && mExcludePersonIds.contains(String.valueOf(pid));
    }

    private void splitPeopleByDep() {
        mDepPeoples = OrgUtil.splitPeopleByDep(mAllPeoples);
    }

    /**
     * Loads company people filtered by state and, when only_mgr_departments is set, by the current
     * user's managed departments merged into one string.
     */
    private class QueryAllPeople implements Runnable {
        @Override
        public void run() {
            try {
                boolean onlyMgrDep = getIntent().getBooleanExtra("only_mgr_departments", false);
                String state = getIntent().getStringExtra("state");
                String[] columns = getIntent().getStringArrayExtra("org_people_columns");

                String depIds = null;
                if (onlyMgrDep) {
                    List<Long> mgrDepIds = CurrentPeopleInfo.getInstance(getApplication()).getManageDepartmentIds();
                    depIds = BaseUtil.mergeList(mgrDepIds);
                }

                ReqPeopleList ret = OrgBiz.WGetDepMembers(CurrentPeopleInfo.getInstance(getApplication()).getCompanyId(),
                        depIds, state, null, null, null, true, "SFirstSpell", null, columns);

                if (ret.getCode() == 1 && null != ret.getData()) {
                    // mLoadCompleted is set only after the list, the department split and the
                    // include posting are done. On a non-success code or an exception a toast
                    // tells of it, and it is set in the finally block, with empty lists where none
                    // were loaded.
                    mAllPeoples = ret.getData();
                    splitPeopleByDep();
                    loadIncludePeople(resolveSelectedPeoples(), getIntent().getBooleanExtra("include_org_people_all", false));
                    mLoadCompleted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path; the flag is still false only when the code was not 1, the
                // data was null, or something threw.
                if (!mLoadCompleted) {
                    GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail_get, Toast.LENGTH_SHORT);
                    if (null == mAllPeoples) {
                        mAllPeoples = new ArrayList<>();
                    }
                    if (null == mDepPeoples) {
                        mDepPeoples = new HashMap<>();
                    }
                    mLoadCompleted = true;
                }
            }
        }
    }
}
