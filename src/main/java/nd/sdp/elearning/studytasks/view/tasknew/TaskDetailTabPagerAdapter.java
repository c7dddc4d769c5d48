/*
 * Builds the pages of a task-detail ViewPager: an intro page first, followed by sub-task list
 * pages that depend on orderRequire. The constructor fixes the fragment list once. getPageTitle
 * maps positions to titles using the same orderRequire value, so the titles line up with the
 * pages.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.studytasks.view.base.BaseFragment;

public class TaskDetailTabPagerAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> mFragments;
	private Context mCtx;
	private int orderRequire;

	public TaskDetailTabPagerAdapter(Context ctx, FragmentManager fm,
									 int orderRequire, String userTaskId) {
		super(fm);
		mCtx = ctx;
		this.orderRequire = orderRequire;
		mFragments = new ArrayList<>();

		mFragments.add(TaskIntroFragment.newInstance());
		// orderRequire 0 gives three pages (intro, underway, completed). A value of 1 gives two
		// pages (intro, all). Any other value leaves only the intro page.
		if (orderRequire == 0) {
			mFragments.add(SubTaskListFragment.newInstance(ETaskType.UNDERWAY, userTaskId));
			mFragments.add(SubTaskListFragment.newInstance(ETaskType.COMPLETED, userTaskId));
		} else if (orderRequire == 1) {
			mFragments.add(SubTaskListFragment.newInstance(ETaskType.ALL, userTaskId));
		}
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

		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String pageTitle = "";
		// Position 2 exists only when orderRequire is 0. Any position or orderRequire without a
		// match gets an empty title.
		if (position == 0) {
			pageTitle = mCtx.getResources().getString(R.string.el_task_intro);
		} else if (position == 1) {
			if (orderRequire == 0) {
				pageTitle = mCtx.getResources().getString(R.string.el_task_detail_tab_underway);
			} else if (orderRequire == 1) {
				pageTitle = mCtx.getResources().getString(R.string.el_task_detail_title);
			}
		} else if (position == 2) {
			pageTitle = mCtx.getResources().getString(R.string.el_task_detail_tab_completed);
		}
		return pageTitle;
	}
}
