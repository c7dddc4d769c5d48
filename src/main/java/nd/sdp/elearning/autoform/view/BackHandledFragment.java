package nd.sdp.elearning.autoform.view;

import nd.sdp.common.leaf.core.base.BaseRxFragment;

/**
 * A page of a form activity that handles the back key before its activity does.
 */
public abstract class BackHandledFragment extends BaseRxFragment {

    /** Whether the page took the back key (the activity then does nothing more). */
    protected abstract boolean onBackPressed();
}
