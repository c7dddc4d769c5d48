package nd.sdp.elearning.studytasks.view.desc;

import android.os.Bundle;

import nd.sdp.elearning.studytasks.view.base.BaseSingleFragmentActivity;

/**
 * The task detail page of the older task list: the task (extra "task_detail") in a
 * TaskDetailFragment.
 */
public class TaskDetailActivity extends BaseSingleFragmentActivity<TaskDetailFragment> {

    @Override
    protected TaskDetailFragment onCreateFragment() {
        TaskDetailFragment fragment = new TaskDetailFragment();
        Bundle arguments = getIntent().getExtras();
        fragment.setArguments(arguments == null ? new Bundle() : arguments);
        return fragment;
    }
}
