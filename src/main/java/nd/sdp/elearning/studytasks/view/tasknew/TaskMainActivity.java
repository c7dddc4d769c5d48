/*
 * Shows the task home screen. onBaseCreate sets the header title and shows or hides the back
 * button from an intent flag. It then adds a full-size FrameLayout container to the main layout
 * and, after that, adds a TaskMainFragment through FragmentUtil. The static startActivity method
 * writes the flag that onBaseCreate reads.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.studytasks.utils.FragmentUtil;
import nd.sdp.elearning.studytasks.view.base.BaseActivity;
import nd.sdp.elearning.studytasks.widget.custom.SimpleHeader;

/**
 * 任务主页 activity
 *
 */

public class TaskMainActivity extends BaseActivity {

    private TaskMainFragment mFragment;
    private SimpleHeader mTaskHead;
    private LinearLayout mTaskMain;

    public TaskMainActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.el_task_activity_main;
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        mTaskMain = (LinearLayout) mRootView.findViewById(R.id.ll_task_main);
        mTaskHead = (SimpleHeader) mRootView.findViewById(R.id.simple_header);

        mTaskHead.setCenterText(R.string.el_task_my_task);

        Intent intent = getIntent();
        // The flag defaults to false, so an intent without it hides the back button.
        boolean isShowBack = intent.getBooleanExtra("key_is_show_back", false);
        if (isShowBack) {
            mTaskHead.getLeftView().setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the left view's space in the header.
            mTaskHead.getLeftView().setVisibility(View.INVISIBLE);

        }

        mTaskHead.bindBackAction(this);

        generateContainerForActivity();
        generateFragmentForActivity();

    }

    /**
     * 确保使用Fragment的方式启动任务中心
     */
    private void generateFragmentForActivity() {
        // A fragment already registered under the tag, such as one the fragment manager restored,
        // is reused instead of creating a second instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TaskMainFragment.TAG);
        if (fragment == null) {
            mFragment = TaskMainFragment.newInstance();

        } else {
            mFragment = (TaskMainFragment) fragment;
        }

        FragmentUtil.addFragmentToContentView(this, mFragment, TaskMainFragment.TAG);
    }


    /**
     * 创建fragment的容器
     */
    private void generateContainerForActivity() {
        // The container is built in code with a fixed resource id and fills its parent in both
        // directions.
        FrameLayout containView = new FrameLayout(this);
        containView.setId(R.id.el_task_vw_container);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        containView.setLayoutParams(params);
        mTaskMain.addView(containView);
    }


    /**
     * 启动TaskMainActivity
     * @param ctx
     * @param isShowBack 是否显示返回键
     * */
    public static void startActivity(Context ctx, boolean  isShowBack){
        // A null context does nothing. The flag is stored under the same key that onBaseCreate
        // reads.
        if (ctx != null) {
            Intent intent = new Intent(ctx, TaskMainActivity.class);
            intent.putExtra("key_is_show_back", isShowBack);
            ctx.startActivity(intent);
        }
    }

}
