/*
 * Hosts ElTaskComponentTestFragment as the single fragment of a BaseSingleFragmentActivity. start
 * launches it from any Context, and the base class gets the fragment through onCreateFragment.
 */
package nd.sdp.elearning.studytasks.view.test;

import android.content.Context;
import android.content.Intent;

import nd.sdp.elearning.studytasks.view.base.BaseSingleFragmentActivity;

/**
 * 学习中心中模块测试页面
 *
 */
public class ElTaskComponentTestActivity extends BaseSingleFragmentActivity<ElTaskComponentTestFragment> {

    public static void start(Context context) {
        Intent starter = new Intent(context, ElTaskComponentTestActivity.class);
        context.startActivity(starter);
    }


    /**
     * Returns a new fragment instance on each call.
     */
    @Override
    protected ElTaskComponentTestFragment onCreateFragment() {
        return ElTaskComponentTestFragment.newInstance();
    }
}
