/*
 * Shows the user's function entries as pages in a ViewPager, with a dot indicator when there is
 * more than one page. afterCreate first asks TabBudgeController for cached FunctionInfo and shows
 * it if there is any, then loads fresh data. Fresh data is written back to the cache and drawn.
 * Two seconds later it fires a badge refresh event, and it also requests a badge for each function
 * that has a badge URL. setFuncData skips data equal to what is already shown, removes null
 * entries, sizes the pager and restores the selected page when it still exists. budgeController is
 * set only inside the cache request, so the cache write in loadData is skipped while it is null.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.DataAnalytics;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.widget.FunctionViewAdapter;
import com.nd.pbl.pblcomponent.home.widget.PagerIndicatorCircleDotView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeHomeFuncFragment extends LifeRefreshBaseFragment {
    public static final String TAG = "LifeHomeFuncFragment";
    private ViewPager starapp_life_fragment_func_viewPager;
    private ViewGroup starapp_life_fragment_func_indicator_ll;
    private PagerIndicatorCircleDotView starapp_life_fragment_func_indicator;
    private boolean isCreateDone;
    /**
     * FunctionInfo currently drawn, after null entries are removed; it is compared with new
     * results to skip redraws.
     */
    private FunctionInfo mFunctionInfo;

    /**
     * Assigned inside the cache request below; it stays null until that request has run.
     */
    private TabBudgeController budgeController;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_func;
    }

    @Override
    protected void afterCreate(final View root, final Bundle savedInstanceState) {
        starapp_life_fragment_func_viewPager = (ViewPager) findById(R.id.starapp_life_fragment_func_viewPager);
        starapp_life_fragment_func_indicator_ll = (ViewGroup) findById(R.id.starapp_life_fragment_func_indicator_ll);
        starapp_life_fragment_func_indicator = (PagerIndicatorCircleDotView) findById(R.id.starapp_life_fragment_func_indicator);

        // Cached data is drawn only when it is not null. The fresh load started below then
        // replaces it, unless the two compare equal.
        StarCommandHelper.doCommand(new StarRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute() throws Exception {
                budgeController = TabBudgeController.instance();
                return budgeController != null ? budgeController.getFunctionInfoFromCache() : null;
            }
        }, weakWrap(new StarCallBack<FunctionInfo>() {
            @Override
            public void onSuccess(FunctionInfo result) {
                if (result != null) {
                    setFuncData(result);
                }
            }
        }));
        // Set only after the pager and indicator views are found, so setFuncData can use them.
        isCreateDone = true;
        loadData();
    }

    @Override
    public void onRefresh() {
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        loadData();
    }

    @Override
    public void loadData() {
        if (!isCreateDone) {
            loadFinish();
            return;
        }

        // The request is for UCManager's current user id.
        CardCmd.loadFuncData(weakWrap(new StarCallBack<FunctionInfo>() {
            @Override
            public void onSuccess(FunctionInfo result) {
                if (result != null) {
                    // The badge refresh event fires 2000 ms after a successful load; the runnable
                    // then removes itself from the handler.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppFactory.instance().getIApfEvent().triggerEvent(getContext(), "component_on_refresh_badge", null);
                            handler.removeCallbacks(this);
                        }
                    }, 2000);
                    //同步缓存
                    if (budgeController != null) {
                        budgeController.setFunctionInfo(result);
                    }
                    // Drawing comes before the badge requests. setFuncData removes null entries
                    // from this same object unless it returns early.
                    setFuncData(result);
                    //处理http接口的红点
                    checkHttpFunc(result);
                }
                loadFinish();
            }

            @Override
            public void onFail(Exception e) {
                loadFinish();
            }
        }), UCManager.getInstance().getCurrentUserId(), false);
    }

    /**
     * 获取Http接口的红点
     */
    private void checkHttpFunc(FunctionInfo result) {
        // Skips functions whose badge URL or badge id is null or blank. Functions with isLogin
        // "true", in any letter case, are skipped while the user is a guest. For example, isLogin
        // "TRUE" for a guest is skipped, while "false" is requested.
        if (result.getFuncs() != null) {
            for (FunctionInfo.Function function : result.getFuncs()) {
                final String badgeId = function.getmBadgeId();
                final String url = function.getBadgeUrl();
                if (!isNotNull(url) || !isNotNull(badgeId)) {
                    continue;
                }
                Logger.d(TAG, "处理http地址的红点 url:" + url + "\nbadge_id:" + badgeId);
                boolean isNeedLogin = "true".equalsIgnoreCase(function.getIsLogin()) && UCManager.getInstance().isGuest();
                if (!isNeedLogin) {
                    dealHttpBadge(url, badgeId);
                }
            }
        }
    }

    /**
     * 显示http地址的红点
     */
    private void dealHttpBadge(final String url, final String badgeId) {
        // Turns the HTTP response into a badge event for this function's badge id.
        CardCmd.requestHttpBadge(weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                MapScriptable<String, String> mapScriptable = new MapScriptable<>();
                String badge_type = (String) result.get("badge_type");
                String badge_message = (String) result.get("badge_message");
                Logger.d(TAG, "onSuccess: badge_type=" + badge_type + "\nbadge_message=" + badge_message);
                String opt;
                // A blank type means delete, and type "1" with a blank message also means delete.
                // Anything else means insert: type "1" with message "3" inserts, and so does type
                // "2" with a null message.
                if (isNotNull(badge_type)) {
                    if (badge_type.equals("1") && !isNotNull(badge_message)) {
                        opt = "delete";
                    } else {
                        opt = "insert";
                    }
                } else {
                    opt = "delete";
                }
                mapScriptable.put("component_name", "com.nd.pbl.pblcomponent");
                mapScriptable.put("badge_id", badgeId);
                mapScriptable.put("badge_type", badge_type);
                mapScriptable.put("badge_message", badge_message);
                mapScriptable.put("badge_operator", opt);
                AppFactory.instance().triggerEvent(getContext(), "component_on_send_badge", mapScriptable);
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        }), url);
    }

    /**
     * Returns false for null, "" and strings made only of spaces, and true otherwise.
     */
    public boolean isNotNull(String str) {
        if (str == null || "".equals(str.trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 过滤空Function
     */
    private FunctionInfo filterNullFunctionItem(FunctionInfo functionInfo){
        if(functionInfo == null){
            return null;
        }

        long lCurTimeStamp = System.currentTimeMillis();

        // A missing array becomes an empty one, so the adapter always gets an array.
        if(functionInfo.getFuncs() == null){
            functionInfo.setFuncs(new FunctionInfo.Function[0]);
        }else{
            List<FunctionInfo.Function> listTemp = new ArrayList<FunctionInfo.Function>();
            for(FunctionInfo.Function item : functionInfo.getFuncs()){
                if(item != null){
                    listTemp.add(item);
                }
            }
            // Keeps the order of the remaining items. It changes the given object in place and
            // returns that same object.
            functionInfo.setFuncs(listTemp.toArray(new FunctionInfo.Function[listTemp.size()]));
        }

        Logger.i(TAG, "filter null func items costs : " + (System.currentTimeMillis() - lCurTimeStamp) + "ms");
        return functionInfo;
    }

    private void setFuncData(FunctionInfo result) {
        // Relies on FunctionInfo.equals; when the result equals the shown data, nothing is redrawn
        // or filtered.
        if (mFunctionInfo != null && mFunctionInfo.equals(result)) {
            Logger.i(TAG, "the same function info");
            return;
        }
        mFunctionInfo = filterNullFunctionItem(result);

        // The current page is saved before the adapter changes.
        int pagerIndex = starapp_life_fragment_func_viewPager.getCurrentItem();
        // The adapter is created once and then only given new data.
        FunctionViewAdapter adapter = (FunctionViewAdapter) starapp_life_fragment_func_viewPager.getAdapter();
        if (adapter == null) {
            adapter = new FunctionViewAdapter(mFunctionInfo, new DataAnalytics(getActivity()));
            starapp_life_fragment_func_viewPager.setAdapter(adapter);
        } else {
            adapter.setData(mFunctionInfo);
        }
        ViewGroup.LayoutParams layout = starapp_life_fragment_func_viewPager.getLayoutParams();
        // The pager height comes from the adapter for the current data.
        layout.height = adapter.getHeight(getActivity());
        starapp_life_fragment_func_viewPager.setLayoutParams(layout);

        // The indicator is shown only when there are two or more pages, and the page listener is
        // replaced on every redraw.
        if (adapter.getCount() > 1) {
            starapp_life_fragment_func_indicator.setLength(adapter.getCount());
            starapp_life_fragment_func_viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    starapp_life_fragment_func_indicator.select(position);
                }
            });
            starapp_life_fragment_func_indicator_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_func_indicator_ll.setVisibility(View.GONE);
        }
        // The saved page is restored only if it still exists. For example, page 2 with only 2 new
        // pages (0 and 1) is not restored, and page 0 is never set here.
        if (pagerIndex > 0 && pagerIndex < adapter.getCount()) {
            starapp_life_fragment_func_viewPager.setCurrentItem(pagerIndex);
        }

    }

}
