/*
 * Hosts one NewTaskDetailFragment for a single task id. startActivity puts the id under "task_id",
 * taskId is restored from that key, and onCreateFragment passes it to the fragment.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;

import nd.sdp.elearning.studytasks.view.base.BaseSingleFragmentActivity;

public class NewTaskDetailActivity extends BaseSingleFragmentActivity<NewTaskDetailFragment>
{

    @Restore("task_id")
    private String taskId;

    @Override
    protected NewTaskDetailFragment onCreateFragment()
    {
        return NewTaskDetailFragment.newInstance(taskId);

    }

    public static void startActivity(Context ctx, String taskId)
    {
        // With a null context nothing is started.
        if (ctx != null)
        {
            Intent intent = new Intent(ctx, NewTaskDetailActivity.class);
            intent.putExtra("task_id", taskId);
            ctx.startActivity(intent);
        }
    }
}
