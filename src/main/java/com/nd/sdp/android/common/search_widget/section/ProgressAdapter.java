/*
 * Shows one progress row with no header or footer, inflated from the progress layout. Nothing is
 * bound to it, so the row looks the same every time it appears.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ProgressAdapter extends BaseSectionAdapter {

    public ProgressAdapter() {
        super();
        hasHeader = false;
        hasFooter = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDataCount() {
        // A fixed count of one, so the section always takes exactly one position.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View initializingView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_widget_item_section_progress, parent, false);
        return new ProgressViewHolder2(initializingView);
    }

    /**
     * Nothing to bind: the inflated layout carries all of the row's content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private class ProgressViewHolder2 extends RecyclerView.ViewHolder {
        public ProgressViewHolder2(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
