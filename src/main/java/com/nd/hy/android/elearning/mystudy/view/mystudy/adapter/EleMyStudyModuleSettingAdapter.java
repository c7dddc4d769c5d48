package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the project's modules (Q&A, notes, exams...): each cell shows the module's icon
 * and name; the page opens the module tapped.
 */
public class EleMyStudyModuleSettingAdapter extends BaseAdapter {

    private final Context mContext;
    private List<EleMyStudySetting> mData = new ArrayList<>();

    public EleMyStudyModuleSettingAdapter(Context context) {
        mContext = context;
    }

    public void setmData(List<EleMyStudySetting> data) {
        mData = data == null ? new ArrayList<EleMyStudySetting>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public EleMyStudySetting getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        EleMyStudySetting setting = getItem(position);
        cell.setText(TextUtils.isEmpty(setting.getFunctionName()) ? setting.getName() : setting.getFunctionName());
        cell.setCompoundDrawablesWithIntrinsicBounds(0, setting.getFunctionIcon(), 0, 0);
        return cell;
    }
}
