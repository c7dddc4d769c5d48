/*
 * Lets a support SearchView submit text it would normally refuse, such as input made only of
 * spaces. Every editor action on the inner text field goes to submitQuery, which passes the raw
 * text to the registered query listener. Unless that listener handles the submit, submitQuery
 * hides the keyboard and the suggestion drop-down. setOnQueryTextListener keeps its own reference
 * to the listener because submitQuery needs it.
 */
package com.nd.sdp.android.common.search_widget.view;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 支持全空格搜索
 */
public class SearchViewSupportEmptySubmit extends SkinSearchView {

    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView.SearchAutoComplete searchAutoComplete;

    /**
     * Field initializers run after the super constructor returns and before the rest of the
     * three-argument constructor body. So this listener already exists when it is attached below.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Returns true for every action id, which consumes the event so the search view's own
        // editor handling never runs.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            submitQuery();
            return true;
        }
    };

    public SearchViewSupportEmptySubmit(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SearchViewSupportEmptySubmit(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    public SearchViewSupportEmptySubmit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // search_src_text is the inner text field of the support SearchView layout; its
        // editor-action listener is replaced here.
        searchAutoComplete = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        searchAutoComplete.setOnEditorActionListener(editorActionListener);
    }

    private void submitQuery() {
        CharSequence query = searchAutoComplete.getText();
        // A listener that returns true marks the submit as handled. A missing listener, or one
        // that returns false, leads to the keyboard and the drop-down being closed.
        if (query == null) {
            // nothing to submit
        } else if (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query.toString())) {
            hideKeyboard();
            searchAutoComplete.dismissDropDown();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        this.queryTextListener = listener;
    }

}
