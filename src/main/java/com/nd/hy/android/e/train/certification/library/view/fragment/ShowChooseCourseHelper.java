package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;

/**
 * Before a resource of a training opens: if the training's page found that the user must still
 * pick courses (its IS_NEED_CHOOSE_COURSE flag), the user is told to pick them first.
 */
public class ShowChooseCourseHelper {

    public static void onBeforeOpenResourse(FragmentActivity activity, String trainId) {
        boolean needChoose = activity.getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManagerUtil.getUserId() + trainId, Context.MODE_APPEND)
                .getBoolean("IS_NEED_CHOOSE_COURSE", false);
        if (needChoose) {
            Toast.makeText(activity, R.string.ele_etc_pick_first, Toast.LENGTH_SHORT).show();
        }
    }
}
