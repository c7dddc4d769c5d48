package com.nd.hy.android.lesson.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.platform.course.core.views.widget.LoadFailView;

/**
 * The course platform's state view (loading, empty, load failed, content) as the lesson pages use
 * it: it also tells a listener of each state it shows, and can ask for a tap to load again.
 */
public class CommonStateView extends com.nd.hy.android.platform.course.core.views.widget.CommonStateView {

    private IStateListener mStateListener;

    public CommonStateView(Context context) {
        super(context);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStateListener(IStateListener stateListener) {
        mStateListener = stateListener;
    }

    @Override
    public void showState(int state) {
        super.showState(state);
        if (mStateListener != null) {
            mStateListener.onStateChanged(state);
        }
    }

    /**
     * The load-failed view asks for a tap to load again.
     */
    public void setLodingFailClickString() {
        LoadFailView loadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        if (loadFailView != null) {
            loadFailView.setTvHint(R.string.e_lesson_listview_loadfail);
        }
    }

    public interface IStateListener {
        void onStateChanged(int state);
    }
}
