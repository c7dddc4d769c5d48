/*
 * Starts the group-share screens by building an explicit Intent, putting the group id and the
 * other arguments into extras, and launching the target activity. Every method stores the group id
 * under GROUP_ID, so each receiving activity can read that key. Callers that pass a plain Context
 * get FLAG_ACTIVITY_NEW_TASK added. The two overloads of jumpToMainActivity that take a directory
 * id check the network first and show a toast instead of navigating when it is down. The methods
 * that take an Activity can launch for a result; the others cannot.
 */
package com.nd.anroid.im.groupshare.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.im.filecollection.ui.base.utils.NetWorkUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.android.im.filecollection.ui.move.activity.BaseMoveActivity;
import com.nd.android.im.filecollection.ui.upload.activity.BaseUploadCommonActivity;
import com.nd.anroid.im.groupshare.ui.collection.activity.GSCollectionActivity;
import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.List;

public class JumpUtils {

    /**
     * Extra keys shared with the receiving activities; renaming one breaks what those activities
     * read back out of the Intent.
     */
    public static final String GROUP_ID = "GROUP_ID";
    public static final String SELECT_DIR_ID = "SELECT_DIR_ID";
    public static final String IS_CHECK_PARENT_DIR = "IS_CHECK_PARENT_DIR";

    /**
     * Opens the main collection screen with only the group id and skips the network check that the
     * other two overloads make.
     */
    public static void jumpToMainActivity(Context context, long groupId){

        Intent intent = new Intent(context, GSCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为非activity context start activity需要加这个flag
        }
        intent.putExtra(GROUP_ID, groupId);

        context.startActivity(intent);
    }

    /**
     * Opens the main screen on a directory. When there is no network it shows the toast and
     * returns without starting anything, so the caller gets no sign that navigation was skipped.
     */
    public static void jumpToMainActivity(Context context, long groupId, long selectDirId){

        if (!NetWorkUiUtils.isNetWorkAvailable(context)) {
            ToastUiUtils.toast(context, R.string.cscollection_tips_network_unavailable);
            return;
        }

        Intent intent = new Intent(context, GSCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为非activity context start activity需要加这个flag
        }
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(SELECT_DIR_ID, selectDirId);

        context.startActivity(intent);
    }

    /**
     * Same as the overload above, and also passes IS_CHECK_PARENT_DIR so the receiving screen can
     * read the flag.
     */
    public static void jumpToMainActivity(Context context, long groupId, long selectDirId, boolean isCheckParentDir){

        if (!NetWorkUiUtils.isNetWorkAvailable(context)) {
            ToastUiUtils.toast(context, R.string.cscollection_tips_network_unavailable);
            return;
        }

        Intent intent = new Intent(context, GSCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为非activity context start activity需要加这个flag
        }
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(SELECT_DIR_ID, selectDirId);
        intent.putExtra(IS_CHECK_PARENT_DIR, isCheckParentDir);

        context.startActivity(intent);
    }

    /**
     * Generic launcher for any activity class that only needs the group id; unlike the main-screen
     * overloads, it makes no network check.
     */
    public static void jumpWithGroupId(Context context, Class<? extends Activity> activityClz, long groupId){

        Intent intent = new Intent(context, activityClz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为非activity context start activity需要加这个flag
        }
        intent.putExtra(GROUP_ID, groupId);

        context.startActivity(intent);
    }

    /**
     * Needs an Activity because startActivityForResult exists only there, so no NEW_TASK flag is
     * needed; the result arrives in that Activity's onActivityResult under requestCode.
     */
    public static void jumpWithGroupIdForResult(Activity context, Class<? extends Activity> activityClz, long groupId, int requestCode){

        Intent intent = new Intent(context, activityClz);
        intent.putExtra(GROUP_ID, groupId);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches a move screen for a result with the ids of the entities being moved and their
     * current directory.
     */
    public static void jumpToMoveActivity(Activity context, Class<? extends BaseMoveActivity> activityClz, long groupId, List<Long> entityIdList, long sourceDirId, int requestCode){

        Intent intent = new Intent(context, activityClz);
        intent.putExtra(GROUP_ID, groupId);
        // The cast only succeeds when the list passed in is itself Serializable, such as an
        // ArrayList; other List types throw ClassCastException here.
        intent.putExtra("ENTITY_ID_LIST", (Serializable) entityIdList);
        // "ENTITY_ID_LIST", "SOURCE_DIR_ID" and "CURRENT_DIR_ID" are literal keys rather than
        // constants, so the receiving activities must use the exact same strings.
        intent.putExtra("SOURCE_DIR_ID", sourceDirId);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an upload screen for the current directory with plain startActivity, so no result
     * comes back to the caller.
     */
    public static void jumpToUploadActivity(Activity context, Class<? extends BaseUploadCommonActivity> activityClz, long groupId, long currDirId) {
        Intent intent = new Intent(context, activityClz);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra("CURRENT_DIR_ID", currDirId);

        context.startActivity(intent);
    }
}
