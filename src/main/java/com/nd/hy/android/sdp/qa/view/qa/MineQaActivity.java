/*
 * Shows the user's own questions and answers as tabs in a ViewPager, limited to the course given
 * by targetId, under a header with close and search buttons. afterCreate sets up the views,
 * listeners and data in order, then builds the pager from targetId and the restored tab position.
 * The course list, target id, tab position and total count are fields whose @Restore keys match
 * the extras that ModuleSelectionFragment and restartActivity put in their bundles, so these
 * values pass between instances. A "submit_question_success" event recreates the activity with the
 * current values.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.skin.ISkinDelegate;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.adapter.MineQaTabAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class Description 我的答疑
 *
 */
public class MineQaActivity extends BaseActivity implements ISkinDelegate {

    /**
     * Course list used by the course picker; handleData makes sure its first item is the "all
     * courses" entry with a null target id.
     */
    @Restore("module_collection")
    private List<ModuleItem> moduleItemList = new ArrayList<>();

    /**
     * Passed to MineQaTabAdapter to choose which course the tabs cover; a null value matches the
     * all-courses item.
     */
    @Restore("target_id")
    private String targetId;

    /**
     * Selected tab index, kept current by onPageSelected so that a restart reopens on the same
     * tab.
     */
    @Restore("tab_position")
    private int tabPosition;

    /**
     * Course total from the server; it is not read here, only carried on in the restart bundle.
     */
    @Restore("total_count")
    private int totalCount;

    private TabLayout tabMineQa;
    private ViewPager vpMineQa;
    private TextView tvCenter;
    private ImageView ivCancel;
    private ImageView ivSearch;

    private MineQaTabAdapter mAdapter;

    public MineQaActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context that is not an
     * Activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineQaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_mine_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findViews runs first because every later step uses the view fields it sets.
        findViews();
        initHeader();
        bindListener();
        handleData();
        initViewPager();
    }

    private void findViews() {
        tabMineQa = (TabLayout) findViewById(R.id.tab_mine_qa);
        vpMineQa = (ViewPager) findViewById(R.id.vp_mine_qa);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_my_qa));
    }

    private void bindListener() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                MineQaActivity.this.finish();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                QuestionSearchActivity.launch(MineQaActivity.this);
            }
        });
        vpMineQa.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored so that restartActivity can hand the current tab to the new instance.
                tabPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void handleData() {
        // 确保课程列表首项为“全部课程”
        if (moduleItemList.size() <= 0 || !TextUtils.isEmpty(moduleItemList.get(0).getTargetId())) {
            // Example: a list restored as [course "x"] gets an item with a null id inserted at
            // index 0, giving [all, "x"]; a list that already starts with that item is left
            // unchanged, so repeated restarts add no duplicates.
            ModuleItem allItem = new ModuleItem();
            allItem.setTargetId(null);
            allItem.setTargetName(getString(R.string.ele_qa_all_course));
            moduleItemList.add(0, allItem);
        }
    }

    private void initViewPager() {
        mAdapter = new MineQaTabAdapter(getSupportFragmentManager(), this, targetId);
        vpMineQa.setAdapter(mAdapter);
        tabMineQa.setupWithViewPager(vpMineQa);
        tabMineQa.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Called after setAdapter so the index points at pages that exist; it reopens the tab
        // carried in through "tab_position".
        vpMineQa.setCurrentItem(tabPosition);
        // 预加载相邻的页面
        vpMineQa.setOffscreenPageLimit(4);
    }

    /**
     * 提问成功后，携带当前的课程列表、目标课程和tab位置重启本页面
     */
    @ReceiveEvents(name = "submit_question_success")
    private void restartActivity() {
        // Removes the stored sticky event before the new instance is created.
        EventBus.clearStickyEvents("submit_question_success");
        Intent intent = new Intent(this, MineQaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("module_collection", (Serializable) moduleItemList);
        bundle.putString("target_id", targetId);
        bundle.putInt("tab_position", tabPosition);
        bundle.putInt("total_count", totalCount);
        intent.putExtras(bundle);
        startActivity(intent);
        // Calling finish after startActivity replaces this instance instead of leaving a second
        // copy on the back stack.
        finish();
    }
}
