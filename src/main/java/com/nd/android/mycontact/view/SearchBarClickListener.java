/*
 * Handles clicks for SearchBarWidget. The clear-input button only empties the search text. Any
 * other clicked view switches the bar to state 1 when its cancel area is visible, hides the soft
 * keyboard and notifies the search listener.
 */
package com.nd.android.mycontact.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

class SearchBarClickListener implements View.OnClickListener {
    final SearchBarWidget searchBar;

    SearchBarClickListener(SearchBarWidget searchBarWidget) {
        this.searchBar = searchBarWidget;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View view) {
        // The early return means clearing the text never hides the keyboard or triggers a search.
        if (view.getId() == R.id.btn_clear_input) {
            this.searchBar.mSearchEditText.setText("");
            return;
        }
        // The bar changes to state 1 only while the cancel area is shown.
        if (this.searchBar.mSearchCancelLayout != null && this.searchBar.mSearchCancelLayout.getVisibility() == View.VISIBLE) {
            this.searchBar.setSearchBarState(1);
        }
        // Hiding the keyboard needs the edit text's window token, which is null while the view is
        // not attached to a window, so the call is skipped then.
        if (this.searchBar.imm != null && this.searchBar.mSearchEditText.getWindowToken() != null) {
            this.searchBar.imm.hideSoftInputFromWindow(this.searchBar.mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (this.searchBar.mOnSearchListener != null) {
            this.searchBar.mOnSearchListener.onSearch();
        }
    }
}
