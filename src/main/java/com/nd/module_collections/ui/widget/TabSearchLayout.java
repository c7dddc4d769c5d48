/*
 * A header bar with a time-sort tab, a pinyin-sort tab, a search icon, and a search box with
 * cancel and clear buttons. Every click goes through the one onClick, which either updates tab
 * selection or switches between tab mode and search mode, and reports the action to the Callback.
 * The time tab's arrow icon depends on the sort state the callback returns. Views are found and
 * listeners attached in onFinishInflate, which Android calls only when this view is inflated from
 * XML. When the view is built in code those fields stay null.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.expose.DictCollectionsConstants;

import rx.functions.Action1;

public class TabSearchLayout extends RelativeLayout implements View.OnClickListener, DictCollectionsConstants {
    private EditText mEtKeyword;
    private Callback mCallback;
    private View mSearchLayout;
    private View mTabTime;
    private View mTabPinyin;
    private View mFlSearchIcon;
    private TextView mTvSortTime;
    private Button mBtnCancelSearch;

    /**
     * Both start true. setSearchViewState restores only the tabs whose flag is set, so a tab
     * hidden by setSortTabByExtraSort stays hidden after search mode ends.
     */
    private boolean mShowTimeTab = true;
    private boolean mShowPinyinTab = true;

    public TabSearchLayout(Context context) {
        this(context, null);
    }

    public TabSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.collections_dict_layout_search_tab, this);
    }

    /**
     * @param isLeft Left tab selected or right.
     */
    private void initTabState(boolean isLeft) {
        // Sets the time tab's selected-sort icon whichever side is chosen.
        mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.collections_dict_icon_sort_time, 0);
        mTabTime.setSelected(isLeft);
        mTabPinyin.setSelected(!isLeft);
    }

    private void setSearchViewState(boolean isSearch) {
        // In search mode the tabs and search icon are GONE and the search layout is VISIBLE;
        // leaving search mode reverses this.
        int hideState = isSearch ? View.VISIBLE : View.GONE;
        int showState = isSearch ? View.GONE : View.VISIBLE;

        if (mShowPinyinTab) {
            mTabPinyin.setVisibility(showState);
        }
        if (mShowTimeTab) {
            mTabTime.setVisibility(showState);
        }
        mFlSearchIcon.setVisibility(showState);
        mSearchLayout.setVisibility(hideState);
    }

    private void setTabItemState(boolean isSortTime) {
        setTabSortTimeState(isSortTime);
        mTabPinyin.setSelected(!isSortTime);
    }

    private void setTabSortTimeState(boolean isSelected) {
        // With no callback the state counts as 102, so a selected time tab shows the ascending
        // icon. 101 or 103 shows the plain sort icon. Any other value, or an unselected tab, shows
        // the default icon.
        int sort_state = mCallback == null ? 102 : mCallback.getCurrentTabState();
        mTabTime.setSelected(isSelected);
        int backgroundResId = R.drawable.collections_dict_icon_sort_time_default; // default
        if (isSelected && (sort_state == 103 || sort_state == 101)) {
            backgroundResId = R.drawable.collections_dict_icon_sort_time;
        } else if (isSelected && sort_state == 102) {
            backgroundResId = R.drawable.collections_dict_icon_sort_time_asc;
        }

        mTvSortTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, backgroundResId, 0);
    }

    public EditText getEtKeyword() {
        return mEtKeyword;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_time) {
            setTabItemState(true);
            if (mCallback != null) {
                mCallback.onTimeClick();
            }

        } else if (id == R.id.fl_pinyin) {
            setTabItemState(false);
            if (mCallback != null) {
                mCallback.onPinyinClick();
            }

        } else if (id == R.id.fl_search_icon) {
            setSearchViewState(true);
            // The search icon and cancel branches call mCallback directly, so setCallback must
            // have been called before they are clicked.
            mCallback.onSearchModeChange(true);
            mEtKeyword.requestFocus();

        } else if (id == R.id.btn_search_cancel) {
            setSearchViewState(false);
            mCallback.onSearchModeChange(false);

        } else if (id == R.id.v_del) {
            // Clearing the text fires the textChanges subscription below, which hides the delete
            // button.
            mEtKeyword.setText("");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchLayout = findViewById(R.id.ll_search_layout);
        mTabTime = findViewById(R.id.fl_time);
        mTabPinyin = findViewById(R.id.fl_pinyin);
        mFlSearchIcon = findViewById(R.id.fl_search_icon);
        mTvSortTime = (TextView) findViewById(R.id.tv_sort_time);
        mBtnCancelSearch = (Button) findViewById(R.id.btn_search_cancel);

        mBtnCancelSearch.setOnClickListener(this);
        mTabTime.setOnClickListener(this);
        mTabPinyin.setOnClickListener(this);
        mFlSearchIcon.setOnClickListener(this);
        findViewById(R.id.v_del).setOnClickListener(this);

        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        final View vDel = findViewById(R.id.v_del);
        vDel.setOnClickListener(this);

        // textChanges also emits the current text on subscribe, so the delete button starts hidden
        // when the box is empty.
        RxTextView.textChanges(mEtKeyword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence keyword) {
                vDel.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public void performCancelSearchBtn() {
        // Runs the cancel branch of onClick, which leaves search mode and tells the callback.
        mBtnCancelSearch.performClick();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * If the time tab is shown it is selected; otherwise the pinyin tab is selected if shown. With
     * neither shown, selection is left unchanged.
     */
    public void setSortTabByExtraSort(boolean showTimeTab, boolean showPinyinTab) {
        mShowTimeTab = showTimeTab;
        mShowPinyinTab = showPinyinTab;

        mTabTime.setVisibility(mShowTimeTab ? View.VISIBLE : View.GONE);
        mTabPinyin.setVisibility(mShowPinyinTab ? View.VISIBLE : View.GONE);
        if (mShowTimeTab) {
            initTabState(true);
        } else if (mShowPinyinTab) {
            initTabState(false);
        }
    }

    public interface Callback {
        void onPinyinClick();

        void onTimeClick();

        void onSearchModeChange(boolean isSearchMode);

        /**
         * Sort state read by setTabSortTimeState to pick the time tab's icon.
         */
        int getCurrentTabState();
    }
}
