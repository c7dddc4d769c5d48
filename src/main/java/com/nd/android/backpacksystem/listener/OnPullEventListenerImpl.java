/*
 * Hides a header view while a list is pulled down from its top, and shows it again when the pull
 * ends without a refresh. The three flags carry state across the pull events of one gesture and
 * are cleared on RESET.
 */
package com.nd.android.backpacksystem.listener;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

public class OnPullEventListenerImpl implements OnPullEventListener {

    private boolean viewHiddenByPull = false;
    private boolean refreshing = false;
    /**
     * Set once the pull passes the release threshold, so later PULL_TO_REFRESH events in the same
     * gesture do not decide visibility again.
     */
    private boolean releasing = false;
    private View headerView;

    public OnPullEventListenerImpl(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
        if(direction == Mode.PULL_FROM_START){
            switch (state) {
                case PULL_TO_REFRESH:
                    if (!releasing) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            viewHiddenByPull = true;
                            headerView.setVisibility(View.GONE);
                        } else {
                            viewHiddenByPull = false;
                        }
                    }
                    break;
                case RELEASE_TO_REFRESH:
                    releasing = true;
                    break;
                case REFRESHING:
                    refreshing = true;
                    break;
                case RESET:
                    // Only a header that this listener hid is restored, and only if no refresh
                    // ran; after a refresh the header stays hidden.
                    if (!refreshing && viewHiddenByPull) {
                        headerView.setVisibility(View.VISIBLE);
                    }

                    releasing = false;
                    refreshing = false;
                    break;

                default:
                    break;
            }
        }
    }
}
