/*
 * Supplies the pages of the task ViewPager: an underway and a completed BaseTaskFragment, both
 * created once in the constructor and stored in that order. getItem returns the stored instance
 * for a position, and getCount is fixed at two to match the list.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.studytasks.view.base.BaseFragment;

/**
 * 声明任务Tab Fragment的管理类
 *
 */

public class TaskTabPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;
    private Context mCtx;

    public TaskTabPagerAdapter(Context ctx,FragmentManager fm) {
        super(fm);
        mCtx = ctx;
        mFragments = new ArrayList<>();

        // Position 0 is the underway page and position 1 the completed page. TaskMainFragment
        // titles its tabs in this order.
        BaseTaskFragment mFragment = BaseTaskFragment.newInstance(ETaskType.UNDERWAY);
        mFragments.add(mFragment);

        mFragment = BaseTaskFragment.newInstance(ETaskType.COMPLETED);
        mFragments.add(mFragment);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // This count is kept equal to the number of fragments added in the constructor, because
        // getItem reads the list by position.
        return 2;
    }

}
