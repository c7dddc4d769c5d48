/*
 * Sets a TextView's left icon from a numeric resource-type string. It parses the string, maps it
 * through ResourceType.convertType, and sends groups of lesson types to five drawables.
 * setLocationView also shows the location text, and hides the view when the data is incomplete.
 * setResDrawable sets only the icon and leaves text and visibility alone. Both end with no icon
 * for a non-numeric type, a null result from convertType, or an enum value with no case.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.BizData;
import com.nd.hy.ele.android.search.module.Location;
import com.nd.hy.ele.android.search.module.ResourceType;

/**
 * 资源的工具类
 */
public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getName();

    public static void setLocationView(TextView tvLocation, BizData bizData) {
        // If any of the four checks fails, the view is hidden and nothing else changes. A recycled
        // view keeps its old text and icon but stays out of sight.
        if (bizData == null || TextUtils.isEmpty(bizData.getResourceType()) || bizData.getLocation() == null
                || TextUtils.isEmpty(bizData.getLocation().getLocation())) {
            tvLocation.setVisibility(View.GONE);
            return;
        }
        // Needed because an earlier call on the same view may have set it to GONE.
        tvLocation.setVisibility(View.VISIBLE);


        Context context = tvLocation.getContext();
        // 在位置view上显示出所在的位置
        Location location = bizData.getLocation();
        tvLocation.setText(location.getLocation());
        // Clearing before the switch lets the switch skip unmapped types. With all nulls no bounds
        // are involved, so plain setCompoundDrawables is enough.
        tvLocation.setCompoundDrawables(null, null, null, null);

        // 按bizData中的资源类型显示图标
        ResourceType resourceType = null;
        try {
            // Integer.valueOf accepts only an optional sign and decimal digits within int range.
            // For example, "12" parses, but " 12" or "video" throws and is caught below.
            int i = Integer.valueOf(bizData.getResourceType());
            // If convertType returns null, no icon is shown.
            resourceType = ResourceType.convertType(i);
        } catch (NumberFormatException numE) {
            // Only logged. The location text is still shown, just without an icon.
            Log.e(TAG, numE.toString());
        }
        if (resourceType != null) {
            // Switching on a null enum throws NullPointerException in Java, hence the null check
            // first.
            switch (resourceType) {
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    // In this method, types without a case show no drawable, which matters for
                    // recycled views.
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_video), null, null, null);
                    break;
                case LESSON_DOCUMENT:
                case LESSON_NDR_DOCUMENT:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_doc), null, null, null);
                    break;
                case LESSON_QUIZ:
                case LESSON_EXERCISE:
                case LESSON_NDR_EXERCISE:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_practice), null, null, null);
                    break;
                case LESSON_LIVE_IN_PREPARATION:               //回放准备中与已录制使用同一图标
                case LESSON_LIVE_RECORD_READY:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_record), null, null, null);
                    break;
                case LESSON_LIVE_NO_RECORD:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_provide), null, null, null);
                    break;
                case LESSON_LIVE:
                case LESSON_LIVE_NOT_STARTED:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_live), null, null, null);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Like setLocationView, this method clears the icon for unknown, unmapped or non-numeric
     * types.
     */
    public static void setResDrawable(TextView tvLocation, String resType) {
        // Leaves visibility and text as they are and only decides the left icon.
        Context context = tvLocation.getContext();

        ResourceType resourceType = null;
        try {
            // A null resType also throws NumberFormatException from Integer.valueOf, so it reaches
            // the catch and then the else branch, which clears the icon.
            int i = Integer.valueOf(resType);
            resourceType = ResourceType.convertType(i);
        } catch (NumberFormatException numE) {
            Log.e(TAG, numE.toString());
        }
        if (resourceType != null) {
            switch (resourceType) {
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_video), null, null, null);
                    break;
                case LESSON_DOCUMENT:
                case LESSON_NDR_DOCUMENT:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_doc), null, null, null);
                    break;
                case LESSON_QUIZ:
                case LESSON_EXERCISE:
                case LESSON_NDR_EXERCISE:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_practice), null, null, null);
                    break;
                case LESSON_LIVE_IN_PREPARATION:    //回放准备中与已录制使用同一图标
                case LESSON_LIVE_RECORD_READY:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_record), null, null, null);
                    break;
                case LESSON_LIVE_NO_RECORD:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_provide), null, null, null);
                    break;
                case LESSON_LIVE:
                case LESSON_LIVE_NOT_STARTED:
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_search_icon_note_restype_live), null, null, null);
                    break;

                default:
                    // Covers enum values that have no icon. The else branch below covers strings
                    // that didn't parse or didn't convert.
                    tvLocation.setCompoundDrawables(null, null, null, null);
                    break;
            }
        } else {
            tvLocation.setCompoundDrawables(null, null, null, null);
        }
    }
}
