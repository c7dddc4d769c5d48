/*
 * Defines a RecyclerView section whose row count and binding depend on a load state. While LOADING
 * or FAILED, the data area is one placeholder row; when LOADED, it holds getDataCount rows. An
 * optional header and an optional footer each add one more position. bindItem routes each data
 * position to onBindViewHolder, onBindLoading or onBindFailed according to the state. Subclasses
 * set the package-visible flags and resource ids in their constructors and override the create and
 * bind hooks. The defaults create SectionAdapter.DefaultViewHolder and bind nothing.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 包含加载状态、Header、Footer的section adapter
 */
public abstract class StatefulSectionAdapter {
    public enum LoadState {
        LOADING,
        LOADED,
        FAILED;

        LoadState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Private and initialised to LOADED, so a subclass cannot assign it directly.
     */
    private LoadState state = LoadState.LOADED;
    boolean visible = true;
    boolean hasHeader = false;
    boolean hasFooter = false;
    /**
     * Boxed, so they stay null until a subclass assigns them; int values from subclasses are
     * autoboxed.
     */
    Integer headerResId;
    Integer footerResId;
    /**
     * Private with only getters, so they are null unless assigned within this class.
     */
    private Integer emptyResId;
    private Integer errorResId;

    public StatefulSectionAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract int getDataCount();

    public final LoadState getState() {
        return state;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public final Integer getHeaderResId() {
        return headerResId;
    }

    public final Integer getFooterResId() {
        return footerResId;
    }

    public final Integer getEmptyResId() {
        return emptyResId;
    }

    public final Integer getErrorResId() {
        return errorResId;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType);

    public abstract int getItemViewType(int section, int sectionStartAt);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * position reaches onBindViewHolder only in the LOADED state; the loading and failed hooks
     * receive just the holder.
     */
    public final void bindItem(RecyclerView.ViewHolder holder,  int position) {
        switch (state) {
            case LOADING:
                onBindLoading(holder);
                break;
            case LOADED:
                onBindViewHolder(holder, position);
                break;
            case FAILED:
                onBindFailed(holder);
                break;
            default:
                throw new IllegalStateException("Invalid state");
        }
    }

    /**
     * Example: LOADED with 3 items plus a header and a footer gives 3 + 1 + 1 = 5. LOADING with
     * only a header gives 1 + 1 = 2, whatever getDataCount would return.
     */
    public final int getTotalCount() {
        int dataCount;
        switch (state) {
            case LOADING:
                dataCount = 1;
                break;
            case LOADED:
                dataCount = getDataCount();
                break;
            case FAILED:
                dataCount = 1;
                break;
            default:
                throw new IllegalStateException("Invalid state");
        }
        int headerCount = hasHeader ? 1 : 0;
        int footerCount = hasFooter ? 1 : 0;
        return dataCount + headerCount + footerCount;
    }

    /**
     * The default holder binds nothing. A subclass that casts in onBindHeader must override this
     * method too, so the holder type it creates matches the cast.
     */
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new SectionAdapter.DefaultViewHolder(view);
    }

    public void onBindHeader(RecyclerView.ViewHolder holder) {

    }

    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new SectionAdapter.DefaultViewHolder(view);
    }

    public void onBindFooter(RecyclerView.ViewHolder holder) {

    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    public RecyclerView.ViewHolder createLoadingViewHolder(View view) {
        return new SectionAdapter.DefaultViewHolder(view);
    }

    public void onBindLoading(RecyclerView.ViewHolder holder) {

    }

    public RecyclerView.ViewHolder createFailedViewHolder(View view) {
        return new SectionAdapter.DefaultViewHolder(view);
    }

    public void onBindFailed(RecyclerView.ViewHolder holder) {

    }
}
