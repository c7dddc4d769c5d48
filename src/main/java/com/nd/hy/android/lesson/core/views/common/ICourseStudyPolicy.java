/*
 * A serializable strategy that the course study screen consults. It sets the catalog visibility
 * flag, decides whether a resource can be opened and handles one that cannot, chooses the view
 * holder and layout for each list item type, and says whether there is a header and whether swipe
 * refresh is on.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;

import java.io.Serializable;

public interface ICourseStudyPolicy extends Serializable{
    
    void setCatalogVisibleFlag(int visibleFlag);
    
    boolean isSupportOpenResource(PlatformResource resource);
    
    boolean hasListHeader();
    
    /**
     * Keyed by the same ItemType as getItemLayoutId, so the holder returned must match the layout
     * that method names for that type.
     */
    BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType type);
    
    int getItemLayoutId(ItemType type);
    
    boolean isSwipeRefreshEnabled();
    
    /**
     * Handles a resource that isSupportOpenResource rejected; the boolean result reports the
     * outcome to the caller.
     */
    boolean openUnsupportedResource(FragmentActivity activity, PlatformResource mResource);
    
    void setFragmentManager(FragmentManager fragmentManager);
}
