/*
 * Fills a location TextView from a BizData record. The text is the location string, and the left
 * compound drawable is an icon chosen from the record's numeric resource type. The view is hidden
 * when there is nothing to show and made visible otherwise, so one view can be rebound to
 * different records.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.constant.ResourceType;
import com.nd.hy.android.sdp.qa.view.model.BizData;
import com.nd.hy.android.sdp.qa.view.model.Location;

public class ResourceUtil {
	private static final String TAG = ResourceUtil.class.getName();

	public static void setLocationView(TextView tvLocation, BizData bizData) {
		// The view is hidden if the record, its type code, its location or the location text is
		// missing or empty. The type code must be present, even though an unparsable code still
		// lets the text show.
		if (bizData == null
				|| TextUtils.isEmpty(bizData.getResourceType())
				|| bizData.getLocation() == null
				|| TextUtils.isEmpty(bizData.getLocation().getLocation())) {
			tvLocation.setVisibility(View.GONE);
			return;
		}

		tvLocation.setVisibility(View.VISIBLE);
		Context context = tvLocation.getContext();
		Location location = bizData.getLocation();
		tvLocation.setText(location.getLocation());
		// Clearing the icon before the type lookup means the early return below and the default
		// branch both end with no icon.
		tvLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		ResourceType resourceType = null;
		try {
			// The type code must be a decimal integer string. A non-numeric code throws
			// NumberFormatException, which is logged and leaves resourceType null, so only the
			// text shows.
			int originalType = Integer.valueOf(bizData.getResourceType());
			resourceType = ResourceType.convertType(originalType);
		} catch (NumberFormatException numE) {
			Log.e(TAG, numE.toString());
		}

		// Codes that convert to no type show no left drawable, which matters for recycled views.
		if (resourceType == null)
			return;
		switch (resourceType) {
		case LESSON_VIDEO:
		case LESSON_NDR_VIDEO:
			// Each group of types shares one left icon; types not listed fall to default and show
			// no icon.
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_type_video), null, null, null);
			break;
		case LESSON_DOCUMENT:
		case LESSON_NDR_DOCUMENT:
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_type_doc), null, null, null);
			break;
		case LESSON_QUIZ:
		case LESSON_EXERCISE:
		case LESSON_NDR_EXERCISE:
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_type_exercise), null, null, null);
			break;
		case LESSON_LIVE_IN_PREPARATION:
		case LESSON_LIVE_RECORD_READY:
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_record), null, null, null);
			break;
		case LESSON_LIVE_NO_RECORD:
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_not_provide), null, null, null);
			break;
		case LESSON_LIVE:
		case LESSON_LIVE_NOT_STARTED:
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_qa_lesson_ic_res_live), null, null, null);
			break;
		default:
			break;
		}
	}
}
