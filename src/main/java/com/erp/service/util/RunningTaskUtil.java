/*
 * Reports an Exit analytics event when the app stays inactive longer than a delay. setActiveState
 * records the state and, on becoming inactive, posts a delayed message to a static Handler. If the
 * state is still inactive when the message arrives, the handler triggers the event through
 * AppFactory with the current time and company name. setActiveState supplies the context the event
 * uses.
 */
package com.erp.service.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *      应用转入后台一段时间后，上报退出事件
 * </p>
 */
public class RunningTaskUtil {
    private static boolean isActive = false;
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Delay in milliseconds, 30 seconds by default.
     */
    private static int DelayTimes = 30 * 1000 ;
    private static Context mContext;

    public RunningTaskUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Compares the package of the top running task with this app's package. An empty task list
     * counts as foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Becoming active cancels a pending exit message. Becoming inactive replaces any pending
     * message with a new one, so only one can report.
     */
    public synchronized static void setActiveState(Context context, boolean activeState){
        isActive = activeState;
        // The application context is kept, so the static handler holds no activity.
        mContext = context.getApplicationContext();
        if(isActive){
            exitCountHandler.removeMessages(0);
        }else {
            exitCountHandler.removeMessages(0);
            exitCountHandler.sendEmptyMessageDelayed(0, DelayTimes);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * the class must first be used on a thread that has a Looper.
     */
    private static Handler exitCountHandler=new Handler(){
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // The state is checked again, since it may have changed after the message was
                // posted.
                if(!isActive){

                    // 延时后仍处于后台时，上报退出事件
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("operate_name", "onEvent");
                    mapScriptable.put("operate_param", "Exit");
                    Map<String, String> map = new HashMap<>();
                    map.put("date", format.format(new Date()));
                    map.put("belongsEnterprises", CloudPersonInfoBz.getComName());
                    mapScriptable.put("operate_param_map_value", map);
                    AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", mapScriptable);
                }
            }
        }
    };

    public static void setDelaySeconds(int seconds){
        // Example: 60 gives 60000. Only messages posted afterwards use the new delay, and a
        // pending message keeps its time.
        DelayTimes=seconds*1000;
    }

    }
