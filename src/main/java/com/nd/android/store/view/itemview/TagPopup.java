/*
 * Shows a full-width dropdown list of goods tags below an anchor view in the search-result
 * activity. The constructor keeps the activity and tags and builds the popup and its list once;
 * show sizes it to the screen height left under the anchor. Picking a row clears the activity's
 * data, loads goods for that tag (0 for the "all" header row), sets the tag text and dismisses.
 * Tapping the outer area also dismisses, and every dismissal sets the window alpha back to 1.
 */
package com.nd.android.store.view.itemview;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.view.activity.StoreSearchResultActivity;
import com.nd.android.store.view.adapter.TagAdapter;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * SearchResult页面的tag popupwindow
 * 
 */
public class TagPopup {

    private StoreSearchResultActivity mContext;
    private ListView mLvCategory;
    private LinearLayout mLlOutside;
    private PopupWindow mPopupWindow;
    private TagAdapter mTagAdapter;
    private List<GoodsTagInfo> mInfos;

    /**
     * 构造一个关于类别的pop
     * 
     * @param activity
     *            上下文
     * 
     * @param infos
     *            类别列表
     */
    public TagPopup(StoreSearchResultActivity activity, List<GoodsTagInfo> infos) {
        mContext = activity;
        mInfos = infos;
        initPop();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化popupWindow：ContentView等
     */
    private void initPop() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.store_search_result_categoty_pup, null);
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background lets PopupWindow close on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss() {
                // Runs on every close, whether it comes from a row pick, an outside tap or
                // dismiss().
                transparentbackground(1f);
            }
        });
        initContentView(view);
    }

    /**
     * 隐藏pop
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 初始化PopupWindow的ContentView
     * 
     * @param view
     *            传进来的view
     */
    private void initContentView(View view) {
        View defaultView = LayoutInflater.from(mContext).inflate(
                R.layout.store_search_tag_default_item, null);
        mLvCategory = (ListView) view
                .findViewById(R.id.lv_search_rsult_category);

        mLlOutside = (LinearLayout) view.findViewById(R.id.ll_search_rsult);

        mLvCategory.setDivider(new ColorDrawable(mContext.getResources()
                .getColor(R.color.color8)));// 设置分割线
        mLvCategory.setDividerHeight(1);

        mTagAdapter = new TagAdapter(mInfos, mContext);

        // The header is added before the adapter, so it sits at position 0 and tag i sits at
        // position i + 1, which is why the click handler subtracts 1.
        mLvCategory.addHeaderView(defaultView);
        mLvCategory.setAdapter(mTagAdapter);
        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mContext.clearData();
                String tagName = null;
                // Example: position 3 loads goods for mInfos.get(2) and shows its name; position 0
                // loads id 0 with the "all" label.
                if (position == 0) {
                    mContext.getGoodsList(0L);
                    tagName = mContext.getString(R.string.store_all);
                } else {
                    mContext.getGoodsList(mInfos.get(position - 1).getId());
                    tagName = mInfos.get(position - 1).getName();
                }
                mContext.setTagText(tagName);
                mPopupWindow.dismiss();
            }
        });
        mLlOutside.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 显示类别的popwindow
     */
    public void show(View view) {
        Rect rectangle = new Rect();
        view.getGlobalVisibleRect(rectangle);

        // Fills the space from the anchor's bottom edge to the screen bottom. Example: a
        // 1920-pixel screen and an anchor bottom at 300 give 1620.
        mPopupWindow.setHeight(DensityUtil2.getScreenHeight(mContext)
                - rectangle.bottom);
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 设置背景透明
     * 
     * @param alpha
     *            1为覆盖，0为透明
     */
    private void transparentbackground(float alpha) {
        // Changes the alpha of the whole activity window, not only the popup.
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }
}
