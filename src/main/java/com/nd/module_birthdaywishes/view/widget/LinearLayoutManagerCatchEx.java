/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException and logs its
 * message at info level instead of letting it propagate out of the RecyclerView layout.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class LinearLayoutManagerCatchEx extends LinearLayoutManager {

    private static final String TAG = LinearLayoutManagerCatchEx.class.getSimpleName();

    public LinearLayoutManagerCatchEx(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LinearLayoutManagerCatchEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerCatchEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When it is caught, the rest of this layout pass is skipped and nothing is rethrown, so
        // the children stay as the superclass left them at the point of failure.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.i(TAG, e.getMessage());
        }
    }

}
