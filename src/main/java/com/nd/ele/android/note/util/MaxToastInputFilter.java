/*
 * Caps text length at mMaxLength and shows a toast whenever inserted text has to be cut or
 * dropped.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.nd.app.factory.tbdx.R;

public class MaxToastInputFilter implements InputFilter {
    private Context mContext;
    private int mMaxLength;

    public MaxToastInputFilter(Context context, int maxLength) {
        mContext = context;
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is gone. With max 10, 8 chars present,
        // nothing replaced and 5 typed, keep is 2, so only the first 2 are inserted.
        int keep = mMaxLength - (dest.length() - (dend - dstart));

        if (keep < end - start && mContext != null) {
            ToastUtils.display(mContext, mContext.getString(R.string.ele_note_input_limit, mMaxLength));
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // Cutting must not split a surrogate pair at the boundary.
            keep += start;
            // If the cut would leave a lone high surrogate, that char is dropped too. When nothing
            // else remains, the insertion becomes empty.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
