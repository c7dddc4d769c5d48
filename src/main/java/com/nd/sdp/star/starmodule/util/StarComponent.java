package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The base of the star components (life, startup, VIP): it watches the app's activities
 * (ActivityStack, AppVisibleListener) from its start, and opens a page as the activity that
 * getPage names ("page mode").
 */
public abstract class StarComponent extends ComponentBase {

    @Override
    public void onInit() {
        ActivityStack.attach(getContext());
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The page's own value (an extra of its intent) before the component's property.
     */
    public String getPropertyString(Intent intent, String key) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value != null && value.length() > 0 ? value : getProperty(key);
    }

    public boolean getPropertyBool(Intent intent, String key, boolean def) {
        String value = getPropertyString(intent, key);
        return value == null || value.length() == 0 ? def : Boolean.parseBoolean(value);
    }

    /**
     * Has the event delivered to receiveEvent under its own name.
     */
    protected void registerEvent(String eventName) {
        AppFactory.instance().registerEvent(getContext(), eventName, getId(), eventName);
    }

    @Override
    public void goPage(Context context, PageUri page) {
        PageWrapper wrapper = getPage(context, page);
        if (wrapper == null || context == null) {
            return;
        }
        Intent intent = wrapper.getIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Activity activity = listener == null ? null : listener.getActivityContext();
        if (activity == null) {
            goPage(getContext(), pageUri);
            return;
        }
        PageWrapper wrapper = getPage(activity, pageUri);
        if (wrapper != null) {
            activity.startActivityForResult(wrapper.getIntent(activity), listener.getRequestCode());
        }
    }
}
