package com.nd.module_im.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter of at most maxLength characters that tells its callback when an edit is cut.
 */
public class LengthFilterWithCallback extends InputFilter.LengthFilter {
    /** Told when an edit would go past the length. */
    public interface LengthBeyond {
        void onLengthBeyond();
    }

    private final LengthBeyond mCallback;

    public LengthFilterWithCallback(int maxLength, LengthBeyond callback) {
        super(maxLength);
        mCallback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && mCallback != null) {
            mCallback.onLengthBeyond();
        }
        return result;
    }
}
