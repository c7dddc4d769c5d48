/*
 * Shows recommended search suggestions as one section: a header and a single row holding a
 * TagFlowLayout with one tag per SuggestItem. Each bind installs a new TagAdapter over the
 * suggestions list. That adapter inflates a TextView per tag, shortens the query text with
 * SearchRequestHelper.ellipsize, and wires a tap to SuggestListener. The listener field is read at
 * tap time, so it may be set after binding.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.flow.FlowLayout;
import com.nd.sdp.android.common.search_widget.flow.TagAdapter;
import com.nd.sdp.android.common.search_widget.flow.TagFlowLayout;
import com.nd.sdp.android.common.search_widget.sdk.model.SuggestItem;
import com.nd.sdp.android.common.search_widget.util.SearchRequestHelper;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class RecommendAdapter extends BaseSectionAdapter {
    /**
     * Stored as given and read both by the TagAdapter and by each tag's click handler.
     */
    private final List<SuggestItem> suggestions;
    private SuggestListener listener;

    public RecommendAdapter(int headerResId, List<SuggestItem> suggestions) {
        super();
        this.suggestions = suggestions;
        // headerResId goes through ParamUtils.checkNotLessThan with a lower bound of 0 before it
        // is stored.
        this.headerResId = ParamUtils.checkNotLessThan(headerResId, 0, "headerResId illegal.");
        hasHeader = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDataCount() {
        // All tags live in one row, so the data count is fixed at 1 however many suggestions
        // exist.
        return 1;
    }

    public void setListener(SuggestListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_item_section_recommend,
                parent, false);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowViewHolder viewHolder = (FlowViewHolder) holder;
        final TagFlowLayout flowLayout = viewHolder.flowLayout;
        // A new TagAdapter is created on every bind, so a recycled holder is handed the current
        // suggestions list.
        flowLayout.setAdapter(new TagAdapter(suggestions) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // TagAdapter passes items as Object, so the cast relies on every element of
                // suggestions being a SuggestItem.
                return createTagView(parent, position, (SuggestItem) o);
            }

            // Inflates with flowLayout as the layout parent but with attachToRoot false, so the
            // returned view is not yet added to any parent.
            public View createTagView(FlowLayout parent, final int position, SuggestItem item) {
                TextView tv =  (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_widget_tag_item, flowLayout, false);
                tv.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Looks the item up by the captured position at tap time, so the
                            // listener receives whatever sits at that index in suggestions then.
                            listener.onSuggestClick(suggestions.get(position));
                        }
                    }
                });

                String symbol = tv.getContext().getResources().getString(R.string.search_widget_3dot);
                // Only the displayed text is shortened, using the three-dot resource and a limit
                // of 8. The listener still receives the full SuggestItem.
                String keyword = SearchRequestHelper.ellipsize(item.getQueryText(), symbol, 8);
                tv.setText(keyword);
                return tv;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.titleView.setText(R.string.search_widget_recommend);
    }

    public interface SuggestListener {
        void onSuggestClick(SuggestItem item);
    }

    private class FlowViewHolder extends RecyclerView.ViewHolder {
        private TagFlowLayout flowLayout;

        FlowViewHolder(View itemView) {
            super(itemView);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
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
}
