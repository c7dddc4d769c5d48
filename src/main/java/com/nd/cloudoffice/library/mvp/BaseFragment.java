package com.nd.cloudoffice.library.mvp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The cloud office's fragment base: the activity it is attached to, as mContext.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }
}
