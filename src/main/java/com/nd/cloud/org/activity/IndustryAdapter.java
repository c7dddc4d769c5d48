package com.nd.cloud.org.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.org.entity.CompanyIndustry;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The industries as cells (co_org_item_industry): the expanded major selected, a placeholder
 * cell (negative id) blank and not clickable; each cell keeps its industry as its tag.
 */
class IndustryAdapter extends ArrayAdapter<CompanyIndustry> {
    private final AtomicInteger mExpandIndex;

    IndustryAdapter(Context context, List<CompanyIndustry> objects, AtomicInteger expandIndex) {
        super(context, R.layout.co_org_item_industry, objects);
        mExpandIndex = expandIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.co_org_item_industry, null);
        }
        CompanyIndustry industry = getItem(position);
        TextView textView = (TextView) ((ViewGroup) convertView).getChildAt(0);
        int padding = (int) BaseUtil.dp2px(getContext(), 6);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(industry.getSName());
        textView.setSelected(mExpandIndex.get() == position);
        textView.setVisibility(industry.getIndId() < 0 ? View.INVISIBLE : View.VISIBLE);
        convertView.setTag(industry);
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getIndId() >= 0;
    }
}
