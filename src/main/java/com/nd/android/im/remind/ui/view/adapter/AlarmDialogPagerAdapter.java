package com.nd.android.im.remind.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the alarm dialog: each alarm in the view its business gives for where the dialog
 * shows (centre: the app runs; top: the app is in the background; bottom: the screen is locked).
 */
public class AlarmDialogPagerAdapter extends RecyclerView.Adapter<AlarmDialogPagerAdapter.PagerHolder> {

    private final Context mContext;
    private final int mGravityType;
    private final List<BaseReceiveAlarm> mAlarms = new ArrayList<>();
    private final List<Class<? extends AlarmPagerItemView_Base>> mViewTypes = new ArrayList<>();

    public AlarmDialogPagerAdapter(Context pContext, int pGravityType) {
        mContext = pContext;
        mGravityType = pGravityType;
    }

    public List<BaseReceiveAlarm> getAlarmList() {
        return new ArrayList<>(mAlarms);
    }

    public void setAlarmDatas(List<BaseReceiveAlarm> pAlarms) {
        mAlarms.clear();
        if (pAlarms != null) {
            mAlarms.addAll(pAlarms);
        }
        notifyDataSetChanged();
    }

    public void addAlarmData(BaseReceiveAlarm pAlarm) {
        mAlarms.add(pAlarm);
        notifyDataSetChanged();
    }

    /** Removes the alarm with the alarm's id; false when the dialog does not hold it. */
    public boolean removeAlarmData(BaseReceiveAlarm pAlarm) {
        int index = getDataIndex(pAlarm);
        if (index < 0) {
            return false;
        }
        mAlarms.remove(index);
        notifyDataSetChanged();
        return true;
    }

    /** The index of the alarm with the alarm's id, -1 when there is none. */
    public int getDataIndex(BaseReceiveAlarm pAlarm) {
        for (int i = 0; i < mAlarms.size(); i++) {
            if (mAlarms.get(i).getAlarmID().equals(pAlarm.getAlarmID())) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        mAlarms.clear();
        mViewTypes.clear();
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends AlarmPagerItemView_Base> viewClass = getViewClass(mAlarms.get(position));
        int type = mViewTypes.indexOf(viewClass);
        if (type < 0) {
            mViewTypes.add(viewClass);
            type = mViewTypes.size() - 1;
        }
        return type;
    }

    @Override
    public PagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            AlarmPagerItemView_Base view = mViewTypes.get(viewType).getConstructor(Context.class).newInstance(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PagerHolder(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the alarm view " + mViewTypes.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(PagerHolder holder, int position) {
        ((AlarmPagerItemView_Base) holder.itemView).setData(mAlarms.get(position), mAlarms.size(), position);
    }

    private Class<? extends AlarmPagerItemView_Base> getViewClass(BaseReceiveAlarm pAlarm) {
        IAlarmBusiness business = RemindManager.getInstance().getAlarmBusiness(pAlarm.getBizCode());
        IViewProvider provider = business.getViewProvider();
        if (mGravityType == Gravity.TOP) {
            return provider.getPagerItemView_Background();
        } else if (mGravityType == Gravity.BOTTOM) {
            return provider.getPagerItemView_ScreenLocked();
        }
        return provider.getPagerItemView_Running();
    }

    static class PagerHolder extends RecyclerView.ViewHolder {

        PagerHolder(AlarmPagerItemView_Base itemView) {
            super(itemView);
        }
    }
}
