/*
 * Maps the integer resource codes of lesson items onto five kinds and derives per-kind display
 * data from them: an icon level, a status text for a cost value, and exercise flags and type
 * numbers. Lookup by code goes through valueOf(int). The exercise type can be computed from a
 * constant or directly from a raw code, and both paths use the same table.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum ResourceType {
    NONE(0),
    VIDEO(1),//视频
    DOCUMENT(2),//文档
    EXAM(3),//测验
    PAPER(4);//作业

    private int code;

    private ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Codes 3 and 5 both map to EXAM, so this is
     * not the exact inverse of getCode. Any other unlisted code, including 0 and negatives, gives
     * NONE.
     */
    public static ResourceType valueOf(int code) {
        ResourceType resourceType;
        switch (code) {
            case 1:
                resourceType = VIDEO;
                break;
            case 2:
                resourceType = DOCUMENT;
                break;
            case 3:
            case 5:
                resourceType = EXAM;
                break;
            case 4:
                resourceType = PAPER;
                break;
            default:
                resourceType = NONE;
                break;
        }
        return resourceType;
    }

    public int getIconDrawableLevel() {
        // PAPER reuses EXAM's level, so PAPER yields 3 and every other constant yields its own
        // code.
        return this == PAPER ? EXAM.getCode() : code;
    }

    public boolean hasResourceId() {
        return this != NONE;
    }

    public String getStatusForShow(long cost) {
        String status;
        switch (this) {
            case VIDEO:
                // The cost is cast to int, so values outside int range are truncated before
                // formatting.
                status = convertTime((int) cost);
                break;
            case EXAM:
            case PAPER:
                status = String.valueOf(cost) + AppContextUtil.getContext().getString(R.string.e_lesson_str_item_unit);
                break;
            case DOCUMENT:
                status = String.valueOf(cost) + AppContextUtil.getContext().getString(R.string.e_lesson_str_page_unit);
                break;
            default:
                status = String.valueOf(cost);
                break;
        }
        return status;
    }


    /**
     * Formats seconds as zero-padded minutes and seconds with no hours part, so minutes can exceed
     * 59: 125 gives 02:05 and 3725 gives 62:05.
     */
    private String convertTime(int sencond) {
        int minutes = sencond / 60;
        int seconds = sencond % 60;
        StringBuilder stringBuilder = new StringBuilder();

        if (minutes < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(minutes).append(':');

        if (seconds < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(seconds);

        return stringBuilder.toString();
    }


    public boolean hasDuration() {
        return this != NONE && this != EXAM && this != PAPER;
    }

    public boolean isExercise() {
        return this == EXAM || this == PAPER;
    }

    /**
     * EXAM gives 5 and PAPER gives 4, which are codes valueOf(int) maps back to them; other
     * constants give 0.
     */
    public int getExerciseType() {
        int type;
        switch (this) {
            case EXAM:
                type = 5;
                break;
            case PAPER:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public static int getExerciseType(int rt) {
        ResourceType resourceType = valueOf(rt);
        int type;
        switch (resourceType) {
            case EXAM:
                type = 5;
                break;
            case PAPER:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

}
