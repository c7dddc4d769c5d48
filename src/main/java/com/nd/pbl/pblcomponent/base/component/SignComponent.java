/*
 * Manages a floating sign-in button for each activity. A lifecycle observer registered by
 * addFloatView looks up or creates the button when an activity starts, sets it from the server's
 * sign status, and hides it when the activity stops. The refresh event re-applies the status to
 * every cached activity that is not finishing, and onDestroy unregisters the observer and empties
 * the cache. Status "1" hides the button and strips its image and click handler, "0" shows the
 * unsigned image with a click that opens the sign page, and guests get no status request at all.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.util.FloatViewUtils;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.sign.domain.SignCheckInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class SignComponent extends EventReceiver {
    /**
     * Weak keys let an activity's entry drop out once the activity is otherwise unreachable, so
     * entries need not be removed one by one.
     */
    private Map<Activity, ImageView> mFloatViewMap = new WeakHashMap<>();
    /**
     * Created once by addFloatView and then reused, so onDestroy unregisters the same instance
     * that was registered.
     */
    private IActivityLifeCycle mFloatViewListener;

    @Override
    public void registerEvent(String componentName) {
        registerEvent(componentName, "event_pblcomponent_refresh_float_view");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        MapScriptable result = null;
        if ("event_pblcomponent_refresh_float_view".equals(eventName)) {
            for (Map.Entry<Activity, ImageView> entry : mFloatViewMap.entrySet()) {
                // Finishing activities are skipped, so no status request is made for a screen that
                // is going away.
                if (entry.getKey() != null && !entry.getKey().isFinishing()) {
                    setFloatViewStatus(entry.getKey(), entry.getValue());
                }
            }

            result = new MapScriptable();
        }
        return result;
    }

    public void onDestroy() {
        AppFactory.instance().unRegisterLifeCycleObserver(mFloatViewListener);
        mFloatViewMap.clear();
    }

    private ImageView getFloatView(@NonNull Activity activity) {
        // Lazily creates and caches one button per activity, so later lifecycle calls and
        // refreshes reuse the same view.
        ImageView floatView = mFloatViewMap.get(activity);
        if (floatView == null) {
            floatView = FloatViewUtils.getFlowView(activity);
            mFloatViewMap.put(activity, floatView);
        }

        return floatView;
    }

    private void setFloatViewStatus(final Activity activity, final ImageView floatView) {
        if (activity != null && floatView != null) {
            if (!URLParam.isGuest()) {
                SignCmd.checkSignStatus(new StarCallBack<SignCheckInfo>() {
                    @Override
                    public void onSuccess(SignCheckInfo result) {
                        // The extra isFinishing check covers an activity that began finishing by
                        // the time the status arrives. Any sign value other than "1" or "0" leaves
                        // the button as it was.
                        if (result != null && result.getResult() != null && !activity.isFinishing()) {
                            if ("1".equals(result.getResult().getSign())) {
                                FloatViewUtils.setVisibility(floatView, View.GONE);
                                // Clearing the image and click handler keeps a hidden button from
                                // opening the sign page.
                                floatView.setImageDrawable(null);
                                floatView.setOnClickListener(null);
                            } else if ("0".equals(result.getResult().getSign())) {
                                FloatViewUtils.setVisibility(floatView, View.VISIBLE);
                                floatView.setImageDrawable(DisplayUtil.getDrawable(AppContextUtils.getContext(), R.drawable.starapp_life_suspend_sign_unsign_btn));
                                floatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    public void addFloatView() {
        if (mFloatViewListener == null) {
            mFloatViewListener = new IActivityLifeCycle() {

                @Override
                public String getName() {
                    return "com.nd.pbl.pblcomponent";
                }

                @Override
                public void onCreated(Context context) {
                }

                @Override
                public void onStarted(Context context) {
                    Activity activity = DisplayUtil.getActivity(context);
                    if (activity != null) {
                        setFloatViewStatus(activity, getFloatView(activity));
                    }
                }

                @Override
                public void onResumed(Context context) {
                }

                @Override
                public void onPaused(Context context) {
                }

                @Override
                public void onStopped(Context context) {
                    Activity activity = DisplayUtil.getActivity(context);
                    if (activity != null) {
                        // Only hides the button; the cached view stays, and onStarted decides its
                        // state again.
                        FloatViewUtils.setVisibility(getFloatView(activity), View.GONE);
                    }
                }

                @Override
                public void onDestroyed(Context context) {
                }
            };
        }

        // Runs on every call, whether or not the observer was just created.
        AppFactory.instance().registerLifeCycleObserver(mFloatViewListener, true);
    }
}
