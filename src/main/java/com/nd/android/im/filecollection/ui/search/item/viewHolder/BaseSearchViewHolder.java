/*
 * Base holder for search rows that adds a stored highlight keyword to the download row holder.
 * Subclasses override setHighlightKey so that it also redraws their name text.
 */
package com.nd.android.im.filecollection.ui.search.item.viewHolder;

import android.view.View;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.BaseDownloadViewHolder;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseSearchViewHolder extends BaseDownloadViewHolder {

    protected String mHighlightKey;

    public BaseSearchViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getHighlightKey(){
        return mHighlightKey;
    }

    public void setHighlightKey(String key){
        mHighlightKey = key;
    }

}
