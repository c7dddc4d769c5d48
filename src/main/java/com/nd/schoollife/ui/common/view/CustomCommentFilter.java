/*
 * Input filter that, for pasted text, overlays each tag matched by WbRegexUtils.AT_M_TAG_PATTERN
 * with an AtImageSpan whose drawable shows the tag's @ content at the configured text size.
 * delAtFromString works on plain text and reports where a tag ends exactly at a given offset. The
 * remaining members only store and return values.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.schoollife.ui.common.forum.SpanTextUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;

import utils.wbAtUtils.AtImageSpan;
import utils.wbAtUtils.WbAtView;
import utils.wbAtUtils.WbRegexUtils;

/**
 * 自定义过滤器，用于处理@
 */
public class CustomCommentFilter implements InputFilter {
	private int mSelection;
	private int mMaxLength = 0;
	private Context mContext;
	private boolean mHasDone = false;
	private float mTextSize = 30;
	private ClipboardManager mClipboardManager;

	public CustomCommentFilter(Context context, float textSize) {
		mContext = context;
		mTextSize = textSize;
		mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// When the clipboard holds text, only input equal to it, as from a paste, is converted,
		// and anything else passes through unchanged; with no clipboard text, every input is
		// converted.
		if (null != mClipboardManager.getText()) {
			String strClipboard = mClipboardManager.getText().toString();
			if (!source.toString().equals(strClipboard)) {
				return source;
			}
		}

		// Spans go on a copy of the source, so the characters stay the same and only the way the
		// tags are drawn changes.
		SpannableString result = new SpannableString(source);
		Matcher mcMTag = WbRegexUtils.AT_M_TAG_PATTERN.matcher(source);
		while (mcMTag.find()) {
			String strMTag = source.subSequence(mcMTag.start(), mcMTag.end()).toString();
			String strAt = WbAtView.getOnlyAtContent(strMTag);
			// The float text size is truncated for the drawable, so 30.5 draws at 30.
			AtImageSpan isAtName = new AtImageSpan(SpanTextUtils.createTextDrawable(mContext, (int) mTextSize, strAt), strMTag, 0);
			// Text typed at either edge of the tag does not join the image span.
			result.setSpan(isAtName, mcMTag.start(), mcMTag.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		source = result;

		return source;

	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
	}

	/**
	 * Returns the start of the last tag before start only when that tag ends exactly at start; for
	 * example, a tag spanning 3 to 8 gives 3 for start 8 and -1 for start 9.
	 */
	public int delAtFromString(String editString, int start) {
		if (TextUtils.isEmpty(editString)) return -1;
		int end = 0;
		int desStart = 0;

		// A start beyond the text length makes substring throw; empty text already returned -1
		// above.
		String subString = editString.substring(0, start);
		Matcher mcMTag = WbRegexUtils.AT_M_TAG_PATTERN.matcher(subString);

		// Only the last match is kept, and end stays 0 when nothing matches, which the check below
		// reads as no tag.
		while (mcMTag.find()) {
			desStart = mcMTag.start();
			end = mcMTag.end();
		}
		if (end != 0 && end == start) {
			return desStart;
		} else {
			return -1;
		}
	}

	public int getSelection() {
		return mSelection;
	}

	public void setHasDone(boolean hasDone) {
		mHasDone = hasDone;
	}

	public boolean getHasDone() {
		return mHasDone;
	}
}
