/*
 * Full-screen splash activity that shows a picture and holds back the next page behind two gates.
 * Gate one needs both the end of the picture animation, reported by SplashPicLoadTask through this
 * listener, and the end of onCreate. When it passes, a 1000 ms stick timer is posted and
 * AppFactory is asked to open the configured page. Gate two needs that timer to have fired and at
 * least one startActivity call to have been captured. Until then, calls are queued in startIntents
 * and nextPage replays them in arrival order. Once both gates pass, onResume and onPause finish
 * the activity with a fade.
 */
package com.nd.pbl.startup.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nd.pbl.startup.splash.task.SplashPicLoadTask;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splash页
 */
@SuppressWarnings("all")
public class SplashActivity extends Activity implements Animation.AnimationListener {

    private boolean animDone;
    private boolean stickDone;
    private boolean initDone;
    private boolean intentGetDone;

    /**
     * Insertion-ordered so queued intents replay in request order; putting the same Intent key
     * twice keeps one entry with the latest options, and the one-argument override stores null
     * options.
     */
    private final Map<Intent, Bundle> startIntents = new LinkedHashMap<>();

    public SplashActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("appPerformance", "启动页组件Splash:onCreate");
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        this.setContentView(imageView);

        //运行启动页的选择图片任务
        new SplashPicLoadTask(imageView, this).execute();

        // Init is marked done synchronously at the end of onCreate, so in practice gate one waits
        // only for the animation end.
        this.onInitEnd();
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs on the main thread when the AnimationSet started by SplashPicLoadTask ends; if that
     * task's view was gone, this is never called and gate one never opens.
     */
    public void onAnimationEnd(Animation animation) {
        Log.d("appPerformance", "启动页组件Splash:animDone");
        animDone = true;
        goPage();
    }

    private void onInitEnd() {
        Log.d("appPerformance", "启动页组件Splash:initDone");
        initDone = true;
        goPage();
    }

    private boolean step1Done() {
        return animDone && initDone;
    }

    /**
     * Called from both onInitEnd and onAnimationEnd; it acts only on the call that finds both
     * flags set, whichever arrives last.
     */
    private void goPage() {
        if (step1Done()) {
            // The Handler is created on the main thread, so the stick runnable runs there 1000 ms
            // later and then tries to replay queued intents.
            new Handler().postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Log.d("appPerformance", "启动页组件Splash:stickDone");
                    stickDone = true;
                    nextPage();
                }
            }, 1000);
            // Default target, kept when the component's config has no "startup-go-page" property
            // or the lookup throws a RuntimeException.
            String goPage = "cmp://com.nd.sdp.uc_component/login";
            try {
                goPage = AppFactory.instance().getComponent("com.nd.pbl.startup-alert-component")
                        .getComponentConfigBean()
                        .getProperty("startup-go-page", goPage);
            } catch (RuntimeException e) {
                //ignore
            }
            Log.d("appPerformance", "启动页组件Splash:goPage--"+goPage);
            // Any startActivity call this navigation makes on this activity reaches the overrides
            // below and is queued while step2Done is false.
            AppFactory.instance().goPage(this, goPage);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // After both the stick timer and an intent have arrived, calls pass straight through
        // unless the activity is already finishing.
        if (step2Done()) {
            if (!this.isFinishing()) {
                super.startActivity(intent);
            }
        } else {
            Log.d("appPerformance", "启动页组件Splash:startActivity被记录");
            synchronized (startIntents) {
                this.startIntents.put(intent, null);
            }
            // Set after queuing so nextPage can replay at once if the stick timer already fired;
            // otherwise the timer's run performs the replay.
            intentGetDone = true;
            nextPage();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (step2Done()) {
            if (!this.isFinishing()) {
                super.startActivity(intent, options);
            }
        } else {
            Log.d("appPerformance", "启动页组件Splash:startActivity被记录");
            synchronized (startIntents) {
                this.startIntents.put(intent, options);
            }
            intentGetDone = true;
            nextPage();
        }
    }

    private boolean step2Done() {
        return stickDone && intentGetDone;
    }

    /**
     * The replay calls this class's own startActivity, which now sees step2Done true and forwards
     * to super, so the map is not modified during iteration. Only the map is cleared afterwards;
     * the flags stay set, so later calls go straight through. On API 16 and above the two-argument
     * form is used, even with null options.
     */
    private void nextPage() {
        if (step2Done()) {
            synchronized (startIntents) {
                for (Map.Entry<Intent, Bundle> entry : startIntents.entrySet()) {
                    Log.d("appPerformance", "启动页组件Splash:真正调用startActivity");
                    if (Build.VERSION.SDK_INT >= 16) {
                        startActivity(entry.getKey(), entry.getValue());
                    } else {
                        startActivity(entry.getKey());
                    }
                }
                startIntents.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the splash only once both gates have passed; resuming or pausing earlier leaves
        // it open.
        if (step1Done() && step2Done() && !this.isFinishing()) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        if (step1Done() && step2Done() && !this.isFinishing()) {
            this.finish();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        Log.d("appPerformance", "启动页组件Splash:finish");
        super.finish();
        // Applied right after finish so the exit uses the platform fade-in and fade-out
        // animations.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
