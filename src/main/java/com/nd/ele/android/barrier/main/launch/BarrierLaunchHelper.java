/*
 * Implements the barrier launch contract as a lazily created singleton that EleBarrierComponent
 * delegates to. Init starts BarrierAppHelper and the e-learning configs. goPage and getPage map
 * page names from a PageUri to barrier activities, reading URL-decoded parameters. receiveEvent
 * attaches a map fragment, returns the list fragment class, or rebroadcasts the event on EventBus
 * under another name. onDestroy tears down BarrierAppHelper and clears the singleton, so a later
 * getInstance builds a fresh one.
 */
package com.nd.ele.android.barrier.main.launch;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.ele.android.barrier.main.vp.list.BarrierListFragment;
import com.nd.ele.android.barrier.main.vp.map.BarrierMapActivity;
import com.nd.ele.android.barrier.main.vp.map.BarrierMapFragment;
import com.nd.ele.android.barrier.main.vp.result.BarrierResultActivity;
import com.nd.ele.android.barrier.main.vp.result.BarrierResultConfig;
import com.nd.ele.android.barrier.main.vp.sample.BarrierSampleTestActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

class BarrierLaunchHelper implements BarrierLaunch {
    private static BarrierLaunch mInstance;
    private static final String TAG = "BarrierLaunchHelper";

    BarrierLaunchHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked creation, locked on the interface class; onDestroy resets the field so the
     * next call builds a new helper.
     */
    static BarrierLaunch getInstance() {
        if (mInstance == null) {
            synchronized (BarrierLaunch.class) {
                if (mInstance == null) {
                    mInstance = new BarrierLaunchHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onInit(ComponentBase component) {
        //初始化AppHelper
        BarrierAppHelper.getInstance().create(component.getContext());
    }

    @Override
    public void afterInit(ComponentBase component) {
        ElearningConfigs.init(component);
    }

    @Override
    public void goPage(Context context, PageUri page) {
        if (page == null) {
            return;
        }

        // A page with no name, like a null page, opens nothing.
        String pageName = page.getPageName();
        if (pageName == null) {
            return;
        }

        switch (pageName) {
            case "barrier_map": { //地图页
                BarrierMapActivity.launch(context, page.getParamHaveURLDecoder("barrier_map_id"));
                break;
            }
            case "barrier_result": { //结果页
                // Stays null when the parameter is absent or not a valid long (e.g. "abc" is
                // caught below), so the result page still opens without a latest answer time;
                // "1500" becomes 1500L.
                Long userLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = page.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        userLatestAnswerTime = Long.valueOf(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                BarrierResultActivity.launch(context, new BarrierResultConfig.Builder()
                        .setBarrierId(page.getParamHaveURLDecoder("barrier_id"))
                        .setSessionId(page.getParamHaveURLDecoder("session_id"))
                        .setUserLatestAnswerTime(userLatestAnswerTime)
                        .build());
                break;
            }
            // Unknown page names are ignored silently.
            default: {
                break;
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        // Only "sample_test" resolves, to the sample test activity by class name; every other name
        // yields null.
        if ("sample_test".equals(page.getPageName())) {
            return new PageWrapper(BarrierSampleTestActivity.class.getName());
        } else {
            return null;
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String componentEvent, MapScriptable param) {
        MapScriptable result = null;

        if (componentEvent != null) {
            switch (componentEvent) {
                // Expects the map id, an Integer container view id and a support FragmentManager
                // in the params; the new map fragment replaces whatever occupies that container.
                case "ele_bar_request_map_view":
                    String barrierMapId = (String)param.get("barrier_map_id");
                    int container = (int)param.get("barrier_map_container_id");
                    FragmentManager fm = (FragmentManager)param.get("barrier_map_fragment_manager");
                    // Without a FragmentManager nothing is attached, and the event still returns
                    // null.
                    if (fm != null) {
                        BarrierMapFragment fragment = BarrierMapFragment.newInstance(barrierMapId, container);
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(container, fragment);
                        transaction.commit();
                    }
                    break;
                case "ele_bar_request_class":
                    // The only case that returns a map, giving the caller the list fragment class
                    // to build itself.
                    result = new MapScriptable();
                    result.put("CLASS_NAME", BarrierListFragment.class);
                    break;
                // These five events are forwarded unchanged on EventBus under internal names and
                // produce no return value.
                case "gameLevelTitle":
                    EventBus.postEvent("on_level_game_title", param);
                    break;
                case "linkToRank":
                    EventBus.postEvent("on_barrier_map_rank_click", param);
                    break;
                case "linkToLevelRank":
                    EventBus.postEvent("on_barrier_rank_click", param);
                    break;
                case "refreshDataFlow":
                    EventBus.postEvent("on_map_refresh_data_flow", param);
                    break;
                case "injectUsersByClient":
                    EventBus.postEvent("on_map_inject_user_by_client", param);
                    break;
            }
        }

        // Null for every event except the class request, and for unknown or null event names.
        return result;
    }

    @Override
    public void onDestroy() {
        BarrierAppHelper.getInstance().destroy();
        // Cleared so a later lifecycle gets a new helper instead of this one.
        mInstance = null;
    }
}
