package com.nd.smartcan.appfactory.script.common;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.io.File;

/**
 * Where a light component's files are: packaged ones under the assets' "app_factory/light"
 * folder, downloaded ones under files/light, one folder per version time; online ones at their
 * host.
 */
public final class Path {

    private static final String LIGHT = "light";

    private Path() {
    }

    /**
     * The component's folder for a place (without the version), or its host when online.
     */
    public static String getComponentPath(Context context, String componentId, int type, LightComponent.Location location) {
        switch (location) {
            case DATA:
                return context.getFilesDir().getPath() + File.separator + LIGHT + File.separator + type
                        + File.separator + componentId;
            case ASSET:
                return "app_factory" + File.separator + LIGHT + File.separator + type + File.separator + componentId;
            default:
                return null;
        }
    }

    /**
     * The root of the component's files for the given version.
     */
    public static String getPath(Context context, String componentId, int type, LightComponent.Location location,
                                 long createTime) {
        String dir = getComponentPath(context, componentId, type, location);
        if (location == LightComponent.Location.DATA && dir != null) {
            return dir + File.separator + createTime;
        }
        return dir;
    }

    public static String getPath(Context context, LightComponent component) {
        if (component == null) {
            return null;
        }
        if (component.getLocation() == LightComponent.Location.ONLINE) {
            return component.getHost();
        }
        return getPath(context, component.getComponentId(), component.getType(), component.getLocation(),
                component.getCreateTime());
    }
}
