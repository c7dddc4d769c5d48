/*
 * Maps each error constant to a user-facing text from string resources and to a numeric code; both
 * methods choose by their type argument, not by the constant they are called on. getDescription
 * gives specific texts for the nine RESOURCE_* constants and one shared fallback text for the
 * three VIDEO_PLAY_* ones, while getCode singles out only two constants.
 */
package com.nd.hy.android.error.log.model;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

public enum ErrorType {
	RESOURCE_MALFORMED_URL, RESOURCE_RESPONSE_CODE_ERROR, RESOURCE_CONTENT_TYPE_CHECK_FAIL, RESOURCE_UNKNOWN_HOST, RESOURCE_CONNECT_TIMEOUT, RESOURCE_READ_TIMEOUT, RESOURCE_READ_DATA_FAIL, RESOURCE_NOT_FOUND, RESOURCE_PLAY_FAIL, VIDEO_PLAY_NOT_SMOOTH, VIDEO_PLAY_ONLY_IMAGE, VIDEO_PLAY_ONLY_VOICE;

	/**
	 * 获取错误类型的描述信息
	 */
	public String getDescription(Context context, ErrorType type) {
		// Without a context no resource can be read, so the empty string is returned; a null type
		// would throw NullPointerException at the switch.
		if (context == null) {
			return "";
		}

		String format = "";
		switch (type) {
		case RESOURCE_MALFORMED_URL:
			format = context.getString(R.string.plt_elg_error_desc_resource_malformed_url);
			break;

		case RESOURCE_RESPONSE_CODE_ERROR:
			format = context.getString(R.string.plt_elg_error_desc_resource_response_code_error);
			break;

		case RESOURCE_UNKNOWN_HOST:
			format = context.getString(R.string.plt_elg_error_desc_resource_content_unknown_host);
			break;

		case RESOURCE_CONTENT_TYPE_CHECK_FAIL:
			format = context.getString(R.string.plt_elg_error_desc_resource_content_type_check_fail);
			break;

		case RESOURCE_CONNECT_TIMEOUT:
			format = context.getString(R.string.plt_elg_error_desc_resource_connect_timeout);
			break;

		case RESOURCE_READ_TIMEOUT:
			format = context.getString(R.string.plt_elg_error_desc_resource_read_timeout);
			break;

		case RESOURCE_READ_DATA_FAIL:
			format = context.getString(R.string.plt_elg_error_desc_resource_read_data_fail);
			break;

		case RESOURCE_NOT_FOUND:
			format = context.getString(R.string.plt_elg_error_desc_file_no_found);
			break;

		case RESOURCE_PLAY_FAIL:
			format = context.getString(R.string.plt_elg_error_desc_play_fail);
			break;

		// Reached by VIDEO_PLAY_NOT_SMOOTH, VIDEO_PLAY_ONLY_IMAGE and VIDEO_PLAY_ONLY_VOICE.
		default:
			format = context.getString(R.string.plt_elg_error_desc_other);
			break;
		}

		return format;
	}

	/**
	 * 获取错误代码
	 */
	public int getCode(ErrorType type) {
		// RESOURCE_NOT_FOUND yields 1001 and RESOURCE_PLAY_FAIL yields 1002; every other constant,
		// for example RESOURCE_READ_TIMEOUT, yields 1005.
		int ret = 1005;
		switch (type) {
		case RESOURCE_NOT_FOUND:
			ret = 1001;
			break;

		case RESOURCE_PLAY_FAIL:
			ret = 1002;
			break;

		default:
			ret = 1005;
			break;
		}

		return ret;
	}
}
