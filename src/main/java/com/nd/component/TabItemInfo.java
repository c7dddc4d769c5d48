/*
 * Holds the settings of one bottom navigation tab and exposes them through ITabInfo: page wrapper,
 * display name, icon paths with their resolved drawable ids, the switch flag, page URI and
 * accessibility description. Each instance gets a random UUID when it is built, and getId joins it
 * to the page class name to form the tab id. The icon setters resolve drawable ids as soon as they
 * are called, through the AppFactory application context, so that context must already exist.
 * getBundle turns the wrapper's parameters into a Bundle on first use and caches it, and several
 * interface methods simply forward to the deprecated getters.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.component.Accessibility.TabContentDescription;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * app底部导航tab 数据源, 通过配置文件的tab部分构建 app 底部导航 tAB 列表
 */
final public class TabItemInfo implements ITabInfo {

    @Deprecated
    private String mNormalIconPath;
    @Deprecated
    private String mPressIconPath;

    /**
     * Both ids stay -1 until the matching path setter runs, and then hold whatever getDrawableId
     * returned.
     */
    private int mIconIdPressed = -1;
    private int mIconIdNormal = -1;

    @Override
    public int getIconIdPressed() {
        return mIconIdPressed;
    }

    @Override
    public int getIconIdNormal() {
        return mIconIdNormal;
    }

    private PageWrapper mPageWrapper;// 链接地址
    private Bundle mBundle;// pageWrapper.param的bundle形式

    private String mShowName;// 名称
    private boolean mNotSwitchTab;
    private String uuid = null;
    private PageUri currentUrl;
    private TabContentDescription tabContentDescription;

    /**
     * A random UUID makes two tabs for the same page class still get distinct ids.
     */
    public TabItemInfo() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * @deprecated 建议使用 {@link #getExtendBundle} 代理
     */
    @Deprecated
    public Bundle getBundle() {
        // Without a wrapper the result is null, even if a bundle was cached earlier.
        if (mPageWrapper == null) {
            return null;
        }
        // Once built, the cached bundle is returned as is; setPageWrapper does not reset it.
        if (mBundle != null) {
            return mBundle;
        }
        HashMap<String, String> param = mPageWrapper.getParam();
        // A null or empty parameter map leaves mBundle null, so the method returns null and tries
        // again on the next call.
        if (param != null && param.size() > 0) {
            mBundle = new Bundle();
            Iterator<String> iterator = param.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mBundle.putString(key, param.get(key));
            }
        }
        return mBundle;
    }

    /**
     * 获取页面对象实例
     */
    @Deprecated
    public PageWrapper getPageWrapper() {
        return mPageWrapper;
    }

    /**
     * 设置url的指针
     */
    public void setPageWrapper(PageWrapper pUrl) {
        mPageWrapper = pUrl;
    }

    /**
     * 设置底部按钮图片
     *
     * @param skin              主题皮肤对象
     * @param activity          设置按钮的页面
     * @param textView          底部按钮文字对象
     * @param pFileNeededParsed 需要解析的资源文件地址
     * @param imgsize           指定设置的图片大小， 默认宽高设置相同值
     * @return 是否默认图片
     */
    public boolean setViewDrawable(Skin skin, Activity activity, TextView textView, String pFileNeededParsed, int imgsize) {
        boolean flag = false;
        // 通过装载图片形式替换 tab
        if (!TextUtils.isEmpty(pFileNeededParsed)) {
            // Only a positive id counts as found; otherwise a warning is logged and the view is
            // left unchanged.
            int drawableId = ProtocolUtils.getDrawableId(activity, pFileNeededParsed);
            if (drawableId > 0) {
                Drawable drawable = activity.getResources().getDrawable(drawableId);
                // Width and height are both set to imgsize, so the icon is drawn as a square above
                // the text.
                drawable.setBounds(0, 0, imgsize, imgsize);
                textView.setCompoundDrawables(null, drawable, null, null);

                // 变换主题皮肤
                if (skin != null) {
                    // Registers the view with the skin under the drawableTop attribute so the icon
                    // can be swapped when the theme changes.
                    skin.addSkinChangeableView(activity, textView, "drawableTop", drawableId);
                }
            } else {
                Logger.w("TabItemInfo", "读取图片出错请检查  drawable-hdpi 是否存在这个文件" + pFileNeededParsed + " 通过反射方式获取id是 "
                        + drawableId);
            }
        }
        // flag is never set in this method, so the result is false whichever branch runs.
        return flag;
    }

    /**
     * @deprecated 底tab的名称  tabBuilder需要与资源相关联,get方法禁止外部调用
     */
    @Deprecated
    public String getShowName() {
        return mShowName;
    }

    /**
     * 设置底tab的名称
     */
    public void setShowName(String showName) {
        mShowName = showName;
    }

    /**
     * 获取相关联的Activity 或 FragmentActivity 类名
     *
     * @return ClassName
     */
    public String getClassName() {
        return mPageWrapper != null ? mPageWrapper.getClassName() : null;
    }

    /**
     * 设置高亮图片地址
     *
     * @param pressIconPath 地址
     */
    public void setPressIconPath(String pressIconPath) {
        mPressIconPath = pressIconPath;
        // The id is resolved when the path is set, using the application context rather than an
        // activity.
        Context appContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        mIconIdPressed = ProtocolUtils.getDrawableId(appContext, mPressIconPath);
    }

    /**
     * 设置正常状态图片地址
     *
     * @param normalIconPath 地址
     */
    public void setNormalIconPath(String normalIconPath) {
        mNormalIconPath = normalIconPath;
        Context appContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        mIconIdNormal = ProtocolUtils.getDrawableId(appContext, mNormalIconPath);
    }

    /**
     * 获得当前页面ID
     *
     * @return 当前页面ID
     */
    public String getmPageName() {
        // Returns an empty string, not null, when no PageUri is set.
        return currentUrl != null ? currentUrl.getPageName() : "";
    }

    /**
     * 获得当前窗口URl
     *
     * @return 当前页面URL
     * @deprecated 获取当前开窗方式的一些额外信息 由于Tab设置可以不添加 nd://方式的url #getPageUri()
     */
    @Deprecated
    public PageUri getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 设置和与当前资源关联的 PageUrl对象
     */
    public void setCurrentUrl(PageUri currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getUuid() {
        return this.uuid;
    }


    /**
     * @deprecated 资源id
     */
    @Deprecated
    public String getId() {
        // Built as class name, then "==", then the UUID; a missing wrapper gives a null class
        // name, which string concatenation turns into the text "null".
        return getClassName() + "==" + getUuid();
    }

    @Override
    public boolean onClickSwitchTab() {
        // Reverses the stored flag, so the default false means a click does switch tabs.
        return !isNotSwitchTab();
    }

    /**
     * @deprecated 是否进行tab点击切换
     */
    @Deprecated
    public boolean isNotSwitchTab() {
        return mNotSwitchTab;
    }

    /**
     * 是否进行tab点击切换
     *
     * @param notSwitchTab false进行切换（默认）;true 不切换
     */
    public void setNotSwitchTab(boolean notSwitchTab) {
        mNotSwitchTab = notSwitchTab;
    }

    @Override
    public String getNormalIconPath() {
        return mNormalIconPath;
    }

    @Override
    public String getTabId() {
        return getId();
    }

    @Override
    public String getName() {
        return getShowName();
    }

    @Override
    public PageUri getPageUri() {
        return getCurrentUrl();
    }

    @Override
    public String getPressIconPath() {
        return mPressIconPath;
    }

    @Override
    public ColorStateList getTextColor() {
        // A null text color means this tab supplies no color of its own.
        return null;
    }

    @Override
    public TabContentDescription getTabContentDescription() {
        return tabContentDescription;
    }

    @Override
    public void setTabContentDescription(TabContentDescription tabContentDescription) {
        this.tabContentDescription = tabContentDescription;
    }

    @Override
    public PageWrapper getExtendPageWrapper() {
        return getPageWrapper();
    }

    @Override
    public Bundle getExtendBundle() {
        return getBundle();
    }
}
