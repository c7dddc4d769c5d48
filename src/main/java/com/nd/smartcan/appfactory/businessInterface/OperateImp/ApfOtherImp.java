/*
 * Runtime operations used once startup is done, each reading shared state from the AppFactory
 * singleton. callTask runs the registered startup tasks in parallel on the config's task executor
 * and blocks until all finish. afterLogin changes the skin when the user id changes. getComponent
 * looks up a component through the "cmp" protocol of the ProtocolManager.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ApfOtherImp implements IApfOther {

    private final String TAG = "IApfOtherImp";

    /**
     * Returns with a warning on a null context, task list or config. Otherwise it acts only for an
     * Activity whose class name contains "SplashActivity", such as "MySplashActivity"; other
     * contexts do nothing. It holds the AppFactory.class lock used by init while waiting, so it
     * cannot overlap startup.
     */
    @Override
    public void callTask(Context context) {
        if (null == context) {
            Logger.w(TAG, "context is null ");
            return;
        }

        final AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        final ArrayList<IRunnableWithContext> tasks = AppFactory.instance().getTask();
        if (null == tasks) {
            Logger.w(TAG, "AppFactory.instance().getTask() is null ");
            return;
        }

        if (null == apfConfig) {
            Logger.w(TAG, "apfConfig is null ");
            return;
        }

        if (context instanceof Activity && context.getClass().getName().contains("SplashActivity")) {

            synchronized (AppFactory.class) {
                int size = tasks.size();
                if (size > 0) {
                    long beginTimemills = System.currentTimeMillis();
                    // Sized to the task count read above; for example, 3 tasks give a latch of 3
                    // that opens after the third countDown.
                    final CountDownLatch countDownLatch = new CountDownLatch(size);
                    final Context appContext = context.getApplicationContext();
                    for (int i = 0; i < size; i++) {
                        final IRunnableWithContext runTask = tasks.get(i);
                        apfConfig.mTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long beginTimemills = System.currentTimeMillis();
                                    // Every task gets the application context, not the splash
                                    // activity.
                                    runTask.call(appContext);
                                } catch (Exception e) {
                                    Logger.w(TAG,
                                            " callTask 调用异常" + runTask.getClass().getName() + "-------------------"
                                            + e.getMessage());
                                } finally {
                                    // Counting down in finally means a task that throws still
                                    // releases the latch, so await cannot hang on a failed task.
                                    countDownLatch.countDown();
                                }
                            }
                        });
                    }

                    try {
                        // If the thread is interrupted, waiting stops with a warning and the total
                        // time is recorded while tasks may still be running.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        Logger.w(TAG, " callTask countDownLatch.await() -------------------" + e.getMessage());
                    }

                    long endTimemills = System.currentTimeMillis() - beginTimemills;
                    Logger.d(TAG, "callTask  总的调用耗时 " + endTimemills);

                    //----用于记录日志
                    DataCollection.stopMethodTracing(context, "appFactoryPerformance",
                            "app_life_timebusiness_all_just_one", endTimemills + "");
                }
            }
        }

    }

    /**
     * The new uid is stored before the skin change begins. When the uid is unchanged, the
     * listener's onSuccess is called directly, so the listener must be non-null in that case.
     */
    @Override
    public void afterLogin(long uid, final ILoaderListener listener) {

        if (AppFactory.instance().getUid() != uid) {

            AppFactory.instance().setUid(uid);
            final Context context = AppFactory.instance().getApplicationContext();
            final String customSkinPath = new DynamicSkinConfig(context).getCustomSkinPath(context);

            Skin.changeSkin(context, customSkinPath, listener);
        } else {

            listener.onSuccess();
        }
    }

    /**
     * Returns null when there is no ProtocolManager, the key is null or empty, or the "cmp"
     * protocol is missing or not a ComponentManager. Otherwise it returns whatever
     * ComponentManager.getComponent gives for the key.
     */
    @Override
    public  ComponentBase getComponent(String key){


        ComponentBase base = null;
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();


        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager i null");
        } else {
            if (!TextUtils.isEmpty(key)) {
                IResourceProtocol pro = protocolManager.getProtocol("cmp");
                if ((pro != null) && ((pro instanceof ComponentManager))) {
                    ComponentManager man = (ComponentManager) pro;

                    base = man.getComponent(key) ;
                }
            }

        }
        return  base ;


    }

}
