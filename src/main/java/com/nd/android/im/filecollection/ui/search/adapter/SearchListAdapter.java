/*
 * Adapter for the search result list. It reuses the download file list binding, then hands the
 * adapter's single search keyword to each row as it is bound, so the row can highlight matches in
 * its name.
 */
package com.nd.android.im.filecollection.ui.search.adapter;

import android.content.Context;

import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.BaseSearchViewHolder;
import com.nd.sdp.imapp.fix.Hack;

public class SearchListAdapter extends DownloadFileListAdapter<BaseSearchViewHolder> {
    private String mHighlightKey;

    public SearchListAdapter(Context context, IDownloadViewFactory<BaseSearchViewHolder> viewFactory) {
        super(context, viewFactory);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setHighlightKey(String highlightKey){
        mHighlightKey = highlightKey;
    }

    public String getHighlightKey(){
        return  mHighlightKey;
    }

    @Override
    public void onBindViewHolder(BaseSearchViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A null key skips the call, so the holder keeps whatever key and name text it had from an
        // earlier bind. The holder's highlight step reads mData.getName(), so it must run after
        // the base binding that sets the row's data.
        if (mHighlightKey != null) {
            holder.setHighlightKey(mHighlightKey);
        }
    }
}
