/*
 * ViewPager adapter that splits a function list into pages, each a grid of FunctionItemView cells
 * laid out in rows and columns. init works out the pages and the grid size, taking the layout
 * info's counts when they are positive. setData reruns init, and because getItemPosition returns
 * POSITION_NONE, every page is then rebuilt. Pages removed by destroyItem are kept in viewMap by
 * position and reused by instantiateItem while their grid size still matches. Tapping a cell logs
 * and opens its URL, or sends a guest to login when the entry requires it.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.DataAnalytics;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionViewAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "FunctionViewAdapter";
    private List<List<FunctionInfo.Function>> mPageList = new ArrayList<List<FunctionInfo.Function>>();
    /**
     * Columns and rows used to build page grids; each call to init rewrites both.
     */
    private int colNum = 4;
    private int rowNum = 2;
    /** Rows of a full page; rowNum drops below it while a single page needs fewer rows. */
    private int pageRowNum = 2;
    /**
     * Detached page views keyed by position and waiting to be reused; instantiateItem removes the
     * entry it takes.
     */
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();
    private final DataAnalytics dataAnalytics;

    public FunctionViewAdapter(FunctionInfo functions,
                               DataAnalytics dataAnalytics) {
        init(functions);
        this.dataAnalytics = dataAnalytics;
    }
    public void setData(FunctionInfo functions) {
        init(functions);
        notifyDataSetChanged();
    }

    public int getHeight(Context context) {
        int height = 0;
        if (mPageList != null && !mPageList.isEmpty() && !mPageList.get(0).isEmpty()) {
            // Rows on the first page, rounded up: 6 items in 4 columns gives (6+3)/4 = 2 rows, so
            // the height is 2 cell heights plus a 0.5dp gap between them. Empty or missing data
            // gives 0.
            int row = (mPageList.get(0).size() + (colNum - 1)) / colNum;
            int h = context.getResources().getDimensionPixelSize(R.dimen.starapp_life_home_func_fragment_func_height);
            height = h * row + DisplayUtil.dip2px(context, 0.5f * (row - 1));
        }
        return height;
    }

    /**
     * 列表的数据预处理
     */
    private void init(FunctionInfo functions) {
        // Starts from the current colNum and pageRowNum, so a count set by earlier layout info
        // stays in force when new layout info is absent or gives zero.
        int innerColNum = colNum;
        int innerRowNum = pageRowNum;
        if (innerColNum > 0 && innerRowNum > 0) {
            List<List<FunctionInfo.Function>> pageList = new ArrayList<List<FunctionInfo.Function>>();
            // With null data or a null list, pageList stays empty and the adapter shows no pages,
            // though colNum and rowNum are still reassigned.
            if (functions != null && functions.getFuncs() != null) {
                if (functions.getLayoutInfo() != null) {
                    if (functions.getLayoutInfo().getFuncColNum() > 0) {
                        innerColNum = functions.getLayoutInfo().getFuncColNum();
                    }
                    if (functions.getLayoutInfo().getFuncRowNum() > 0) {
                        innerRowNum = functions.getLayoutInfo().getFuncRowNum();
                    }
                }
                pageRowNum = innerRowNum;
                // Ceiling division: 10 functions on a 4 by 2 grid gives (10+7)/8 = 2 pages; an
                // empty array gives 0 pages.
                int iTotalPageSize = (functions.getFuncs().length + innerColNum * innerRowNum - 1) / (innerColNum * innerRowNum);
                for (int page = 0; page < iTotalPageSize; page++) {
                    List<FunctionInfo.Function> itemList = new ArrayList<FunctionInfo.Function>();
                    pageList.add(itemList);
                    int pageStart = page * innerColNum * innerRowNum;
                    int iCurPageItemSize;
                    if (page < iTotalPageSize - 1) {
                        iCurPageItemSize = innerColNum * innerRowNum;
                    } else {
                        // The last page takes the rest: with 10 functions, 10 - 1*8 = 2 items.
                        iCurPageItemSize = functions.getFuncs().length - (iTotalPageSize - 1) * innerRowNum * innerColNum;
                    }
                    for (int index = 0; index < iCurPageItemSize; index++) {
                        itemList.add(functions.getFuncs()[pageStart + index]);
                    }
                }
                // With one page the row count becomes the rows its items need, rounded up by
                // columns, the same count getHeight uses.
                if (pageList.size() == 1) {
                    innerRowNum = (pageList.get(0).size() + innerColNum - 1) / innerColNum;
                }
            }
            colNum = innerColNum;
            rowNum = innerRowNum;
            mPageList = pageList;
        }
    }

    @Override
    public int getCount() {
        return mPageList == null ? 0 : mPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone on notifyDataSetChanged, so the pager destroys all pages and
        // builds them again with the new data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The removed view is cached instead of dropped; a later view destroyed at the same
        // position replaces it.
        viewMap.put(position, (View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout pageView = (LinearLayout) viewMap.remove(position);
        FunctionViewHolder holder = null;
        if (pageView == null) {
            pageView = createView(container.getContext(), rowNum, colNum);
            holder = (FunctionViewHolder) pageView.getTag();
        } else {
            holder = (FunctionViewHolder) pageView.getTag();
        }

        // A cached page built for another grid size, such as 4 by 2 before the data switched to 3
        // columns, is discarded and a new one is built.
        if (holder == null || holder.rowNum != rowNum || holder.colNum != colNum) {
            pageView = createView(container.getContext(), rowNum, colNum);
            holder = (FunctionViewHolder) pageView.getTag();
        }

        setViewData(pageView, holder, mPageList.get(position));
        // The page view is returned as its own key, which isViewFromObject compares by identity.
        container.addView(pageView, 0);
        return pageView;
    }

    /**
     * 新建一页用于显示的layout，按行列放入功能项
     */
    private LinearLayout createView(Context context, int rowNum, int colNum) {
        LinearLayout pageView = new LinearLayout(context);
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        pageView.setOrientation(LinearLayout.VERTICAL);
        FunctionViewHolder viewHolder = new FunctionViewHolder();
        viewHolder.rowNum = rowNum;
        viewHolder.colNum = colNum;
        // The holder's array is only sized here and its entries are left unfilled; setViewData
        // uses only its dimensions to walk the rows and cells.
        viewHolder.funcHolders = new FunctionViewHolder.FuncHolder[rowNum][colNum];
        pageView.setTag(viewHolder);
        LinearLayout itemLinearLayout;

        for (int i = 0; i < rowNum; i++) {
            itemLinearLayout = new LinearLayout(context);
            itemLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            pageView.addView(itemLinearLayout);
            for (int j = 0; j < colNum; j++) {
                // Each FunctionItemView gives itself weight-1 LinearLayout params, so the columns
                // of a row share its width.
                FunctionItemView functionView = new FunctionItemView(context);
                itemLinearLayout.addView(functionView);
            }
        }
        return pageView;
    }

    private void setViewData(LinearLayout pageView, FunctionViewHolder viewHolder, List<FunctionInfo.Function> pageData) {
        for (int i = 0; i < viewHolder.funcHolders.length; i++) {
            for (int j = 0, length = viewHolder.funcHolders[i].length; j < length; j++) {
                // Row-major index: with 4 columns, row 1, column 2 maps to item 6.
                int index = viewHolder.funcHolders[i].length * i + j;
                if (index < pageData.size()) {
                    FunctionInfo.Function function = pageData.get(index);
                    LinearLayout llRow = (LinearLayout) pageView.getChildAt(i);
                    if (llRow != null) {
                        FunctionItemView itemView = (FunctionItemView) llRow.getChildAt(j);
                        setItemViewData(itemView, function);
                        itemView.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(this);
                    }
                } else {
                    LinearLayout llRow = (LinearLayout) pageView.getChildAt(i);
                    if (llRow != null) {
                        FunctionItemView itemView = (FunctionItemView) llRow.getChildAt(j);
                        itemView.setOnClickListener(null);
                        // Unused slots become INVISIBLE rather than GONE, so they still take their
                        // share of the row and the visible cells stay aligned to the grid.
                        itemView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 将数据显示到指定的单个模块
     */
    private void setItemViewData(FunctionItemView itemView, FunctionInfo.Function function) {
        itemView.setData(function);
    }

    @Override
    public void onClick(final View v) {
        if (v.getTag() instanceof FunctionInfo.Function) {
            // Disables the tapped cell for 500 ms, so a quick second tap is ignored.
            v.setEnabled(false);
            //防止过快点击，默认设置0.5秒
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 500);
            // A guest is sent to the login page only for entries whose isLogin is "true", compared
            // ignoring case; every other tap logs the title and URL and then opens the URL.
            if (UCManager.getInstance().isGuest()
                && "true".equalsIgnoreCase(((FunctionInfo.Function) v.getTag()).getIsLogin())) {
                URLParam.goPage(v.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            } else {
                FunctionInfo.Function func = ((FunctionInfo.Function) v.getTag());
                dataAnalytics.sendLinkOpenEvent(func.getFuncTitle(), func.getFuncUrl());
                URLParam.goPage(v.getContext(), func.getFuncUrl());
            }
        }
    }
}
