/*
 * Shows a popup list of years, newest first, anchored to a view, and reports the picked year
 * through OnYearItemClickListener. The constructor fills the list from maxYear down to minYear and
 * wraps it in a PopupWindow. setData then scrolls the list to the current year, and show opens the
 * popup over the anchor, choosing the horizontal offset by whether the language is Arabic. Picking
 * an item or touching outside the popup dismisses it.
 */
package com.nd.module_birthdaywishes.view.widget.menu;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesSelectYearMenuAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.ListViewAdaptWidth;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 忘年祝福按年份选择面板
 *
 */
public class BirthdayWishesSelectYearMenu implements View.OnTouchListener,
        AdapterView.OnItemClickListener {

    /**
     * 当前年份
     */
    private int mCurrentYear;

    /**
     * PopupWindow的对象
     */
    private PopupWindow mPopupWindow;

    /**
     * 菜单依附的视图
     */
    private View mView;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 年份集合
     */
    private List<String> mYearList;

    /**
     * 最大年份
     */
    private int mMaxYear;

    /**
     * 最小年份
     */
    private int mMinYear;

    /**
     * 选择年份列表适配器
     */
    private BirthdayWishesSelectYearMenuAdapter mAdapter;

    /**
     * 选择年份列表
     */
    private ListViewAdaptWidth mLvContent;

    /**
     * ListView的Item点击监听
     */
    private OnYearItemClickListener mOnYearItemClickListener;

    /**
     * 对PopupWindow的onTouch事件进行拦截的处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_OUTSIDE reports touches outside the popup, so this one is consumed after closing
        // the menu. All other events return false so the list still handles them.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    public BirthdayWishesSelectYearMenu(View view, int maxYear, int minYear) {

        mView = view;
        mContext = view.getContext();

        View contentView =
                LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_select_year_menu,
                        null);
        mLvContent = (ListViewAdaptWidth) contentView.findViewById(R.id.lvContent);
        mLvContent.setOnItemClickListener(this);

        mAdapter = new BirthdayWishesSelectYearMenuAdapter(mContext);

        mMaxYear = maxYear;
        mMinYear = minYear;

        mYearList = new ArrayList<String>();
        mYearList.clear();
        // Years are added in descending order, so position p holds mMaxYear - p; with maxYear M
        // and minYear M-2 the list is M, M-1, M-2. If minYear is greater than maxYear, the list
        // stays empty.
        for (int year = mMaxYear; year >= mMinYear; year--) {
            mYearList.add(String.format(mContext.getString(R.string.birthdaywishes_bless_year), year));
        }
        mAdapter.setmYearList(mYearList);

        mLvContent.setAdapter(mAdapter);

        mPopupWindow = ToastUtil.getPopupWindow(contentView);
        mPopupWindow.setTouchInterceptor(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (mYearList != null) {
            mYearList.clear();
        }
    }

    /**
     * 给ListView的Item的点击进行监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPopupWindow.dismiss();
        if (mOnYearItemClickListener != null) {
            // Reverses the descending order used at construction, so position 2 reports mMaxYear -
            // 2.
            mOnYearItemClickListener.onYearItemClick(mMaxYear - position);
        }
    }

    /**
     * 设置数据
     * 
     * @param currentYear
     */
    public void setData(int currentYear) {
        mCurrentYear = currentYear;
        // Uses the same index rule as the list, so currentYear must lie between minYear and
        // maxYear to reach an entry.
        mLvContent.setSelection(mMaxYear - mCurrentYear);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置菜单的隐藏事件监听
     * 
     * @param onDismissListener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置ListView的Item的点击监听
     */
    public void setOnYearItemClickListener(OnYearItemClickListener onYearItemClickListener) {
        mOnYearItemClickListener = onYearItemClickListener;
    }

    /**
     * 显示菜单
     */
    public void show() {
        int[] location = new int[2];
        mView.getLocationOnScreen(location);

        final String savedLanguageTag = AppFactory.instance().getAppLanguageType();
        // The value "default" means the app follows the system language. In that case Arabic is
        // taken from the device locale and counted only on API 17 or higher; otherwise it comes
        // from the saved app language tag.
        Boolean isKeySystem = savedLanguageTag.equals("default");
        Boolean isAr;
        if (isKeySystem) {
            Locale currentLocale = Locale.getDefault();
            String currLanguageTag = currentLocale.getLanguage();
            isAr = currLanguageTag.contains("ar") && Build.VERSION.SDK_INT >= 17;
        } else {
            isAr = savedLanguageTag.contains("ar");
        }
        if (isAr) {
            // Both branches shift the popup up by the anchor's height so it opens at the anchor's
            // top. The anchor's screen x is added for Arabic and subtracted otherwise.
            mPopupWindow.showAsDropDown(mView, location[0], -mView.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mView, -location[0], -mView.getHeight());
        }
    }

    /**
     * 选择年份监听
     *
     */
    public interface OnYearItemClickListener {
        /**
         * Receives the real year, already converted from the list position.
         */
        void onYearItemClick(int year);
    }
}
