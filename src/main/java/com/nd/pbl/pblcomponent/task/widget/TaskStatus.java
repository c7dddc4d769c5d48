/*
 * Maps task status strings to three states, each carrying the text colours and receive icon
 * drawable used to render a task in that state. The public init(String) first fills these
 * per-state fields from app resources and then picks the state, so any field read before the first
 * successful fill holds 0.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

public enum TaskStatus {
    TODO, DONE, EXPIRE;

    public int titleColor;
    public int targetColor;
    public int rewardColor;
    public int vipColor;
    public int endDateColor;
    public int descCollapseColor;
    public int descExpandColor;
    public int receiveResId;
    /**
     * Shared by all three constants; it stays false while no app context is available, so each
     * later call retries the fill.
     */
    private static boolean isInit = false;

    TaskStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TaskStatus init(String statusValue){
        init();
        TaskStatus status;
        statusValue = statusValue == null ? "todo" : statusValue;
        switch (statusValue) {
            case "done":
            case "20012009":
                status = TaskStatus.DONE;
                break;
            case "expire":
            case "20012000":
                status = TaskStatus.EXPIRE;
                break;
            default:
            case "todo":
            case "20012001":
                status = TaskStatus.TODO;
                break;
        }
        return status;
    }

    private static void init(){
        // The colours are loaded once per process and written into the shared enum constants; if
        // the context is null, nothing is set and the fields keep 0 until a later call finds one.
        if(!isInit){
            Context context = AppContextUtils.getContext();
            if(context != null){
                int color1 = context.getResources().getColor(R.color.starapp_life_color_1);
                int color2 = context.getResources().getColor(R.color.starapp_life_color_2);
                int color13 = context.getResources().getColor(R.color.starapp_life_color_13);
                int color27 = context.getResources().getColor(R.color.starapp_life_color_27);
                int color4 = context.getResources().getColor(R.color.starapp_life_color_4);
                TODO.titleColor = color1;
                TODO.targetColor = color13;
                TODO.rewardColor = color2;
                TODO.vipColor = color2;
                TODO.endDateColor = color2;
                TODO.descCollapseColor = color4;
                TODO.descExpandColor = color2;
                TODO.receiveResId = R.drawable.starapp_life_mine_task_icon_right_receive_selector;

                DONE.titleColor = color2;
                DONE.targetColor = color27;
                DONE.rewardColor = color27;
                DONE.vipColor = color27;
                DONE.endDateColor = color27;
                DONE.descCollapseColor = color27;
                DONE.descExpandColor = color27;
                DONE.receiveResId = R.drawable.starapp_life_mine_task_icon_right_receive_complete;

                EXPIRE.titleColor =color2;
                EXPIRE.targetColor =color4;
                EXPIRE.rewardColor =color4;
                EXPIRE.vipColor =color4;
                EXPIRE.endDateColor =color4;
                EXPIRE.descCollapseColor =color4;
                EXPIRE.descExpandColor =color4;
                EXPIRE.receiveResId = R.drawable.starapp_life_mine_task_icon_right_receive_fail;

                isInit = true;
            }
        }
    }

}
