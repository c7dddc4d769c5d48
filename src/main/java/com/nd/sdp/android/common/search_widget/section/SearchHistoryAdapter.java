/*
 * Lists past search keywords as a section with a header, one row per SearchHistoryItem, and a
 * footer that clears the history. Row taps and footer taps both go through HistoryListener, which
 * is read when the tap happens. The items list is kept as given, and getDataCount follows its
 * current size. A caller that changes the list therefore has to refresh the RecyclerView for the
 * rows to match.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchHistoryAdapter extends BaseSectionAdapter {

    /**
     * Held as given. Its size drives the row count, and the row tap handler reads it again at tap
     * time.
     */
    private List<SearchHistoryItem> items;
    private HistoryListener listener;

    public SearchHistoryAdapter(int headerResId, int footerResId, List<SearchHistoryItem> items) {
        super();
        this.items = items;
        // Both resource ids are stored as given, with no range check.
        this.headerResId = headerResId;
        this.footerResId = footerResId;
        hasHeader = true;
        hasFooter = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDataCount() {
        // An empty list yields zero rows, while the header and footer flags set in the constructor
        // stay true.
        return items.size();
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_item_section_history,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SearchHistoryItem item = items.get(position);
        // Only the keyword of each history item is shown.
        String content = item.getKeyword();
        itemViewHolder.contentView.setText(content);

        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured at bind time and the list as it is at tap time.
                    listener.onHistoryClick(items.get(position));
                }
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
        viewHolder.titleView.setText(R.string.search_widget_search_history);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        // The footer holder must be a ClearViewHolder because onBindFooter casts to that type.
        return new ClearViewHolder(view);
    }

    @Override
    public void onBindFooter(RecyclerView.ViewHolder holder) {
        super.onBindFooter(holder);
        ClearViewHolder viewHolder = (ClearViewHolder) holder;
        // The whole footer view acts as the clear button. Nothing is removed here; only the
        // listener is told.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearHistory();
                }
            }
        });
    }

    /**
     * onHistoryClick fires for a row tap, and onClearHistory fires for a footer tap.
     */
    public interface HistoryListener {
        void onHistoryClick(SearchHistoryItem item);

        void onClearHistory();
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

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        /**
         * The same view as itemView, so the click handler covers the whole row.
         */
        private View container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class ClearViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ClearViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
