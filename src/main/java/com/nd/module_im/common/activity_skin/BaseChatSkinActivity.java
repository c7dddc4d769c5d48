/*
 * Bridges this activity's lifecycle to a Navi event emitter so listeners and RxLifecycle can
 * observe the screen, and reports page start and end events through EventAspect. Setup callbacks
 * run the superclass first and then forward to naviEmitter. Pause, stop and destroy tell the
 * emitter before the superclass. The NaviComponent methods delegate to the same emitter, and the
 * lifecycle provider is built on top of them, so everything observes one event stream. Resume and
 * pause each emit a named page event carrying the runtime subclass name, followed by a plain
 * activity event.
 */
package com.nd.module_im.common.activity_skin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;

import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.navi.internal.NaviEmitter;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

/**
 * 聊天界面基类：将生命周期回调转发给 Navi，并上报页面事件
 */
public abstract class BaseChatSkinActivity extends CommonBaseCompatActivity implements NaviComponent {

    /**
     * Set from the runtime class, so a subclass named ChatActivity reports "ChatActivity" as its
     * page, not this base class name.
     */
    private String pageName;


    public BaseChatSkinActivity() {
        pageName = getClass().getSimpleName();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Single source of lifecycle events for this activity; every callback override below forwards
     * into it.
     */
    private final NaviEmitter naviEmitter = NaviEmitter.createActivityEmitter();
    /**
     * Field initializers run in textual order, so naviEmitter already exists when this provider is
     * built from the activity, whose handlesEvents and addListener delegate to that emitter.
     */
    private ActivityLifecycleProvider lifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this);

    /**
     * Event names passed to EventAspect. Resume and pause each fire a page event carrying
     * pageName, then an activity event with no page name.
     */
    private static final String EVENT_ACTIVITY_RESUME = "onResume";
    private static final String EVENT_ACTIVITY_PAUSE = "onPause";
    private static final String EVENT_ONPAGE_START = "onPageStart";
    private static final String EVENT_ONPAGE_END = "onPageEnd";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded after super, so emitter listeners run only once the platform's own create
        // handling has finished.
        naviEmitter.onCreate(savedInstanceState);
    }

    /**
     * This is the persistable-state overload of onCreate; the emitter gets its persistable create
     * event when the platform calls this two-argument version.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        naviEmitter.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public boolean handlesEvents(Event... events) {
        return naviEmitter.handlesEvents(events);
    }

    @Override
    public <T> void addListener(Event<T> event, Listener<T> listener) {
        naviEmitter.addListener(event, listener);
    }

    @Override
    public <T> void removeListener(Listener<T> listener) {
        naviEmitter.removeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviEmitter.onResume();
        // Page start is fired before the generic resume event, mirroring onPause, where page end
        // precedes pause.
        EventAspect.triggerEvent(this, EVENT_ONPAGE_START, pageName, null);
        EventAspect.triggerEvent(this, EVENT_ACTIVITY_RESUME, null, null);
    }

    @Override
    protected void onPause() {
        // Teardown callbacks (pause, stop, destroy) notify the emitter before super, the reverse
        // of the setup callbacks, so listeners react before the platform's own teardown runs.
        naviEmitter.onPause();
        super.onPause();
        EventAspect.triggerEvent(this, EVENT_ONPAGE_END, pageName, null);
        EventAspect.triggerEvent(this, EVENT_ACTIVITY_PAUSE, null, null);
    }

    
    @Override
    protected void onDestroy() {
        naviEmitter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        naviEmitter.onStart();
    }

    @Override
    protected void onStop() {
        naviEmitter.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        naviEmitter.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviEmitter.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        naviEmitter.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        naviEmitter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        naviEmitter.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        naviEmitter.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        naviEmitter.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        naviEmitter.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        naviEmitter.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        naviEmitter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        naviEmitter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        naviEmitter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lets subclasses and collaborators bind Rx subscriptions to this activity's lifecycle, which
     * is fed entirely by the events forwarded above.
     */
    public ActivityLifecycleProvider getActivityLifecycleProvider() {
        return lifecycleProvider;
    }
}
