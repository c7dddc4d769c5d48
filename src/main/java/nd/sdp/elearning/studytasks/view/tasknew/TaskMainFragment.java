/*
 * Hosts the task tabs. afterCreate finds the TabLayout and ViewPager, attaches a
 * TaskTabPagerAdapter, links the tabs to the pager and gives each tab a TaskTabItem view whose
 * title starts with a count of 0. The items are kept in mTabItems so that onReceiveTaskStatusCount
 * can rewrite a tab title when a count arrives on the event bus. newInstance builds the fragment
 * with its channel info argument.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.sdp.android.module.mutual.common.Constants;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import nd.sdp.elearning.studytasks.module.TaskStatusCount;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.TaskTabItem;

/**
 * 任务主页
 *
 */

public class TaskMainFragment extends BaseFragment {

    /**
     * This is the tag TaskMainActivity uses to look up and add this fragment.
     */
    public static final String TAG = "TaskMainFragment";

    private TabLayout mTabLayout;
    private ViewPager mVpTask;
    private TaskTabPagerAdapter mFragmentPageAdapter;

    /*ต้องเก็บไว้ เพื่อที่จะได้ใช้refresh tab title ด้าน tab view*/
    private TaskTabItem[] mTabItems;

    public TaskMainFragment(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_main_fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views must be found first, because initTabView uses both of them.
        initView();
        initTabView();
    }

    private  void initView(){
        mTabLayout = (TabLayout) findViewCall(R.id.vw_tab);
        mVpTask = (ViewPager) findViewCall(R.id.vw_pager);
    }

    public static TaskMainFragment newInstance(){
        Bundle bundle = new Bundle();
        // The channel info carries the localized learn-tasks title, read through the app context
        // rather than an activity.
        bundle.putSerializable(Constants.CHANNEL_INFO,new ChannelInfo(AppContextUtils.getContext().getString(R.string.el_task_learn_tasks)));
        TaskMainFragment mFragment = new TaskMainFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private void initTabView(){
        mFragmentPageAdapter = new TaskTabPagerAdapter(getActivity(), getChildFragmentManager());
        mVpTask.setAdapter(mFragmentPageAdapter);

        //将ViewPager和Tablayout关联起来
        mTabLayout.setupWithViewPager(mVpTask);
        // The tab count is read after setupWithViewPager, so the array size matches the adapter's
        // page count (two).
        int tabCount = mTabLayout.getTabCount();

        mTabItems = new TaskTabItem[tabCount];
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            mTabItems[i] = new TaskTabItem(getContext());
            tab.setCustomView(mTabItems[i].getTabView());

            // Tab 0 is the underway page and tab 1 the completed page, following the adapter's
            // order. Any further tab would get no title.
            if (i == 0) {
                mTabItems[i].setTabTitle(String.format(getActivity().getResources().getString(R.string.el_task_tab_underway), String.valueOf(0)));

            } else if (i == 1) {
                mTabItems[i].setTabTitle(String.format(getActivity().getResources().getString(R.string.el_task_tab_completed), String.valueOf(0)));
            }
        }

        //设置第一个item为选中状态
        mTabItems[0].setTextSelect(true);

        doSkinLoader(mTabLayout);
    }


    /**
     * Status 0 updates the underway tab and status 1 the completed tab; for example, status 1 with
     * count 5 puts "5" into the completed title. A null payload or any other status is ignored.
     * The method indexes mTabItems, so it relies on initTabView having run.
     */
    @ReceiveEvents(name = "ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT")
    private  void onReceiveTaskStatusCount(TaskStatusCount taskStatusCount){
        if( taskStatusCount != null){
            if( taskStatusCount.getStatus()  == 0){
                mTabItems[0].setTabTitle(String.format(getActivity().getResources().getString(R.string.el_task_tab_underway), String.valueOf(taskStatusCount.getCount())));
            }else if( taskStatusCount.getStatus() == 1){
                mTabItems[1].setTabTitle(String.format(getActivity().getResources().getString(R.string.el_task_tab_completed), String.valueOf(taskStatusCount.getCount())));
            }
        }
    }



}
