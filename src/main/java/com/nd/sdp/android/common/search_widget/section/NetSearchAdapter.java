/*
 * Builds a section with a header and exactly one row. The row shows the typed keyword in quotes
 * and a joined list of provider names, and reports a tap through ProvidersListener. The
 * constructor only stores the lists and the keyword. onBindViewHolder turns them into text with
 * buildKeywordText and buildProvidersText on every bind. The listener is read when the tap
 * happens, so setListener may be called before or after binding.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class NetSearchAdapter extends BaseSectionAdapter {

    /**
     * The list handed to the listener on a tap; it is never displayed in the row.
     */
    private List<String> keywords;
    private List<String> providers;
    /**
     * The single keyword that appears inside quotes in the row.
     */
    private String keyword;
    private ProvidersListener listener;

    public NetSearchAdapter(List<String> keywords, List<String> providers, String keyword, int headerResId) {
        // headerResId goes through ParamUtils.checkNotLessThan with a lower bound of 0 before it
        // is stored. Setting hasHeader makes the section reserve a header position.
        this.headerResId = ParamUtils.checkNotLessThan(headerResId, 0, "headerResId illegal.");
        hasHeader = true;
        this.keywords = keywords;
        this.providers = providers;
        this.keyword = keyword;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDataCount() {
        // The section always holds exactly one data row, however many keywords or providers were
        // passed.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_widget_item_section_net,
                parent, false);
        return new NetViewHolder(view);
    }

    public void setListener(ProvidersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetViewHolder viewHolder = (NetViewHolder) holder;
        Context context = viewHolder.keywordView.getContext();
        viewHolder.keywordView.setText(buildKeywordText(context, keyword));
        viewHolder.providersView.setText(buildProvidersText(context, providers));

        // The click target is the whole row. listener is read at tap time, so while it is null a
        // tap does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the constructor's keywords list, not the single displayed keyword.
                    listener.onProvidersClick(v, keywords);
                }
            }
        });
    }

    /**
     * Concatenates the prefix, left quote, keyword and right quote string resources in that order.
     * A null keyword is appended by StringBuilder as the text "null".
     */
    private String buildKeywordText(Context context, String keyword) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.search_widget_net_search_keyword_prefix));
        builder.append(context.getString(R.string.search_widget_left_quote));
        builder.append(keyword);
        builder.append(context.getString(R.string.search_widget_right_quote));

        return builder.toString();
    }

    /**
     * Joins names with the "and" resource between neighbours and adds the dot resource only when
     * there is more than one name. For example, ["A","B","C"] gives A + and + B + and + C + dot,
     * while ["A"] gives just "A".
     */
    private String buildProvidersText(Context context, List<String> providers) {
        // A null or empty list yields an empty string, so the providers line is blank.
        if (providers == null || providers.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < providers.size(); i++) {
            builder.append(providers.get(i));
            // Skips the separator after the last name, so the text never ends with the "and"
            // resource.
            if (i < providers.size() - 1) {
                builder.append(context.getString(R.string.search_widget_and));
            }
        }
        if (providers.size() > 1) {
            builder.append(context.getString(R.string.search_widget_dot));
        }
        return builder.toString();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // The header title is a fixed resource and does not depend on the keyword or providers.
        viewHolder.titleView.setText(R.string.search_widget_net_search);
    }

    public interface ProvidersListener {
        void onProvidersClick(View view, List<String> keywords);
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

    private class NetViewHolder extends RecyclerView.ViewHolder {

        private TextView keywordView;
        private TextView providersView;
        /**
         * Holds its own reference to the row view under the same name as ViewHolder's itemView
         * field, and the two refer to the same view.
         */
        private View itemView;

        public NetViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keywordView = (TextView) itemView.findViewById(R.id.tv_keyword);
            providersView = (TextView) itemView.findViewById(R.id.tv_providers);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
