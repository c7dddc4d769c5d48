/*
 * Picks how the main container layout is loaded from a page id, a self-defined flag and a tab
 * count. The Builder collects these, with "tab", false and 0 as defaults, and build runs init once
 * to fix a strategy. getLayoutRes maps that strategy to a layout resource, and dynamicInsertCell
 * reports whether cells must be added at runtime.
 */
package com.nd.component;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

public class LayoutScheduler {

    static final String PAGE_ID_EXPECT = "tab";

    private static final String TAG = LayoutScheduler.class.getSimpleName();

    /** 默认策略 */
    public static final int STRATEGY_UNKNOW = 0;
    /** 模板布局 */
    public static final int STRATEGY_COMPILE_TIME_LAYOUT = 1;
    /** 预设布局 */
    public static final int STRATEGY_PRESET_LAYOUT = 2;
    /** 动态 Cell 布局 */
    public static final int STRATEGY_DYNAMIC_CELL = 3;


    private LayoutScheduler(){}

    public static class Builder {
        String pageId = PAGE_ID_EXPECT;
        boolean isSelfDefined = false;
        int nTabCount = 0;
        public Builder(){}
        public Builder pageId(String pageId){
            this.pageId = pageId;
            return this;
        }
        public Builder tabCount(int nTabCount){
            this.nTabCount = nTabCount;
            return this;
        }
        public Builder isSelfDefinedOpen(boolean isSelfDefined){
            this.isSelfDefined = isSelfDefined;
            return this;
        }
        /**
         * Copies all three settings before calling init, since init reads them to choose the
         * strategy.
         */
        public LayoutScheduler build(){
            LayoutScheduler layoutScheduler = new LayoutScheduler();
            layoutScheduler.pageId = this.pageId;
            layoutScheduler.nTabCount = this.nTabCount;
            layoutScheduler.isSelfDefined = this.isSelfDefined;
            layoutScheduler.init();
            return layoutScheduler;
        }
    }

    // pageId
    String pageId;
    boolean isSelfDefined;
    // tab 个数
    int nTabCount;

    // layout 加载策略
    int mStrategy = STRATEGY_UNKNOW;

    public int getLayoutRes(){
        int layoutRes = 0;
        switch (mStrategy){
            case STRATEGY_COMPILE_TIME_LAYOUT:
                layoutRes = R.layout.maincomponent_activity_main_container_generate;
                break;
            case STRATEGY_PRESET_LAYOUT:
                layoutRes = getPresetLayoutRes();
                break;
            case STRATEGY_DYNAMIC_CELL:
                layoutRes = R.layout.maincomponent_activity_main_container;
                break;
            // build always sets one of the three known strategies, so this branch, which logs and
            // returns 0, is reached only if mStrategy is changed some other way.
            default:
                Logger.e(TAG,"Invalide layout strategy. mStrategy="+mStrategy);
        }
        return layoutRes;
    }

    /** 是否是动态添加 Cell*/
    public boolean dynamicInsertCell(){
        // Starts true, so only the compile-time and preset strategies report static cells, and
        // anything else counts as dynamic.
        boolean isDynamic = true;
        switch (mStrategy){
            case STRATEGY_COMPILE_TIME_LAYOUT:
            case STRATEGY_PRESET_LAYOUT:
                isDynamic = false;
                break;
            case STRATEGY_DYNAMIC_CELL:
            default:
                break;
        }
        return isDynamic;
    }

    /**
     * Picks the preset layout matching the tab count; counts outside 1 to 5 are logged and fall
     * back to the five-tab preset.
     */
    int getPresetLayoutRes(){
        int layoutRes = R.layout.maincomponent_activity_main_container_preset5;
        switch (nTabCount){
            case 1:
                layoutRes = R.layout.maincomponent_activity_main_container_preset1;
                break;
            case 2:
                layoutRes = R.layout.maincomponent_activity_main_container_preset2;
                break;
            case 3:
                layoutRes = R.layout.maincomponent_activity_main_container_preset3;
                break;
            case 4:
                layoutRes = R.layout.maincomponent_activity_main_container_preset4;
                break;
            case 5:
                layoutRes = R.layout.maincomponent_activity_main_container_preset5;
                break;
            default:
                Logger.e(TAG,"Invalide tab count. tabCount="+nTabCount);
        }
        return layoutRes;
    }

    /**
     * Examples: page "tab" with the flag off gives the compile-time layout; page "home" with 3
     * tabs gives preset 3; page "home" with 7 tabs, or page "tab" with the flag on and 0 tabs,
     * gives dynamic cells.
     */
    private void init(){
        if(!isSelfDefined && pageId.equals(PAGE_ID_EXPECT)){
            // 模板生成布局
            mStrategy = STRATEGY_COMPILE_TIME_LAYOUT;
        }else if(0<nTabCount && nTabCount<=5 ){
            // 预加载布局
            mStrategy = STRATEGY_PRESET_LAYOUT;
        }else {
            // 动态添加 Tab
            mStrategy = STRATEGY_DYNAMIC_CELL;
        }
    }



}
