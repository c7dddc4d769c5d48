/*
 * Shows a drop-down list of microblog scopes beside an anchor view and reports what the user
 * picks. Callers pass the scope list through setScopes, which also decides whether the
 * group-editor row appears and how tall the popup is; showAtAnchor then displays it. An item click
 * marks matching entries as selected (subject to an optional filter) and calls the listener. The
 * editor row calls onEditGroupClick, and a touch outside dismisses the popup.
 */
package com.nd.android.weiboui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.adapter.CycleListAdapter;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;

import java.util.List;

import utils.LanguageUtils;

public class CycleSelectionPopup implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private CycleListAdapter adapter;
    private int screenHeight;
    private PopupWindow popupWindow;
    private FrameLayout editGroupView;
    private View anchor;
    private Context context;
    private int windowWidth;
    private List<MicroblogScope> scopes;
    private ScopeSelectListener listener;

    /**
     * Stores the caller's list itself, not a copy, so clearScopes empties that same list.
     */
    public void setScopes(List<MicroblogScope> microblogScopes) {
        scopes = microblogScopes;
        adapter.setItems(scopes);
        adapter.notifyDataSetChanged();

        if(SquareMenuManager.INSTANCE.isNeedCustomGroupEditor()){
            editGroupView.setVisibility(View.VISIBLE);
        }else{
            editGroupView.setVisibility(View.GONE);
        }

        // More than 8 entries caps the height at a third of the screen, for example 640 px on a
        // 1920 px high display, so the list scrolls. With 8 or fewer entries the popup wraps its
        // content.
        if (scopes != null && scopes.size() > 8) {
            popupWindow.setHeight(screenHeight / 3);
        } else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void clearScopes() {
        if(scopes != null) {
            scopes.clear();
        }
    }

    public CycleSelectionPopup(View anchor) {
        this.anchor = anchor;
        context = anchor.getContext();
        View parent = LayoutInflater.from(context).inflate(R.layout.weibo_popup_cycle_selection, null);
        listView = (ListView) parent.findViewById(R.id.lvContent);
        listView.setOnItemClickListener(this);
        adapter = new CycleListAdapter(context, false);
        listView.setAdapter(adapter);
        editGroupView = (FrameLayout) parent.findViewById(R.id.edit_group);
        editGroupView.setOnClickListener(this);
        // 获取手机屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        windowWidth = context.getResources().getDimensionPixelSize(R.dimen.weibo_cycle_window_width);
        popupWindow = ToastPopupUtils.createPopupWindow(parent, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchInterceptor(this);
    }

    public void showAtAnchor() {
        int[] location = new int[2];
        // showAsDropDown offsets are relative to the anchor's bottom-left corner. The y offset of
        // minus the anchor height lifts the popup to the anchor's top edge.
        anchor.getLocationOnScreen(location);
        if (LanguageUtils.isArabic()){
            popupWindow.showAsDropDown(anchor, location[0], -anchor.getHeight());
        }else{
            // Shifting left by the anchor's screen x puts the popup's left edge at the screen's
            // left edge. Arabic layouts shift by the same amount in the other direction.
            popupWindow.showAsDropDown(anchor, -location[0], -anchor.getHeight());
        }
    }

    /**
     * Sets the flag on each entry in the same branch as the chosen scope and clears it on all
     * others. A null or empty list, or a null scope, changes nothing.
     */
    private void markSelected(List<MicroblogScope> list, MicroblogScope microblogScope) {
        if (list == null || list.isEmpty() || microblogScope == null) {
            return;
        }

        for (MicroblogScope microblogScopeInList : list) {
            if (microblogScopeInList.isSameBranch(microblogScope)) {
                microblogScopeInList.isSelected = true;
            } else {
                microblogScopeInList.isSelected = false;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // scopeType 为 "-1" 的项点击时不做处理，也不关闭弹窗
        if (adapter.getScope(position)!=null&&adapter.getScope(position).scopeType.equals("-1")) {
            return;
        }
        // Closes before notifying, so the listener runs with the popup already gone.
        popupWindow.dismiss();
        MicroblogScope selectItem = (MicroblogScope) parent.getAdapter().getItem(position);
        if (selectItem!=null){
            // Without a filter, every chosen item is marked. With a filter, a rejected item is
            // still reported to the listener, but the old selection stays.
            if (filter == null || filter.matches(selectItem)) {
                markSelected(scopes, selectItem);
            }
            // The listener must be set through setListener before any click reaches here.
            listener.onScopeSelected(selectItem);
        }
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        listener.onEditGroupClick();
    }

    public interface ScopeFilter {
        boolean matches(MicroblogScope scope);
    }

    private ScopeFilter filter;

    public void setFilter(ScopeFilter filter) {
        this.filter = filter;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);

    }

    public interface ScopeSelectListener {
        void onEditGroupClick();
        void onScopeSelected(MicroblogScope scope);
    }

    public void setListener(ScopeSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only outside touches are handled: consuming ACTION_OUTSIDE closes the popup, and all
        // other events pass on unchanged.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
