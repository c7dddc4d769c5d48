/*
 * Footer row of the favorites list that shows or hides the load-more hint and its progress bar
 * together.
 */
package com.nd.module_collections.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 列表底部
 */
public class FooterItem extends RecyclerView.ViewHolder {
    private View loadTextView;
    private View progressBar;

    public FooterItem(View itemView) {
        super(itemView);
        // 加载更多提示
        loadTextView = itemView.findViewById(R.id.load_tv);
        progressBar = itemView.findViewById(R.id.load_progress_bar);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Both views share one state, and GONE rather than INVISIBLE means they take no space when
        // hidden.
        int state = visible ? View.VISIBLE : View.GONE;
        loadTextView.setVisibility(state);
        progressBar.setVisibility(state);
    }
}
