package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

/**
 * The search bar of an org tree: a keyword field, a clear button and, while the keyword is being
 * typed (state 0), the search button; a search (or an empty keyword) ends it (state 1).
 */
public class SearchBarWidget extends LinearLayout {

    /** Told when the search button is pressed. */
    public interface OnSearchListener {
        void onSearch();
    }

    EditText mSearchEditText;
    View mSearchCancelLayout;
    InputMethodManager imm;
    OnSearchListener mOnSearchListener;

    public SearchBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.org_tree_search_bar, this, true);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        mSearchCancelLayout = findViewById(R.id.layout_search_cancel);
        View.OnClickListener listener = new SearchBarClickListener(this);
        findViewById(R.id.btn_clear_input).setOnClickListener(listener);
        findViewById(R.id.btn_search).setOnClickListener(listener);
        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSearchBarState(0);
                }
            }
        });
        setSearchBarState(1);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    public String getKeyword() {
        return mSearchEditText.getText().toString().trim();
    }

    /** 0: the keyword is being typed (the search button shows); 1: no search going on. */
    public void setSearchBarState(int state) {
        mSearchCancelLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }
}
