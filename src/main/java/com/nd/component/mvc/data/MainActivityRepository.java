/*
 * Supplies the main tab container with its tab list and tabbar settings, read from the main
 * component's configuration bean. The tab list comes from MainContainerActivityHelper and must not
 * be empty. Each typed property getter returns the given default when the component or its config
 * bean is null. The index, text-color and background methods build on getComponentProperty and
 * getComponentPropertyInt. They parse hex strings and fall back to fixed colors, skin resources or
 * drawables.
 */
package com.nd.component.mvc.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivityHelper;
import com.nd.component.TabItemInfo;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;

public class MainActivityRepository implements IDataSource {

    /**
     * Defaults for unselected and selected tab text. getTextColor also compares against these to
     * tell whether any configured color took effect.
     */
    private static final int DEFAULT_TEXT_NORMAL_COLOR = 0XFF666666;
    private static final int DEFAULT_TEXT_PRESS_COLOR = 0XFF38ADFF;

    public MainActivityRepository() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList<ITabInfo> getMainAcTabInfo(Context mContext, String pageId, String componentId) {
        // TabItemInfo entries are copied into a new list typed as ITabInfo. A null or empty result
        // is rejected with IllegalArgumentException naming the pageId.
        ArrayList<TabItemInfo> cusTabItemList = MainContainerActivityHelper.getMainAcTabInfo(mContext, pageId);
        if (null == cusTabItemList || cusTabItemList.size() == 0) {
            throw new IllegalArgumentException(" tab 页面初始化的时候无法识别，请在编辑器检查配置是否正常 pageId" + pageId);
        }
        ArrayList<ITabInfo> iTabInfoList = new ArrayList<>();
        iTabInfoList.addAll(cusTabItemList);
        return iTabInfoList;
    }

    @Override
    public boolean isCustomTabPages() {
        return false;
    }

    @Override
    public int initNewItemData(Activity mContext, String pageId, boolean isCustomTab) {
        return MainComponentTagsUtils.getNewTabCount(mContext, pageId, isCustomTab);
    }

    @Override
    public boolean getComponentPropertyBool(ComponentBase mainComponent, String key, boolean defaultValue) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getPropertyBool(key, defaultValue);
            }
        }
        return defaultValue;
    }

    @Override
    public int getComponentPropertyInt(ComponentBase mainComponent, String key, int defaultValue) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getPropertyInt(key, defaultValue);
            }
        }
        return defaultValue;
    }

    @Override
    public String getComponentProperty(ComponentBase mainComponent, String key, String defaultValue) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getProperty(key, defaultValue);
            }
        }
        return defaultValue;
    }

    @Override
    public int getDefaultTabIndex(ComponentBase mainComponent, int maxSize, int defaultValue) {
        // Without a component, the caller's default is returned unchecked. Example with maxSize 3:
        // a configured 5 and default 1 give 1, while a configured 5 and default 4 give 0 through
        // the second check. The test is ">", so a value equal to maxSize, or a negative value,
        // passes through.
        int selfTabIndex = defaultValue;
        if (mainComponent != null) {
            String key = "default_tab_index";//配置给定的值
            selfTabIndex = getComponentPropertyInt(mainComponent, key, defaultValue);
            if (selfTabIndex > maxSize) {
                Logger.d("MainActivityRepository","配置的值大于最大index："+selfTabIndex+" maxSize="+maxSize);
                selfTabIndex = defaultValue;
            }
            // This is reached only when the default itself exceeds maxSize, because the configured
            // value was already replaced by it.
            if (selfTabIndex > maxSize) {
                selfTabIndex = 0;
            }
            Logger.d("MainActivityRepository","打开应用时默认的TAB位置（从0开始："+selfTabIndex);
        }
        return selfTabIndex;
    }

    @Override
    public ColorStateList getTextColor(Context mContext, ComponentBase mainComponent) {
        int mPressColor = DEFAULT_TEXT_PRESS_COLOR;
        int mNormalColor = DEFAULT_TEXT_NORMAL_COLOR;
        if (mainComponent != null) {
            /**
             * 1、读取配置文件
             * 2、如果非空，使用；否则，使用默认的值
             */
            String textNormalColor = getComponentProperty(mainComponent, "tabbar_item_text_color", null);
            LogHandler.i("MainActivityRepository", "textNormalColor = " + textNormalColor);
            if (!TextUtils.isEmpty(textNormalColor)) {
                // A value the parser rejects is printed by printStackTrace, and the default color
                // stays.
                try {
                    mNormalColor = MainComponentUtils.getColorFromHex(textNormalColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String textPressColor = getComponentProperty(mainComponent, "tabbar_item_selected_text_color", null);
            LogHandler.i("MainActivityRepository", "textPressColor = " + textPressColor);
            if (!TextUtils.isEmpty(textPressColor)) {
                try {
                    mPressColor = MainComponentUtils.getColorFromHex(textPressColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both colors still at their defaults means neither property was usable, or both were set
        // to exactly these values. The colors then come from maincom_foot_text_color, taking the
        // skin version first and the app resource if the skin lookup returns null. The pressed
        // color is that list's color for state_pressed, or its default color if none. If only one
        // property parsed, for example the normal color, it is paired with the other constant
        // default.
        if (mPressColor == DEFAULT_TEXT_PRESS_COLOR && mNormalColor == DEFAULT_TEXT_NORMAL_COLOR) {
            ColorStateList mFootTextColor = CommonSkinUtils.getColorStateList(mContext, R.color.maincom_foot_text_color);
            if (mFootTextColor == null) {
                mFootTextColor = mContext.getResources().getColorStateList(R.color.maincom_foot_text_color);
            }
            int pressColorState[] = new int[]{android.R.attr.state_pressed};
            mNormalColor = mFootTextColor.getDefaultColor();
            mPressColor = mFootTextColor.getColorForState(pressColorState, mNormalColor);
            return MainContainerActivityHelper.createColorStateList(mNormalColor, mPressColor);
        } else {
            return MainContainerActivityHelper.createColorStateList(mNormalColor, mPressColor);
        }


    }

    @Override
    public int getContainerBgColor(Context mContext, ComponentBase mainComponent) {
        // getComponentProperty accepts a null component and returns the null default, so the color
        // stays white in that case.
        String tabBgColor = getComponentProperty(mainComponent, "tabbar_background_color", null);
        Logger.i("MainActivityRepository", "tabBgColor = " + tabBgColor);
        int mTabBgColor = Color.WHITE;
        if (!TextUtils.isEmpty(tabBgColor)) {
            try {
                mTabBgColor = MainComponentUtils.getColorFromHex(tabBgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTabBgColor;
    }

    @Override
    public int getContainerBgResId(Context mContext, ComponentBase mainComponent) {
        String path = getComponentProperty(mainComponent, "tabbar_background_image_android", null);
        // A null, blank or whitespace-only path yields -1 instead of a drawable id.
        if (path != null && path.trim().length() > 0) {
            return ProtocolUtils.getDrawableId(mContext, path);
        } else {
            return -1;
        }
    }

    @Override
    public int getDefaultContainerBgResId() {
        // A fixed drawable from this app's resources, independent of any configuration.
        return R.drawable.com_nd_smartcan_appfactory_main_component_tabbar_background_image_android;
    }
}
