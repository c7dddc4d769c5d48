/*
 * Shows a list of Catalog items in a popup anchored to a given view and reports the chosen item to
 * a listener. The constructor inflates the list, sizes the popup from the screen width and sets it
 * to dismiss on outside touches. setData then copies the items into the adapter and picks the
 * height, and show opens the popup and moves it over the anchor. A tap on an item dismisses the
 * popup, then passes that item to the OnClassItemClickListener.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.adapter.org.OrgListAlbumClassAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CatalogDropdownWindow
 *
 * @description 相册或目录下拉框
 */
public class CatalogDropdownWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final int MAX_COUNT = 3;
    private final Context mContext;
    private final View mView;
    private final ListView mLvContent;
    private final int mScreenHeight;
    private final int mScreenWidth;
    private final PopupWindow mPopupWindow;
    private final OrgListAlbumClassAdapter mAdapter;
    private OnClassItemClickListener mOnClassItemClickListener;
    private List<Catalog> mYearList;//数据源
    private int mPopupWidth;
    private int mPopupHeight;

    /**
     * 目录和专辑下拉框<br>
     */
    public CatalogDropdownWindow(View targetView) {
        this.mView = targetView;
        mContext = mView.getContext();
        final View def = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_org_catalog_select, null);
        mLvContent = (ListView) def.findViewById(R.id.lvContent);
        mLvContent.setOnItemClickListener(this);
        mAdapter = new OrgListAlbumClassAdapter(mContext);
        mLvContent.setAdapter(mAdapter);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();

        // Example: on a 1080 px wide screen the popup is 360 px wide and 400 px tall; the 40 is in
        // pixels, not dp.
        mPopupWidth = mScreenWidth / 3;
        mPopupHeight = mPopupWidth + 40;

        mPopupWindow = new PopupWindow(def, mPopupWidth, mPopupHeight);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background along with outside-touchable lets outside touches reach the touch
        // interceptor, which onTouch uses to dismiss.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchInterceptor(this);

    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties only the copy made by setData; no adapter notification is sent here.
        if(mYearList!=null){
            mYearList.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        mPopupWindow.dismiss();

        Catalog model = (Catalog) parent.getAdapter().getItem(position);
        if (model != null) {
            mOnClassItemClickListener.onClassItemClick(model);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // Returning true consumes the outside touch; any other event goes on to the popup's normal
        // handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 设置目录及专辑选择监听器
     *
     * @param onClassItemClickListener 目录及专辑选择监听器
     */
    public void setClassItemClickListener(OnClassItemClickListener onClassItemClickListener) {
        mOnClassItemClickListener = onClassItemClickListener;
    }

    /**
     * 设置数据源
     *
     * @param yearList 数据源
     */
    public void setData(List<Catalog> yearList) {

        // The caller's list is copied, so later changes to it do not reach the adapter.
        List<Catalog> yearLists = new ArrayList<>();
        yearLists.clear();
        yearLists.addAll(yearList);
        this.mYearList = yearLists;

        mAdapter.setmYearList(mYearList);
        mAdapter.notifyDataSetChanged();
        // More than three items keep the fixed height so the list scrolls; three or fewer let the
        // popup wrap its content.
        if (mYearList != null && mYearList.size() > MAX_COUNT) {
            mPopupHeight = mPopupWidth + 40;
            mPopupWindow.setHeight(mPopupHeight);
        } else {
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 监听关闭事件
     *
     * @param onDismissListener 关闭监听器
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * 显示下拉框
     */
    public void show() {
        // The first call shows the popup; the later update calls reposition the showing window.
        mPopupWindow.showAsDropDown(mView);
        // Screen position of the anchor; its x is used to shift the popup back to the screen's
        // left edge.
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        String language =  AppFactory.instance().getAppLanguageType();
        // With the "default" app language the system locale decides. A language code containing
        // "ar" keeps the popup at the anchor's x, except below API 17, where it is shifted like
        // other languages.
        if (language.equals("default")) {  //當前設置的 APP 語言為默認
            language = Locale.getDefault().getLanguage();
            if (language.contains("ar")) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                    // In these update calls the y offset of minus the anchor height moves the
                    // popup from below the anchor up to cover it, and -1 width and height keep the
                    // current size.
                    mPopupWindow.update(mView,0,-mView.getHeight(),-1,-1);
                }else {
                    mPopupWindow.update(mView,-location[0],-mView.getHeight(),-1,-1);
                }
            } else {
                mPopupWindow.update(mView,-location[0],-mView.getHeight(),-1,-1);
            }
        } else {// 為其他語言
            if (language.contains("ar")) {
                mPopupWindow.update(mView,0,-mView.getHeight(),-1,-1);
            } else {
                mPopupWindow.update(mView,-location[0],-mView.getHeight(),-1,-1);
            }
        }

    }

    /**
     * 目录及专辑选择监听器
     */
    public interface OnClassItemClickListener {
        /**
         * 项选择回调
         *
         * @param item model
         */
        void onClassItemClick(Catalog item);
    }
}
