/*
 * Wraps an ISearchProvider so that its result items appear as one section with a header title and
 * an optional footer action. Item view types come from the provider, are checked to lie in [0,
 * 10000), and are shifted by the section start. onCreateViewHolder shifts them back before asking
 * the provider for a holder. Binding and recycling of items are delegated to the provider. Header
 * and footer visibility and text are decided through SearchProviderHelper. A footer tap reports
 * the provider's search source code through FooterListener.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.util.SearchProviderHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ProviderSectionAdapter<T> extends BaseSectionAdapter {

    private ISearchProvider<T> provider;
    private List<T> items;
    private FooterListener footerListener;
    /**
     * The footer action appears only when this flag is true and SearchProviderHelper also allows
     * it. The flag defaults to false, so the footer stays hidden until setShowFooterAction(true)
     * is called.
     */
    private boolean showFooterAction;
    /**
     * The last sectionStartAt seen by getItemViewType. It is a single field for all items, so
     * onCreateViewHolder decodes with whichever offset was stored most recently.
     */
    private int viewTypeOffset;

    public ProviderSectionAdapter(ISearchProvider<T> provider, List<T> items) {
        super();
        this.provider = provider;
        headerResId = R.layout.search_widget_header_section;
        footerResId = R.layout.search_widget_footer_section;
        hasHeader = true;
        hasFooter = true;
        this.items = items;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setShowFooterAction(boolean showFooterAction) {
        this.showFooterAction = showFooterAction;
    }

    @Override
    public int getDataCount() {
        // The row count equals the number of provider items.
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    /**
     * Needs getItemViewType to have stored a non-zero offset first, because a zero offset makes
     * the modulo throw ArithmeticException. Example: with sectionStartAt 20000 and provider type
     * 3, getItemViewType returned 20003, and 20003 % 20000 gives 3 back. This recovers the type
     * only while the offset is larger than it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // strip the section offset added in getItemViewType
        viewType %= viewTypeOffset;
        return provider.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int section, int sectionStartAt) {
        // The first argument indexes items directly. Provider types outside [0, 10000) are
        // rejected with IllegalStateException before any shifting.
        int viewType = provider.getItemViewType(items.get(section));
        if (viewType < 0 || viewType >= 10000) {
            throw new IllegalStateException("section item type illegal, should locate [0, 10000)");
        }
        // Stores the start position for later decoding and adds it to the type, so type 2 in a
        // section starting at 15 becomes 17.
        viewTypeOffset = sectionStartAt;
        viewType += viewTypeOffset;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes items directly, with no header adjustment here.
        T item = items.get(position);
        provider.onBindViewHolder(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // The title is shown only when the helper allows it for this provider. Otherwise the view
        // is set to GONE and takes no space.
        if (SearchProviderHelper.shouldShowHeaderTitle(provider, holder.itemView.getContext())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(SearchProviderHelper.getHeaderTitle(viewHolder.itemView.getContext(), provider));
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooter(RecyclerView.ViewHolder holder) {
        super.onBindFooter(holder);
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        boolean canShowFooterAction = SearchProviderHelper.shouldShowFooterTitle(provider, holder.itemView.getContext());
        // Both conditions must hold; if either is false, the whole footer container is hidden.
        if (showFooterAction && canShowFooterAction) {
            viewHolder.footerContainer.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(SearchProviderHelper.getFooterTitle(viewHolder.itemView.getContext(), provider));
            // footerListener is read at tap time, so a listener set after binding still receives
            // the tap.
            viewHolder.footerContainer.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(v, provider.getSearchSourceCode());
                    }
                }
            });
        } else {
            viewHolder.footerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // After the base handling, recycling is forwarded to the provider, which created the
        // holder.
        provider.onViewRecycled(holder);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ViewGroup footerContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            footerContainer = (ViewGroup) itemView.findViewById(R.id.ll_footer_container);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface FooterListener {
        void onFooterClick(View v, String sourceCode);
    }
}
