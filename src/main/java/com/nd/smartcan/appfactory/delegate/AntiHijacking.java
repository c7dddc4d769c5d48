/*
 * Shows a long toast when, after one of the app's activities pauses, the app in front is neither
 * this package nor a system package. The host activity forwards onResume, onPause and onKeyDown:
 * resume arms the check, a first Back press disarms it, and pause starts a background CheckTask
 * unless one is already running. The foreground package comes from getRunningTasks before API 21
 * and from reflection on the processState field of running processes from 21 on. System package
 * names are gathered once and cached for the life of the instance.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijacking {

    private static final String TAG = "AntiHijacking";
    /**
     * Filled lazily by getSystemPackages and never cleared; an empty list triggers a new scan, so
     * a scan that finds nothing is repeated on every check.
     */
    private List<String> sSystemPackages = new ArrayList<String>();
    private boolean mNeedAlarm = true;
    /**
     * The processState value that marks the running process chosen as the one in front.
     */
    private static final int START_TASK_TO_FRONT = 2;
    private CheckTask mCheckTask = null;

    private class CheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread since the first call may scan every installed application.
            return checkActivity(AppFactory.instance().getApplicationContext());
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // false means a non-system app other than this one is in front; a true result shows
            // nothing.
            if (!aBoolean) {
                Toast.makeText(AppFactory.instance().getApplicationContext(), R.string.appfactory_activity_covered, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onResume(Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Re-arming on every resume means a Back press only suppresses the warning until the next
        // resume.
        mNeedAlarm = true;
    }

    public void onPause(Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // A running task blocks a second one; otherwise a fresh CheckTask is created, since an
        // AsyncTask instance can execute only once.
        if (mNeedAlarm &&
                (null == mCheckTask || mCheckTask.getStatus() != AsyncTask.Status.RUNNING)) {
            mCheckTask = new CheckTask();
            mCheckTask.execute();
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key counts, so leaving with Back pauses without a
        // warning while key repeats change nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode && 0 == event.getRepeatCount()) {
            mNeedAlarm = false;
        }
    }

    public void setNeedAlarm(boolean need) {
        mNeedAlarm = need;
    }

    /**
     * 检查页面是否被覆盖
     */
    public boolean checkActivity(Context context) {
        String runningActivityPackageName = getCurrentPackageName(context);
        // An empty name, which the lookups return on failure, or this app's own package counts as
        // not covered; any other package passes only if it is in the system list.
        if (!TextUtils.isEmpty(runningActivityPackageName) &&
                !TextUtils.equals(runningActivityPackageName, context.getPackageName())) {
            for (String safePack : getSystemPackages(context)) {
                if (TextUtils.equals(safePack, runningActivityPackageName)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public String getCurrentPackageName(Context context) {
        String runningActivityPackageName;
        Logger.i(TAG, "getCurrentPackageName");
        // From API 21 the null-context check happens inside getCurrentPackageNameLollipop; below
        // 21 it is done here.
        if (Build.VERSION.SDK_INT >= 21) {
            Logger.i(TAG, "Build.VERSION.SDK_INT >= 21");
            runningActivityPackageName = getCurrentPackageNameLollipop(context);
        } else {
            Logger.i(TAG, "Build.VERSION.SDK_INT < 21");
            if (null == context || null == context.getApplicationContext()) {
                Logger.w(TAG, "null == context || null == context.getApplicationContext()");
                return "";
            }
            // Asks for at most one running task and takes the package of that task's top activity.
            runningActivityPackageName = ((ActivityManager)
                    context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0).topActivity.getPackageName();
        }

        Logger.i(TAG, "runningActivityPackageName = " + runningActivityPackageName);
        return runningActivityPackageName;
    }

    public List<String> getSystemPackages(Context context) {
        if (sSystemPackages.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES widens the list to packages uninstalled but with data kept.
            List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES );
            if (null == list) {
                return sSystemPackages;
            }

            // Sorting by display label only changes list order; checkActivity tests membership, so
            // order does not affect the result.
            Collections.sort(list, new ApplicationInfo.DisplayNameComparator(pm));

            for (ApplicationInfo app : list) {
                // Only packages carrying FLAG_SYSTEM are kept.
                if (0 != (app.flags & ApplicationInfo.FLAG_SYSTEM)) {
                    sSystemPackages.add(app.packageName);
                }
            }

        }
        return sSystemPackages;
    }

    public String getCurrentPackageNameLollipop(Context context) {

        String pkgName = "";
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return pkgName;
        }

        try {
            // The hidden field is looked up before any process is read; if it is absent, the
            // exception path returns an empty name, which checkActivity treats as not covered.
            Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");

            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            if( null != appList) {
                ActivityManager.RunningAppProcessInfo currentInfo = null;
                for(int i = 0; i< appList.size(); i++) {
                    ActivityManager.RunningAppProcessInfo app = appList.get(i);
                    // Among processes of foreground importance, the first whose processState
                    // equals START_TASK_TO_FRONT is chosen and its process name is used as the
                    // package name.
                    if(app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = field.getInt(app);
                        if(state == START_TASK_TO_FRONT) {
                            currentInfo = app;
                            break;
                        }
                    }
                }
                if(null != currentInfo) {
                    pkgName = currentInfo.processName;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "getCurrentPackageNameLollipop:" + e.getMessage());
        }
        return pkgName;
    }

}
