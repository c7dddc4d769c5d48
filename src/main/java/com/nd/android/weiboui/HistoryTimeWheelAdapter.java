/*
 * Wheel adapter whose items are a HistoryTimeInfo list that HistoryTimeUtils builds once, in the
 * constructor. The list covers a week range, runs from an earliest week time with an isStart flag,
 * or covers one year. Each position shows that entry's text, and timestampAt returns the same
 * entry's timestamp, so the text and the time at one index always come from one entry.
 * indexOfMonthWeek goes the other way: it matches a formatted month-week label against the item
 * texts.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.bean.HistoryTimeInfo;
import com.nd.android.weiboui.utils.common.HistoryTimeUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.app.factory.tbdx.R;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * <p>
 * Description：适合于时间以周为单位的wheelaapter
 * </p>
 */
public class HistoryTimeWheelAdapter extends AbstractWheelTextAdapter {

    private final String TAG = HistoryTimeWheelAdapter.class.getName();

    //历史时间列表
    private List<HistoryTimeInfo> historyTimes;

    /**
     * 初始化以周为单位的wheeladapter
     * @param context        上下文
     * @param startWeekTime  开始事件的时间戳
     * @param endWeekTime    结束事件的时间戳
     */
    public HistoryTimeWheelAdapter(Context context, long startWeekTime, long endWeekTime) {
        super(context);
        WeiboLog.info(TAG, "endWeekTime\u7684\u503c\u4e3a\uff1a" + endWeekTime);
        this.historyTimes = HistoryTimeUtils.getHistoryTimeInfoListInRange(context, startWeekTime, endWeekTime);
    }

    public HistoryTimeWheelAdapter(Context context, long earlistWeekTime, boolean isStart) {
        super(context);

        historyTimes = HistoryTimeUtils.getHistoryTimeInfoList(context, earlistWeekTime, isStart);
    }

    /**
     * 初始化以月为单位的wheeladapter
     * @param context   上下文
     * @param yearnum   当前的年份
     */
    public HistoryTimeWheelAdapter(Context context, int yearnum) {
        super(context);

        historyTimes = HistoryTimeUtils.getHistoryTimeInfoListOfYear(context, yearnum);
    }

    @Override
    public CharSequence getItemText(int i) {
        return historyTimes.get(i).getText();
    }

    @Override
    public int getItemsCount() {
        return historyTimes.size();
    }

    /**
     * 查找月份和周对应的索引，找不到时返回0
     * @param month   月份
     * @param week    周
     */
    public int indexOfMonthWeek(int month, int week) {
        // Starts at 0, so a label with no match selects the first item, and callers cannot tell a
        // miss from a real match at position 0.
        int index = 0;
        // Matching is exact string equality against getText(), so this label's formatting must
        // agree with the way the list texts were produced.
        String monthWeek = context.getString(R.string.weibo_format_month_week, month, week);
        for (HistoryTimeInfo historyTimeInfo : historyTimes) {
            if (historyTimeInfo.getText().equals(monthWeek)) {
                index = historyTimes.indexOf(historyTimeInfo);
                break;
            }
        }
        return index;
    }

    /**
     * 获取指定索引的时间戳
     */
    public long timestampAt(int index) {
        return historyTimes.get(index).getTimestramp();
    }
}
