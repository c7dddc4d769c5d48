/*
 * Hosts a TaskWebviewFragment as the single fragment of a BaseSingleFragmentActivity, created
 * through its newInstace factory.
 */
package nd.sdp.elearning.studytasks.view.web;

import nd.sdp.elearning.studytasks.view.base.BaseSingleFragmentActivity;

/**
 * webview Activity
 */

public class TaskWebviewActivity extends BaseSingleFragmentActivity<TaskWebviewFragment> {

    @Override
    protected TaskWebviewFragment onCreateFragment() {
        return TaskWebviewFragment.newInstace();
    }
}
