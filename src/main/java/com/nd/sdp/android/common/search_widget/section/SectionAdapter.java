package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search results list: its sections one after the other, in the order they were added, each
 * with its header, its items (or its loading or failed row) and its footer. A section's item view
 * types lie in [n * 10000, n * 10000 + 10000) for the n-th section shown (from 1); headers, footers
 * and state rows have negative types.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RANGE = 10000;
    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    private static final int LOADING = 2;
    private static final int FAILED = 3;

    private final Map<String, StatefulSectionAdapter> sections = new LinkedHashMap<>();
    /**
     * Every section shown so far, in the order first shown: a section's view types come from its
     * place here, which stays when sections before it go, so a holder made for one section is
     * never bound by another.
     */
    private final List<StatefulSectionAdapter> typed = new ArrayList<>();

    public void addSection(String tag, StatefulSectionAdapter section) {
        sections.put(tag, section);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
    }

    public StatefulSectionAdapter getSection(String tag) {
        return sections.get(tag);
    }

    public Map<String, StatefulSectionAdapter> getSections() {
        return sections;
    }

    public void clearSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatefulSectionAdapter section : sections.values()) {
            if (section.isVisible()) {
                count += section.getTotalCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        List<StatefulSectionAdapter> list = new ArrayList<>(sections.values());
        for (int index = 0; index < list.size(); index++) {
            StatefulSectionAdapter section = list.get(index);
            if (!section.isVisible()) {
                continue;
            }
            int type = typeIndex(section);
            int total = section.getTotalCount();
            if (position >= total) {
                position -= total;
                continue;
            }
            if (section.hasHeader()) {
                if (position == 0) {
                    return rowType(type, HEADER);
                }
                position--;
            }
            if (section.hasFooter() && position == total - (section.hasHeader() ? 2 : 1)) {
                return rowType(type, FOOTER);
            }
            switch (section.getState()) {
                case LOADING:
                    return rowType(type, LOADING);
                case FAILED:
                    return rowType(type, FAILED);
                default:
                    return section.getItemViewType(position, (type + 1) * TYPE_RANGE);
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private int typeIndex(StatefulSectionAdapter section) {
        for (int i = 0; i < typed.size(); i++) {
            if (typed.get(i) == section) {
                return i;
            }
        }
        typed.add(section);
        return typed.size() - 1;
    }

    private static int rowType(int index, int kind) {
        return -(index * 4 + kind + 1);
    }

    private StatefulSectionAdapter sectionOfType(int viewType) {
        int index = viewType >= 0 ? viewType / TYPE_RANGE - 1 : (-viewType - 1) / 4;
        return typed.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatefulSectionAdapter section = sectionOfType(viewType);
        if (viewType >= 0) {
            return section.onCreateViewHolder(parent, viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch ((-viewType - 1) % 4) {
            case HEADER:
                return section.createHeaderViewHolder(inflater.inflate(section.getHeaderResId(), parent, false));
            case FOOTER:
                return section.createFooterViewHolder(inflater.inflate(section.getFooterResId(), parent, false));
            case LOADING:
                return section.createLoadingViewHolder(inflater.inflate(section.getEmptyResId() != null
                        ? section.getEmptyResId() : R.layout.search_widget_item_section_progress, parent, false));
            default:
                return section.createFailedViewHolder(section.getErrorResId() != null
                        ? inflater.inflate(section.getErrorResId(), parent, false) : new FrameLayout(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        StatefulSectionAdapter section = sectionOfType(viewType);
        if (viewType >= 0 || (-viewType - 1) % 4 >= LOADING) {
            section.bindItem(holder, positionInSection(section, position));
        } else if ((-viewType - 1) % 4 == HEADER) {
            section.onBindHeader(holder);
        } else {
            section.onBindFooter(holder);
        }
    }

    /** The index of the item at position among its section's items. */
    private int positionInSection(StatefulSectionAdapter target, int position) {
        for (StatefulSectionAdapter section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            if (section == target) {
                return section.hasHeader() ? position - 1 : position;
            }
            position -= section.getTotalCount();
        }
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int viewType = holder.getItemViewType();
        int index = viewType >= 0 ? viewType / TYPE_RANGE - 1 : (-viewType - 1) / 4;
        if (index < typed.size()) {
            sectionOfType(viewType).onViewRecycled(holder);
        }
    }

    /** A row whose section needs no holder of its own. */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
