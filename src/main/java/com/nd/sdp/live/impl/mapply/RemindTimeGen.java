/*
 * Builds the fixed list of reminder-time choices for an apply form and maps a stored type and
 * value back onto that list. constructData must run first, because getNesApplyRemindTimeData and
 * adjustBestSelect read entries from the list it fills by index. Index 0 is NONE, the last index
 * is CUSTOM, and the indices between are NORMAL, each with a minute value from normalValues. The
 * single CUSTOM entry is changed in place whenever a custom value is looked up. adjustBestSelect
 * swaps a choice whose reminder would fall in the past for a shorter lead time that still comes
 * before the start.
 */
package com.nd.sdp.live.impl.mapply;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.mapply.adapter.ApplyRemindTimeData;

import java.util.ArrayList;

public class RemindTimeGen {
    
    /**
     * Filled by constructData. Each call appends eight more items, so the fixed indices used
     * elsewhere always point into the first set.
     */
    private ArrayList<ApplyRemindTimeData> data = new ArrayList<>();
    private int[] normalTextRes = {
                                    R.string.ndl_apply_form_remind_time_b_none,
                                    R.string.ndl_apply_form_remind_time_b_start,
                                    R.string.ndl_apply_form_remind_time_b_5min,
                                    R.string.ndl_apply_form_remind_time_b_10min,
                                    R.string.ndl_apply_form_remind_time_b_30min,
                                    R.string.ndl_apply_form_remind_time_b_1hour,
                                    R.string.ndl_apply_form_remind_time_b_1day,
                                    R.string.ndl_apply_form_remind_time_b_un
                                  };
    /**
     * Minutes before the start, matched by position to normalTextRes. Both "none" and "at start"
     * are 0, and the custom slot holds -1 until a real value is set.
     */
    private int[] normalValues = {0,0,5,10,30,60,1440,-1};
    public RemindTimeGen() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public  ArrayList<ApplyRemindTimeData> constructData(Context ctx) {
        // The loop index becomes the item id, so id equals the item's position in data.
        for (int index = 0; index < normalTextRes.length; index++) {
            String type = null;
            if (index == 0) {
                type = ApplyRemindTimeData.RemindTimeType.NONE.getValue();
            } else if (index == normalTextRes.length - 1) {
                type = ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue();
            } else {
                type = ApplyRemindTimeData.RemindTimeType.NORMAL.getValue();
            }
            
            // Every item starts with an empty subtitle. Only the CUSTOM item ever gets one, in
            // getNesApplyRemindTimeData.
            ApplyRemindTimeData item = new ApplyRemindTimeData(index, ctx.getResources().getString(normalTextRes[index]), "", type,normalValues[index]);
            data.add(item);
        }
        return data;
    }
    
    private static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    
    /**
     * 根据类型和值检索当前选择的 data Object
     */
    public ApplyRemindTimeData getNesApplyRemindTimeData(Context context,String type, int value) {
        // size is the index range that the NORMAL search and the CUSTOM lookup rely on.
        int size = data.size();
        ApplyRemindTimeData artd = null;
        // A missing, empty or NONE type always maps to the first entry.
        if (TextUtils.isEmpty(type) || type.equals(ApplyRemindTimeData.RemindTimeType.NONE.getValue())) {
            artd = data.get(0);
        } else if(type.equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue())){
            String  tempSubTitle = null;
            
            //condition day hour min
            if (value % 1440 == 0) {
                tempSubTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_day), String.valueOf(value / 1440));
            } else if (value % 60 == 0) {
                tempSubTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_hour), String.valueOf(value / 60));
            } else {
                tempSubTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus_min),  String.valueOf( value));
            }
            
            String subTitle = String.format(getString(context, R.string.ndl_apply_form_remind_time_cus), tempSubTitle);
            
            // The CUSTOM item is shared, so setting its subtitle and value here also changes any
            // earlier reference to it.
            artd = data.get(size - 1);
            artd.setSubTitle(subTitle);
            artd.setValue(value);
               
            
        } else if( type.equals(ApplyRemindTimeData.RemindTimeType.NORMAL.getValue())){
            int selectId = -1;
            // Only the NORMAL slots are searched, from 1 to size minus 2. A value of 0 matches
            // slot 1 ("at start"), and an unknown value such as 15 leaves selectId at -1.
            for (int i = 1; i < size - 1; i++) {
                if (value == normalValues[i]) {
                    selectId = i;
                    break;
                }
            }
            if (selectId != -1) {
                artd = data.get(selectId);
            }
        }
        
        // Unknown types and unmatched NORMAL values fall back to the NONE entry.
        if (artd == null) {
            artd = data.get(0);
        }
        return artd;
    }

    /**
     * @param viewData checked ApplyRemindTimeData;
     */
    public ApplyRemindTimeData adjustBestSelect(Context ctx,long beginTime, ApplyRemindTimeData viewData) {
        ApplyRemindTimeData obj = viewData;
        //需要调整
        if (beginTime - viewData.getValue() * 60 * 1000 < System.currentTimeMillis()) {
            // The checks run from the longest window to the shortest, so the last true test wins.
            // For example, 40 minutes before start with 60 chosen, index 5 and then index 4 match,
            // but index 3 does not, so the result is index 4 (30 min). With 24 hours or more left,
            // no branch fires and the original choice is returned.
            if (beginTime - System.currentTimeMillis() < 24 * 3600 * 1000) {
                obj = data.get(5);
            } 
            
            if (beginTime - System.currentTimeMillis() < 3600 * 1000) {
                obj = data.get(4);
            } 
            
            if (beginTime - System.currentTimeMillis() < 1800 * 1000) {
                obj = data.get(3);
            } 
            
            if (beginTime - System.currentTimeMillis() < 600 * 1000) {
                obj = data.get(2);
            } 
            
            
            // Under five minutes left gives "at start" while the begin time is still ahead, and
            // NONE once it has passed.
            if (beginTime - System.currentTimeMillis() < 300 * 1000) {
                if (beginTime - System.currentTimeMillis() > 0) {
                    obj = data.get(1);
                }else {
                    obj = data.get(0);
                }
        } 
            // The message appears whenever adjustment was needed, even if obj ends up unchanged.
            RemindUtils.instance.showMessage(ctx, R.string.ndl_apply_form_remind_time_too_early);
        }
        return obj;
    }
}
